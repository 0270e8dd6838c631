/*
 * Shows a restaurant menu as swipeable pages, one MenuFragment per category, built from static
 * lists held in HomeActivity (mainmenu for titles, allItem for each page's items). onCreate stores
 * the activity in the static mContext and then wires views, click handlers and the pager; setPager
 * and the static showMenuOrderDialog both read mContext, so it must be set first. Cart buttons
 * open a terms dialog that leads to CartActivity, and the login or profile row shows depending on
 * the credential keys in SharedPreferences. Static helpers take a caller's Activity and views to
 * pick or remove add-ons for a RestaurantMenuBean and update HomeActivity's running total and
 * order. The filter dialog swaps HomeActivity's lists and rebuilds the pager.
 */
package com.quadera.foodinger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.AddOnAdapter;
import com.quadera.foodinger.Adapter.MenuListAdapter;
import com.quadera.foodinger.Adapter.RemoveAddOnAdapter;
import com.quadera.foodinger.Adapter.TandCAdapter;
import com.quadera.foodinger.Fragment.MenuFragment;
import com.quadera.foodinger.Object.AddOnBean;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.tabs.SlidingTabLayout;
import com.eftimoff.viewpagertransformers.RotateUpTransformer;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FoodingerMenu extends AppCompatActivity{
    /**
     * Set to this activity in onCreate; setPager casts it to FragmentActivity, and
     * showMenuOrderDialog builds its dialog and starts CartActivity from it.
     */
    public static Context mContext;
    /**
     * Static so onResume can refresh every page and the pager outlives a single setPager call;
     * reassigned each time initializeViews runs.
     */
    public static ViewPager mMenuPager;
    /**
     * Reassigned to the list inside the add-on dialog each time showAddOnDialog opens, and again
     * when a rejected selection rebinds the list.
     */
    public static RecyclerView mAddOnListView;
    /** The Intent's extra that names the tab to open, 0 (the first) when absent. */
    public static final String TAB = "tab";

    private SlidingTabLayout mSlideTab;
    /**
     * mLinCart and mRelCartBottom are looked up from the same view id, so both refer to one view.
     */
    private LinearLayout mLinCart,mLinChat,mLinLogin,mLinProfile,mFilter;
    private LinearLayout mRelCartBottom,mLinCartBottom2;
    /**
     * Taken from the activity in setPager and handed to each new MyAdapter.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared by MyAdapter.getItem, which clears it before each lookup.
     */
    private Fragment fragment;
    private ImageView mBack;
    private SharedPreferences sharedpreferences;

    /**
     * Order matters: mContext is assigned before initializeViews because setPager reads it to get
     * the fragment manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodinger_menu);
        // The private "myfile" preferences hold the saved username and password keys that decide
        // whether the login or the profile row is shown.
        sharedpreferences = getSharedPreferences("myfile", Context.MODE_PRIVATE);
        mContext = FoodingerMenu.this;
        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Intercom launcher is hidden on this screen; the login, profile and cart-confirm
        // handlers make it visible again just before leaving.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // Profile shows only when both keys are present; with no username, login shows; with a
        // username but no password neither branch runs and the rows keep their last visibility.
        if (sharedpreferences.contains(Constants.usernameInEditor)) {
            if (sharedpreferences.contains(Constants.passwordInEditor)) {
                // Only mLinProfile is null-checked, because both rows are looked up together in
                // initializeViews.
                if (mLinProfile != null) {
                    mLinProfile.setVisibility(View.VISIBLE);
                    mLinLogin.setVisibility(View.GONE);
                }
            }
        }
        else{
            if (mLinProfile != null) {
                mLinLogin.setVisibility(View.VISIBLE);
                mLinProfile.setVisibility(View.GONE);
            }
        }
        // Because MyAdapter.getItemPosition always answers POSITION_NONE, this makes the pager
        // drop and rebuild every page, picking up any changes made to HomeActivity's lists while
        // another screen was in front.
        if(mMenuPager!=null){
            mMenuPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void initializeViews()
    {
        try{
            mSlideTab=(SlidingTabLayout)findViewById(R.id.tab);
            mMenuPager=(ViewPager)findViewById(R.id.menuPager);
            mLinCart=(LinearLayout)findViewById(R.id.relCart_bottom);
            mLinChat=(LinearLayout)findViewById(R.id.linChat);
            mLinLogin=(LinearLayout)findViewById(R.id.linLogin);
            mLinProfile=(LinearLayout)findViewById(R.id.linProfile);
            mFilter=(LinearLayout)findViewById(R.id.relFilter);
            // Same view as mLinCart, so the listener set on it later replaces the one set through
            // mLinCart; both show the same cart behaviour.
            mRelCartBottom=(LinearLayout)findViewById(R.id.relCart_bottom);
            mLinCartBottom2=(LinearLayout)findViewById(R.id.relCart_bottom1);
            mBack=(ImageView)findViewById(R.id.back);

            // Listeners are attached before the pager so the buttons work even if building the
            // pager throws.
            onClickListener();
            setPager();
            // Must come after setPager, since the page index needs an adapter; the TAB extra
            // defaults to 0, and ViewPager clamps an index past the last page to the last one.
            mMenuPager.setCurrentItem(getIntent().getIntExtra(TAB, 0));
            // Same login/profile choice as onResume, so the rows are right on first display before
            // onResume runs.
            if (sharedpreferences.contains(Constants.usernameInEditor)) {
                if (sharedpreferences.contains(Constants.passwordInEditor)) {
                    if (mLinProfile != null) {
                        mLinProfile.setVisibility(View.VISIBLE);
                        mLinLogin.setVisibility(View.GONE);
                    }
                }
            }
            else{
                if (mLinProfile != null) {
                    mLinLogin.setVisibility(View.VISIBLE);
                    mLinProfile.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * all onclick listeners
     */
    private void onClickListener()
    {
        try {
            mLinCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three cart views share this rule: an empty HomeActivity.orderItem gives
                    // a toast, otherwise the terms dialog opens before the cart.
                    if(HomeActivity.orderItem.size()!=0) {
                        showMenuOrderDialog();
                    }else{
                        Toast.makeText(mContext,"Your cart is empty.",Toast.LENGTH_LONG).show();
                    }
                }
            });
            mFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterDialog();
                }
            });
            mLinChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the Intercom messenger over this screen without starting another
                    // activity.
                    Intercom.client().displayMessenger();
                    System.out.println("open chat:");
                }
            });
            mLinLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-shows the launcher hidden in onResume before moving on to the login
                    // screen.
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                    Intent i=new Intent(FoodingerMenu.this,LoginActivity.class);
                    startActivity(i);
                }
            });
            mLinProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-shows the launcher before moving on to the profile screen.
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                    Intent i=new Intent(FoodingerMenu.this,ProfileActivity.class);
                    startActivity(i);
                }
            });
            mRelCartBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(HomeActivity.orderItem.size()!=0) {
                        showMenuOrderDialog();
                    }else{
                        Toast.makeText(mContext,"Your cart is empty.",Toast.LENGTH_LONG).show();
                    }
                }
            });
            mLinCartBottom2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(HomeActivity.orderItem.size()!=0) {
                        showMenuOrderDialog();
                    }else{
                        Toast.makeText(mContext,"Your cart is empty.",Toast.LENGTH_LONG).show();
                    }
                }
            });
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the back-press path, which also finishes the activity.
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This method is set view pager data
     */
    public void setPager()
    {
        try{
            // Goes through the static mContext, which is this activity, so it relies on onCreate
            // having set it.
            fragmentManager=((FragmentActivity) FoodingerMenu.mContext).getSupportFragmentManager();
            // A new adapter on every call, so after a filter change the pager reads the freshly
            // assigned HomeActivity lists from scratch.
            MyAdapter adapter=new MyAdapter(fragmentManager);
            // RotateUpTransformer animates pages during swipes; false keeps the default drawing
            // order of pages.
            mMenuPager.setPageTransformer(false, new RotateUpTransformer());
            mMenuPager.setAdapter(adapter);
            // Each call to setPager adds another listener, so after filter changes several
            // listeners receive each page change.
            mMenuPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(final  int position) {
                    Handler handler = new Handler();
                    // Records the newly selected page index in MenuListAdapter's static
                    // fromFragment as soon as a page is chosen.
                    MenuListAdapter.fromFragment=position;
                    // After a 100 ms delay the same page is selected again through setCurrentItem;
                    // the handler is bound to the main thread's looper because it is created on
                    // that thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("position hai:"+position);
                            mMenuPager.setCurrentItem(position);
                        }
                    }, 100);
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Bound after setAdapter so the tab strip can read the titles from getPageTitle.
            mSlideTab.setViewPager(mMenuPager);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * One page per category: page n shows the item list allItem.get(n), and its tab title is
     * mainmenu.get(n).
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // Starts at 0 so any exception while reading HomeActivity.mainmenu, such as a null
            // list, leaves the pager empty instead of failing.
            int count=0;
            try{
                count = HomeActivity.mainmenu.size();
            }catch (Exception e){
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Cleared first so a position with no matching category returns null, not the page
                // built by an earlier call.
                fragment=null;
                ArrayList<RestaurantMenuBean> finalItem=new ArrayList<RestaurantMenuBean>();
                // With an empty allItem no fragment is built and null is returned.
                if(HomeActivity.allItem.size()!= 0) {
                    // The loop only looks for q equal to position; with 5 categories and position
                    // 2 it takes allItem.get(2) and builds MenuFragment.getInstance(that list, 2).
                    for (int q = 0; q < HomeActivity.mainmenu.size(); q++) {
                        if (position == q) {
                            finalItem = HomeActivity.allItem.get(q);
                            System.out.println("allItemsize:" + HomeActivity.allItem.size() + "--" + HomeActivity.mainmenu.size());
                            fragment = MenuFragment.getInstance(finalItem, q);
                            return fragment;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence text=null;
            try{
                // The tab text is the category name at the same index; an out-of-range index or
                // null list is logged and gives a null title.
                text=HomeActivity.mainmenu.get(position);
            }catch (Exception e){
                e.printStackTrace();
            }
            return text;
        }
        @Override
        public int getItemPosition(Object object) {
            // Treating every existing page as stale forces FragmentStatePagerAdapter to destroy
            // and recreate pages on notifyDataSetChanged, which is what lets filter swaps and
            // onResume show new lists.
            return POSITION_NONE;
        }
    }
    /**
     * This method is to show addOn dialog
     */
    public static void showAddOnDialog(final ArrayList addOnList, final TextView mQuantity , final RestaurantMenuBean bean , final Activity activity)
    {
        try{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_addon_dialog);
            RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.container);
            // Kept in the static field so the rebinding on a rejected selection uses the same list
            // view.
            mAddOnListView=(RecyclerView)dialog.findViewById(R.id.addOnList);
            final AddOnAdapter mAddOnAdapter=new AddOnAdapter(activity);
            mAddOnListView.setLayoutManager(new LinearLayoutManager(activity));
            mAddOnListView.setAdapter(mAddOnAdapter);
            // The adapter works on the caller's list, so the enabled flags it sets are read back
            // directly from addOnList when Select is pressed.
            mAddOnAdapter.setItemArrayList(addOnList);
            Button mSelect=(Button)dialog.findViewById(R.id.addOptions);
            dialog.show();

            mSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i,count=0;
                    ArrayList addOnSelectedList=new ArrayList();
                    String addOnName="";
                    String addOnId="";
                    int price=0,somethingAdded=0;
                    // Builds one name string and one id string across the whole list. Example:
                    // Size:Large(20), Size:Small, Sauce:Mayo(10) with Large and Mayo enabled gives
                    // name "Large-Mayo", a "-s-" between the ids, price 30 and somethingAdded 2.
                    // Rates must parse as whole numbers.
                    for(i=0;i<addOnList.size();i++){
                        AddOnBean addOn=(AddOnBean) addOnList.get(i);
                        if(addOn.getEnabled()==true){
                            somethingAdded+=1;
                            addOnId+=addOn.getId();
                            addOnName+=addOn.getName();
                            price+=Integer.parseInt(addOn.getRate());
                            // Each flag is cleared as it is read, so the list starts with nothing
                            // selected the next time it is shown, whether or not this selection is
                            // accepted.
                            addOn.setEnabled(false);
                        }
                        // A separator is added between categories whether or not anything was
                        // enabled, so the group positions in the strings stay aligned; with Small
                        // chosen instead the name is "Small-Mayo".
                        if(i!=addOnList.size()-1) {
                            AddOnBean nextAddOn = (AddOnBean) addOnList.get(i+1);
                            if (!addOn.getCateg().equals(nextAddOn.getCateg())) {
                                addOnName += "-";
                                addOnId += "-s-";
                            }
                        }
                    }
                    // Accepted only when the number of enabled add-ons equals
                    // AddOnAdapter.countGroup, so one pick per group is expected.
                    if(somethingAdded==AddOnAdapter.countGroup){
                        if((bean.getAddOnListCart()!=null)){
                            // Reuses the bean's own cart list, so new or updated entries land in
                            // the existing list instance.
                            addOnSelectedList=bean.getAddOnListCart();
                            boolean isAddFound=false;
                            for(i=0;i<bean.getAddOnListCart().size();i++){
                                CartItemAddOn itemAddBean=bean.getAddOnListCart().get(i);
                                System.out.println("get add On equals:"+itemAddBean.getAddOnList()+"--"+addOnName);
                                // An existing entry counts as the same choice when its joined name
                                // string is identical; then the new id string is appended after
                                // "-i-" and its count rises by one.
                                if(itemAddBean.getAddOnList().equals(addOnName)){
                                    String id=itemAddBean.getAddOnId();
                                    id=id+"-i-"+addOnId;
                                    itemAddBean.setAddOnId(id);
                                    int mCount=itemAddBean.getItemCount();
                                    mCount=mCount+1;
                                    int finalPrice=itemAddBean.getItemPrice()/mCount;
                                    itemAddBean.setItemPrice(price);
                                    System.out.println("Add On count"+mCount);
                                    itemAddBean.setItemCount(mCount);
                                    isAddFound=true;
                                    break;
                                }
                            }
                            // No entry had this exact combination, so it is added as a new entry
                            // with count 1.
                            if(isAddFound==false){
                                CartItemAddOn itemAddOnBean=new CartItemAddOn();
                                itemAddOnBean.setAddOnId(addOnId);
                                itemAddOnBean.setAddOnList(addOnName);
                                itemAddOnBean.setItemCount(1);
                                itemAddOnBean.setItemPrice(price);
                                addOnSelectedList.add(itemAddOnBean);
                            }
                        }
                        else{
                            // The bean had no cart list, so the fresh list from the top of the
                            // handler receives the first entry.
                            CartItemAddOn itemAddOnBean=new CartItemAddOn();
                            itemAddOnBean.setAddOnId(addOnId);
                            itemAddOnBean.setAddOnList(addOnName);
                            itemAddOnBean.setItemCount(1);
                            itemAddOnBean.setItemPrice(price);
                            addOnSelectedList.add(itemAddOnBean);
                        }
                        if(somethingAdded==AddOnAdapter.countGroup){
                            System.out.println("check same:"+somethingAdded+"--"+AddOnAdapter.countGroup);
                            // The quantity text must hold an integer; it is raised by one and
                            // written back.
                            count=Integer.parseInt(mQuantity.getText().toString());
                            count=count+1;
                            mQuantity.setText(""+count);
                            // The total grows by the item's base price plus the add-on sum; base
                            // price "120" with add-ons worth 30 adds 150, then
                            // HomeActivity.showTotal refreshes the display.
                            HomeActivity.total+=Float.parseFloat(bean.getPrice());
                            HomeActivity.total+=price;
                            HomeActivity.showTotal();
                            // A separate bean is built for the order list. Both this copy and the
                            // original bean get the same addOnSelectedList instance.
                            RestaurantMenuBean beanCopy=new RestaurantMenuBean();
                            beanCopy.setId(bean.getId());
                            beanCopy.setQuantity(count);
                            beanCopy.setPrice(bean.getPrice()+"");
                            beanCopy.setName(bean.getName());
                            beanCopy.setCategoryNumber(bean.getCategoryNumber());
                            beanCopy.setMenuNumber(bean.getMenuNumber());
                            beanCopy.setItemNumber(bean.getItemNumber());
                            beanCopy.setFromDod(bean.getFromDod());
                            System.out.println("size hai addOn:"+addOnSelectedList.size());
                            beanCopy.setAddOnListCart(addOnSelectedList);
                            // The order receives the copy with the new quantity and the cart
                            // add-on list.
                            HomeActivity.myOrder(beanCopy);
                            bean.setAddOnListCart(addOnSelectedList);
                            // Keeps the original bean's quantity equal to the number now shown in
                            // mQuantity.
                            bean.setQuantity(count);
                            dialog.dismiss();
                        }else{
                            Toast.makeText(activity,"Please select preference from each group",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(activity,"Please select preference from each group",Toast.LENGTH_LONG).show();
                        // Rebinding a new adapter to the same list redraws it; since every flag
                        // was cleared in the loop, the user starts the selection again from
                        // nothing.
                        mAddOnListView=(RecyclerView)dialog.findViewById(R.id.addOnList);
                        AddOnAdapter mAddOnAdapter=new AddOnAdapter(activity);
                        mAddOnListView.setLayoutManager(new LinearLayoutManager(activity));
                        mAddOnListView.setAdapter(mAddOnAdapter);
                        mAddOnAdapter.setItemArrayList(addOnList);
                    }
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Back on key-down closes the dialog; returning true for every key means the
                    // dialog consumes all key events itself.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This method is to show addOn removal dialog
     */
    public static void showAddOnRemoveDialog(final ArrayList addOnList, final TextView mQuantity , final RestaurantMenuBean bean , final Button mPreOrder, final LinearLayout mLinPlusMinus,final Activity activity)
    {
        try{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_remove_addon_dialog);
            RecyclerView mRemoveAddOnList=(RecyclerView)dialog.findViewById(R.id.removeAddOnList);
            final RemoveAddOnAdapter mRemoveAddOnAdapter=new RemoveAddOnAdapter(activity);
            mRemoveAddOnList.setLayoutManager(new LinearLayoutManager(activity));
            mRemoveAddOnList.setAdapter(mRemoveAddOnAdapter);
            System.out.println("remove list:"+addOnList.size());
            mRemoveAddOnAdapter.setItemArrayList(addOnList,mQuantity,bean,dialog,mPreOrder,mLinPlusMinus);
            Button mClose=(Button)dialog.findViewById(R.id.closeRemoveDialog);
            dialog.show();

            // Close only dismisses the dialog; it changes no data itself.
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This method is to show the minimum order terms dialog before opening the cart
     */
    private final static void showMenuOrderDialog()
    {
        try{
            // Fullscreen translucent theme with a transparent window background, so only the
            // layout's own content is visible over the menu.
            final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_tems_order);
            RecyclerView mTandClist=(RecyclerView)dialog.findViewById(R.id.tandcList);
            RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.container);
            Button mOrderButton=(Button)dialog.findViewById(R.id.orderConfirm);
            ImageView mCloseDialog=(ImageView)dialog.findViewById(R.id.close_terms);
            TandCAdapter mAdapter=new TandCAdapter(mContext);
            mTandClist.setLayoutManager(new LinearLayoutManager(mContext));
            mTandClist.setAdapter(mAdapter);
            // The terms list comes from HomeActivity.minOrderText.
            mAdapter.setItemArrayList(HomeActivity.minOrderText);
            dialog.show();

            mOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming closes the dialog, re-shows the Intercom launcher hidden in
                    // onResume and opens CartActivity.
                    dialog.dismiss();
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                    Intent i=new Intent(mContext,CartActivity.class);
                    mContext.startActivity(i);
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Back on key-down dismisses without going to the cart; all keys are consumed
                    // because true is always returned.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });

            mCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes back to the menu without opening the cart.
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This method is to show filter dialog
     */
    private void showFilterDialog()
    {
        try{
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_filter);
            final RadioButton mRadioButtonVeg=(RadioButton)dialog.findViewById(R.id.radioButtonVeg);
            final RadioButton mRadioButtonNonVeg=(RadioButton)dialog.findViewById(R.id.radioButtonNonVeg);
            final RadioButton mRadioButtonBoth=(RadioButton)dialog.findViewById(R.id.radioButtonBoth);
            Button mApply=(Button)dialog.findViewById(R.id.applyFilter);
            LinearLayout mLinVeg,mLinNonVeg,mLinBoth;
            mLinVeg=(LinearLayout)dialog.findViewById(R.id.linVegFilter);
            mLinNonVeg=(LinearLayout)dialog.findViewById(R.id.linNonVegFilter);
            mLinBoth=(LinearLayout)dialog.findViewById(R.id.linBothFilter);
            dialog.show();
            // HomeActivity.vegNonVegItems sets the initial radio state: -1 both, 0 veg, 1 non-veg;
            // any other value leaves the code setting none of them.
            if(HomeActivity.vegNonVegItems==-1){
                mRadioButtonBoth.setChecked(true);
                mRadioButtonVeg.setChecked(false);
                mRadioButtonNonVeg.setChecked(false);
            }
            else if(HomeActivity.vegNonVegItems==0){
                mRadioButtonBoth.setChecked(false);
                mRadioButtonVeg.setChecked(true);
                mRadioButtonNonVeg.setChecked(false);
            }
            else if(HomeActivity.vegNonVegItems==1){
                mRadioButtonBoth.setChecked(false);
                mRadioButtonVeg.setChecked(false);
                mRadioButtonNonVeg.setChecked(true);
            }

            // The Both row and the Both radio button run the same code, as do the two non-veg
            // handlers and the two veg handlers, so a tap on either the row or the button behaves
            // alike.
            mLinBoth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity.vegNonVegItems=-1;
                    mRadioButtonBoth.setChecked(true);
                    mRadioButtonVeg.setChecked(false);
                    mRadioButtonNonVeg.setChecked(false);
                    // mainmenu is rebuilt as a new list copied from heading, so later changes to
                    // mainmenu leave heading untouched.
                    HomeActivity.mainmenu=new ArrayList<String>();
                    for(int i=0;i<HomeActivity.heading.size();i++){
                        HomeActivity.mainmenu.add(HomeActivity.heading.get(i));
                    }
                    // allItem gets as many entries as allSearch holds, each taken from allTemp at
                    // the same index.
                    HomeActivity.allItem=new ArrayList<ArrayList<RestaurantMenuBean>>();
                    for(int i=0;i<HomeActivity.allSearch.size();i++){
                        HomeActivity.allItem.add(HomeActivity.allTemp.get(i));
                    }
                    HomeActivity.subMenuhead=new ArrayList<>();
                    for(int i=0;i<HomeActivity.subMenuheadSearched.size();i++){
                        HomeActivity.subMenuhead.add(HomeActivity.subMenuheadSearched.get(i));
                    }
                    // Rebuilding the pager right away shows the new lists before the dialog is
                    // closed.
                    setPager();
                }
            });

            mLinNonVeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Value 1 marks non-veg; the three lists are assigned by reference, so later
                    // edits to mainmenu, allItem or subMenuhead also change the non-veg lists.
                    HomeActivity.vegNonVegItems=1;
                    mRadioButtonBoth.setChecked(false);
                    mRadioButtonVeg.setChecked(false);
                    mRadioButtonNonVeg.setChecked(true);
                    HomeActivity.mainmenu=HomeActivity.nonVegHeadList;
                    HomeActivity.allItem=HomeActivity.nonVegItemsList;
                    HomeActivity.subMenuhead=HomeActivity.subMenuHeadNonVeg;
                    setPager();
                }
            });

            mLinVeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Value 0 marks veg; the lists are copied into new lists the same way as in
                    // the Both handler.
                    HomeActivity.vegNonVegItems=0;
                    mRadioButtonBoth.setChecked(false);
                    mRadioButtonVeg.setChecked(true);
                    mRadioButtonNonVeg.setChecked(false);
                    HomeActivity.mainmenu=new ArrayList<String>();
                    for(int i=0;i<HomeActivity.heading.size();i++){
                        HomeActivity.mainmenu.add(HomeActivity.heading.get(i));
                    }
                    HomeActivity.allItem=new ArrayList<ArrayList<RestaurantMenuBean>>();
                    for(int i=0;i<HomeActivity.allSearch.size();i++){
                        HomeActivity.allItem.add(HomeActivity.allTemp.get(i));
                    }
                    HomeActivity.subMenuhead=new ArrayList<>();
                    for(int i=0;i<HomeActivity.subMenuheadSearched.size();i++){
                        HomeActivity.subMenuhead.add(HomeActivity.subMenuheadSearched.get(i));
                    }
                    setPager();
                }
            });

            mRadioButtonBoth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity.vegNonVegItems=-1;
                    mRadioButtonBoth.setChecked(true);
                    mRadioButtonVeg.setChecked(false);
                    mRadioButtonNonVeg.setChecked(false);
                    HomeActivity.mainmenu=new ArrayList<String>();
                    for(int i=0;i<HomeActivity.heading.size();i++){
                        HomeActivity.mainmenu.add(HomeActivity.heading.get(i));
                    }
                    HomeActivity.allItem=new ArrayList<ArrayList<RestaurantMenuBean>>();
                    for(int i=0;i<HomeActivity.allSearch.size();i++){
                        HomeActivity.allItem.add(HomeActivity.allTemp.get(i));
                    }
                    HomeActivity.subMenuhead=new ArrayList<>();
                    for(int i=0;i<HomeActivity.subMenuheadSearched.size();i++){
                        HomeActivity.subMenuhead.add(HomeActivity.subMenuheadSearched.get(i));
                    }
                    setPager();
                }
            });

            mRadioButtonNonVeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity.vegNonVegItems=1;
                    mRadioButtonBoth.setChecked(false);
                    mRadioButtonVeg.setChecked(false);
                    mRadioButtonNonVeg.setChecked(true);
                    HomeActivity.mainmenu=HomeActivity.nonVegHeadList;
                    HomeActivity.allItem=HomeActivity.nonVegItemsList;
                    HomeActivity.subMenuhead=HomeActivity.subMenuHeadNonVeg;
                    setPager();
                }
            });

            mRadioButtonVeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity.vegNonVegItems=0;
                    mRadioButtonBoth.setChecked(false);
                    mRadioButtonVeg.setChecked(true);
                    mRadioButtonNonVeg.setChecked(false);
                    HomeActivity.mainmenu=new ArrayList<String>();
                    for(int i=0;i<HomeActivity.heading.size();i++){
                        HomeActivity.mainmenu.add(HomeActivity.heading.get(i));
                    }
                    HomeActivity.allItem=new ArrayList<ArrayList<RestaurantMenuBean>>();
                    for(int i=0;i<HomeActivity.allSearch.size();i++){
                        HomeActivity.allItem.add(HomeActivity.allTemp.get(i));
                    }
                    HomeActivity.subMenuhead=new ArrayList<>();
                    for(int i=0;i<HomeActivity.subMenuheadSearched.size();i++){
                        HomeActivity.subMenuhead.add(HomeActivity.subMenuheadSearched.get(i));
                    }
                    setPager();
                }
            });

            mApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The radio handlers swap HomeActivity's lists and build the pager again at
                    // once, so the pages follow the pick however the dialog closes.
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed(){
        // The activity is finished after the default back handling, including when the back image
        // is tapped.
        super.onBackPressed();
        finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get the fonts
        // it is configured with.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
