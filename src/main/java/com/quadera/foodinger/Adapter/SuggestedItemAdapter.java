/*
 * Shows suggested menu items by name and price, with each row as wide as HomeActivity.screenWidth
 * less 150 pixels. The list is raw, and each element is cast to RestaurantMenuBean when bound. If
 * a row holds anything else, the cast throws, the exception is printed and that row is left
 * unfilled.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class SuggestedItemAdapter extends RecyclerView.Adapter<SuggestedItemAdapter.ViewHolder>
{
    /**
     * A raw list, so setItemArrayList accepts any ArrayList; it is held by reference.
     */
    private ArrayList mMenuArrayList = new ArrayList<>();
    private LayoutInflater mInflater;

    Context context;

    // data is passed into the constructor
    public SuggestedItemAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * Replaces the list and signals the whole list as changed; any exception is printed and
     * swallowed.
     */
    public void setItemArrayList(ArrayList mMenuArrayList) {
        try
        {
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public SuggestedItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // If inflation fails, the exception is printed and null is returned as the holder.
        ViewHolder holder =null;
        try {
            View view = mInflater.inflate(R.layout.custom_suggested_items, parent, false);
            holder = new ViewHolder(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return holder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final SuggestedItemAdapter.ViewHolder holder, final int position)
    {
        try {
            final RestaurantMenuBean currentData = (RestaurantMenuBean)mMenuArrayList.get(position);
            holder.mItemName.setText(currentData.getName()+"");
            holder.mItemPrice.setText(""+currentData.getPrice());
            // Layout widths are in pixels, so a screenWidth of 1080 gives a 930-pixel row, and the
            // height wraps the content. Fresh params are made on every bind, replacing the ones
            // from the layout.
            holder.mLinMenuItem.setLayoutParams(new RelativeLayout.LayoutParams(HomeActivity.screenWidth - 150, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView mItemName,mItemPrice;
        private Button mOrderNow;
        private ImageView mItemImage;
        private ImageButton mItemReduce,mItemIncrease;
        private TextView mQuantity;
        private LinearLayout mLinMenuItem;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mItemName=(TextView)itemView.findViewById(R.id.suggested_item_name);
            mItemPrice=(TextView)itemView.findViewById(R.id.suggested_item_price);
            mOrderNow=(Button)itemView.findViewById(R.id.suggested_order_now);
            mItemImage=(ImageView)itemView.findViewById(R.id.suggested_item_image);
            mItemReduce=(ImageButton)itemView.findViewById(R.id.suggested_reduce_quantity);
            mItemIncrease=(ImageButton)itemView.findViewById(R.id.suggested_increase_quantity);
            mQuantity=(TextView)itemView.findViewById(R.id.suggested_quantity);
            mLinMenuItem=(LinearLayout)itemView.findViewById(R.id.suggested_lin_menu_item);
        }

        @Override
        public void onClick(View v) {

        }
    }


}
