/*
 * Lists the add-on combinations of one cart item in a dialog and lets the user take away one unit
 * of a combination at a time. setItemArrayList supplies the rows along with the item bean, the
 * dialog, and the caller's quantity label, pre-order button and plus/minus bar, and the remove
 * handler writes to all of them. Each removal lowers or drops the matching entry in the bean's
 * add-on cart. It then subtracts the item and add-on prices from HomeActivity.total, passes a
 * one-unit copy of the item to HomeActivity.removeOrder, and decrements the bean's quantity.
 */
package com.quadera.foodinger.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class RemoveAddOnAdapter extends RecyclerView.Adapter<RemoveAddOnAdapter.ViewHolder>
{
    private ArrayList<CartItemAddOn> mMenuArrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    static int choice=0;
    Context context;
    RestaurantMenuBean bean;
    Button mPreOrder;
    TextView mQuantity;
    LinearLayout mLinPlusMinus;
    Dialog dialog;
    private OrderHistoryItemAdpater orderHistoryItemAdpater;
    public RemoveAddOnAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps references, not copies, of the caller's bean, views and dialog. The remove handler
     * calls methods on all of them directly, so this must be called before any remove click.
     */
    public void setItemArrayList(ArrayList<CartItemAddOn> mMenuArrayList, TextView mQuantity, RestaurantMenuBean bean, Dialog dialog, Button mPreOrder, LinearLayout mLinPlusMinus) {

        try
        {
            this.mMenuArrayList = mMenuArrayList;
            this.bean=bean;
            this.mQuantity=mQuantity;
            this.mPreOrder=mPreOrder;
            this.dialog=dialog;
            this.mLinPlusMinus=mLinPlusMinus;

            notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public RemoveAddOnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // If inflation fails, the exception is printed and null is returned as the holder.
        ViewHolder holder =null;
        try {
            View view = mInflater.inflate(R.layout.custom_remove_addon_item, parent, false);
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
    public void onBindViewHolder(final RemoveAddOnAdapter.ViewHolder holder, final int position)
    {
        try
        {
            final CartItemAddOn currentData = mMenuArrayList.get(position);

            // Add-on lists are stored dash-separated and shown comma-separated, e.g.
            // "Cheese-Olives" is shown as "Cheese,Olives".
            String addOnName=currentData.getAddOnList().replace("-",",");
            holder.mRemoveAddonItemName.setText(""+addOnName);
            holder.mRemoveItemCount.setText(""+currentData.getItemCount());
            holder.mRemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The new count comes from this row's bound entry, not from the cart entry
                    // found below. For example, a count of 3 shows 2, and 2 is also what a matched
                    // cart entry with more than one unit is set to.
                    int remQuantity = currentData.getItemCount();
                    remQuantity = remQuantity - 1;
                    holder.mRemoveItemCount.setText("" + remQuantity);
                    System.out.println("get quantity" + remQuantity+ "--" + remQuantity);
                    CartItemAddOn cartItemAddOn=null;
                    int price=0;
                    // Finds the first cart add-on whose list string equals this row's. A count of
                    // 1 removes that entry, and a larger count is set to the decremented value.
                    // With no match, price stays 0 and cartItemAddOn stays null.
                    for(int i=0;i<bean.getAddOnListCart().size();i++)
                    {

                        CartItemAddOn cartItemAddOnBean= bean.getAddOnListCart().get(i);
                        if(cartItemAddOnBean.getAddOnList().equals(currentData.getAddOnList()))
                        {
                            if (cartItemAddOnBean.getItemCount() == 1)
                            {
                                price=currentData.getItemPrice();
                                bean.getAddOnListCart().remove(i);
                            } else
                            {
                                price=currentData.getItemPrice();
                                cartItemAddOnBean.setItemCount(remQuantity);

                                System.out.println("get add on id:" + cartItemAddOnBean.getAddOnId());
                            }
                            System.out.println("get addOn Count:" + cartItemAddOnBean.getItemCount());
                            cartItemAddOn = cartItemAddOnBean;
                            break;
                        }
                    }
                    int quantity = Integer.parseInt(holder.mRemoveItemCount.getText().toString());
                    // The caller's label shows the bean quantity minus one; the bean itself is
                    // decremented only after removeOrder.
                    mQuantity.setText("" + (bean.getQuantity() - 1));
                    // Takes off one unit of the base price and one of the add-on. For example, a
                    // total of 500 with price "120" and add-on price 30 leaves 350, and showTotal
                    // then redraws it.
                    HomeActivity.total = HomeActivity.total - Float.parseFloat(bean.getPrice());
                    HomeActivity.total = HomeActivity.total - price;
                    System.out.println("quan removed:" + quantity+"--"+price);
                    HomeActivity.showTotal();
                    // The copy carries the row's remaining count as its quantity and a list
                    // holding only the matched add-on entry, or a single null when nothing
                    // matched.
                    RestaurantMenuBean beanCopy = new RestaurantMenuBean();
                    beanCopy.setId(bean.getId());
                    beanCopy.setQuantity(quantity);
                    beanCopy.setPrice(String.valueOf(bean.getPrice()));
                   beanCopy.setName(bean.getName());
                    beanCopy.setCategoryNumber(bean.getCategoryNumber());
                    beanCopy.setMenuNumber(bean.getMenuNumber());
                    beanCopy.setAddOnList(bean.getAddOnList());


                    ArrayList<CartItemAddOn> addOnList=new ArrayList<>();
                    addOnList.add(cartItemAddOn);
                    beanCopy.setAddOnListCart(addOnList);
                    HomeActivity.removeOrder(beanCopy);
                    bean.setQuantity(bean.getQuantity() - 1);
                    // Once the label reads "0", the pre-order button replaces the plus/minus
                    // controls.
                    if (mQuantity.getText().toString().equalsIgnoreCase("0"))
                    {
                        mPreOrder.setVisibility(View.VISIBLE);
                        mLinPlusMinus.setVisibility(View.GONE);

                    }
                    if (remQuantity == 0)
                    {
                        notifyDataSetChanged();
                    }
                    // The handler removes entries only from the bean's add-on cart, so this list
                    // empties and closes the dialog only when it is that same list.
                    if(mMenuArrayList.size()==0)
                    {
                        dialog.dismiss();
                    }
                    notifyDataSetChanged();


                }
            });
        }
        catch(Exception e)
        {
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
        private TextView mRemoveAddonItemName,mRemoveItemCount;
        private Button mRemoveItem;


        public ViewHolder(View itemView)
        {
            super(itemView);
            mRemoveAddonItemName=(TextView)itemView.findViewById(R.id.removeAddOnItem);
            mRemoveItemCount=(TextView)itemView.findViewById(R.id.removeItemCount);
            mRemoveItem=(Button)itemView.findViewById(R.id.removeAddOn);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
