/*
 * Binds each cart entry (a RestaurantMenuBean) to a row that shows its name, its quantity, an
 * optional add-on line and a unit price. It turns the row's plus, minus and delete controls into
 * edits of shared state held in static fields of HomeActivity and CartActivity. Each tap reads the
 * current quantity and price back from the row's TextViews. It then changes the source item, found
 * through allItem, dodSource or dodArchiveList according to getFromDod, and adjusts
 * HomeActivity.total, which CartActivity.setTotal then displays. It re-checks any applied coupon
 * and calls notifyDataSetChanged so rows are rebound from their beans; order entries change
 * through HomeActivity.myOrder, removeOrder or removal from HomeActivity.orderItem.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.CartActivity;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.CustomCategoryMenuBean;
import com.quadera.foodinger.Object.DodBean;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Rows keep no state of their own beyond view references. Every value shown comes from the bean at
 * the row's position, and the click listeners capture that bean and position at bind time.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> {

    // the items to display
    private ArrayList<RestaurantMenuBean> mCartList = new ArrayList<RestaurantMenuBean>();
    private LayoutInflater mInflater;
    /**
     * Used for the currency string resource, whose text plus a space the tap handlers strip from
     * the shown price before parsing it, and for the delete toast.
     */
    Context context;

    // data is passed into the constructor
    public CartListAdapter(FragmentActivity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    // sets the items to display
    public void setItemArrayList(ArrayList<RestaurantMenuBean> locArrayList) {
        // The caller's list itself is kept, not a copy, so later changes the caller makes to it
        // appear on the next rebind. notifyDataSetChanged redraws every row at once. Until this is
        // called the list is empty and no rows show.
        mCartList = locArrayList;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters resolve against it.
        View view = mInflater.inflate(R.layout.custom_cart_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the view for each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Listeners are attached anew on every bind, replacing those of the row's previous item,
        // and capture this bind's bean and position.
        try {
            //binding data to individual views
            final RestaurantMenuBean bean = mCartList.get(position);
            holder.mItemName.setText(""+bean.getName());
            // The shown quantity is what the plus, minus and delete handlers read back as the
            // current count, so it must stay a plain integer with no label.
            holder.mItemQuantity.setText(""+bean.getQuantity());
            //checking for add-ons and accordingly,displaying adds-ons  separate row
            if (bean.getAddOnListCart()==null) {
                //No Add-Ons detected, set its visibility to gone
                holder.mAddOns.setVisibility(View.GONE);
                // The price string must hold a number, whole or with decimals ("280.50"). Otherwise
                // the parse throws, and the outer catch leaves the rest of this recycled row bound
                // to its previous item.
                BigDecimal priceItem=new BigDecimal(bean.getPrice());
                holder.mItemprice.setText(context.getResources().getString(R.string.Rs)+" "+priceItem);
            }
            else {
                //add-ons detected
                holder.mAddOns.setVisibility(View.VISIBLE);
                // Only the first entry of the row's add-on list is shown and priced.
                CartItemAddOn cartItemAddOn= bean.getAddOnListCart().get(0);
                //changing its format to make the text readable
                String addOnsText=cartItemAddOn.getAddOnList().replace("-",",");
                // Add-on names arrive joined by hyphens; replacing them gives, e.g.,
                // "Cheese-Olives" shown as "Cheese,Olives".
                holder.mAddOns.setText(""+addOnsText);
                BigDecimal price=new BigDecimal(bean.getPrice());
                // The unit price shown is the base price plus the add-on's item price: a price of
                // "200" with an add-on price of 40 shows 240. The tap handlers later parse this
                // shown figure back as the row's unit price.
                price=price.add(BigDecimal.valueOf(cartItemAddOn.getItemPrice()));
                holder.mItemprice.setText(context.getResources().getString(R.string.Rs)+" "+price);
            }

            // Debug output only; it changes nothing on the row.
            System.out.println("Check cart:"+bean.getCategoryNumber()+"--"+bean.getItemNumber());

            // Both branches are needed because rows are recycled: a view that last showed a
            // struck-out item would otherwise keep the flag when bound to an item with a non-zero
            // count.
            if (bean.getQuantity()==0) {
                holder.mItemName.setPaintFlags(holder.mItemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mItemprice.setPaintFlags(holder.mItemprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                // Masking with the complement clears only the strike-through bit and leaves the
                // other paint flags as they were.
                holder.mItemName.setPaintFlags(holder.mItemName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.mItemprice.setPaintFlags(holder.mItemprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // The plus handler treats the quantity TextView as the current count, so the count
            // must match what was last bound. It updates the row text at once and then rebinds
            // every row at the end.
            holder.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //on clicking "+" button
                    if (bean.getAddOnListCart()!=null) {
                        //item has add-ons too

                        //updating quantity of the item in cart list and original list
                        int quantity = Integer.valueOf(holder.mItemQuantity.getText().toString().trim());
                        // A count of 0 means the minus handler struck the row out and dimmed it;
                        // both are undone before the count rises.
                        if (quantity == 0) {
                            //item was previously gray out
                            holder.mItemName.setPaintFlags(holder.mItemName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            holder.mItemprice.setPaintFlags(holder.mItemprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            holder.mItemprice.setAlpha(1f);
                            holder.mItemName.setAlpha(1f);
                            holder.mItemQuantity.setAlpha(1f);
                        }
                        quantity++;
                        holder.mItemQuantity.setText("" + quantity);


                        //updating add-on data in  add-on list cart
                        RestaurantMenuBean menuBean;
                        // A fromDod of 0 looks the item up in allItem by menu number, then item
                        // number. Any other value looks it up by item number in the popular or
                        // custom-category list that holds it (dodSource).
                        if (bean.getFromDod()==0)
                         menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                        else
                            menuBean = dodSource(bean);

                        // The source item's count covers all of its add-on rows and grows by one.
                        int quan=menuBean.getQuantity();
                        quan=quan+1;
                        menuBean.setQuantity(quan);
                        // The row's first add-on entry picks which of the source item's add-on
                        // entries to bump. Entries match when their hyphen-joined add-on strings
                        // are equal, and only the first match changes.
                        CartItemAddOn cartItemAddOn = bean.getAddOnListCart().get(0);
                        for (int i = 0; i < menuBean.getAddOnListCart().size(); i++) {
                            CartItemAddOn menuAddOn = menuBean.getAddOnListCart().get(i);
                            if (menuAddOn.getAddOnList().equals(cartItemAddOn.getAddOnList())) {
                                // That entry's count of units with this combination rises by one;
                                // if no entry matches, only the item's total quantity has changed.
                                int itemCount = menuAddOn.getItemCount();
                                itemCount++;
                                int itemUnitPrice = menuAddOn.getItemPrice() / itemCount;
                                menuAddOn.setItemCount(itemCount);
                                break;
                            }
                        }

                        //updating myOrder content with latest quantity
                        RestaurantMenuBean beanCopy = new RestaurantMenuBean();
                        // Identity, category, menu and item numbers and both add-on lists travel
                        // with the new quantity to HomeActivity.myOrder.
                        beanCopy.setId(bean.getId());
                        beanCopy.setQuantity(quantity);
                        beanCopy.setPrice(String.valueOf(bean.getPrice()));
                        beanCopy.setName(bean.getName());
                        beanCopy.setCategoryNumber(bean.getCategoryNumber());
                        beanCopy.setMenuNumber(bean.getMenuNumber());
                        beanCopy.setItemNumber(bean.getItemNumber());
                        beanCopy.setAddOnList(bean.getAddOnList());
                        beanCopy.setAddOnListCart(bean.getAddOnListCart());
                        HomeActivity.myOrder(beanCopy);

                        String replaceText = context.getResources().getString(R.string.Rs) + " ";
                        // The total grows by the unit price as shown in the row, add-on included,
                        // found by stripping the currency prefix: a row showing the prefix then
                        // 240 adds 240.
                        HomeActivity.total = HomeActivity.total + Float.parseFloat(holder.mItemprice.getText().toString().replace(replaceText,""));
                        // setTotal runs only after total has changed, so the cart screen shows the
                        // new sum.
                        CartActivity.setTotal();
                    }
                    else {
                        //no add-ons detected,simply incrementing quantity by 1
                        int quantity = Integer.valueOf(holder.mItemQuantity.getText().toString().trim());
                        if (quantity == 0) {
                            holder.mItemName.setPaintFlags(holder.mItemName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            holder.mItemprice.setPaintFlags(holder.mItemprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            holder.mItemprice.setAlpha(1f);
                            holder.mItemName.setAlpha(1f);
                            holder.mItemQuantity.setAlpha(1f);
                        }
                        quantity++;
                        holder.mItemQuantity.setText("" + quantity);

                        //updating total
                        HomeActivity.total = HomeActivity.total + Float.parseFloat(bean.getPrice());
                        // Rows without add-ons show exactly the base price, so the total has grown
                        // by the parsed price string alone, without reading the row text.
                        CartActivity.setTotal();

                        //updating myOrder item with latest quantity
                        RestaurantMenuBean beanCopy = new RestaurantMenuBean();
                        beanCopy.setId(bean.getId());
                        beanCopy.setQuantity(quantity);
                        beanCopy.setPrice(String.valueOf(bean.getPrice()));
                        beanCopy.setName(bean.getName());
                        // Which position fields the order copy carries depends on the source: all
                        // three for fromDod 0, only the item number for fromDod 2, none for
                        // fromDod 1.
                        if (bean.getFromDod()==0){
                            beanCopy.setCategoryNumber(bean.getCategoryNumber());
                            beanCopy.setMenuNumber(bean.getMenuNumber());
                            beanCopy.setItemNumber(bean.getItemNumber());
                        }
                        else if (bean.getFromDod()==2) {
                            beanCopy.setItemNumber(bean.getItemNumber());
                        }
                        beanCopy.setAddOnList(null);
                        beanCopy.setAddOnListCart(null);
                        HomeActivity.myOrder(beanCopy);

                        System.out.println("get from dod:"+bean.getFromDod());

                        //updating quantity in original list
                        if (bean.getFromDod()==0){
                            System.out.println("changed in original:");
                            // fromDod 0 items live in allItem, indexed by menu number and then
                            // item number. The source item's count is set to the row's new count,
                            // not incremented, so both stay equal.
                            RestaurantMenuBean menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                            menuBean.setQuantity(quantity);
                        }
                        else if (bean.getFromDod()==1){
                            RestaurantMenuBean menuBean = dodSource(bean);
                            menuBean.setQuantity(quantity);
                        }
                        else if (bean.getFromDod()==2){
                            // fromDod 2 items are DodBean entries of dodArchiveList at the item
                            // number. A fromDod value other than 0, 1 or 2 updates no source list.
                            DodBean dodBean = (DodBean) HomeActivity.dodArchiveList.get(bean.getItemNumber());
                            dodBean.setQuantity(quantity);
                        }
                    }

                    //re-validating coupon code after each value addition
                    if (CartActivity.couponBonus!=0)
                        CartActivity.verifyCouponCode(CartActivity.mCheckCodeText.getText().toString());

                    //refresh list
                    notifyDataSetChanged();
                }
            });



            // The minus handler has three cases by shown count: at 0 it changes nothing, at 1 it
            // keeps the row but strikes it out at zero, and at higher counts it drops one unit.
            holder.mSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int quantity = Integer.valueOf(holder.mItemQuantity.getText().toString().trim());
                    if(quantity==0){
                        //item has already left from cart
                    }
                    else if(quantity==1){
                        //quantity will go to zero
                        System.out.println("yaha pe 1:");
                        // Going from 1 to 0 leaves the entry in the cart list, dimmed and struck
                        // out, so the plus handler can bring it back. The row bean is set to 0 so
                        // the rebind at the end keeps the strike-through.
                        quantity--;
                        holder.mItemQuantity.setText("" + quantity);

                        String replaceText = context.getResources().getString(R.string.Rs) + " ";
                        bean.setQuantity(quantity);
                        holder.mItemprice.setAlpha(0.5f);
                        holder.mItemName.setAlpha(0.5f);
                        holder.mItemQuantity.setAlpha(0.5f);
                        holder.mItemName.setPaintFlags(holder.mItemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.mItemprice.setPaintFlags(holder.mItemprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        if (bean.getAddOnListCart()!=null) {
                            RestaurantMenuBean menuBean;
                            if (bean.getFromDod()==0)
                            menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                            else
                                menuBean = dodSource(bean);

                            // For fromDod 0 the source count drops by one, since it sums every
                            // add-on row of that item; for fromDod 1 it is set to the row's new
                            // count of 0.
                            int quan=menuBean.getQuantity();
                            quan=quan-1;
                            if (bean.getFromDod()==0)
                                menuBean.setQuantity(quan);
                            else if (bean.getFromDod()==1)
                                menuBean.setQuantity(quantity);
                            else if (bean.getFromDod()==2){
                                DodBean dodBean=(DodBean) HomeActivity.dodArchiveList.get(bean.getItemNumber());
                                dodBean.setQuantity(quantity);
                            }

                            // Each entry of the row's own add-on list is compared with its first
                            // entry, so entry 0 always matches and is the only one examined; if it
                            // counts one unit, it is set to 0.
                            CartItemAddOn cartItemAddOn = bean.getAddOnListCart().get(0);
                            for (int i = 0; i < bean.getAddOnListCart().size(); i++) {
                                CartItemAddOn addOn = bean.getAddOnListCart().get(i);
                                if (addOn.getAddOnList().equals(cartItemAddOn.getAddOnList())) {
                                    if (addOn.getItemCount() == 1) {
                                        addOn.setItemCount(quantity);
                                    }
                                    break;
                                }
                            }
                        }
                        else if (bean.getFromDod()==2){
                            DodBean dodBean=(DodBean) HomeActivity.dodArchiveList.get(bean.getItemNumber());
                            dodBean.setQuantity(quantity);
                        }
                        else {
                            // The remaining rows without add-ons set their allItem or dodSource
                            // item to the new count, 0.
                            RestaurantMenuBean menuBean;
                            if (bean.getFromDod()==0)
                                menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                            else
                                menuBean = dodSource(bean);
                            menuBean.setQuantity(quantity);
                        }

                        // The shown unit price, add-on included, is subtracted once, since one
                        // unit leaves the cart.
                        HomeActivity.total=HomeActivity.total-Float.parseFloat(holder.mItemprice.getText().toString().replace(replaceText,""));
                        CartActivity.setTotal();

                    }

                    else {
                        //quantity will be non-zero
                        System.out.println("yaha pe 2:");

                        quantity--;
                        holder.mItemQuantity.setText("" + quantity);

                        if (bean.getAddOnListCart()!=null){
                            //bean has add-ons
                            String replaceText = context.getResources().getString(R.string.Rs) + " ";
                            // As in the plus handler, the amount taken off is the shown unit
                            // price, base plus add-on.
                            HomeActivity.total=HomeActivity.total-Float.parseFloat(holder.mItemprice.getText().toString().replace(replaceText,""));
                            CartActivity.setTotal();

                            RestaurantMenuBean menuBean;
                            if (bean.getFromDod()==0)
                             menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                            else
                                menuBean = dodSource(bean);
                            // The source count drops by one for every fromDod value here, since
                            // dodSource serves every non-zero value.
                            int quan=menuBean.getQuantity();
                            quan=quan-1;
                            menuBean.setQuantity(quan);

                            CartItemAddOn cartItemAddOn= bean.getAddOnListCart().get(0);
                            for (int i = 0; i < menuBean.getAddOnListCart().size(); i++) {
                                CartItemAddOn menuAddOn = menuBean.getAddOnListCart().get(i);
                                if (menuAddOn.getAddOnList().equals(cartItemAddOn.getAddOnList())) {
                                    // A matching source add-on entry holding one unit is removed
                                    // from the source list; otherwise its count becomes the row's
                                    // new count, so a row going from 3 to 2 sets it to 2.
                                    if (menuAddOn.getItemCount() == 1){
                                        menuBean.getAddOnListCart().remove(i);
                                    }
                                    else {
                                        menuAddOn.setItemCount(quantity);
                                    }
                                    break;
                                }
                            }

                            RestaurantMenuBean beanCopy=new RestaurantMenuBean();
                            beanCopy.setId(bean.getId());
                            beanCopy.setQuantity(quantity);
                            beanCopy.setPrice(String.valueOf(bean.getPrice()));
                            beanCopy.setName(bean.getName());
                            beanCopy.setCategoryNumber(bean.getCategoryNumber());
                            beanCopy.setMenuNumber(bean.getMenuNumber());
                            beanCopy.setItemNumber(bean.getItemNumber());
                            beanCopy.setAddOnList(bean.getAddOnList());
                            beanCopy.setFromDod(bean.getFromDod());
                            beanCopy.setAddOnListCart(bean.getAddOnListCart());
                            // The copy with the lower count goes to HomeActivity.removeOrder,
                            // carrying fromDod as well as the add-on lists.
                            HomeActivity.removeOrder(beanCopy);
                        }
                        else {
                            //no add-ons,simply subtracting the price of one unit from the total
                            HomeActivity.total = HomeActivity.total - Float.parseFloat(bean.getPrice());
                            // Here the base price alone was subtracted, matching the plus
                            // handler's case without add-ons.
                            CartActivity.setTotal();

                            RestaurantMenuBean beanCopy=new RestaurantMenuBean();
                            beanCopy.setId(bean.getId());
                            beanCopy.setQuantity(quantity);
                            beanCopy.setPrice(String.valueOf(bean.getPrice()));
                            beanCopy.setName(bean.getName());
                            // Position fields copied: all three for fromDod 0, only the item
                            // number for fromDod 1, none for fromDod 2.
                            if (bean.getFromDod()==0){
                                beanCopy.setCategoryNumber(bean.getCategoryNumber());
                                beanCopy.setMenuNumber(bean.getMenuNumber());
                                beanCopy.setItemNumber(bean.getItemNumber());
                            }
                            else if (bean.getFromDod()==1) {
                                beanCopy.setItemNumber(bean.getItemNumber());
                            }
                            beanCopy.setAddOnList(null);
                            beanCopy.setAddOnListCart(null);
                            beanCopy.setFromDod(bean.getFromDod());
                            HomeActivity.removeOrder(beanCopy);

                            // The source count is set to the row's new count, found by the same
                            // fromDod lookup as in the plus handler.
                            if (bean.getFromDod()==0){
                                RestaurantMenuBean menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                                menuBean.setQuantity(quantity);
                            }
                            else if (bean.getFromDod()==1){
                                RestaurantMenuBean menuBean = dodSource(bean);
                                menuBean.setQuantity(quantity);
                            }
                            else if (bean.getFromDod()==2){
                                DodBean dodBean= (DodBean) HomeActivity.dodArchiveList.get(bean.getItemNumber());
                                dodBean.setQuantity(quantity);
                            }
                        }
                    }

                    //re-validating coupon code with each value reduction
                    if (CartActivity.couponBonus!=0)
                        CartActivity.verifyCouponCode(CartActivity.mCheckCodeText.getText().toString());


                    //refresh list
                    notifyDataSetChanged();
                }
            });


            // The delete handler takes out the whole entry. Every unit it holds is deducted from
            // the total and from the source item's count, and the entry is removed from
            // HomeActivity.orderItem at the position captured when this row was bound.
            holder.mLinDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        RestaurantMenuBean menuBean;
                        // The source item is found as in the other handlers: allItem for fromDod
                        // 0, dodSource otherwise.
                        if (bean.getFromDod()==0)
                            menuBean = HomeActivity.allItem.get(bean.getMenuNumber()).get(bean.getItemNumber());
                        else
                            menuBean = dodSource(bean);

                        //if bean has addOns
                        if (bean.getAddOnListCart()!=null) {
                            System.out.println("check 1:");
                            // Only the first source add-on entry whose string equals this row's
                            // first add-on string is dropped.
                            CartItemAddOn cartItemAddOn = bean.getAddOnListCart().get(0);
                            for (int i = 0; i < menuBean.getAddOnListCart().size(); i++) {
                                CartItemAddOn menuAddOn = menuBean.getAddOnListCart().get(i);
                                System.out.println("check 2:" + menuAddOn.getAddOnList() + "--" + cartItemAddOn.getAddOnList());
                                if (menuAddOn.getAddOnList().equals(cartItemAddOn.getAddOnList())) {
                                    System.out.println("Removed:");
                                    menuBean.getAddOnListCart().remove(i);
                                    break;
                                }
                            }
                        }

                        // The text is parsed without trimming, so it must be bare digits, which is
                        // what onBindViewHolder writes.
                        int quantity = Integer.valueOf(holder.mItemQuantity.getText().toString());
                        String replaceText = context.getResources().getString(R.string.Rs) + " ";
                        // Three units shown at 180 deduct 540 from the total.
                        float price = Float.parseFloat(holder.mItemprice.getText().toString().replace(replaceText, ""));
                        float totalDeduct = quantity * price;
                        HomeActivity.total = HomeActivity.total - totalDeduct;
                        // The row bean goes to 0 as well, so a later rebind of it would strike it
                        // out.
                        bean.setQuantity(0);

                        System.out.println("check update:"+bean.getCategoryNumber()+"--"+bean.getItemNumber());

                        // The source count loses every unit of this entry: a source count of 5
                        // with 3 of them in this row leaves 2.
                        int quan=menuBean.getQuantity();
                        quan=quan-quantity;
                        menuBean.setQuantity(quan);
                        // position is this row's adapter position at its last bind.
                        HomeActivity.orderItem.remove(position);

                        CartActivity.setTotal();

                        //re-validating coupon code with each value deletion
                        if (CartActivity.couponBonus!=0)
                            CartActivity.verifyCouponCode(CartActivity.mCheckCodeText.getText().toString());


                        // notifyDataSetChanged follows so that every row is rebound and its
                        // listeners capture its new position.
                        notifyItemRemoved(position);
                        notifyDataSetChanged();

                        Toast.makeText(context, "Item removed", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e){
                        // A failure in the lookup or parsing is printed, and the steps already
                        // done before it remain applied.
                        e.printStackTrace();
                    }
                }
            });
        }

        catch (Exception e){
            e.printStackTrace();
        }
    }

    // A fromDod 1 row comes from the popular dishes or from a custom category: the list of
    // HomeActivity.customCategoryDishes (the popular ones first) whose item at itemNumber is this dish.
    private static RestaurantMenuBean dodSource(RestaurantMenuBean bean) {
        // Categories are tried in order, and the first whose menu list has an item at itemNumber
        // with the same name wins. For example, with itemNumber 3 a category list of size 2 is
        // skipped, and the next list whose entry 3 has this name returns that entry.
        for (int i = 0; i < HomeActivity.customCategoryDishes.size(); i++) {
            ArrayList list = ((CustomCategoryMenuBean) HomeActivity.customCategoryDishes.get(i)).getMenuItemList();
            if (bean.getItemNumber() < list.size() && ((RestaurantMenuBean) list.get(bean.getItemNumber())).getName().equals(bean.getName())) {
                return (RestaurantMenuBean) list.get(bean.getItemNumber());
            }
        }
        // Reached only when no category list matched; itemNumber must then be in range of
        // HomeActivity.mostPopularDishes, or get throws.
        return (RestaurantMenuBean) HomeActivity.mostPopularDishes.get(bean.getItemNumber());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts every entry in the list, including ones struck out at zero.
        return mCartList.size();
    }

    //creating view holder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * View references are looked up once per holder, so binding only sets values and
         * listeners.
         */
        private TextView mItemName,mItemQuantity,mItemprice;
        private ImageButton mAdd,mSubtract;
        private LinearLayout mLinDelete;
        private TextView mAddOns;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemName= (TextView) itemView.findViewById(R.id.cartItemName);
            mItemQuantity= (TextView) itemView.findViewById(R.id.cartItemQuantity);
            mItemprice= (TextView) itemView.findViewById(R.id.cartItemPrice);
            mAdd= (ImageButton) itemView.findViewById(R.id.cartAdd);
            mSubtract= (ImageButton) itemView.findViewById(R.id.cartSubtract);
            mLinDelete= (LinearLayout) itemView.findViewById(R.id.deleteItem);
            mAddOns= (TextView) itemView.findViewById(R.id.addOns);
        }

        /**
         * Row clicks go unused: the holder never registers itself as a listener, and the add,
         * subtract and delete listeners are set on each bind instead.
         */
        @Override
        public void onClick(View view) {
        }
    }

}
