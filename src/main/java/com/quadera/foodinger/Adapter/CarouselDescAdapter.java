/*
 * Fills a RecyclerView with one text row per element of a list, showing each element's toString().
 * setItemArrayList swaps in the backing list and redraws all rows. onCreateViewHolder inflates
 * custom_carousel_desc_text, and onBindViewHolder writes the element's text into that row's
 * descText view.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadera.foodinger.R;

import java.util.ArrayList;

public class CarouselDescAdapter extends RecyclerView.Adapter<CarouselDescAdapter.ViewHolder> {

    /**
     * Raw list, so elements may be of any type. It starts empty, so getItemCount returns 0 until a
     * list is set.
     */
    private ArrayList mMenuArrayList = new ArrayList();
    private LayoutInflater mInflater;
    Context context;  static int choice;

    /**
     * A FragmentActivity is a Context, and here it is used only to build the inflater.
     */
    public CarouselDescAdapter(FragmentActivity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes every row.
     */
    public void setItemArrayList(ArrayList mMenuArrayList)
    {
        try
        {
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflating or finding the view throws; that null is then returned.
        ViewHolder holder=null;
        try
        {
            View view = mInflater.inflate(R.layout.custom_carousel_desc_text, parent, false);
            holder=new ViewHolder(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            // A null element throws here; the exception is caught, so a recycled row keeps its
            // earlier text.
            final String currentData = mMenuArrayList.get(position).toString();
            holder.mCategoryName.setText(""+currentData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            // If the layout has no descText view this is null, and every bind then throws inside
            // the caught block.
            mCategoryName = (TextView) itemView.findViewById(R.id.descText);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
