/*
 * Lists past orders, each row showing its order number and date above a nested RecyclerView of
 * that order's items, filled by its own OrderHistoryItemAdpater. Binding a row creates a fresh
 * item adapter for it and wires the reorder icon. Tapping reorder loads the order into
 * HomeActivity's static cart fields (reorder flag, item list and total) and then opens
 * CartActivity, so those fields are set before the cart screen starts.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadera.foodinger.CartActivity;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.OrderHistoryBean;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    Context context;
    static int choice=0;
    private ArrayList<OrderHistoryBean> mMenuArrayList = new ArrayList<>();
    /**
     * Overwritten at every bind, so it refers only to the item adapter of the row bound last; each
     * row's RecyclerView keeps its own.
     */
    private OrderHistoryItemAdpater orderHistoryItemAdpater;
    public OrderHistoryAdapter(FragmentActivity activity) {
        mInflater = LayoutInflater.from(activity);
        context = activity;
    }
    /**
     * The reorder listener is attached at bind time rather than here because it needs the bound
     * order.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView mReOrder;
        private TextView mOrderDate, mOrderNumber;
        private RecyclerView mOrderItemList;
        public ViewHolder(View itemView) {
            super(itemView);


            mReOrder = (ImageView)itemView.findViewById(R.id.reOrder);
            mOrderItemList = (RecyclerView) itemView.findViewById(R.id.orderItemsList);
            mOrderNumber = (TextView)itemView.findViewById(R.id.orderNumber);
            mOrderDate = (TextView)itemView.findViewById(R.id.orderDate);

        }


        @Override
        public void onClick(View v) {

        }

    }
    public void setItemArrayList(ArrayList<OrderHistoryBean> mMenuArrayList) {
        try {

            // Stores the caller's list by reference and rebinds all rows.
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflating the row layout throws; the exception is only printed.
        ViewHolder viewHolder = null;
        try {
            View view = mInflater.inflate(R.layout.custom_order_history, parent, false);
            viewHolder = new ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapter.ViewHolder holder, int position) {
        try {
            final OrderHistoryBean currentData = mMenuArrayList.get(position);
            holder.mOrderNumber.setText("" + currentData.getOrderNumber());
            holder.mOrderDate.setText("" + currentData.getOrderDate());
            // A fresh adapter and layout manager on each bind means a recycled row drops the
            // previous order's items instead of showing them. The cast holds because the
            // constructor only accepts a FragmentActivity.
            orderHistoryItemAdpater = new OrderHistoryItemAdpater((FragmentActivity) context);
            holder.mOrderItemList.setLayoutManager(new LinearLayoutManager(context));
            holder.mOrderItemList.setAdapter(orderHistoryItemAdpater);
            // The list is handed over after setAdapter, so the nested adapter reports its change
            // to an already attached RecyclerView.
            orderHistoryItemAdpater.setItemArrayList(currentData.getOrderitems());

            //put the past order back into the cart, recomputing the total with add-ons
            holder.mReOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reorder resets the static cart state in HomeActivity and rebuilds it from
                    // this order. The total adds each item's price times its quantity, plus each
                    // add-on line's unit price times its count. For example, 2 x "120" with
                    // add-ons 20 on both, and 1 x "80", give 360.
                    HomeActivity.reOrder = 1;
                    // This empty list is replaced further down by whatever getOrderitems returns,
                    // and that is what CartActivity receives.
                    HomeActivity.orderItem = new ArrayList<RestaurantMenuBean>();
                    HomeActivity.total = 0;
                    for ( int i= 0; i < currentData.getOrderitems().size(); i++) {
                        RestaurantMenuBean restaurantMenuBean = currentData.getOrderitems().get(i);
                        // The price is turned to text and parsed as a float. A price
                        // Float.parseFloat cannot read throws here, inside the click, which the
                        // bind's try block does not cover.
                        HomeActivity.total += Float.parseFloat(restaurantMenuBean.getPrice().toString()) * restaurantMenuBean.getQuantity();
                        if (restaurantMenuBean.getAddOnListCart() !=null) {
                            for (int j = 0; j < restaurantMenuBean.getAddOnListCart().size(); j++) {
                                CartItemAddOn cartItemAddOn = restaurantMenuBean.getAddOnListCart().get(j);
                                HomeActivity.total += (float)cartItemAddOn.getItemPrice() * cartItemAddOn.getItemCount();
                            }
                        }
                    }
                    HomeActivity.orderItem = currentData.getOrderitems();
                    Intent intent = new Intent(context, CartActivity.class);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return mMenuArrayList.size();
    }
}
