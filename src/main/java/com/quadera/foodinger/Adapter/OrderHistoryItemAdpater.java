/*
 * Shows the items of one past order inside an order history row: name, quantity, add-on names and
 * a per-item price. OrderHistoryAdapter creates one instance per bound order and passes in that
 * order's item list. Each bind builds the add-on text and the shown price from the item's add-on
 * lines.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderHistoryItemAdpater extends RecyclerView.Adapter<OrderHistoryItemAdpater.ViewHolder> {
    private LayoutInflater mInflater;
    Context context;
    static int choice=0;
    private ArrayList<RestaurantMenuBean> mMenuArrayList = new ArrayList<>();

    public OrderHistoryItemAdpater(FragmentActivity activity) {
        mInflater = LayoutInflater.from(activity);
        context = activity;
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView mItemName, mItemPrice, mItemQuantity, mItemAddOns;

        public ViewHolder(View itemView) {
            super(itemView);

            mItemAddOns = (TextView)itemView.findViewById(R.id.orderItemAddOns);
            mItemName = (TextView)itemView.findViewById(R.id.orderItemName);
            mItemQuantity = (TextView)itemView.findViewById(R.id.orderItemQuantity);
            mItemPrice = (TextView)itemView.findViewById(R.id.orderItemPrice);
        }


        @Override
        public void onClick(View v) {

        }

    }
    public void setItemArrayList(ArrayList<RestaurantMenuBean> mMenuArrayList) {
        try {

            // Keeps the caller's list, not a copy; the reported change covers every position of
            // the new list.
            this.mMenuArrayList = mMenuArrayList;

            notifyItemRangeChanged(0, this.mMenuArrayList.size());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public OrderHistoryItemAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        try {
            View view = mInflater.inflate(R.layout.custom_order_history_items, parent, false);
            viewHolder = new ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(OrderHistoryItemAdpater.ViewHolder holder, int position) {
        try {
            RestaurantMenuBean currentData = mMenuArrayList.get(position);
            holder.mItemName.setText("" + currentData.getName());
            holder.mItemQuantity.setText("" + currentData.getQuantity());
            // The price may be whole or have decimals ("99.5"), as the menu and the cart take it.
            BigDecimal price = new BigDecimal(currentData.getPrice());
            // A null add-on list and an empty one both take the hiding branch.
            if (currentData.getAddOnListCart() != null && currentData.getAddOnListCart().size() != 0) {
                // Visibility is set both ways because holders are recycled. A row without add-ons
                // must hide text that a previous row made visible.
                holder.mItemAddOns.setVisibility(View.VISIBLE);
                String addOnsString="";
                for (int i=0;i<currentData.getAddOnListCart().size();i++) {
                    CartItemAddOn bean = currentData.getAddOnListCart().get(i);
                    // Within each add-on line, "-" becomes ","; lines are joined with nothing
                    // between them, so lines "A-B" and "C" give "A,BC".
                    addOnsString = addOnsString+bean.getAddOnList().replace("-", ",");
                    // Each add-on line's price is added once, with neither its count nor the item
                    // quantity applied. A "120" item with add-on lines priced 20 and 15 shows 155,
                    // whatever its quantity.
                    price=price.add(BigDecimal.valueOf(bean.getItemPrice()));
                }
                holder.mItemAddOns.setText("" + addOnsString);
            }
            else{
                holder.mItemAddOns.setVisibility(View.GONE);
            }
            // The text is the R.string.Rs resource, a space, then the BigDecimal's string form.
            holder.mItemPrice.setText(context.getResources().getString(R.string.Rs)+" "+price);
        } catch (Exception e) {
            // A price BigDecimal cannot read lands here after the name and quantity are set. The
            // add-on and price views then keep what the recycled holder last showed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return mMenuArrayList.size();
    }
}
