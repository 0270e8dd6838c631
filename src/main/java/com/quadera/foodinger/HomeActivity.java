/*
 * Runs the home screen of a food-ordering app. On creation it sets up the drawer, a shake gesture
 * and the views, then chains two requests: home-page details, then the full restaurant menu. Their
 * results become public static lists that other screens and adapters read, such as menu headings,
 * per-category item lists, veg and non-veg subsets, and popular and custom-category dishes. When
 * launched with a data URI it also builds a device id, asks a version-check URL for a viewer id
 * and notice settings, and posts the UTM medium as referrer data. Static helpers send dish loves,
 * reactions and comments and keep the shared cart list orderItem in step; they rely on mContext,
 * which onCreate sets. Most methods wrap their body in a catch-all that prints the stack trace, so
 * a failure part-way leaves state half-updated instead of crashing.
 */
package com.quadera.foodinger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.CommentAdapter;
import com.quadera.foodinger.Adapter.CommentsAdapterDetailsPage;
import com.quadera.foodinger.Adapter.CustomCategoryMenuAdapter;
import com.quadera.foodinger.Adapter.MenuListAdapter;
import com.quadera.foodinger.Adapter.OrderHistoryAdapter;
import com.quadera.foodinger.Fragment.CarouselFragmentHomePage;
import com.quadera.foodinger.Object.AddOnBean;
import com.quadera.foodinger.Object.CarouselBean;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.CategoryBean;
import com.quadera.foodinger.Object.CommentBean;
import com.quadera.foodinger.Object.CustomCategoryMenuBean;
import com.quadera.foodinger.Object.FilterBean;
import com.quadera.foodinger.Object.MenuSubCategoryBean;
import com.quadera.foodinger.Object.OrderHistoryBean;
import com.quadera.foodinger.Object.PojoHomeItems;
import com.quadera.foodinger.Object.PojoMenuNew;
import com.quadera.foodinger.Object.PojoProfilePageDetails;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.facebook.FacebookSdk;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jakewharton.retrofit.Ok3Client;
import com.like.LikeButton;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Most state lives in public static fields so adapters, fragments and other activities can read
 * the parsed menu and the cart without holding a reference to the activity. Each new onCreate
 * overwrites mContext and activity with the newest instance, and the static helpers below act on
 * that instance.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * The context the static helpers use for toasts, sounds and Picasso. It is set in onCreate
     * before any request starts, so callbacks never see it unset on this path.
     */
    public static Context mContext;
    public static Activity activity;
    /**
     * Preferences file "myfile" opened in private mode. Keys read here include "userId",
     * "viewerId" and the login username and password keys from Constants.
     */
    public static SharedPreferences sharedpreferences;
    public static SharedPreferences.Editor editor;
    public static int[] categoryImage = {R.drawable.starters, R.drawable.starters, R.drawable.starters, R.drawable.starters, R.drawable.starters, R.drawable.starters};
    /**
     * Replaced directly by the menu response's min_order list in setUpMenu. It is whatever type
     * the response object returns, not a list this class builds.
     */
    public static ArrayList minOrderText;
    /**
     * One "all" entry per menu category, added in setUpMenu, so its positions line up with
     * mainmenu and the other per-category lists.
     */
    public static ArrayList filterList = new ArrayList<>();
    /**
     * onResume checks fromMenu: a value of 1 makes it point the search lists back at the full menu
     * lists, then it resets the flag to 0. initializeView resets reOrder to 0 on every creation.
     */
    public static int reOrder = 0, fromMenu = 0;
    /**
     * Filled from the home response's opened flag through Boolean.valueOf. Only the text "true" in
     * any case gives true, so a flag of "1" reads as closed.
     */
    public static Boolean foodingerOpen = true;
    /**
     * openingTime comes from the home response's next opening hour. noticeText and noticeColor
     * come from the version-check reply and keep their old values when that reply omits them.
     */
    public static String usernameLogined, openingTime, noticeText, noticeColor ;
    public static int noticeTime;
    /**
     * mainmenu holds the category names in server order. heading starts as its own list but
     * onResume can make it the very same list object.
     */
    public static ArrayList<String> mainmenu = new ArrayList<>();
    public static ArrayList<String> heading = new ArrayList<>();
    /**
     * subMenuhead holds, for each category, its subcategory beans. subMenuheadSearched receives
     * the same inner list objects, so changing a bean through one shows through the other.
     */
    public static ArrayList<ArrayList<MenuSubCategoryBean>> subMenuhead = new ArrayList<>();
    public static ArrayList<ArrayList<MenuSubCategoryBean>> subMenuheadSearched = new ArrayList<>();
    /**
     * For each category, a list of per-subcategory item lists. onResume may replace it with
     * allItem, which holds flat per-category lists instead.
     */
    public static ArrayList allSearch = new ArrayList<>();
    /**
     * Collects the position of each category in which every subcategory is all veg. A category
     * with no subcategories also lands here, because 0 equals 0 in the count check.
     */
    static ArrayList nonVegHead;
    /**
     * The capitalised names of categories that have at least one subcategory that is not all veg.
     * These run parallel to nonVegItemsList and subMenuHeadNonVeg.
     */
    public static ArrayList nonVegHeadList = new ArrayList<>();
    /**
     * One flat item list per category, in subcategory order. allItem and allTemp receive the same
     * inner list objects, so item beans are shared between them.
     */
    public static ArrayList<ArrayList<RestaurantMenuBean>> allItem = new ArrayList<>(), allTemp = new ArrayList<>();
    /**
     * For each category with non-veg content, its full item list, veg items included.
     */
    public static ArrayList<ArrayList<RestaurantMenuBean>> nonVegItemsList = new ArrayList<>();
    public static ArrayList<ArrayList<MenuSubCategoryBean>> subMenuHeadNonVeg = new ArrayList<>();
    /**
     * The cart. myOrder and removeOrder keep one entry per dish name for plain items and one per
     * name and add-on string for items with add-ons.
     */
    public static ArrayList<RestaurantMenuBean> orderItem = new ArrayList<>();
    /**
     * customCategoryDishes holds the popular-dishes block first, then one block per custom
     * category. carouselDetails holds the CarouselBean copies that the pager adapter reads.
     */
    public static ArrayList customCategoryDishes = new ArrayList<>(), mostPopularDishes = new ArrayList<>(), carouselDetails;
    /**
     * Declared here but never assigned in this class.
     */
    public static ArrayList dishOfThedayList, dodArchiveList;
    /**
     * showTotal only checks whether total is exactly zero. Nothing in this class sums the cart
     * into it.
     */
    public static float total = 0;
    public static int showNotice;
    /**
     * Both default to an empty string. viewerId is set by the version-check reply and userId from
     * preferences, and every request below sends whatever value they hold at that moment.
     */
    public static String viewerId = "", userId = "";
    /**
     * survey_flag is overwritten from the home response. phoneNumberVerified becomes 1 when a
     * stored userId is found.
     */
    public static int phoneNumberVerified = 0,profileFromPastOrder = 0,profileFromSavedAddress = 0,survey_flag = 1,selectedSubCategory = 0;
    public static boolean userScrolling = false;
    /**
     * setUpMenu resets vegNonVegItems to -1 on every menu load. appTour is 1 only after the user
     * picks "take tutorial" in the tour dialog.
     */
    public static int vegNonVegItems = -1, appTour = 0, REQUEST_OVERLAY_PERMISSION = 1;
    public static String TAG = "HomeActivity";
    public static LinearLayout mLinSubCategory,mTutorialCart;
    /**
     * These are heights in dp, not pixels. The layout listeners fill them in before sizing the
     * collapsing toolbar.
     */
    public float scrollViewHeight, screenHeight, collapsingHeight;
    public static CollapsingToolbarLayout mCollapsingLayout;
    public static RecyclerView mMostLovedList;
    public static ImageView mImageHead;
    /**
     * Request code for the location permission. onRequestPermissionsResult does not compare it, so
     * a result with any code is handled the same way.
     */
    static final Integer LOCATION = 0x1;
    public static LinearLayoutManager mLayoutManager;
    public static RelativeLayout mAnchor, mRelTutorial;
    public static RelativeLayout mRelpager;
    public static Button mTGFFHome;
    /**
     * Width of the default display in pixels, recorded once in onCreate.
     */
    public static int screenWidth = 0;
    /**
     * Stays 0.0 until a last known network location is read after the location permission is
     * granted.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    /**
     * Only the length of this array, 3, is used. It sets how many steps the auto-swipe takes
     * before it wraps back to FIRST_PAGE.
     */
    int[] carouselImages = {
            R.drawable.back_foodinger,
            R.drawable.back_foodinger,
           R.drawable.back_foodinger,
    };
    /**
     * The pager exposes PAGES * LOOPS = 3000 virtual pages. A position is mapped to a carousel
     * item by taking it modulo the item count, which makes the carousel appear endless.
     */
    public static final int PAGES = 3;
    public static final int LOOPS = 1000;
    /**
     * FIRST_PAGE = 3 * 1000 / 2 = 1500, the middle of the virtual range, so the user can swipe a
     * long way in either direction. With 4 carousel items, page 1500 shows item 1500 % 4 = 0.
     */
    public static final int FIRST_PAGE = PAGES * LOOPS / 2;
    /**
     * The offset added to FIRST_PAGE on each auto-swipe tick. It wraps to 0 when it reaches
     * carouselImages.length.
     */
    int currentPage = 0;
    /**
     * swipeTimer ticks on its own thread and posts each step through swipeHandler, so the pager
     * only moves on the UI thread. onDestroy stops both.
     */
    Timer swipeTimer;
    Handler swipeHandler;
    /**
     * Defaults to 1. updateHome sets it from the home response's review_dialog, and a value of 0
     * opens the rate dialog once the menu has loaded.
     */
    int showRateDialog = 1;
    private ImageView mNavigationMenu;
    ArrayList category;
    static DrawerLayout mDrawerLayout;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mCustomCategoryListView;
    private ViewPager mCarouselView;
    ArrayList carouselImage;
    private Tracker mTracker;
    private TextView mPopularDishText,mMenuText;
    LocationManager locationManager;
    Dialog mShakeDialog;
    private NestedScrollView mNestedScroll;
    /**
     * Null until the order history has loaded, and the shake handler treats null as "not logged
     * in". After a successful load it is a list, which may be empty.
     */
    ArrayList pastOrderList;
    ShakeListener mShaker;
    /**
     * Read from the launch URI's query in onCreate. utmMedium is later posted as referrer data,
     * and it is null when the activity starts without a URI.
     */
    String utmPageName, utmPageType, utmMedium;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // One catch-all covers the whole setup. An exception at any step skips everything after
        // it, including deep-link routing and showing the Intercom launcher.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_eleven_o_clock_menu_main);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ((com.quadera.foodinger.Fragment.Navigation_fragment_drawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer)).setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawerLayout), toolbar);
            mNestedScroll = (NestedScrollView) findViewById(R.id.nestedScrollView);
            // These statics are set before initializeView starts the first request, because the
            // request callbacks and the static helpers build dialogs and toasts from mContext.
            mContext = this;
            activity = this;
            Constants.mContext = this;
            FacebookSdk.sdkInitialize(getApplicationContext());
            sharedpreferences = getSharedPreferences("myfile", Context.MODE_PRIVATE);
            // A stored userId marks a logged-in user. Without one, userId keeps its previous
            // static value, which is the empty string on a fresh process.
            if (sharedpreferences.contains("userId")) {
                userId = sharedpreferences.getString("userId", "");
                // every login path verifies the phone before it stores the user
                phoneNumberVerified = 1;
                // The Intercom identity uses the device id held in MainActivity.androidId at this
                // moment, not userId.
                Registration registration = Registration.create().withUserId(MainActivity.androidId);
                Intercom.client().registerIdentifiedUser(registration);
            }
            // Kept for requestLocationPermission and onRequestPermissionsResult, which read the
            // last known network location through it.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            final Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // On each shake the phone vibrates for 100 ms, then one of three things happens. A
            // null pastOrderList gives a login toast, an empty list gives a "no past orders"
            // toast, and otherwise the past-order dialog opens.
            mShaker = new ShakeListener(HomeActivity.this);
            mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    vibe.vibrate(100);
                    if (pastOrderList != null) {
                        if (pastOrderList.size() != 0) {
                            // Keeping mShakeDialog stops repeated shakes from stacking dialogs. A
                            // new dialog is built only when none exists yet or the last one is no
                            // longer showing.
                            if (mShakeDialog != null) {
                                if (!mShakeDialog.isShowing()) {
                                    showPastOrderDialog();
                                }
                            } else {
                                showPastOrderDialog();
                            }
                        } else {
                            Toast.makeText(mContext, "No Past Orders present.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Please login to view past orders.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Binds the views and starts the chain of home-details request, then menu request,
            // that fills the screen.
            initializeView();
            MyApplication application = (MyApplication) getApplication();
            mTracker = application.getDefaultTracker();
            // The width is read from the default display metrics in pixels and stored in the
            // static screenWidth.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            // The UTM branch runs only when the activity is started with a data URI. Without one,
            // this method builds no device id, runs no version check and posts no referrer.
            Uri data = getIntent().getData();
            if (data != null) {
                utmMedium = data.getQueryParameter("utm_medium");
                utmPageName = data.getQueryParameter("utm_page_name");
                utmPageType = data.getQueryParameter("utm_page_type");

                // utm_page_type picks a route: "web" opens WebActivity, "model" shows the
                // notification popup with empty texts, and "activity" treats utm_page_name as an
                // intent action. Any other value, null included, routes nowhere and goes straight
                // on to getUniqueID.
                if ("web".equalsIgnoreCase(utmPageType)) {
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    startActivity(intent);
                } else if ("model".equalsIgnoreCase(utmPageType)) {
                    showNotificationPopUp("", "");
                } else if ("activity".equalsIgnoreCase(utmPageType)) {
                    // Limiting the intent to this package means only this app's components can
                    // match the action. If none does, startActivity throws and the outer catch
                    // skips getUniqueID and the launcher call below.
                    Intent intent = new Intent(utmPageName);
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                }
                // Runs after routing, so the version check and referrer post happen even while the
                // routed screen opens on top.
                getUniqueID();
            }

            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // swipeHandler is never null when swipeTimer is set, because setCarousel creates the
        // handler before the timer. Clearing its queue drops any swipe step already posted.
        super.onDestroy();
        // the carousel's auto-swipe ends with the screen
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeHandler.removeCallbacksAndMessages(null);
        }
    }

    public void getUniqueID() {
        try {
            // The id is "35" followed by 13 digits, each the length of one Build string modulo 10,
            // giving 15 characters. For example, a BOARD value 12 characters long contributes the
            // digit 2. The value depends only on those lengths, so devices whose fields have equal
            // lengths get the same id.
            MainActivity.androidId =
                    "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                            (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits

            System.out.println("Checkpoint 6:" + MainActivity.androidId);
            if (MainActivity.androidId == null) {

                int permissionCheck = ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.READ_PHONE_STATE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Checkpoint 1:");
                    // Without READ_PHONE_STATE, this path only asks for the permission using
                    // MainActivity's request code. The version check does not start here.
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, MainActivity.REQUEST_READ_PHONE_STATE);
                } else {
                    // With the permission granted, the telephony device id is used when it is
                    // non-null, otherwise the secure ANDROID_ID setting. The version check then
                    // runs with that id.
                    TelephonyManager mTelephony = (TelephonyManager) HomeActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelephony.getDeviceId() != null) {
                        System.out.println("Checkpoint 5:");
                        MainActivity.androidId = mTelephony.getDeviceId(); //*** use for mobiles
                    } else {
                        System.out.println("Checkpoint 2:");
                        MainActivity.androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); //*** use for tablets
                    }
                    retroGetCartItem();
                }
            } else {
                // The version check runs right away with the id built from the Build fields.
                retroGetCartItem();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs a GET on a version-check URL with the device id in the query. A reply parsed as a
     * JSON array updates viewerId, the in-app flag and the notice settings, saves viewerId, and
     * then posts referrer data. It uses the OkHttp 2 client asynchronously, so both callbacks
     * switch to the UI thread before touching dialogs. A network failure shows the no-internet
     * dialog with a retry.
     */
    void retroGetCartItem() {

        try {
            final ProgressDialog progressDialog;
            // A blocking dialog that the user cannot cancel. It closes in both callbacks, so the
            // screen stays locked until the request finishes or fails.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            sharedpreferences = getSharedPreferences("myfile", Context.MODE_PRIVATE);
            String str = "https://shop.example/web-redesign/appfiles/version-check.php?";
            Random rng = new Random();
            int anInt = rng.nextInt(15) + 65;
            final long dif = System.nanoTime();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());
            // The query carries the device id and the fixed page name "SplashScreen".
            str = str + "imei_id=" + MainActivity.androidId + "&detailed_page_name=SplashScreen";
            System.out.println("start1:" + strDate);
            System.out.println("mac resp:" + str);
            OkHttpClient client = new OkHttpClient();
            // With five-minute connect and read timeouts, a stalled connection can keep the
            // progress dialog up for that long.
            client.setConnectTimeout(5, TimeUnit.MINUTES); // connect timeout
            client.setReadTimeout(5, TimeUnit.MINUTES);    // socket timeout
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url(str).build();
            client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.cancel();
                                noInternet();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    // The body is read on OkHttp's background thread, because reading it pulls
                    // data from the network. Only the finished string is handed to the UI
                    // runnable.
                    final String res = response.body().string();
                    System.out.println("response hai:" + res);
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.dismiss();
                                long dif2 = System.nanoTime();
                                // The reply must be a JSON array whose first element is an object.
                                // A parse error lands in the JSONException catch after the dialog
                                // is already gone, so viewerId is not saved and no referrer data
                                // is sent.
                                JSONArray json = new JSONArray(res);
                                JSONObject jsonInner = (JSONObject) json.get(0);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // getString throws when a key is absent, so "version" and
                                // "viewers_id" must both be present for anything below to run.
                                if (jsonInner.getString("version") != null) {

                                }
                                if (jsonInner.getString("viewers_id") != null) {
                                    viewerId = jsonInner.getString("viewers_id");
                                }
                                // isNull is true both for a missing key and for a JSON null, so
                                // these optional fields keep their previous values when absent.
                                // When present, in_app, show_notice and notice_time must hold
                                // integer strings for parseInt.
                                if (!jsonInner.isNull("in_app")) {
                                    MainActivity.inApp = Integer.parseInt(jsonInner.getString("in_app"));
                                }
                                if(!jsonInner.isNull("show_notice")){
                                    showNotice = Integer.parseInt(jsonInner.getString("show_notice"));
                                }
                                if(!jsonInner.isNull("notice_text")){
                                    noticeText = jsonInner.getString("notice_text");
                                }
                                if(!jsonInner.isNull("notice_color")){
                                    noticeColor = jsonInner.getString("notice_color");
                                }
                                if(!jsonInner.isNull("notice_time")){
                                    noticeTime = Integer.parseInt(jsonInner.getString("notice_time"));
                                }
                                // commit writes to disk synchronously on the UI thread before the
                                // referrer post starts.
                                editor.putString("viewerId", viewerId);
                                editor.commit();
                                // Runs only after a successful parse, so the referrer post always
                                // carries the viewer id just received.
                                sendReferrerData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the viewer id, the user id and the UTM medium as form fields through Retrofit 1. The
     * response body is ignored, and the progress dialog closes on success and on failure alike.
     */
    private void sendReferrerData() {

        try {
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            String endpoint = "https://www.shop.example";
            // Uses Retrofit's default HTTP client, so the custom timeouts set up elsewhere in this
            // class do not apply here. The FULL log level logs headers and bodies.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            SendReferrer sendReferrer = restAdapter.create(SendReferrer.class);
            sendReferrer.sendReferrer(viewerId, userId, utmMedium, new retrofit.Callback<String>() {
                @Override
                public void success(String s, retrofit.client.Response response) {
                    progressDialog.cancel();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens an untitled dialog whose message depends on connectivity. With an active connected
     * network it blames the server; otherwise it reports no internet access.
     */
    void noInternet() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_network);
            dialog.show();
            // Taps outside do not close the dialog, but the back key still can, since
            // setCancelable is left at its default. Backing out leaves the version check not
            // retried.
            dialog.setCanceledOnTouchOutside(false);
            Boolean checkInternet = isNetworkAvailable(getApplicationContext());
            TextView noNetText = (TextView) dialog.findViewById(R.id.noInternetText);
            if (checkInternet) {
                noNetText.setText("Server problem. Please try again.");
            } else {
                noNetText.setText("No Internet Access. Please check your internet connection. \n We are waiting to serve you.");
            }
            Button retry = (Button) dialog.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retry starts only the version check again. It does not rebuild the device id
                    // or repeat the deep-link routing.
                    retroGetCartItem();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when there is an active network and that network reports itself connected.
     * A null active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Inflates the push-notification layout in an untitled dialog and shows it. The code and text
     * arguments are not written into the dialog's views.
     */
    public void showNotificationPopUp(String code, String text) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_push_notification);
            ImageView mCancelNotification = (ImageView) dialog.findViewById(R.id.cancelNotification);
            TextView mCodeText = (TextView) dialog.findViewById(R.id.textCode);
            ImageView mNotificImage = (ImageView) dialog.findViewById(R.id.notificImage);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper must be in place before any layout is inflated, which is why it
        // goes into attachBaseContext instead of onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the past-order dialog around an OrderHistoryAdapter. The adapter is given the
     * pastOrderList reference as it stands, so entries added to that list later are not announced
     * to the adapter.
     */
    private void showPastOrderDialog() {
        try {
            mShakeDialog = new Dialog(this);
            mShakeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mShakeDialog.setContentView(R.layout.custom_past_order_dialog);
            // Back and outside taps are both disabled, so the close icon is the only way to
            // dismiss this dialog.
            mShakeDialog.setCancelable(false);
            mShakeDialog.setCanceledOnTouchOutside(false);
            RecyclerView mPastOrderList = (RecyclerView) mShakeDialog.findViewById(R.id.pastOrderList);
            mPastOrderList.setLayoutManager(new LinearLayoutManager(this));
            OrderHistoryAdapter mAdapter = new OrderHistoryAdapter(this);
            mPastOrderList.setAdapter(mAdapter);
            ImageView mClose = (ImageView) mShakeDialog.findViewById(R.id.closePastOrder);
            mAdapter.setItemArrayList(pastOrderList);
            mShakeDialog.show();
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShakeDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened after the menu loads when the home response's review_dialog was 0. Tapping "rate us"
     * calls sendRateUs without closing this dialog; only the close icon dismisses it.
     */
    public void createRateDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_rateus);
            TextView mRateUs = (TextView) dialog.findViewById(R.id.rateUs);
            ImageView mCloseDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
            dialog.show();
            mRateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateUs();

                }
            });
            mCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the review prompt was acted on. If the reply, trimmed and compared without
     * regard to case, is "success", it opens the app's store listing; any other reply shows a
     * retry toast.
     */
    private void sendRateUs() {

        try {
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // An OkHttp 3 client passed through Ok3Client is how the five-minute timeouts reach
            // this Retrofit 1 adapter.
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();
            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setClient(new Ok3Client(client))
                    .build();
            RateUsInterface rateUsInterface = restAdapter.create(RateUsInterface.class);
            rateUsInterface.sendRateUs(viewerId, new retrofit.Callback<String>() {
                @Override
                public void success(String s, retrofit.client.Response response) {
                    progressDialog.cancel();
                    if(s.toString().trim().equalsIgnoreCase("success")) {
                        // The market: URI opens the listing in a store app. If no app handles it,
                        // the catch below falls back to the store's web page in a browser.
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                        }
                    }else{
                        Toast.makeText(mContext,"Please try again",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views this class uses, then starts the home-details request and attaches the click
     * listeners. The views are bound first so the request callbacks, which run later on the main
     * thread, find them set.
     */
    private void initializeView() {
        try {
            mCustomCategoryListView = (RecyclerView) findViewById(R.id.custom_category_list_view);
            mCarouselView = (ViewPager) findViewById(R.id.carouselPager);
            mNavigationMenu = (ImageView) findViewById(R.id.menuImage);
            mCollapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingMenu);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            mRelpager = (RelativeLayout) findViewById(R.id.relPager);
            mAnchor = (RelativeLayout) findViewById(R.id.anchor);
            mTGFFHome = (Button) findViewById(R.id.tgffhome);
            mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            mMostLovedList = (RecyclerView) findViewById(R.id.most_loved_dishes_list);
            mPopularDishText = (TextView) findViewById(R.id.most_loved_head);
            mMenuText = (TextView) findViewById(R.id.menuText);
            mLinSubCategory = (LinearLayout) findViewById(R.id.linSubCategory);
            mTutorialCart = (LinearLayout) findViewById(R.id.tutorialCart);
            mRelTutorial = (RelativeLayout) findViewById(R.id.relTutorial);
            mImageHead = (ImageView) findViewById(R.id.imageHead);
            mLayoutManager = new LinearLayoutManager(this);
            reOrder = 0;
            getHomeItems();
            clickListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so that other classes can close the drawer. It acts on the DrawerLayout of the most
     * recently created instance.
     */
    public static void closeDrawer() {
        try {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First link of the loading chain. Success fills the carousel and flags through updateHome,
     * then passes the same progress dialog to getRestaurantMenu, which closes it. On failure the
     * dialog closes and nothing is shown or retried.
     */
    private void getHomeItems() {

        try {
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();
            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setClient(new Ok3Client(client))
                    .build();
            HomeInterface homeInterface = restAdapter.create(HomeInterface.class);
            int rand = (int) Math.random();
            // viewerId is whatever the static holds when this runs. initializeView runs before
            // getUniqueID in onCreate, and the version check is asynchronous, so a viewer id from
            // that check on this launch is not yet available here.
            homeInterface.getHomeItems(viewerId, new retrofit.Callback<PojoHomeItems>() {
                @Override
                public void success(PojoHomeItems pojoHomeItems, retrofit.client.Response response) {
                    System.out.println("get restaurant menu");
                    updateHome(pojoHomeItems);
                    // The progress dialog is handed on, so it stays up until the menu has loaded
                    // too.
                    getRestaurantMenu(progressDialog);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the home response into carousel and category beans and reads the review, open-state
     * and survey flags, then builds the carousel. review_dialog and survey_flag must be integer
     * strings: a parse failure jumps to the catch and setCarousel is never reached.
     */
    private void updateHome(PojoHomeItems pojoHomeItems) {
        try {
            category = new ArrayList();
            carouselImage = new ArrayList();
            carouselDetails = new ArrayList();
            // carouselImage keeps the raw response list. The pager reads carouselDetails, which
            // holds a CarouselBean copy of each entry's image, description and link.
            carouselImage = pojoHomeItems.getCarousel();
            for (int k = 0; k < pojoHomeItems.getCarousel().size(); k++) {
                CarouselBean carouselBean = new CarouselBean();
                carouselBean.setImage(pojoHomeItems.getCarousel().get(k).getImage());
                carouselBean.setDescription(pojoHomeItems.getCarousel().get(k).getDescription());
                carouselBean.setLink(pojoHomeItems.getCarousel().get(k).getLink());
                carouselDetails.add(carouselBean);
            }
            // The categories built here live only until setUpMenu replaces category with a fresh
            // list.
            for (int k = 0; k < pojoHomeItems.getMenu().size(); k++) {
                CategoryBean homeCategoryBean = new CategoryBean();
                homeCategoryBean.setName(pojoHomeItems.getMenu().get(k).getName());
                homeCategoryBean.setImage(pojoHomeItems.getMenu().get(k).getImage());
                System.out.println("send category:" + pojoHomeItems.getMenu().get(k).getName());
                category.add(homeCategoryBean);

            }
            showRateDialog = Integer.parseInt(pojoHomeItems.getReview_dialog());
            // Boolean.valueOf yields true only for "true" in any case. A flag of "1" or "yes"
            // reads as closed.
            foodingerOpen = Boolean.valueOf(pojoHomeItems.getOpened().getFlag());
            openingTime = pojoHomeItems.getOpened().getNext_opening_hour();
            survey_flag = Integer.parseInt(pojoHomeItems.getSurvey_flag());
            setCarousel();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the drawer, tiffin and menu click handlers. The offset listener on the app bar is
     * attached but its body does nothing.
     */
    private void clickListeners() {
        try {
            mNavigationMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);

                }
            });
            mTGFFHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                    // With both the username and password keys stored, the user goes to
                    // FoodingerTiffinUserPage. With no username, FoodingerTiffinActivty opens. A
                    // username stored without a password leads nowhere.
                    if (sharedpreferences.contains(Constants.usernameInEditor)) {
                        if (sharedpreferences.contains(Constants.passwordInEditor)) {
                            Intent intent = new Intent(HomeActivity.this, FoodingerTiffinUserPage.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(HomeActivity.this, FoodingerTiffinActivty.class);
                        startActivity(intent);
                    }
                }
            });
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    }
                }
            });
            // Opens FoodingerMenu. onResume reads fromMenu when this screen comes back.
            mMenuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, FoodingerMenu.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static so any activity can prompt for login with a reason. LoginActivity.loginOrSignUp is
     * set to 0 for login or 1 for sign-up just before LoginActivity starts. The reason is joined
     * to an empty string, so a null reason shows as "null".
     */
    public static void showReasonLoginDialog(String reason,final Activity activity){
        try{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_please_login);
            TextView mReason = (TextView) dialog.findViewById(R.id.reason);
            Button mLogin = (Button) dialog.findViewById(R.id.login_reason);
            Button mSignUp = (Button) dialog.findViewById(R.id.sign_up_reason);
            dialog.show();
            mReason.setText("" + reason);
            mLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LoginActivity.loginOrSignUp = 0;
                    Intent intent = new Intent(activity,LoginActivity.class);
                    activity.startActivity(intent);
                }
            });
            mSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LoginActivity.loginOrSignUp = 1;
                    Intent intent = new Intent(activity,LoginActivity.class);
                    activity.startActivity(intent);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Second link of the loading chain, with seven-minute timeouts. Success closes the shared
     * progress dialog, rebuilds the menu, and then opens the rate dialog when showRateDialog, set
     * earlier by updateHome, is 0.
     */
    private void getRestaurantMenu(final ProgressDialog progressDialog) {
        try {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(7, TimeUnit.MINUTES)
                    .readTimeout(7, TimeUnit.MINUTES)
                    .build();
            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setClient(new Ok3Client(client))
                    .build();
            MenuInterface menuInterface = restAdapter.create(MenuInterface.class);
            // Sends the menu name, the page name, the viewer id and the user id as query
            // parameters.
            menuInterface.getMenu("menu", "Restaurant Menu", viewerId, userId, new Callback<PojoMenuNew>() {
                @Override
                public void success(PojoMenuNew pojos, Response response) {
                    progressDialog.cancel();
                    setUpMenu(pojos);
                    if (showRateDialog == 0) {
                        createRateDialog();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Snackbar.make(LoginActivity.mCoordinator, "Sorry for the inconvenience.Please try again..!!", Snackbar.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every static menu list from the menu response in three passes: popular dishes,
     * custom categories, and the category and subcategory tree. It then binds the two home lists
     * and starts the location, past-order, app-bar sizing and tutorial steps. Position i in
     * mainmenu, heading, allItem, allTemp, subMenuhead, subMenuheadSearched, filterList and
     * allSearch always belongs to menu category i.
     */
    private void setUpMenu(PojoMenuNew pojos) {
        try{
            filterList = new ArrayList();
            nonVegHead = new ArrayList();
            category = new ArrayList();
            // the menu's lists are built afresh each time the home screen is made, with no filter on
            mainmenu = new ArrayList<>();
            heading = new ArrayList<>();
            allItem = new ArrayList<>();
            allTemp = new ArrayList<>();
            subMenuhead = new ArrayList<>();
            subMenuheadSearched = new ArrayList<>();
            allSearch = new ArrayList<>();
            nonVegHeadList = new ArrayList<>();
            nonVegItemsList = new ArrayList<>();
            subMenuHeadNonVeg = new ArrayList<>();
            vegNonVegItems = -1;
            minOrderText = new ArrayList();
            // The empty list made on the previous line is replaced at once by the response's own
            // list.
            minOrderText = pojos.getMin_order();
            mostPopularDishes = new ArrayList<RestaurantMenuBean>();
            customCategoryDishes = new ArrayList();
            // The popular block becomes the first entry of customCategoryDishes, so custom
            // categories start at index 1 in that list.
            CustomCategoryMenuBean customCategoryMenuBeanPopular = new CustomCategoryMenuBean();
            customCategoryMenuBeanPopular.setImageHead(pojos.getPopular_dishes().getIcon());
            customCategoryMenuBeanPopular.setTextHead(pojos.getPopular_dishes().getTitle());
            // Each popular item becomes a bean with quantity 0, menu number 0 and fromDod 1, and
            // empty category names, because it belongs to no menu category.
            for (int q1 = 0; q1 < pojos.getPopular_dishes().getItems().size(); q1++) {
                RestaurantMenuBean popularDishes = new RestaurantMenuBean();
                popularDishes.setId(pojos.getPopular_dishes().getItems().get(q1).getId());
                popularDishes.setName(pojos.getPopular_dishes().getItems().get(q1).getName());
                popularDishes.setQuantity(0);
                popularDishes.setPrice(pojos.getPopular_dishes().getItems().get(q1).getRate());
                popularDishes.setType(pojos.getPopular_dishes().getItems().get(q1).getType());
                popularDishes.setMenuNumber(0);
                popularDishes.setImage(pojos.getPopular_dishes().getItems().get(q1).getImage());
                popularDishes.setTotal_quantity_ordered(pojos.getPopular_dishes().getItems().get(q1).getTotal_quantity_ordered());
                if (pojos.getPopular_dishes().getItems().get(q1).getDescription() != null) {
                    popularDishes.setDescription(pojos.getPopular_dishes().getItems().get(q1).getDescription());
                }
                // new_item and out_of_stock are optional here; when present they must be integer
                // strings.
                if (pojos.getPopular_dishes().getItems().get(q1).getNew_item() != null) {
                    popularDishes.setNew_item(Integer.parseInt(pojos.getPopular_dishes().getItems().get(q1).getNew_item()));
                }
                if (pojos.getPopular_dishes().getItems().get(q1).getOut_of_stock() != null) {
                    popularDishes.setOut_of_stock(Integer.parseInt(pojos.getPopular_dishes().getItems().get(q1).getOut_of_stock()));
                }
                // A love value of "0" means not loved and any other non-null value means loved. A
                // null value leaves the bean's default untouched.
                if (pojos.getPopular_dishes().getItems().get(q1).getLove() != null) {
                    if ("0".equals(pojos.getPopular_dishes().getItems().get(q1).getLove())) {
                        popularDishes.setLoveDish(false);
                    } else {
                        popularDishes.setLoveDish(true);
                    }
                }
                popularDishes.setLove(pojos.getPopular_dishes().getItems().get(q1).getLove());
                popularDishes.setAngry(pojos.getPopular_dishes().getItems().get(q1).getAngry());
                popularDishes.setHappy(pojos.getPopular_dishes().getItems().get(q1).getHappy());
                popularDishes.setSad(pojos.getPopular_dishes().getItems().get(q1).getSad());
                popularDishes.setYum(pojos.getPopular_dishes().getItems().get(q1).getYum());
                popularDishes.setReaction(pojos.getPopular_dishes().getItems().get(q1).getReaction());
                // A missing discount price is stored as the text "0".
                if (pojos.getPopular_dishes().getItems().get(q1).getDiscount_price() != null) {
                    popularDishes.setDiscountedPrice(pojos.getPopular_dishes().getItems().get(q1).getDiscount_price());
                } else {
                    popularDishes.setDiscountedPrice("0");
                }
                // Unlike the fields above, show_comment_input is parsed without a null check, so
                // it must be present and numeric.
                popularDishes.setShow_comment_input(Integer.parseInt(pojos.getPopular_dishes().getItems().get(q1).getShow_comment_input()));
                ArrayList<CommentBean> commentList = new ArrayList<>();
                // If the first comment's text is "no comments" in any case, the list is treated as
                // a placeholder and no CommentBean is made for any entry. Otherwise every entry is
                // copied in server order.
                for (int q3 = 0; q3 < pojos.getPopular_dishes().getItems().get(q1).getComments().size(); q3++) {
                    if (!pojos.getPopular_dishes().getItems().get(q1).getComments().get(0).getComment().equalsIgnoreCase("no comments")) {
                        CommentBean commentBean = new CommentBean();
                        commentBean.setCommentName(pojos.getPopular_dishes().getItems().get(q1).getComments().get(q3).getName());
                        commentBean.setComment(pojos.getPopular_dishes().getItems().get(q1).getComments().get(q3).getComment());
                        commentBean.setCommentPic(pojos.getPopular_dishes().getItems().get(q1).getComments().get(q3).getDp());
                        commentBean.setCommentDate(pojos.getPopular_dishes().getItems().get(q1).getComments().get(q3).getDate());
                        commentList.add(commentBean);
                    }
                }
                popularDishes.setComment(commentList);
                popularDishes.setCategoryNumber(0);
                // The item number is the dish's position within the popular list, starting at 0.
                popularDishes.setItemNumber(q1);
                ArrayList<AddOnBean> addOnBeanArrayList = new ArrayList<>();
                // A null add_ons list stays null on the bean instead of becoming empty, so code
                // that reads addOnList can tell "no add-ons offered" from an empty list.
                if (pojos.getPopular_dishes().getItems().get(q1).getAdd_ons() != null) {
                    for (int m = 0; m < pojos.getPopular_dishes().getItems().get(q1).getAdd_ons().size(); m++) {
                        AddOnBean addOnBeen = new AddOnBean();
                        addOnBeen.setId(pojos.getPopular_dishes().getItems().get(q1).getAdd_ons().get(m).getId());
                        addOnBeen.setName(pojos.getPopular_dishes().getItems().get(q1).getAdd_ons().get(m).getName());
                        addOnBeen.setRate(pojos.getPopular_dishes().getItems().get(q1).getAdd_ons().get(m).getRate());
                        addOnBeen.setCateg(pojos.getPopular_dishes().getItems().get(q1).getAdd_ons().get(m).getCateg());
                        addOnBeen.setTitle(pojos.getPopular_dishes().getItems().get(q1).getAdd_ons().get(m).getTitle());
                        // Every add-on starts unselected.
                        addOnBeen.setEnabled(false);
                        addOnBeanArrayList.add(addOnBeen);
                    }
                } else {
                    addOnBeanArrayList = null;
                }
                popularDishes.setCategoryName("");
                popularDishes.setSubCategoryName("");
                // A null cart add-on list is what myOrder and removeOrder read as a plain item
                // with no chosen add-ons.
                popularDishes.setAddOnListCart(null);
                popularDishes.setImageSet(false);
                popularDishes.setFromDod(1);
                popularDishes.setAddOnList(addOnBeanArrayList);
                mostPopularDishes.add(popularDishes);

            }
            customCategoryMenuBeanPopular.setMenuItemList(mostPopularDishes);
            customCategoryDishes.add(customCategoryMenuBeanPopular);
            // Custom categories are mapped item by item exactly like popular dishes. Titles and
            // icons are joined to an empty string, so a null shows as "null".
            for (int m = 0; m < pojos.getCustom_categories().size(); m++) {
                CustomCategoryMenuBean customCategoryMenuBean = new CustomCategoryMenuBean();
                customCategoryMenuBean.setTextHead("" + pojos.getCustom_categories().get(m).getTitle());
                customCategoryMenuBean.setImageHead("" + pojos.getCustom_categories().get(m).getIcon());
                ArrayList<RestaurantMenuBean> menuItemList = new ArrayList<>();
                for (int q1 = 0; q1 < pojos.getCustom_categories().get(m).getItems().size(); q1++) {
                    RestaurantMenuBean popularDishes = new RestaurantMenuBean();
                    popularDishes.setId(pojos.getCustom_categories().get(m).getItems().get(q1).getId());
                    popularDishes.setName(pojos.getCustom_categories().get(m).getItems().get(q1).getName());
                    popularDishes.setQuantity(0);
                    popularDishes.setPrice(pojos.getCustom_categories().get(m).getItems().get(q1).getRate());
                    popularDishes.setType(pojos.getCustom_categories().get(m).getItems().get(q1).getType());
                    popularDishes.setMenuNumber(0);
                    popularDishes.setImage(pojos.getCustom_categories().get(m).getItems().get(q1).getImage());
                    popularDishes.setTotal_quantity_ordered(pojos.getCustom_categories().get(m).getItems().get(q1).getTotal_quantity_ordered());
                    if (pojos.getCustom_categories().get(m).getItems().get(q1).getDescription() != null) {
                        popularDishes.setDescription(pojos.getCustom_categories().get(m).getItems().get(q1).getDescription());
                    }
                    if (pojos.getCustom_categories().get(m).getItems().get(q1).getNew_item() != null) {
                        popularDishes.setNew_item(Integer.parseInt(pojos.getCustom_categories().get(m).getItems().get(q1).getNew_item()));
                    }
                    if (pojos.getCustom_categories().get(m).getItems().get(q1).getOut_of_stock() != null) {
                        popularDishes.setOut_of_stock(Integer.parseInt(pojos.getCustom_categories().get(m).getItems().get(q1).getOut_of_stock()));
                    }
                    if (pojos.getCustom_categories().get(m).getItems().get(q1).getLove() != null) {
                        if ("0".equals(pojos.getCustom_categories().get(m).getItems().get(q1).getLove())) {
                            popularDishes.setLoveDish(false);
                        } else {
                            popularDishes.setLoveDish(true);
                        }
                    }
                    popularDishes.setLove(pojos.getCustom_categories().get(m).getItems().get(q1).getLove());
                    popularDishes.setAngry(pojos.getCustom_categories().get(m).getItems().get(q1).getAngry());
                    popularDishes.setHappy(pojos.getCustom_categories().get(m).getItems().get(q1).getHappy());
                    popularDishes.setSad(pojos.getCustom_categories().get(m).getItems().get(q1).getSad());
                    popularDishes.setYum(pojos.getCustom_categories().get(m).getItems().get(q1).getYum());
                    popularDishes.setReaction(pojos.getCustom_categories().get(m).getItems().get(q1).getReaction());
                    if (pojos.getCustom_categories().get(m).getItems().get(q1).getDiscount_price() != null) {
                        popularDishes.setDiscountedPrice(pojos.getCustom_categories().get(m).getItems().get(q1).getDiscount_price());
                    } else {
                        popularDishes.setDiscountedPrice("0");
                    }
                    popularDishes.setShow_comment_input(Integer.parseInt(pojos.getCustom_categories().get(m).getItems().get(q1).getShow_comment_input()));
                    ArrayList<CommentBean> commentList = new ArrayList<>();
                    for (int q3 = 0; q3 < pojos.getCustom_categories().get(m).getItems().get(q1).getComments().size(); q3++) {
                        if (!pojos.getCustom_categories().get(m).getItems().get(q1).getComments().get(0).getComment().equalsIgnoreCase("no comments")) {
                            CommentBean commentBean = new CommentBean();
                            commentBean.setCommentName(pojos.getCustom_categories().get(m).getItems().get(q1).getComments().get(q3).getName());
                            commentBean.setComment(pojos.getCustom_categories().get(m).getItems().get(q1).getComments().get(q3).getComment());
                            commentBean.setCommentPic(pojos.getCustom_categories().get(m).getItems().get(q1).getComments().get(q3).getDp());
                            commentBean.setCommentDate(pojos.getCustom_categories().get(m).getItems().get(q1).getComments().get(q3).getDate());
                            commentList.add(commentBean);
                        }
                    }
                    popularDishes.setComment(commentList);
                    popularDishes.setCategoryNumber(0);
                    // Item numbers restart at 0 in each custom category.
                    popularDishes.setItemNumber(q1);
                    ArrayList<AddOnBean> addOnBeanArrayList = new ArrayList<>();
                    if (pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons() != null) {
                        for (int m1 = 0; m1 < pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons().size(); m1++) {
                            AddOnBean addOnBeen = new AddOnBean();
                            addOnBeen.setId(pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons().get(m1).getId());
                            addOnBeen.setName(pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons().get(m1).getName());
                            addOnBeen.setRate(pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons().get(m1).getRate());
                            addOnBeen.setCateg(pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons().get(m1).getCateg());
                            addOnBeen.setTitle(pojos.getCustom_categories().get(m).getItems().get(q1).getAdd_ons().get(m1).getTitle());
                            addOnBeen.setEnabled(false);
                            addOnBeanArrayList.add(addOnBeen);
                        }
                    } else {
                        addOnBeanArrayList = null;
                    }
                    popularDishes.setCategoryName("");
                    popularDishes.setSubCategoryName("");
                    popularDishes.setAddOnListCart(null);
                    popularDishes.setImageSet(false);
                    popularDishes.setFromDod(1);
                    popularDishes.setAddOnList(addOnBeanArrayList);
                    menuItemList.add(popularDishes);
                }
                customCategoryMenuBean.setMenuItemList(menuItemList);
                customCategoryDishes.add(customCategoryMenuBean);
            }


            // The adapter is given the combined list, popular block first, together with this
            // activity.
            CustomCategoryMenuAdapter menuAdapter = new CustomCategoryMenuAdapter(mContext);
            mCustomCategoryListView.setLayoutManager(new LinearLayoutManager(mContext));
            mCustomCategoryListView.setAdapter(menuAdapter);
            menuAdapter.setItemArrayList(customCategoryDishes, this);
            System.out.println("most popular dish:" + pojos.getPopular_dishes().getIcon());
            mPopularDishText.setText("" + pojos.getPopular_dishes().getTitle());
            // The trailing dot is the character that the image span below replaces.
            final String popularDishTitle = pojos.getPopular_dishes().getTitle()+".";
            // Picasso loads the popular-dishes icon into mImageHead. Only on success is the
            // heading text rebuilt with that icon inline; on error the plain title set just above
            // stays.
            Picasso.with(mContext).load("https://shop.example/"+pojos.getPopular_dishes().getIcon()).placeholder(R.drawable.default_image).into(mImageHead, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // This cast needs Picasso to have placed a BitmapDrawable into the view.
                    Bitmap bm = ((BitmapDrawable)mImageHead.getDrawable()).getBitmap();
                    Drawable drawable = new BitmapDrawable(mContext.getResources(),bm);
                    drawable.setBounds(0, 0, 58, 58);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(" " + popularDishTitle + "\n");
                    // The text is " " + title + "\n", so index L, where L is the title length
                    // including its dot, is the dot itself. For the title "Top." (L = 4) the text
                    // is " Top.\n", index 4 is '.', and the span swaps that dot for a 58 by 58
                    // pixel icon.
                    spannableString.setSpan(imageSpan, popularDishTitle.length(), popularDishTitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPopularDishText.setText(spannableString);
                    System.out.println("most popular dish 2:"+mPopularDishText.getHeight());
                }

                @Override
                public void onError() {

                }
            });
            // A horizontal list of the popular dishes. Nested scrolling is off so vertical drags
            // go to the outer NestedScrollView, and the adapter is told the list mode with the
            // value 1.
            MenuListAdapter mAdapter = new MenuListAdapter(this);
            mMostLovedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mMostLovedList.setAdapter(mAdapter);
            mMostLovedList.setNestedScrollingEnabled(false);
            mMostLovedList.setHasFixedSize(true);
            mAdapter.setItemArrayList(mostPopularDishes, 1, this);
            mMostLovedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    System.out.println("new state scroll:" + newState);
                }
            });
            // One pass per menu category i. Each pass appends exactly one entry to every
            // per-category list, which keeps their indices aligned.
            for (int i = 0; i < pojos.getMenu().size(); i++) {
                // scrollTo adds up item counts, so each subcategory records the flat position of
                // its first item. Subcategories of 3, 5 and 2 items get scrollTo values 0, 3 and
                // 8.
                int allVegSubCategoryCount = 0, scrollTo = 0;
                FilterBean beanPref = new FilterBean();
                beanPref.setFoodPreference(false);
                filterList.add("all");
                mainmenu.add(pojos.getMenu().get(i).getMenu_category());
                category.add(pojos.getMenu().get(i).getMenu_category());
                heading.add(pojos.getMenu().get(i).getMenu_category());
                ArrayList<MenuSubCategoryBean> categorySubMenuHead = new ArrayList<>();
                ArrayList<MenuSubCategoryBean> categorySubMenuHeadNonVeg = new ArrayList<>();
                ArrayList<ArrayList> superMenu = new ArrayList<>();
                ArrayList<RestaurantMenuBean> menuItemListAll = new ArrayList<>();
                // Item numbers run across the whole category so that they match positions in
                // menuItemListAll. The third item of the second subcategory, after a first
                // subcategory of 3 items, gets number 5.
                int menuNumberTotal = 0;
                for (int j = 0; j < pojos.getMenu().get(i).getMenu_sub_category().size(); j++) {
                    int vegItemCount = 0;
                    MenuSubCategoryBean menusub = new MenuSubCategoryBean();
                    menusub.setSubCategoryName(pojos.getMenu().get(i).getMenu_sub_category().get(j).getName());
                    menusub.setImage(pojos.getMenu().get(i).getMenu_sub_category().get(j).getImage());
                    System.out.println("Scroll To:" + scrollTo);
                    menusub.setScrollTo(scrollTo);
                    int menuItemSize = pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().size();
                    scrollTo = scrollTo + menuItemSize;
                    // The first subcategory starts selected and all others unselected.
                    if (j == 0) {
                        menusub.setSelected(true);
                    } else {
                        menusub.setSelected(false);
                    }
                    categorySubMenuHead.add(menusub);
                    ArrayList<RestaurantMenuBean> menuItemList = new ArrayList<>();
                    for (int k = 0; k < pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().size(); k++) {
                        RestaurantMenuBean menuItems = new RestaurantMenuBean();
                        menuItems.setId(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getId());
                        menuItems.setName(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getName());
                        menuItems.setQuantity(0);
                        menuItems.setPrice(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getRate());
                        menuItems.setType(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getType());
                        menuItems.setMenuNumber(i);
                        menuItems.setImage(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getImage());
                        menuItems.setDescription(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getDescription());
                        // In this pass new_item, out_of_stock and show_comment_input are parsed
                        // without null checks, so every menu item must carry them as integer
                        // strings.
                        menuItems.setNew_item(Integer.parseInt(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getNew_item()));
                        menuItems.setOut_of_stock(Integer.parseInt(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getOut_of_stock()));
                        menuItems.setTotal_quantity_ordered(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getTotal_quantity_ordered());
                        // Only the text "0" means not loved. A null love value therefore marks the
                        // dish as loved here, unlike in the popular pass.
                        if ("0".equals(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getLove())) {
                            menuItems.setLoveDish(false);
                        } else {
                            menuItems.setLoveDish(true);
                        }
                        menuItems.setShow_comment_input(Integer.parseInt(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getShow_comment_input()));
                        ArrayList<CommentBean> commentList = new ArrayList<>();
                        // Comments are copied from last to first, so this bean's list is the
                        // reverse of the server order, unlike the popular and custom passes. The
                        // "no comments" placeholder rule applies as there.
                        for (int q = (pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getComments().size() - 1); q >= 0; q--) {
                            if (!pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getComments().get(0).getComment().equalsIgnoreCase("no comments")) {
                                CommentBean commentBean = new CommentBean();
                                commentBean.setCommentName(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getComments().get(q).getName());
                                commentBean.setComment(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getComments().get(q).getComment());
                                commentBean.setCommentPic(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getComments().get(q).getDp());
                                commentBean.setCommentDate(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getComments().get(q).getDate());
                                commentList.add(commentBean);
                            }
                        }
                        menuItems.setComment(commentList);
                        // categoryNumber is the subcategory index j and menuNumber is the category
                        // index i, so together with itemNumber they locate an item inside allItem.
                        menuItems.setCategoryNumber(j);
                        menuItems.setItemNumber(menuNumberTotal);
                        menuNumberTotal++;

                        ArrayList<AddOnBean> addOnBeanArrayList = new ArrayList<>();
                        if (pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons() != null) {
                            for (int m = 0; m < pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons().size(); m++) {
                                AddOnBean addOnBeen = new AddOnBean();
                                addOnBeen.setId(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons().get(m).getId());
                                addOnBeen.setName(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons().get(m).getName());
                                addOnBeen.setRate(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons().get(m).getRate());
                                addOnBeen.setCateg(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons().get(m).getCateg());
                                addOnBeen.setTitle(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAdd_ons().get(m).getTitle());
                                addOnBeen.setEnabled(false);
                                addOnBeanArrayList.add(addOnBeen);
                            }
                        } else {
                            addOnBeanArrayList = null;
                        }
                        menuItems.setCategoryName(pojos.getMenu().get(i).getMenu_category());
                        menuItems.setSubCategoryName(pojos.getMenu().get(i).getMenu_sub_category().get(j).getName());
                        menuItems.setAddOnListCart(null);
                        menuItems.setAddOnList(addOnBeanArrayList);
                        menuItems.setImageSet(false);
                        menuItems.setFromDod(0);
                        menuItems.setLove(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getLove());
                        menuItems.setAngry(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getAngry());
                        menuItems.setHappy(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getHappy());
                        menuItems.setSad(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getSad());
                        menuItems.setYum(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getYum());
                        menuItems.setReaction(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getReaction());
                        if (pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getDiscount_price() != null) {
                            menuItems.setDiscountedPrice(pojos.getMenu().get(i).getMenu_sub_category().get(j).getItems().get(k).getDiscount_price());
                        } else {
                            menuItems.setDiscountedPrice("0");
                        }
                        // Each item goes into both its subcategory list and the flat list for the
                        // whole category.
                        menuItemList.add(menuItems);
                        menuItemListAll.add(menuItems);
                        // The type must not be null. Only the text "veg", in any case, counts
                        // toward the veg total.
                        if (menuItems.getType().equalsIgnoreCase("veg")) {
                            vegItemCount++;
                        }

                    }
                    superMenu.add(menuItemList);
                    // A subcategory is all veg when every item is veg, and an empty one also
                    // qualifies. Any other subcategory joins the non-veg head list as the same
                    // bean object, so its selected state and its scrollTo, which counts from the
                    // full list, are shared.
                    if (vegItemCount == menuItemList.size()) {
                        allVegSubCategoryCount++;
                    } else {
                        categorySubMenuHeadNonVeg.add(menusub);
                    }

                }
                // allItem and allTemp receive the same list object, as do subMenuhead and
                // subMenuheadSearched.
                allItem.add(menuItemListAll);
                allTemp.add(menuItemListAll);
                subMenuhead.add(categorySubMenuHead);
                subMenuheadSearched.add(categorySubMenuHead);

                // If every subcategory was all veg, only the category's index is recorded.
                // Otherwise the full item list, the non-veg subcategory heads and the capitalised
                // category name are appended to the three parallel non-veg lists.
                if (allVegSubCategoryCount == superMenu.size()) {
                    nonVegHead.add(i);
                } else {
                    nonVegItemsList.add(menuItemListAll);
                    subMenuHeadNonVeg.add(categorySubMenuHeadNonVeg);
                    nonVegHeadList.add(StringUtils.capitalize(pojos.getMenu().get(i).getMenu_category()));

                }

                // allSearch keeps the nested form, one list per subcategory.
                allSearch.add(superMenu);
            }
            // Location is requested only after the menu has been built.
            requestLocationPermission();
            // Past orders load only when both stored login keys are present, matching the check in
            // onResume.
            if(sharedpreferences.contains(Constants.usernameInEditor)  && sharedpreferences.contains(Constants.passwordInEditor)){
                getPastOrderList();
            }
            // Nine seconds later the app bar is expanded again, even if the user has scrolled by
            // then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAppBarLayout.setExpanded(true);
                }
            }, 9000);
            // A one-shot layout listener sets the collapsing toolbar's minimum height in dp. With
            // a 640 dp screen, a 200 dp pager and a scroll view of 380 dp (450 after the +70), 650
            // exceeds 590, the overflow is 60 and the minimum becomes 140 dp. When the content
            // fits, the minimum equals the pager height and the bar stays fully open.
            mCollapsingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                    screenHeight = metrics.heightPixels / metrics.density;
                    collapsingHeight = mRelpager.getHeight() / metrics.density;
                    int listHeight = mNestedScroll.getHeight();
                    scrollViewHeight = (listHeight / metrics.density)+70;
                    int anchorHeight = (int) (mAnchor.getHeight() / metrics.density);
                    int collpasingHeight = (int) (mCollapsingLayout.getHeight() / metrics.density);
                    int mDPHeight = 0;
                    int screenHeightN = (int) (screenHeight - 50);
                    int heightNew = (int) (collapsingHeight + scrollViewHeight);
                    if (heightNew > screenHeightN) {
                        mDPHeight = (int) (collapsingHeight + scrollViewHeight - (screenHeight - 50));
                        mDPHeight = (int) (collapsingHeight - mDPHeight);
                    } else {
                        mDPHeight = (int) collapsingHeight;
                    }
                    // The dp result is turned back into pixels by multiplying by the display
                    // density, because setMinimumHeight takes pixels.
                    mCollapsingLayout.setMinimumHeight((int) (mDPHeight * metrics.density));
                    mAppBarLayout.setExpanded(true);
                    // Removing the listener keeps it to one run. setMinHeight adds a fresh one
                    // when the sizes need computing again.
                    mCollapsingLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            // Runs last, so the tour dialog opens on top of a loaded menu.
            checkExistsTutorial();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A folder on external storage serves as the marker that the tour was offered. If the folder
     * is absent the tour dialog opens; an exception during the check shows an error toast instead.
     */
    private void checkExistsTutorial() {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + "/FoodingerTutorial");
            if (mediaStorageDir.exists()) {

            } else {
                showAppTourDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Some error occurred.Please try again..!!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the tour marker folder when it is missing and always returns null, a value the
     * callers do not read. The result of mkdirs is ignored, so if the folder cannot be made the
     * tour dialog opens again on the next menu load.
     */
    private File createOutputMediaFile() {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + "/FoodingerTutorial");
            if (mediaStorageDir.exists()) {

            } else {
                mediaStorageDir.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both buttons write the marker, so the dialog appears once. Dismissing it with the back key
     * instead writes no marker, and it opens again on the next load.
     */
    private void showAppTourDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            // A dim amount of 0.85 darkens the screen behind the dialog more than the default.
            dialog.getWindow().setDimAmount(0.85f);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_tutorial);
            Button mSkip = (Button) dialog.findViewById(R.id.skip_tutorial);
            Button mTake = (Button) dialog.findViewById(R.id.take_tutorial);
            dialog.show();
            mSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    appTour = 0;
                    createOutputMediaFile();
                }
            });
            mTake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    appTour = 1;
                    doAppTour();
                    createOutputMediaFile();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When appTour is 1, shows the tutorial overlays, then a showcase on the menu text. Hiding it
     * schedules, 350 ms later, a second showcase on the order-now view. Hiding that one shows the
     * cart hint and removes the tutorial overlay.
     */
    private void doAppTour() {
        try {
            if (appTour == 1) {
                mRelTutorial.setVisibility(View.VISIBLE);
                mTutorialCart.setVisibility(View.VISIBLE);
            } else {
                mRelTutorial.setVisibility(View.GONE);
                mTutorialCart.setVisibility(View.GONE);
            }
            ViewTarget target = new ViewTarget(R.id.menuText, this);
            ShowcaseView mShowCaseActionButton = new ShowcaseView.Builder(this).setTarget(target).setContentTitle("Foodinger").setContentText("Click here to view menu.").
                    hideOnTouchOutside().setStyle(R.style.ShowcaseView_Detail).build();
            mShowCaseActionButton.setOnShowcaseEventListener(new OnShowcaseEventListener() {
                @Override
                public void onShowcaseViewHide(ShowcaseView showcaseView) {
                    System.out.println("Show case view hide");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The order-now view is looked up by id in this activity's current
                            // view tree when the delayed step runs.
                            ViewTarget target = new ViewTarget(R.id.preOrderOrderNow, HomeActivity.this);
                            ShowcaseView mShowCaseActionOrder = new ShowcaseView.Builder(HomeActivity.this).setTarget(target).setContentTitle("Foodinger").setContentText("Click on the Order Now button to add items to cart.").
                                    hideOnTouchOutside().setStyle(R.style.ShowcaseView_Detail).build();
                            mShowCaseActionOrder.setOnShowcaseEventListener(new OnShowcaseEventListener() {
                                @Override
                                public void onShowcaseViewHide(ShowcaseView showcaseView) {
                                    mTutorialCart.setVisibility(View.VISIBLE);
                                    mRelTutorial.setVisibility(View.GONE);
                                }

                                @Override
                                public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                                }

                                @Override
                                public void onShowcaseViewShow(ShowcaseView showcaseView) {

                                }

                                @Override
                                public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
                                }
                            });

                        }
                    }, 350);

                }

                @Override
                public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                    System.out.println("Show case view did hide");
                }

                @Override
                public void onShowcaseViewShow(ShowcaseView showcaseView) {
                    System.out.println("Show case view show");
                }

                @Override
                public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
                    System.out.println("Show case view touch blocked");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a one-shot listener that sets the collapsing toolbar's minimum height with the same
     * formula as the one in setUpMenu, without re-expanding the app bar.
     * MenuListAdapter.fromFragment is reset to 0 at once, not when the listener runs.
     */
    public void setMinHeight() {
        try {
            mCollapsingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The null check skips the whole calculation if the scroll view was never
                    // bound; the listener then stays attached.
                    if (mNestedScroll != null) {
                        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                        screenHeight = metrics.heightPixels / metrics.density;
                        float screenWidth = metrics.widthPixels / metrics.density;
                        collapsingHeight = mRelpager.getHeight() / metrics.density;
                        int listHeight = mNestedScroll.getHeight();
                        scrollViewHeight = (listHeight / metrics.density) + 70;
                        int anchorHeight = (int) (mAnchor.getHeight() / metrics.density);
                        int collpasingHeight = (int) (mCollapsingLayout.getHeight() / metrics.density);
                        System.out.println("collapsing layout height:" + collpasingHeight);
                        int mDPHeight = 0;
                        int screenHeightN = (int) (screenHeight - 50);
                        int heightNew = (int) (collapsingHeight + scrollViewHeight);
                        if (heightNew > screenHeightN) {
                            mDPHeight = (int) (collapsingHeight + scrollViewHeight - (screenHeight - 50));
                            mDPHeight = (int) (collapsingHeight - mDPHeight);
                        } else {
                            mDPHeight = (int) collapsingHeight;
                        }
                        mCollapsingLayout.setMinimumHeight((int) (mDPHeight * metrics.density));
                        mCollapsingLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            MenuListAdapter.fromFragment = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile for the stored user id using Retrofit's default client. A non-null reply
     * is turned into the past-order list; a null reply or a failure only shows a toast, leaving
     * pastOrderList as it was.
     */
    private void getPastOrderList() {
        try {
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            GetProfile getProfile = restAdapter.create(GetProfile.class);
            // The user id goes in the form body and the page name in the query string of the same
            // POST.
            getProfile.getProfile(userId, "Profile Page", new Callback<PojoProfilePageDetails>() {
                @Override
                public void success(PojoProfilePageDetails pojoProfile, Response response) {
                    progressDialog.cancel();
                    if (pojoProfile != null) {
                        pastOrderList(pojoProfile);
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Copies the profile name and picture into Constants and rebuilds pastOrderList from the order
     * history. The picture is replaced only when the new one is non-null, so an earlier picture
     * survives. Each order becomes an OrderHistoryBean whose items are cart-style beans grouped by
     * add-on choice.
     */
    void pastOrderList(PojoProfilePageDetails pojoProfile) {
        try {
            Constants.profileName = pojoProfile.getProfile().getFull_name();
            if (pojoProfile.getProfile().getDp() != null) {
                Constants.profilePic = pojoProfile.getProfile().getDp();
            }
            ArrayList<PojoProfilePageDetails.OrderHistory> pojoOrderHistory = pojoProfile.getOrder_history();
            // The list is replaced before any conversion, so after a successful reply a shake says
            // "No Past Orders" instead of asking the user to log in, even when the history is
            // empty.
            pastOrderList = new ArrayList<>();
            if (pojoOrderHistory.size() != 0) {
                for (int i = 0; i < pojoOrderHistory.size(); i++) {
                    OrderHistoryBean orderHistoryBean = new OrderHistoryBean();
                    orderHistoryBean.setOrderNumber(pojoOrderHistory.get(i).getOrder_no());
                    orderHistoryBean.setOrderDate(pojoOrderHistory.get(i).getDate());
                    ArrayList<RestaurantMenuBean> orderItems = new ArrayList<>();
                    if (pojoOrderHistory.get(i).getItems() != null) {
                        for (int j = 0; j < pojoOrderHistory.get(i).getItems().size(); j++) {
                            // Quantity must be an integer string. Items with quantity 0 are left
                            // out of the order.
                            if (Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getQuantity()) != 0) {
                                System.out.println("quantity hai:" + Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getQuantity()));
                                if (pojoOrderHistory.get(i).getItems().get(j).getAdd_ons() != null) {
                                    // Add-ons are read as quantity equal groups, one group per
                                    // unit. If there are fewer add-ons than units, the item is
                                    // left out of the order entirely.
                                    if (pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().size() >= Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getQuantity())) {
                                        ArrayList<PojoProfilePageDetails.AddOn> addOnList = pojoOrderHistory.get(i).getItems().get(j).getAdd_ons();
                                        // Integer division gives the group size. With quantity 2
                                        // and add-ons A, B, C, D the size is 2, giving groups A-B
                                        // and C-D. With five add-ons the size is still 2, and the
                                        // fifth add-on is collected but never closed into a group.
                                        int add_on_size = (pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().size()) / (Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getQuantity()));
                                        String addOnUnique = "";
                                        String addOnIds = "";
                                        int addOnPrice = 0;
                                        ArrayList<CartItemAddOn> addOnBeanArrayList = new ArrayList<>();
                                        for (int k = 0; k < addOnList.size(); k++) {
                                            // The group closes at its last slot; earlier slots
                                            // only add to the running name, id and price.
                                            if (k % add_on_size == (add_on_size - 1)) {
                                                addOnUnique = addOnUnique + pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().get(k).getName();
                                                addOnIds = addOnIds + pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().get(k).getId();
                                                addOnPrice = addOnPrice + (Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().get(k).getRate()));
                                                System.out.println("Price add Ons:" + addOnPrice);
                                                // When the order already has beans, the new group is
                                                // matched against them by dish name and add-on
                                                // string, so A, B, A, B with quantity 2 yields one
                                                // bean with count 2 instead of two beans.
                                                if (orderItems.size() >= 1) {
                                                    boolean addOnChange = false;
                                                    for (int m = 0; m < orderItems.size(); m++) {
                                                        RestaurantMenuBean bean = orderItems.get(m);
                                                        // Each existing bean is compared only through the
                                                        // first entry of its cart add-on list.
                                                        if (bean.getAddOnListCart().size() != 0) {
                                                            CartItemAddOn addOnBean = bean.getAddOnListCart().get(0);
                                                            if (addOnUnique.equals(addOnBean.getAddOnList()) && bean.getName().equals(pojoOrderHistory.get(i).getItems().get(j).getName())) {
                                                                int count = (addOnBean.getItemCount()) + 1;
                                                                addOnBean.setItemCount(count);
                                                                // The stored price is replaced by this group's
                                                                // price, which is per unit, not added to it.
                                                                addOnBean.setItemPrice(addOnPrice);
                                                                bean.setQuantity(count);
                                                                addOnChange = true;
                                                            }
                                                        }
                                                    }
                                                    if (!addOnChange) {
                                                        RestaurantMenuBean menuBean = new RestaurantMenuBean();
                                                        menuBean.setName(pojoOrderHistory.get(i).getItems().get(j).getName());
                                                        menuBean.setQuantity(1);
                                                        menuBean.setPrice(pojoOrderHistory.get(i).getItems().get(j).getRate());
                                                        CartItemAddOn addOnBean = new CartItemAddOn();
                                                        addOnBean.setAddOnId(addOnIds);
                                                        addOnBean.setItemPrice(addOnPrice);
                                                        addOnBean.setItemCount(1);
                                                        addOnBean.setAddOnList(addOnUnique);
                                                        addOnBeanArrayList.add(addOnBean);
                                                        menuBean.setAddOnListCart(addOnBeanArrayList);
                                                        orderItems.add(menuBean);
                                                        // A fresh list is started after each new bean so the
                                                        // beans never share an add-on list.
                                                        addOnBeanArrayList = new ArrayList<>();
                                                        System.out.println("add On text 1:" + addOnBean.getAddOnList());
                                                        addOnPrice = 0;
                                                        addOnIds = "";
                                                        addOnUnique = "";
                                                    } else {
                                                        // start the next add-on group from scratch
                                                        addOnPrice = 0;
                                                        addOnIds = "";
                                                        addOnUnique = "";
                                                    }

                                                } else {
                                                    RestaurantMenuBean menuBean = new RestaurantMenuBean();
                                                    menuBean.setName(pojoOrderHistory.get(i).getItems().get(j).getName());
                                                    menuBean.setQuantity(1);
                                                    menuBean.setPrice(pojoOrderHistory.get(i).getItems().get(j).getRate());
                                                    CartItemAddOn addOnBean = new CartItemAddOn();
                                                    addOnBean.setAddOnId(addOnIds);
                                                    addOnBean.setItemPrice(addOnPrice);
                                                    addOnBean.setItemCount(1);
                                                    addOnBean.setAddOnList(addOnUnique);
                                                    addOnBeanArrayList.add(addOnBean);
                                                    menuBean.setAddOnListCart(addOnBeanArrayList);
                                                    orderItems.add(menuBean);
                                                    addOnBeanArrayList = new ArrayList<>();
                                                    System.out.println("add On text 2:" + addOnBean.getAddOnList());
                                                    addOnPrice = 0;
                                                    addOnIds = "";
                                                    addOnUnique = "";
                                                }
                                            } else {
                                                // Names are joined with "-" and ids with "-s-", and
                                                // the group's last entry gets no trailing separator.
                                                // Names Cheese and Olive give "Cheese-Olive".
                                                addOnUnique = addOnUnique + pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().get(k).getName() + "-";
                                                addOnIds = addOnIds + pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().get(k).getId() + "-s-";
                                                addOnPrice = addOnPrice + (Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getAdd_ons().get(k).getRate()));
                                            }
                                        }
                                    }
                                } else {
                                    // An item without add-ons becomes one bean carrying the full
                                    // server quantity.
                                    RestaurantMenuBean menuBean = new RestaurantMenuBean();
                                    menuBean.setName(pojoOrderHistory.get(i).getItems().get(j).getName());
                                    menuBean.setQuantity(Integer.parseInt(pojoOrderHistory.get(i).getItems().get(j).getQuantity()));
                                    menuBean.setPrice(pojoOrderHistory.get(i).getItems().get(j).getRate());
                                    menuBean.setAddOnList(null);
                                    orderItems.add(menuBean);
                                }
                            }
                        }
                    }
                    System.out.println("Items order history:" + orderItems.size());
                    // An order whose items were all skipped is still added, with an empty item
                    // list.
                    orderHistoryBean.setOrderitems(orderItems);
                    pastOrderList.add(orderHistoryBean);
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Both branches request the same permission; the grant or denial then arrives in
     * onRequestPermissionsResult. If the permission is already held, the last known network
     * location is read at once.
     */
    private void requestLocationPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
                }
            } else {
                // getLastKnownLocation returns a cached fix and gives null when there is none, in
                // which case latitude and longitude stay as they were.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                System.out.println("location hai:" + location);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }

        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * The request code is not examined. Whichever permission comes back, a grant of the first one
     * triggers the location read and a denial shows the location message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // If the request was interrupted, permissions is empty and permissions[0] throws. The
            // catch absorbs it.
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                System.out.println("location hai:" + location);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            } else {
                Toast.makeText(this, "We require location permission for fast delivery. \n Please allow location permission from settings.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    /**
     * When the user returns from the menu screen, the search lists are pointed back at the full
     * lists. Past orders load if they are still missing and both login keys are stored, and each
     * resume sends a screen view to the analytics tracker.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (fromMenu == 1) {
                // These assignments share list objects instead of copying them, so a later change
                // through heading also changes mainmenu.
                heading = mainmenu;
                allSearch = allItem;
                subMenuheadSearched = subMenuhead;
                fromMenu = 0;
                System.out.println("Resume menu" + heading.size() + "==" + allSearch.size() + "==" + subMenuheadSearched.size());
            }
            if (pastOrderList == null) {
                if (sharedpreferences.contains(Constants.usernameInEditor)) {
                    if (sharedpreferences.contains(Constants.passwordInEditor)) {
                        getPastOrderList();
                    }
                }
            }
            mTracker.setScreenName("Image~HomePage");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pager adapter over the virtual 3000-page range. Every position maps to carousel item pos %
     * size, so positions 1500 and 1501 with 4 items show items 0 and 1.
     */
    class MyAdapterCarousel extends FragmentPagerAdapter {
        public MyAdapterCarousel(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            try {
                // getCount returns 0 for an empty carousel, so this is only called when there is
                // at least one item. A division by zero here would be caught and shown as an error
                // toast.
                int realPosition = pos % carouselDetails.size();
                // The loop matches exactly one q, the one equal to realPosition, and returns that
                // item's fragment. It returns null only if building the fragment throws.
                for (int q = 0; q < carouselDetails.size(); q++) {
                    if (realPosition == q) {
                        try {
                            CarouselBean bean = (CarouselBean) carouselDetails.get(realPosition);
                            fragment = CarouselFragmentHomePage.getInstance(String.valueOf(bean.getImage()), realPosition);
                            return fragment;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Some error occurred.Please try again..!!",Toast.LENGTH_LONG).show();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is fixed at 3000 no matter how many items exist, or 0 when there are
            // none.
            return carouselDetails.size() == 0 ? 0 : PAGES * LOOPS;
        }
    }

    /**
     * Sets up the endless carousel and a timer that advances it every 3 seconds after a 3-second
     * delay.
     */
    private void setCarousel() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            MyAdapterCarousel adapter = new MyAdapterCarousel(fragmentManager);
            mCarouselView.setAdapter(adapter);
            // With clipToPadding off and 48 px of side padding, the neighbouring pages peek in at
            // the edges. The 24 px margin separates them.
            mCarouselView.setClipToPadding(false);
            mCarouselView.setPageMargin(24);
            // Starting in the middle of the range lets the user swipe back from the first item.
            mCarouselView.setCurrentItem(FIRST_PAGE);
            mCarouselView.setPadding(48, 8, 48, 8);
            mCarouselView.setOffscreenPageLimit(3);
            mCarouselView.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                }
            });
            swipeHandler = new Handler();
            // Each tick moves to FIRST_PAGE + currentPage and then increments it, wrapping at
            // carouselImages.length (3). Ticks at 3, 6, 9 and 12 seconds show pages 1500, 1501,
            // 1502 and 1500 again, whatever the number of carousel items.
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == carouselImages.length) {
                        currentPage = 0;
                    }
                    mCarouselView.setCurrentItem(FIRST_PAGE + currentPage++, true);
                }
            };

            swipeTimer = new Timer();
            // TimerTask runs on the timer's own thread, so it only posts Update to swipeHandler.
            // The handler was created on the UI thread and runs the page change there.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    swipeHandler.post(Update);
                }
            }, 3000, 3000);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /**
     * Retrofit 1 service for the home details. A void method with a trailing Callback runs
     * asynchronously and on Android delivers its result on the main thread, which is why these
     * callbacks touch views directly.
     */
    public interface HomeInterface {
        @FormUrlEncoded
        @POST("/json/get-home-page-details.php")
        public void getHomeItems(@Field("_v_id") String viewer, Callback<PojoHomeItems> response);
    }

    /**
     * Every argument is sent as a query parameter of a GET request.
     */
    public interface MenuInterface {
        @GET("/json/menu/get-menu.php")
        public void getMenu(@Query("menu") String menu, @Query("detailed_page_name") String pageName, @Query("_v_id") String viewer, @Query("_u_id") String userId, Callback<PojoMenuNew> response);
    }

    /**
     * Posts only the viewer id. The reply text decides whether the store listing opens.
     */
    public interface RateUsInterface {
        @FormUrlEncoded
        @POST("/json/profile/set-play-reviewed-counter.php")
        public void sendRateUs(@Field("_v_id") String viewer, Callback<String> response);
    }
    /**
     * The referrer post, sent to a different endpoint path from the other services.
     */
    public interface SendReferrer {
        @FormUrlEncoded
        @POST("/tgff/json/referrer.php")
        void sendReferrer(@Field("_v_id") String viewerId,
                          @Field("_u_id") String userId,
                          @Field("utm_medium") String referrer, Callback<String> response);
    }

    /**
     * Mixes a form field, the user id, with a query parameter, the page name, in one POST.
     */
    public interface GetProfile {
        @FormUrlEncoded
        @POST("/json/profile/get-profile-details.php")
        void getProfile(@Field("_u_id") String _u_id, @Query("detailed_page_name") String pageName, Callback<PojoProfilePageDetails> response);

    }

    /**
     * The action field carries the status text passed to sendLoveDish.
     */
    public interface LoveDishInterface {
        @FormUrlEncoded
        @POST("/json/menu/love-dish.php")
        void sendLoveDish(@Field("dish_id") String dish_id,
                          @Field("_u_id") String userId,
                          @Field("_v_id") String viewerId,
                          @Field("action") String loveDish, Callback<String> response);
    }

    /**
     * Plays a heart sound when the status is "love" in any case, then posts the love action. On a
     * "success" reply, only the exact text "love" marks the bean and button as loved; any other
     * status clears both. Any other reply resets the button from the bean's stored state and shows
     * a toast.
     */
    public static void sendLoveDish(final String id, final String userId, String viewerId, final String loveStatus, final RestaurantMenuBean bean, final LikeButton mLoveButton) {
        try {
            if (loveStatus.equalsIgnoreCase("love")) {
                MediaPlayer mPlayer = MediaPlayer.create(mContext, R.raw.heart_animation_sound);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setLooping(false);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing the player when playback ends frees it, since nothing else
                        // keeps a reference to it.
                        mp.release();
                    }
                });
                mPlayer.start();
            }
            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            LoveDishInterface loveDishInterface = restAdapter.create(LoveDishInterface.class);
            loveDishInterface.sendLoveDish(id, userId, viewerId, loveStatus, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    if (s.toString().equals("success")) {
                        if (loveStatus.equals("love")) {
                            bean.setLoveDish(true);
                            mLoveButton.setLiked(true);
                        } else {
                            bean.setLoveDish(false);
                            mLoveButton.setLiked(false);
                        }
                    } else {
                        mLoveButton.setLiked(bean.getLoveDish());
                        Toast.makeText(mContext, "Cant send love. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // the button shows again what the server holds
                    mLoveButton.setLiked(bean.getLoveDish());
                    Toast.makeText(mContext, "Cant send love. Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the raw Response so the body can be compared as plain text.
     */
    public interface SendReactionInterface {
        @FormUrlEncoded
        @POST("/json/menu/save-dish-reactions.php")
        void sendReaction(@Field("menu_item_id") String menu_item_id,
                          @Field("_u_id") String userId,
                          @Field("_v_id") String viewerId,
                          @Field("reactions") String reactions,
                          Callback<retrofit.client.Response> response);
    }

    /**
     * Posts a new reaction. On a "success" body it updates counts, labels and icon sizes. value is
     * the current count for the chosen reaction and from is the count shown for the previous one,
     * with 0 meaning there was none. With previous "yum" at 3 and "love" at 7, the labels become
     * "love\n8" and "yum\n2", and the bean's love goes up by one while yum goes down by one.
     */
    public static void sendReactionDish(final String id, final String userId, final String viewerId, final String loveStatus, final RestaurantMenuBean bean, final TextView view,
                                        final int position, final int from, final String value, final ImageView mLoveImage, final ImageView mYumImage,
                                        final ImageView mHappyImage, final ImageView mSadImage, final ImageView mAngryImage, final TextView mMinusTextView, final ProgressBar mProgressBar) {
        try {
            if (loveStatus.equalsIgnoreCase("love")) {
                MediaPlayer mPlayer = MediaPlayer.create(mContext, R.raw.wow);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setLooping(false);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mPlayer.start();
            }

            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            SendReactionInterface sendReactionInterface = restAdapter.create(SendReactionInterface.class);
            sendReactionInterface.sendReaction(id, userId, viewerId, loveStatus, new Callback<retrofit.client.Response>() {
                @Override
                public void success(retrofit.client.Response s, retrofit.client.Response response) {
                    mProgressBar.setVisibility(View.GONE);
                    // The raw bytes are decoded with the platform default charset. The cast needs
                    // Retrofit to have buffered the body as a TypedByteArray.
                    String bodyString = new String(((TypedByteArray) response.getBody()).getBytes());
                    if (bodyString.equals("success")) {
                        // value must be an integer string. The label shows the status name, a line
                        // break and the count plus one.
                        view.setText(loveStatus + "\n" + ((Integer.parseInt(value)) + 1));
                        setImageAfterSuccess(loveStatus, mLoveImage, mYumImage, mHappyImage, mSadImage, mAngryImage);
                        // A status other than the five names leaves every counter unchanged but is
                        // still stored as the reaction below.
                        switch (loveStatus) {
                            case "love":
                                int love = Integer.parseInt(bean.getLove()) + 1;
                                bean.setLove(String.valueOf(love));
                                break;
                            case "yum":
                                int yum = Integer.parseInt(bean.getYum()) + 1;
                                bean.setYum(String.valueOf(yum));
                                break;
                            case "happy":
                                int happy = Integer.parseInt(bean.getHappy()) + 1;
                                bean.setHappy(String.valueOf(happy));
                                break;
                            case "sad":
                                int sad = Integer.parseInt(bean.getSad()) + 1;
                                bean.setSad(String.valueOf(sad));
                                break;
                            case "angry":
                                int angry = Integer.parseInt(bean.getAngry()) + 1;
                                bean.setAngry(String.valueOf(angry));
                                break;

                        }
                        // The previous reaction's counter goes down only when a count for it was
                        // shown. The switch reads the bean's old reaction before it is overwritten
                        // below.
                        if (from != 0) {

                            switch (bean.getReaction()) {
                                case "love":
                                    int love = Integer.parseInt(bean.getLove()) - 1;
                                    bean.setLove(String.valueOf(love));
                                    break;
                                case "yum":
                                    int yum = Integer.parseInt(bean.getYum()) - 1;
                                    bean.setYum(String.valueOf(yum));
                                    break;
                                case "happy":
                                    int happy = Integer.parseInt(bean.getHappy()) - 1;
                                    bean.setHappy(String.valueOf(happy));
                                    break;
                                case "sad":
                                    int sad = Integer.parseInt(bean.getSad()) - 1;
                                    bean.setSad(String.valueOf(sad));
                                    break;
                                case "angry":
                                    int angry = Integer.parseInt(bean.getAngry()) - 1;
                                    bean.setAngry(String.valueOf(angry));
                                    break;
                            }
                            mMinusTextView.setText(bean.getReaction() + "\n" + (from - 1));
                        }
                        bean.setReaction(loveStatus);
                    } else {
                        Toast.makeText(mContext, "Cant send now. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the spinner is hidden; no label or counter changes.
                    mProgressBar.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the chosen reaction fully opaque and 32 dp tall, while the others get 0.8 alpha and 28
     * dp. Adding 0.5 rounds the pixel size: at density 2.0 that gives 64 and 56 px, and at 1.5 it
     * gives 48 and 42 px.
     */
    private static void setImageAfterSuccess(String loveStatus, final ImageView mLoveReaction, final ImageView mYumReaction,
                                      final ImageView mHappyReaction, final ImageView mSadReaction, final ImageView mAngryReaction) {

        try {
            float scale = Constants.mContext.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (32 * scale + 0.5f);
            int dpAsPixelsOld = (int) (28 * scale + 0.5f);
            // New LinearLayout params replace whatever params the views had, including margins or
            // weights. The four unselected views share one params object.
            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpAsPixels);
            LinearLayout.LayoutParams oldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpAsPixelsOld);
            switch (loveStatus) {
                case "love":
                    mLoveReaction.setAlpha(1.0f);
                    mYumReaction.setAlpha(0.8f);
                    mHappyReaction.setAlpha(0.8f);
                    mSadReaction.setAlpha(0.8f);
                    mAngryReaction.setAlpha(0.8f);
                    mLoveReaction.setLayoutParams(newParams);
                    mYumReaction.setLayoutParams(oldParams);
                    mHappyReaction.setLayoutParams(oldParams);
                    mSadReaction.setLayoutParams(oldParams);
                    mAngryReaction.setLayoutParams(oldParams);
                    break;
                case "yum":
                    mLoveReaction.setAlpha(0.8f);
                    mYumReaction.setAlpha(1.0f);
                    mHappyReaction.setAlpha(0.8f);
                    mSadReaction.setAlpha(0.8f);
                    mAngryReaction.setAlpha(0.8f);
                    mYumReaction.setLayoutParams(newParams);
                    mLoveReaction.setLayoutParams(oldParams);
                    mHappyReaction.setLayoutParams(oldParams);
                    mSadReaction.setLayoutParams(oldParams);
                    mAngryReaction.setLayoutParams(oldParams);
                    break;
                case "happy":
                    mLoveReaction.setAlpha(0.8f);
                    mYumReaction.setAlpha(0.8f);
                    mHappyReaction.setAlpha(1.0f);
                    mSadReaction.setAlpha(0.8f);
                    mAngryReaction.setAlpha(0.8f);
                    mHappyReaction.setLayoutParams(newParams);
                    mYumReaction.setLayoutParams(oldParams);
                    mLoveReaction.setLayoutParams(oldParams);
                    mSadReaction.setLayoutParams(oldParams);
                    mAngryReaction.setLayoutParams(oldParams);
                    break;
                case "sad":
                    mLoveReaction.setAlpha(0.8f);
                    mYumReaction.setAlpha(0.8f);
                    mHappyReaction.setAlpha(0.8f);
                    mSadReaction.setAlpha(1.0f);
                    mAngryReaction.setAlpha(0.8f);
                    mSadReaction.setLayoutParams(newParams);
                    mYumReaction.setLayoutParams(oldParams);
                    mHappyReaction.setLayoutParams(oldParams);
                    mLoveReaction.setLayoutParams(oldParams);
                    mAngryReaction.setLayoutParams(oldParams);
                    break;
                case "angry":
                    mLoveReaction.setAlpha(0.8f);
                    mYumReaction.setAlpha(0.8f);
                    mHappyReaction.setAlpha(0.8f);
                    mSadReaction.setAlpha(0.8f);
                    mAngryReaction.setAlpha(1.0f);
                    mAngryReaction.setLayoutParams(newParams);
                    mYumReaction.setLayoutParams(oldParams);
                    mHappyReaction.setLayoutParams(oldParams);
                    mSadReaction.setLayoutParams(oldParams);
                    mLoveReaction.setLayoutParams(oldParams);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The comment text is posted as a form field together with the menu item id and the user id.
     */
    public interface SendCommentInterface {
        @FormUrlEncoded
        @POST("/json/menu/save-dish-comments.php")
        void sendComment(@Field("menu_item_id") String menu_item_id,
                         @Field("_u_id") String userId,
                         @Field("comments") String comments,
                         Callback<retrofit.client.Response> response);
    }

    /**
     * Posts a comment and, on a "success" body, puts it at the top of the dish's comment list with
     * the profile name and picture from Constants and today's date as yyyy-MM-dd. from selects the
     * list: "menu" updates the comment list shown through CommentAdapter, and "details" updates
     * allComments shown through CommentsAdapterDetailsPage. Any other from value changes nothing,
     * even on success.
     */
    public static void sendCommentDish(final String id, final String userId, final String comment, final RestaurantMenuBean restaurantMenuBean, final RecyclerView mCommentList, final ProgressBar mProgressComment
            , final EditText mInputComment, final String from) {

        try {
            String endpoint = "https://shop.example";
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            SendCommentInterface sendCommentInterface = restAdapter.create(SendCommentInterface.class);
            sendCommentInterface.sendComment(id, userId, comment, new Callback<retrofit.client.Response>() {
                @Override
                public void success(retrofit.client.Response s, retrofit.client.Response response) {
                    mProgressComment.setVisibility(View.GONE);
                    String bodyString = new String(((TypedByteArray) response.getBody()).getBytes());
                    System.out.println("comments hai:" + bodyString);
                    if (bodyString.equalsIgnoreCase("success")) {
                        if (from.equalsIgnoreCase("menu")) {
                            ArrayList<CommentBean> commentList;
                            // A dish with no comment list yet gets a new one, so the first comment
                            // still shows.
                            if (restaurantMenuBean.getComment() == null) {
                                commentList = new ArrayList<>();
                            } else {
                                commentList = restaurantMenuBean.getComment();
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

                            CommentBean bean = new CommentBean();
                            bean.setComment(comment);
                            bean.setCommentName(Constants.profileName);
                            bean.setCommentDate(currentDateandTime);
                            bean.setCommentPic(Constants.profilePic);
                            // Inserting at position 0 puts the newest comment at the top.
                            commentList.add(0, bean);
                            restaurantMenuBean.setComment(commentList);
                            mInputComment.setText("");
                            // This cast needs the list's adapter to be a CommentAdapter whenever
                            // from is "menu".
                            CommentAdapter adapter = (CommentAdapter) mCommentList.getAdapter();
                            adapter.setItemArrayList(commentList);
                            mCommentList.getAdapter().notifyDataSetChanged();
                        } else if (from.equalsIgnoreCase("details")) {
                            ArrayList<CommentBean> commentList;
                            if (restaurantMenuBean.getAllComments() == null) {
                                commentList = new ArrayList<>();
                            } else {
                                commentList = restaurantMenuBean.getAllComments();
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

                            CommentBean bean = new CommentBean();
                            bean.setComment(comment);
                            bean.setCommentName(Constants.profileName);
                            bean.setCommentDate(currentDateandTime);
                            bean.setCommentPic(Constants.profilePic);
                            commentList.add(0, bean);
                            // After this, comment and allComments point to the same list object.
                            restaurantMenuBean.setComment(commentList);
                            restaurantMenuBean.setAllComments(commentList);
                            mInputComment.setText("");
                            CommentsAdapterDetailsPage adapter = (CommentsAdapterDetailsPage) mCommentList.getAdapter();
                            adapter.setItemArrayList(commentList);
                            mCommentList.getAdapter().notifyDataSetChanged();
                        }
                    } else if (bodyString.equalsIgnoreCase("not ordered")) {
                        // Two toasts are queued and show one after the other: first the centred
                        // "not ordered" notice, then the explanation.
                        Toast toast = Toast.makeText(mContext, "You have not ordered this dish.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        Toast.makeText(mContext, "You have to order this dish to comment.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast toast = Toast.makeText(mContext, "Cant comment now. Please try again.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the spinner is hidden; the typed comment stays in the input.
                    mProgressComment.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the first cart entry for the given dish and sets its quantity from itemRemove,
     * removing the entry when that quantity is 0. Plain entries match by name alone. Entries with
     * add-ons also need the add-on string of their first cart add-on to equal one of itemRemove's.
     */
    public static void removeOrder(RestaurantMenuBean itemRemove) {
        try {
            boolean addFlag = false;
            for (int m = 0; m < orderItem.size(); m++) {
                // A plain entry matches by name even when itemRemove carries add-ons.
                if (orderItem.get(m).getAddOnListCart() == null) {
                    if (itemRemove.getName().toString().equals(orderItem.get(m).getName())) {
                        int quan = itemRemove.getQuantity();
                        if (quan == 0) {
                            // Removing inside the loop is harmless because the loop exits right
                            // after through addFlag.
                            orderItem.remove(orderItem.get(m));
                        } else {
                            orderItem.get(m).setQuantity(quan);
                        }
                        addFlag = true;
                        break;
                    }
                } else {
                    if (itemRemove.getName().toString().equals(orderItem.get(m).getName())) {
                        for (int q = 0; q < itemRemove.getAddOnListCart().size(); q++) {
                            CartItemAddOn orderCheckAddOn = orderItem.get(m).getAddOnListCart().get(0);
                            CartItemAddOn addOnListCart = itemRemove.getAddOnListCart().get(q);
                            System.out.println("count check" + orderCheckAddOn.getAddOnList() + "==" + addOnListCart.getAddOnList());
                            if (orderCheckAddOn.getAddOnList().equals(addOnListCart.getAddOnList())) {
                                int quan = itemRemove.getQuantity();
                                if (quan == 0) {
                                    orderItem.remove(orderItem.get(m));
                                } else {
                                    System.out.println("add on count:" + quan + "--" + orderCheckAddOn.getAddOnId());
                                    // Both the add-on count and the entry's quantity are set,
                                    // keeping the two equal for entries with add-ons.
                                    orderCheckAddOn.setItemCount(quan);
                                    orderItem.get(m).setQuantity(quan);
                                }
                                System.out.println(quan);
                                addFlag = true;
                                break;
                            }
                        }
                    }
                }
                if (addFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported through LoginActivity's coordinator layout, not through a view
            // of this screen.
            Snackbar.make(LoginActivity.mCoordinator,"Some error occurred.Please try again..!!",Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Only warns when total is exactly zero; any other total shows nothing.
     */
    public static void showTotal() {
        try{
            if (total == 0) {
                Toast.makeText(mContext, "Your cart is empty", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds a dish to the cart or updates its quantity. A plain item is stored as the very object
     * passed in. An item with add-ons is stored as a new bean that copies its id, price, name and
     * position numbers and keeps only the last entry of its cart add-on list, with quantity set to
     * that entry's count.
     */
    public static void myOrder(RestaurantMenuBean item) {
        try {
            System.out.println("number item 1:" + item.getAddOnListCart() + "--" + item.getFromDod() + "--" + item.getItemNumber());
            // In an empty cart nothing needs matching, so the item goes straight in.
            if (orderItem.size() == 0) {
                if (item.getAddOnListCart() == null) {
                    orderItem.add(item);
                } else {
                    int q = 0;
                    q = item.getAddOnListCart().size() - 1;
                    RestaurantMenuBean bean = new RestaurantMenuBean();
                    bean.setId(item.getId());
                    bean.setPrice(String.valueOf(item.getPrice()));
                    bean.setName(item.getName());
                    bean.setCategoryNumber(item.getCategoryNumber());
                    bean.setMenuNumber(item.getMenuNumber());
                    bean.setItemNumber(item.getItemNumber());
                    bean.setFromDod(item.getFromDod());
                    CartItemAddOn addOnBeen = item.getAddOnListCart().get(q);
                    ArrayList<CartItemAddOn> cartItemAddOnArrayList = new ArrayList<>();
                    bean.setQuantity(addOnBeen.getItemCount());
                    cartItemAddOnArrayList.add(addOnBeen);
                    bean.setAddOnListCart(cartItemAddOnArrayList);
                    orderItem.add(bean);
                }
            } else if (orderItem.size() != 0) {
                boolean addFlag = false;
                int orderLength = orderItem.size();
                // orderLength is read once before the loop, and the loop never adds to the cart,
                // so the bound stays valid.
                for (int k = 0; k < orderLength; k++) {
                    if (item.getAddOnListCart() == null) {
                        // A plain item that matches by name only takes on the new quantity. The
                        // stored object is not replaced.
                        if (item.getName().equals(orderItem.get(k).getName())) {
                            int quan = item.getQuantity();
                            orderItem.get(k).setQuantity(quan);
                            addFlag = true;
                            break;
                        }
                    } else {
                        if (item.getName().equals(orderItem.get(k).getName())) {
                            for (int q = 0; q < item.getAddOnListCart().size(); q++) {
                                CartItemAddOn addOnListCart = item.getAddOnListCart().get(q);
                                RestaurantMenuBean orderCheckAddOnBean = orderItem.get(k);
                                CartItemAddOn orderCheckAddOn = orderItem.get(k).getAddOnListCart().get(0);

                                System.out.println("Check 2:" + orderCheckAddOnBean.getQuantity() + "--" +orderItem.size());
                                System.out.println("Check 1:" + addOnListCart.getAddOnList() + "==" + orderCheckAddOn.getAddOnList()+"--"+addOnListCart.getItemCount()+"=="+orderCheckAddOnBean.getQuantity());
                                // An entry with add-ons is updated only when its add-on string
                                // matches and the new count differs from the stored quantity. The
                                // stored count and quantity then both take the new value.
                                if (addOnListCart.getAddOnList().equals(orderCheckAddOn.getAddOnList()) && (addOnListCart.getItemCount()!=orderCheckAddOnBean.getQuantity())) {
                                    int quan = addOnListCart.getItemCount();
                                    orderCheckAddOn.setItemCount(quan);
                                    orderItem.get(k).setQuantity(quan);
                                    addFlag = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (addFlag) {
                        break;
                    }
                }
                // With no match, a plain item is appended as is and returns at once. An item with
                // add-ons gets a new bean built the same way as for an empty cart.
                if (!addFlag) {
                    if (item.getAddOnListCart() == null) {
                        orderItem.add(item);
                        return;
                    }
                    int q = 0;
                    // Only the last entry of the item's cart add-on list goes into the new cart
                    // bean.
                    q = item.getAddOnListCart().size() - 1;
                    RestaurantMenuBean bean = new RestaurantMenuBean();
                    bean.setId(item.getId());
                    bean.setPrice(String.valueOf(item.getPrice()));
                    bean.setName(item.getName());
                    bean.setFromDod(item.getFromDod());
                    bean.setCategoryNumber(item.getCategoryNumber());
                    bean.setMenuNumber(item.getMenuNumber());
                    bean.setItemNumber(item.getItemNumber());
                    System.out.println("number item:" + item.getMenuNumber() + "--" + item.getCategoryNumber() + "--" + item.getItemNumber());
                    CartItemAddOn addOnBeen = item.getAddOnListCart().get(q);
                    ArrayList<CartItemAddOn> cartItemAddOnArrayList = new ArrayList<>();
                    cartItemAddOnArrayList.add(addOnBeen);
                    bean.setQuantity(addOnBeen.getItemCount());
                    bean.setAddOnListCart(cartItemAddOnArrayList);
                    orderItem.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(LoginActivity.mCoordinator,"Some error occurred.Please try again..!!",Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Back sends the user to the launcher's home screen instead of finishing, so this activity
     * stays alive with its state for the next return.
     */
    @Override
    public void onBackPressed() {
        Intent setIntent = new Intent();
        setIntent.setAction(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(setIntent);

    }


}
