/*
 * Runs the cart screen: it lists HomeActivity.orderItem, suggests popular dishes not yet ordered,
 * checks a coupon, collects the delivery address in a checkout dialog, posts the order and may
 * then show a poll. Nearly all state is static and shared with HomeActivity and the adapters, so
 * onCreate must run first: setTotal, verifyCouponCode and the dialogs read the mContext, activity
 * and view fields it sets. Every server call builds its Retrofit adapter through shopAdapter and
 * answers on a callback. couponBonus set by verifyCouponCode is subtracted in setTotal and
 * placeOrder, and orderPlaced clears the cart, the menu counts and the coupon before it may call
 * getPoll.
 */
package com.quadera.foodinger;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jakewharton.retrofit.Ok3Client;
import com.quadera.foodinger.Adapter.CartListAdapter;
import com.quadera.foodinger.Adapter.CodeAdapter;
import com.quadera.foodinger.Adapter.PollQuestionAdapter;
import com.quadera.foodinger.Adapter.SavedAddressListAdapter;
import com.quadera.foodinger.Adapter.SuggestedItemAdapter;
import com.quadera.foodinger.Object.AddOnBean;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.CodeBean;
import com.quadera.foodinger.Object.CustomCategoryMenuBean;
import com.quadera.foodinger.Object.PollBean;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.Object.SavedAddressBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The cart: the lines of HomeActivity.orderItem with their totals, the coupon, the delivery
 * address and the poll shown after ordering. The adapters reach it through static members, and
 * call finishPoll and setSavedAddress on instances made with new, so those act on static state
 * only.
 */
public class CartActivity extends AppCompatActivity {
    /**
     * Static so it can be reached without an instance; placeOrder reads it again at order time to
     * send the code.
     */
    public static TextView mCheckCodeText;
    /**
     * Amount the accepted coupon takes off. It is reset to 0 in onCreate, on a rejected code and
     * after an order, so a new cart starts without one.
     */
    public static int couponBonus = 0;
    /**
     * showPoll sets 1, and finishPoll sends only when it reads 2, a value this class never sets
     * itself.
     */
    public static int pollSubmitted = 0;
    /**
     * Answer text that finishPoll sends; it is emptied when a poll opens and again after sending.
     */
    public static String pollAnswer = "";
    /**
     * areaSelected is 0 while the checkout dialog is open and becomes 1 once confirmOrder's checks
     * pass. saveAddressUser mirrors the save-address box and goes back to 0 after a successful
     * save.
     */
    public static int areaSelected = 0, saveAddressUser = 0;
    // the checkout dialog: the delivery address and the order button
    public static Dialog dialog;
    /**
     * Set in onCreate for the static methods; each new CartActivity overwrites both.
     */
    static Activity activity;
    static Context mContext;
    /**
     * Static so setTotal, verifyCouponCode and setSavedAddress work without an instance; they
     * point at the views of the latest onCreate.
     */
    static TextView mSubTotal, mDiscount, mTotal, mCouponStatus, mEmptyCart;
    static EditText mName, mPhone, mAddress, mLandmark, mArea;
    static CheckBox mSaveAddress;
    static Dialog mPollDialog;
    static CartListAdapter mCartAdapter;
    private RecyclerView mCartList, mSuggestedList, mSavedAddressList;
    private TextView mViewCodes, mOrderPlaced, mSuggestedHead, mSavedAddressHead;
    private Button mApplyCode, mPlaceOrder, mConfirmOrder;
    private ImageView mBack, mCloseCheckout;
    private SavedAddressListAdapter mSavedAddressAdapter;

    /**
     * The order matters: shared statics first, the reorder merge before initializeView so the
     * adapter and the suggestions see the merged cart, listeners after the views exist, then
     * totals. An exception is only printed, leaving the screen partly built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cart);
            activity = this;
            mContext = this;
            // Set here because loggedIn reads these preferences.
            HomeActivity.sharedpreferences = getSharedPreferences("myfile", Context.MODE_PRIVATE);
            couponBonus = 0;
            // A reorder is merged only once: clearing the flag keeps a later onCreate from merging
            // the same lines again.
            if (HomeActivity.reOrder == 1) {
                joinReorder();
                HomeActivity.reOrder = 0;
            }
            initializeView();
            clickListeners();
            setTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once LoginActivity.fromCart is 1, this cart closes whenever it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The login screen opened from the reason dialog brings the cart back itself (fromCart).
        if (LoginActivity.fromCart == 1) {
            finish();
        }
    }

    /**
     * Wraps the context so the Calligraphy library can apply its fonts to the inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initializeView() {
        mBack = (ImageView) findViewById(R.id.backCart);
        mCartList = (RecyclerView) findViewById(R.id.cartList);
        mEmptyCart = (TextView) findViewById(R.id.emptyCart);
        mSubTotal = (TextView) findViewById(R.id.subTotal);
        mDiscount = (TextView) findViewById(R.id.discountAmount);
        mTotal = (TextView) findViewById(R.id.totalAmount);
        mCheckCodeText = (EditText) findViewById(R.id.couponCode);
        mApplyCode = (Button) findViewById(R.id.applyCoupon);
        mViewCodes = (TextView) findViewById(R.id.viewCoupons);
        mCouponStatus = (TextView) findViewById(R.id.couponStatus);
        mSuggestedHead = (TextView) findViewById(R.id.suggestedHead);
        mSuggestedList = (RecyclerView) findViewById(R.id.suggestedList);
        mPlaceOrder = (Button) findViewById(R.id.placeOrder);
        mOrderPlaced = (TextView) findViewById(R.id.orderPlaced);

        // The adapter is given HomeActivity.orderItem itself, so orderPlaced must hand it the new
        // list when it replaces the cart.
        mCartAdapter = new CartListAdapter(this);
        mCartList.setLayoutManager(new LinearLayoutManager(this));
        mCartList.setAdapter(mCartAdapter);
        mCartAdapter.setItemArrayList(HomeActivity.orderItem);

        // dishes loved by others that are not in the cart yet
        ArrayList<RestaurantMenuBean> suggested = new ArrayList<>();
        // A popular dish is skipped if its own count is above 0 or a cart line has the same name;
        // the name check also catches cart lines that are a different bean from the popular one.
        for (int i = 0; i < HomeActivity.mostPopularDishes.size(); i++) {
            // The cast is needed because mostPopularDishes is read as a raw list.
            RestaurantMenuBean bean = (RestaurantMenuBean) HomeActivity.mostPopularDishes.get(i);
            if (bean.getQuantity() == 0 && findOrderItem(bean.getName()) == null) {
                suggested.add(bean);
            }
        }
        SuggestedItemAdapter mSuggestedAdapter = new SuggestedItemAdapter(this);
        mSuggestedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSuggestedList.setAdapter(mSuggestedAdapter);
        mSuggestedAdapter.setItemArrayList(suggested);
        mSuggestedHead.setVisibility(suggested.size() == 0 ? View.GONE : View.VISIBLE);

        // The checkout dialog is built once per onCreate and reused by showCheckout; its fields
        // must exist before clickListeners attaches listeners to them.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_checkout_dialog);
        mName = (EditText) dialog.findViewById(R.id.nameOrder);
        mPhone = (EditText) dialog.findViewById(R.id.phoneOrder);
        mAddress = (EditText) dialog.findViewById(R.id.addressOrder);
        mLandmark = (EditText) dialog.findViewById(R.id.landmarkOrder);
        mArea = (EditText) dialog.findViewById(R.id.areaOrder);
        mSaveAddress = (CheckBox) dialog.findViewById(R.id.saveAddress);
        mSavedAddressHead = (TextView) dialog.findViewById(R.id.savedAddressHead);
        mSavedAddressList = (RecyclerView) dialog.findViewById(R.id.savedAddressList);
        mConfirmOrder = (Button) dialog.findViewById(R.id.confirmOrder);
        mCloseCheckout = (ImageView) dialog.findViewById(R.id.closeCheckout);
        mSavedAddressAdapter = new SavedAddressListAdapter(this);
        mSavedAddressList.setLayoutManager(new LinearLayoutManager(this));
        mSavedAddressList.setAdapter(mSavedAddressAdapter);
    }

    private void clickListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mApplyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: login first, then a non-blank code, and only then the
                // server call.
                if (!loggedIn()) {
                    showReasonLoginDialog(getString(R.string.cart_login_for_code));
                } else if (mCheckCodeText.getText().toString().trim().length() == 0) {
                    mCheckCodeText.setError(getString(R.string.cart_enter_code));
                } else {
                    verifyCouponCode(mCheckCodeText.getText().toString().trim());
                }
            }
        });
        mViewCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupons();
            }
        });
        mPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart or a total of 0 or less stops at a toast; otherwise the user must
                // be logged in with phoneNumberVerified equal to 1 before checkout opens.
                if (HomeActivity.orderItem.size() == 0 || HomeActivity.total <= 0) {
                    Toast.makeText(mContext, getString(R.string.cart_empty), Toast.LENGTH_SHORT).show();
                } else if (!loggedIn() || HomeActivity.phoneNumberVerified != 1) {
                    showReasonLoginDialog(getString(R.string.cart_login_for_order));
                } else {
                    showCheckout();
                }
            }
        });
        mSaveAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveAddressUser = isChecked ? 1 : 0;
            }
        });
        mConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });
        mCloseCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Counts as logged in when both keys exist in the preferences, whatever their values;
     * sharedpreferences must have been set first, as onCreate does.
     */
    static boolean loggedIn() {
        return HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)
                && HomeActivity.sharedpreferences.contains(Constants.passwordInEditor);
    }

    /**
     * Builds a new OkHttp client and Retrofit adapter on every call, with five-minute connect and
     * read timeouts and full request and response logging.
     */
    static RestAdapter shopAdapter() {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();
        String endpoint = "https://shop.example";
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setClient(new Ok3Client(client))
                .build();
    }

    /**
     * Shows the subtotal (HomeActivity.total), the coupon's bonus and what is left to pay.
     */
    public static void setTotal() {
        try {
            String rs = mContext.getResources().getString(R.string.Rs) + " ";
            // HomeActivity.total is rounded to whole units: a total of 249.6 with a bonus of 50
            // shows 250, - 50 and 200.
            int subTotal = Math.round(HomeActivity.total);
            mSubTotal.setText(rs + subTotal);
            mDiscount.setText("- " + rs + couponBonus);
            mTotal.setText(rs + (subTotal - couponBonus));
            // The empty-cart notice shows when there are no lines or the rounded total is 0 or
            // less.
            mEmptyCart.setVisibility(HomeActivity.orderItem.size() == 0 || subTotal <= 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the backend what the code takes off the current total; couponBonus and the total follow.
     */
    public static void verifyCouponCode(String code) {
        try {
            VerifyCouponInterface verifyCouponInterface = shopAdapter().create(VerifyCouponInterface.class);
            // User id, code and rounded total all go as strings; the total is the one at the time
            // of the tap.
            verifyCouponInterface.verifyCoupon(HomeActivity.userId, code, String.valueOf(Math.round(HomeActivity.total)), new Callback<JsonObject>() {
                @Override
                public void success(JsonObject result, Response response) {
                    try {
                        String msg = result.has("msg") ? result.get("msg").getAsString() : "";
                        // A reply without "status", or a success without "bonus", throws inside
                        // the try, so couponBonus keeps its old value and only the stack trace is
                        // printed.
                        if (result.get("status").getAsString().equalsIgnoreCase("success")) {
                            couponBonus = result.get("bonus").getAsInt();
                        } else {
                            couponBonus = 0;
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                        mCouponStatus.setText(msg);
                        setTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure leaves couponBonus and the shown totals as they were.
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reason dialog of HomeActivity; its login returns to the cart.
     */
    public static void showReasonLoginDialog(String reason) {
        // Set before the dialog so that, once the login screen takes over, onStop finishes this
        // cart.
        LoginActivity.fromCart = 1;
        HomeActivity.showReasonLoginDialog(reason, activity);
    }

    private void getCoupons() {
        try {
            // The progress dialog is cancelled on both outcomes of the call.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            GetCouponsInterface getCouponsInterface = shopAdapter().create(GetCouponsInterface.class);
            getCouponsInterface.getCoupons(HomeActivity.userId, new Callback<ArrayList<CodeBean>>() {
                @Override
                public void success(ArrayList<CodeBean> codeBeans, Response response) {
                    progressDialog.cancel();
                    showCodeDialog(codeBeans);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCodeDialog(ArrayList<CodeBean> codeBeans) {
        final Dialog codeDialog = new Dialog(this);
        codeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        codeDialog.setContentView(R.layout.custom_code_dialog);
        RecyclerView mCodeList = (RecyclerView) codeDialog.findViewById(R.id.codeList);
        ImageView mClose = (ImageView) codeDialog.findViewById(R.id.closeCodes);
        CodeAdapter mCodeAdapter = new CodeAdapter(this);
        mCodeList.setLayoutManager(new LinearLayoutManager(this));
        mCodeList.setAdapter(mCodeAdapter);
        // The adapter gets the dialog along with the codes to show.
        mCodeAdapter.setItemArrayList(codeBeans, codeDialog);
        codeDialog.show();
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeDialog.dismiss();
            }
        });
    }

    private void showCheckout() {
        try {
            // The saved-address list is requested each time; the dialog shows at once and the list
            // fills in when the reply arrives, while a failed call only hides its header.
            areaSelected = 0;
            dialog.show();
            GetSavedAddressInterface getSavedAddressInterface = shopAdapter().create(GetSavedAddressInterface.class);
            getSavedAddressInterface.getSavedAddresses(HomeActivity.userId, new Callback<ArrayList<SavedAddressBean>>() {
                @Override
                public void success(ArrayList<SavedAddressBean> savedAddressBeans, Response response) {
                    mSavedAddressAdapter.setItemArrayList(savedAddressBeans, 1);
                    mSavedAddressAdapter.notifyDataSetChanged();
                    mSavedAddressHead.setVisibility(savedAddressBeans.size() == 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void failure(RetrofitError error) {
                    mSavedAddressHead.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the checkout form with a saved address: flag 1 when it was picked, 0 to edit it.
     */
    public void setSavedAddress(String name, String phone, String address, String landmark, String area, int flag) {
        try {
            mName.setText(name);
            mPhone.setText(phone);
            mAddress.setText(address);
            mLandmark.setText(landmark);
            mArea.setText(area);
            // The box follows saveAddressUser; setChecked fires the listener only on a change, and
            // it writes back the same value.
            mSaveAddress.setChecked(saveAddressUser == 1);
            if (flag == 1) {
                Toast.makeText(mContext, mContext.getString(R.string.cart_address_selected), Toast.LENGTH_SHORT).show();
            } else {
                mName.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every blank required field gets its own error in one pass, and the landmark is optional. The
     * phone length is checked only once all are filled: after trimming it must be exactly 10
     * characters, so "98765 43210" (11) fails.
     */
    private void confirmOrder() {
        boolean error = false;
        EditText[] fields = {mName, mPhone, mAddress, mArea};
        for (EditText field : fields) {
            if (field.getText().toString().trim().length() == 0) {
                field.setError(getString(R.string.cart_field_empty));
                error = true;
            }
        }
        if (!error && mPhone.getText().toString().trim().length() != 10) {
            mPhone.setError(getString(R.string.cart_phone_wrong));
            error = true;
        }
        if (error) {
            return;
        }
        areaSelected = 1;
        // The address save runs beside the order and does not hold up placeOrder; its failure is
        // ignored and leaves saveAddressUser at 1.
        if (saveAddressUser == 1) {
            SaveAddressInterface saveAddressInterface = shopAdapter().create(SaveAddressInterface.class);
            saveAddressInterface.saveAddress(HomeActivity.userId, text(mName), text(mPhone), text(mAddress), text(mLandmark), text(mArea), new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    saveAddressUser = 0;
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
        placeOrder();
    }

    /**
     * Trimmed text of a form field, as sent to the server.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void placeOrder() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            // Not cancelable, so the user waits for the reply before doing anything else.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The box's text is sent only while a bonus is applied; otherwise the coupon field is
            // empty.
            final String code = couponBonus != 0 ? mCheckCodeText.getText().toString().trim() : "";
            PlaceOrderInterface placeOrderInterface = shopAdapter().create(PlaceOrderInterface.class);
            // The total sent is the rounded total minus the bonus, e.g. 249.6 and 50 give "200";
            // the payment mode is always "CASH".
            placeOrderInterface.placeOrder(HomeActivity.userId, HomeActivity.viewerId, orderItemsJson(), code,
                    String.valueOf(Math.round(HomeActivity.total) - couponBonus), "CASH",
                    text(mName), text(mPhone), text(mAddress), text(mLandmark), text(mArea), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject result, Response response) {
                            progressDialog.cancel();
                            // Success needs "order_no" in the reply; otherwise the server's "msg"
                            // is shown, or a retry prompt if there is none.
                            if (result.get("status").getAsString().equalsIgnoreCase("success")) {
                                orderPlaced(result.get("order_no").getAsString());
                            } else {
                                Toast.makeText(mContext, result.has("msg") ? result.get("msg").getAsString() : "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lines with a quantity, each with the add-ons of one unit (the order history gives them
     * back once per unit).
     */
    private String orderItemsJson() throws Exception {
        // Builds the value of the "items" form field as a JSON array string.
        JSONArray items = new JSONArray();
        for (int i = 0; i < HomeActivity.orderItem.size(); i++) {
            RestaurantMenuBean bean = HomeActivity.orderItem.get(i);
            if (bean.getQuantity() == 0) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("id", bean.getId());
            item.put("name", bean.getName());
            item.put("quantity", bean.getQuantity());
            item.put("rate", bean.getPrice());
            if (bean.getAddOnListCart() != null && bean.getAddOnListCart().size() != 0) {
                // The cart line holds only add-on ids, so names and rates come from the menu dish
                // with the same name.
                RestaurantMenuBean menuBean = findMenuItem(bean.getName());
                ArrayList addOns = menuBean != null ? menuBean.getAddOnList() : null;
                // one unit's ids; a merged line repeats them after "-i-"
                String[] ids = bean.getAddOnListCart().get(0).getAddOnId().split("-i-")[0].split("-s-");
                JSONArray addOnArray = new JSONArray();
                // For example "a3-s-a7-i-a3-s-a7" is cut at "-i-" to "a3-s-a7" and then split into
                // a3 and a7; empty pieces are skipped.
                for (String id : ids) {
                    if (id.length() == 0) {
                        continue;
                    }
                    JSONObject addOn = new JSONObject();
                    addOn.put("id", id);
                    // The empty name and "0" rate stay when the menu has no add-on with this id;
                    // with several matches the last one wins.
                    addOn.put("name", "");
                    addOn.put("rate", "0");
                    for (int k = 0; addOns != null && k < addOns.size(); k++) {
                        AddOnBean addOnBean = (AddOnBean) addOns.get(k);
                        if (id.equals(addOnBean.getId())) {
                            addOn.put("name", addOnBean.getName());
                            addOn.put("rate", addOnBean.getRate());
                        }
                    }
                    addOnArray.put(addOn);
                }
                item.put("add_ons", addOnArray);
            }
            items.put(item);
        }
        return items.toString();
    }

    private void orderPlaced(String orderNo) {
        // Menu counts are cleared and a new list replaces the cart, then the adapter and the
        // totals are refreshed from the zeroed values.
        clearMenuCounts();
        HomeActivity.orderItem = new ArrayList<>();
        HomeActivity.total = 0;
        couponBonus = 0;
        mCheckCodeText.setText("");
        mCouponStatus.setText("");
        mCartAdapter.setItemArrayList(HomeActivity.orderItem);
        mCartAdapter.notifyDataSetChanged();
        setTotal();
        dialog.dismiss();
        mOrderPlaced.setText(getString(R.string.cart_order_placed, orderNo));
        mOrderPlaced.setVisibility(View.VISIBLE);
        Toast.makeText(mContext, getString(R.string.cart_order_placed, orderNo), Toast.LENGTH_LONG).show();
        // HomeActivity fetches the past orders again when it comes back
        if (HomeActivity.activity instanceof HomeActivity) {
            ((HomeActivity) HomeActivity.activity).pastOrderList = null;
        }
        // The poll is fetched only when HomeActivity.survey_flag is 1.
        if (HomeActivity.survey_flag == 1) {
            getPoll();
        }
    }

    /**
     * Sets every dish of the menu back to nothing ordered.
     */
    static void clearMenuCounts() {
        // Gathers the menu beans from the category lists, the custom categories and the popular
        // dishes; a bean in more than one list is simply reset twice. An add-on list of null
        // stands for none, as in joinReorder.
        ArrayList<RestaurantMenuBean> all = new ArrayList<>();
        for (int i = 0; i < HomeActivity.allItem.size(); i++) {
            all.addAll(HomeActivity.allItem.get(i));
        }
        for (int i = 0; i < HomeActivity.customCategoryDishes.size(); i++) {
            all.addAll(((CustomCategoryMenuBean) HomeActivity.customCategoryDishes.get(i)).getMenuItemList());
        }
        all.addAll(HomeActivity.mostPopularDishes);
        for (RestaurantMenuBean bean : all) {
            bean.setQuantity(0);
            bean.setAddOnListCart(null);
        }
    }

    /**
     * First dish with exactly this name, searched category by category in HomeActivity.allItem
     * only; null when none matches.
     */
    static RestaurantMenuBean findMenuItem(String name) {
        for (int i = 0; i < HomeActivity.allItem.size(); i++) {
            for (RestaurantMenuBean menuBean : HomeActivity.allItem.get(i)) {
                if (menuBean.getName().equals(name)) {
                    return menuBean;
                }
            }
        }
        return null;
    }

    /**
     * First cart line with exactly this name, or null.
     */
    static RestaurantMenuBean findOrderItem(String name) {
        for (RestaurantMenuBean bean : HomeActivity.orderItem) {
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * A past order put back into the cart carries only names, prices and quantities: it takes the
     * menu's dish (id and place in HomeActivity.allItem) and the menu's counts follow the cart.
     */
    private void joinReorder() {
        // Counts are cleared first so they are rebuilt from the reorder lines alone.
        clearMenuCounts();
        for (RestaurantMenuBean bean : HomeActivity.orderItem) {
            // An empty add-on list becomes null, so the checks below and in orderItemsJson treat
            // it as none.
            if (bean.getAddOnListCart() != null && bean.getAddOnListCart().size() == 0) {
                bean.setAddOnListCart(null);
            }
            RestaurantMenuBean menuBean = findMenuItem(bean.getName());
            // A line whose name is not on the menu stays in the cart unchanged.
            if (menuBean == null) {
                continue;
            }
            bean.setId(menuBean.getId());
            bean.setFromDod(0);
            bean.setMenuNumber(menuBean.getMenuNumber());
            bean.setCategoryNumber(menuBean.getCategoryNumber());
            bean.setItemNumber(menuBean.getItemNumber());
            // Adds instead of setting: two lines of one dish with quantities 2 and 1 leave the
            // menu dish at 3.
            menuBean.setQuantity(menuBean.getQuantity() + bean.getQuantity());
            if (bean.getAddOnListCart() != null) {
                // The line's add-ons are appended to the menu dish's list, which is created if
                // absent.
                if (menuBean.getAddOnListCart() == null) {
                    menuBean.setAddOnListCart(new ArrayList<CartItemAddOn>());
                }
                menuBean.getAddOnListCart().addAll(bean.getAddOnListCart());
            }
        }
    }

    private void getPoll() {
        try {
            GetPollInterface getPollInterface = shopAdapter().create(GetPollInterface.class);
            getPollInterface.getPoll(HomeActivity.userId, new Callback<ArrayList<PollBean>>() {
                @Override
                public void success(ArrayList<PollBean> pollBeans, Response response) {
                    // Nothing is shown for a null or empty poll, and a failed call is ignored.
                    if (pollBeans != null && pollBeans.size() != 0) {
                        showPoll(pollBeans);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPoll(ArrayList<PollBean> pollBeans) {
        // State is reset before the dialog shows; the dialog is static so finishPoll on another
        // instance can dismiss it.
        pollSubmitted = 1;
        pollAnswer = "";
        mPollDialog = new Dialog(this);
        mPollDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPollDialog.setContentView(R.layout.custom_poll_dialog);
        RecyclerView mPollList = (RecyclerView) mPollDialog.findViewById(R.id.pollList);
        ImageView mClose = (ImageView) mPollDialog.findViewById(R.id.closePoll);
        PollQuestionAdapter mPollAdapter = new PollQuestionAdapter(this);
        mPollList.setLayoutManager(new LinearLayoutManager(this));
        mPollList.setAdapter(mPollAdapter);
        mPollAdapter.setItemArrayList(pollBeans);
        mPollDialog.show();
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPollDialog.dismiss();
            }
        });
    }

    /**
     * Sends the answer the poll collected (pollAnswer) and closes the poll.
     */
    public void finishPoll() {
        try {
            // Returns at once unless pollSubmitted is 2. The answer is emptied and the dialog
            // dismissed right after the request starts, without waiting for the reply;
            // pollSubmitted keeps its value.
            if (pollSubmitted != 2) {
                return;
            }
            SubmitPollInterface submitPollInterface = shopAdapter().create(SubmitPollInterface.class);
            submitPollInterface.submitPoll(HomeActivity.userId, pollAnswer, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    Toast.makeText(mContext, mContext.getString(R.string.cart_poll_thanks), Toast.LENGTH_LONG).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                }
            });
            pollAnswer = "";
            mPollDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit service interfaces: each POSTs form fields to a path on shopAdapter's endpoint and
     * answers through the callback, with _u_id carrying HomeActivity.userId.
     */
    public interface GetCouponsInterface {
        @FormUrlEncoded
        @POST("/json/cart/get-coupons.php")
        void getCoupons(@Field("_u_id") String userId, Callback<ArrayList<CodeBean>> response);
    }

    public interface VerifyCouponInterface {
        @FormUrlEncoded
        @POST("/json/cart/verify-coupon.php")
        void verifyCoupon(@Field("_u_id") String userId, @Field("code") String code, @Field("total") String total, Callback<JsonObject> response);
    }

    public interface GetSavedAddressInterface {
        @FormUrlEncoded
        @POST("/json/profile/get-saved-addresses.php")
        void getSavedAddresses(@Field("_u_id") String userId, Callback<ArrayList<SavedAddressBean>> response);
    }

    public interface SaveAddressInterface {
        @FormUrlEncoded
        @POST("/json/profile/save-address.php")
        void saveAddress(@Field("_u_id") String userId,
                         @Field("name") String name,
                         @Field("phone") String phone,
                         @Field("address") String address,
                         @Field("landmark") String landmark,
                         @Field("area") String area, Callback<String> response);
    }

    /**
     * items is the JSON from orderItemsJson and total is the amount after the coupon.
     */
    public interface PlaceOrderInterface {
        @FormUrlEncoded
        @POST("/json/cart/place-order.php")
        void placeOrder(@Field("_u_id") String userId,
                        @Field("_v_id") String viewerId,
                        @Field("items") String items,
                        @Field("coupon") String coupon,
                        @Field("total") String total,
                        @Field("payment_mode") String paymentMode,
                        @Field("name") String name,
                        @Field("phone") String phone,
                        @Field("address") String address,
                        @Field("landmark") String landmark,
                        @Field("area") String area, Callback<JsonObject> response);
    }

    public interface GetPollInterface {
        @FormUrlEncoded
        @POST("/json/cart/get-poll.php")
        void getPoll(@Field("_u_id") String userId, Callback<ArrayList<PollBean>> response);
    }

    public interface SubmitPollInterface {
        @FormUrlEncoded
        @POST("/json/cart/submit-poll.php")
        void submitPoll(@Field("_u_id") String userId, @Field("answers") String answers, Callback<String> response);
    }
}
