/*
 * Drives the app's start and HomeActivity under Robolectric against a running backend. The tests
 * check the carousel, the dish and category lists, the rate, past-order and tour dialogs, the
 * shake listener, deep links, the version check and RetrofitClient. The static helpers here are
 * shared with DrawerTest: startHome launches MainActivity and follows the intent it starts into
 * HomeActivity, loaded waits for the backend's answer, nextStarted reads the queue of started
 * activities, and dialogWith finds a shown dialog by a view inside it. backendCall asks the same
 * backend directly, so tests compare the screen with its data. Static fields of HomeActivity are
 * cleared before each test, and open requests are left to finish after it.
 */
package com.quadera.foodinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadera.foodinger.Fragment.CarouselFragmentHomePage;
import com.quadera.foodinger.Object.PojoHomeItems;
import com.quadera.foodinger.network.RetrofitClient;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;

/** The start, the home screen and its dialogs, the deep links, RetrofitClient (the drawer: DrawerTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String SHOP = "https://shop.example";

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        // HomeActivity keeps the viewer and user ids in static fields, and clearing them makes
        // each test start as a new viewer with no user.
        HomeActivity.viewerId = "";
        HomeActivity.userId = "";
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // shake looks up the default accelerometer and asserts that the home screen listens on it,
        // which needs this sensor present.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)); // a phone has one
    }

    @After
    public void settle() throws Exception {
        settleRequests();
    }

    /** Lets a test's home-screen requests answer (their progress dialogs close) before the next test. */
    static void settleRequests() throws Exception {
        // Idles the main looper until no progress dialog owned by a HomeActivity is showing, that
        // is, until each of its requests has answered.
        MainLooper.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(
                d -> d instanceof ProgressDialog && d.isShowing() && d.getOwnerActivity() instanceof HomeActivity));
    }

    // ---- helpers, shared with DrawerTest and Start

    static void idle(long ms) {
        // Runs the main looper's tasks that fall due within ms milliseconds of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity started, leaving out the system's permission requests. */
    static Intent nextStarted() {
        Intent i;
        do {
            // getNextStartedActivity removes each intent it returns, so permission requests are
            // skipped and the loop ends at the first other intent, or at null once the queue is
            // empty.
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    static String started() {
        // Fails with a NullPointerException when nothing was started or the intent names no
        // component.
        return nextStarted().getComponent().getClassName();
    }

    /** Starts MainActivity as the launcher does and follows it to HomeActivity, loaded from the backend. */
    static ActivityController<HomeActivity> startHome() throws Exception {
        // An ACTION_MAIN intent, as the launcher sends; MainActivity is expected to start
        // HomeActivity, which is then the next intent in the queue.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(HomeActivity.class, home).setup());
    }

    static ActivityController<HomeActivity> loaded(ActivityController<HomeActivity> c) throws Exception {
        RecyclerView categories = c.get().findViewById(R.id.custom_category_list_view);
        // The category list gets its adapter once the backend's home answer arrives, and the 200
        // ms after that let the lists lay out their rows.
        MainLooper.idleUntil(() -> categories.getAdapter() != null);
        idle(200);
        return c;
    }

    static ActivityController<HomeActivity> deepLink(String query) {
        // The query goes after /app?, so "utm_page_type=web" gives SHOP + "/app?utm_page_type=web"
        // as the intent's data.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(SHOP + "/app?" + query))).setup();
    }

    static Dialog dialogWith(int id) {
        // Returns the first showing dialog that holds a view with this id, or null when none does.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().orElse(null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    static void login(String phone, String userId) {
        // Writes the login that the app reads back from "myfile": phone 9100000101 is stored with
        // password pw9100000101, the same password that register sends.
        RuntimeEnvironment.getApplication().getSharedPreferences("myfile", Context.MODE_PRIVATE).edit()
                .putString(Constants.usernameInEditor, phone).putString(Constants.passwordInEditor, "pw" + phone)
                .putString(Constants.UserID, userId).commit();
    }

    /** A call to the backend as the app makes it (a form POST when fields are given). */
    static JsonElement backendCall(String path, String... form) throws Exception {
        Request.Builder b = new Request.Builder().url(path.startsWith("https://") ? path : SHOP + path);
        if (form.length > 0) {
            FormBody.Builder fb = new FormBody.Builder();
            // Fields come as name, value pairs, and an odd count throws
            // ArrayIndexOutOfBoundsException at the last name.
            for (int i = 0; i < form.length; i += 2) fb.add(form[i], form[i + 1]);
            b.post(fb.build());
        }
        // try-with-resources closes the response once its body has been read.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string());
        }
    }

    static String register(String phone) throws Exception {
        // The phone is verified first through LoginTest and then registered; the returned _u_id is
        // what login stores as the user id.
        LoginTest.verifyPhone(phone);
        return backendCall("/json/profile/register.php", "full_name", "Home " + phone, "phone", phone, "password", "pw" + phone)
                .getAsJsonObject().get("_u_id").getAsString();
    }

    /** Two jolts of about 3 g, to this screen's listener (earlier test screens still listen too). */
    static void shake(HomeActivity home) {
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        // Fails early if this screen's listener is not registered with the sensor manager.
        assertTrue(shadowOf(sensors).hasListener(home.mShaker));
        for (long ms : new long[] {1000, 1400}) {
            // Values 30, 5 and 9.8 give a magnitude of about 31.95 m/s², about 3.3 g; timestamps
            // of 1000 ms and 1400 ms, given in nanoseconds, put the two jolts 400 ms apart.
            home.mShaker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {30f, 5f, 9.8f}).setTimestamp(ms * 1000000L).build());
        }
    }

    // ---- the tests

    @Test
    public void startShowsCarouselMostLovedAndCustomCategories() throws Exception {
        HomeActivity home = startHome().get();
        // The menu as the backend gives it to a new viewer, used as the reference for the lists
        // below.
        JsonObject menu = backendCall("/json/menu/get-menu.php?menu=menu&_v_id=&_u_id=").getAsJsonObject();
        JsonObject popular = menu.getAsJsonObject("popular_dishes");

        ViewPager carousel = home.findViewById(R.id.carouselPager);
        assertEquals(HomeActivity.FIRST_PAGE, carousel.getCurrentItem());
        assertTrue(carousel.getChildCount() > 0);
        // HomeActivity holds the carousel entries in a static list, and three entries are expected
        // from the backend.
        assertEquals(3, HomeActivity.carouselDetails.size());
        // The first hit sent by the app's tracker carries the home screen's name in its &cd field.
        assertEquals("Image~HomePage", ((MyApplication) home.getApplication()).getDefaultTracker().getSentHits().get(0).get("&cd"));

        RecyclerView loved = home.findViewById(R.id.most_loved_dishes_list);
        assertEquals(popular.getAsJsonArray("items").size(), loved.getAdapter().getItemCount());
        assertEquals(popular.getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString(),
                text(loved.getChildAt(0), R.id.itemName));
        assertTrue(text(home.getWindow().getDecorView(), R.id.most_loved_head).contains(popular.get("title").getAsString()));

        RecyclerView categories = home.findViewById(R.id.custom_category_list_view);
        // The list has one row more than the backend's custom categories: row 0 heads the popular
        // dishes and row 1 the first custom category.
        assertEquals(1 + menu.getAsJsonArray("custom_categories").size(), categories.getAdapter().getItemCount());
        assertTrue(text(categories.getChildAt(0), R.id.category_head).startsWith(popular.get("title").getAsString()));
        assertTrue(text(categories.getChildAt(1), R.id.category_head).startsWith(
                menu.getAsJsonArray("custom_categories").get(0).getAsJsonObject().get("title").getAsString()));
    }

    @Test
    public void carouselAdvancesAndATapShowsTheDescription() throws Exception {
        ActivityController<HomeActivity> c = startHome();
        HomeActivity home = c.get();
        ViewPager carousel = home.findViewById(R.id.carouselPager);
        MainLooper.idleUntil(() -> carousel.getCurrentItem() == HomeActivity.FIRST_PAGE + 1); // on from the start page

        String[] first = {"Weekend thali is back", "Try our Veg Biryani", "Home-style tiffin"};
        for (int from : new int[] {1, 2, 0}) { // the backend's links: none, "menu#1", "tiffin#0"
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Each carousel page fragment carries its entry index in the "From" argument, and
                // the fragment for this index gets the tap.
                if (f instanceof CarouselFragmentHomePage && f.getArguments().getInt("From") == from) {
                    f.getView().findViewById(R.id.carouselImage).performClick();
                    break;
                }
            }
            idle(100);
            Dialog d = dialogWith(R.id.carouselDescriptionList);
            RecyclerView lines = d.findViewById(R.id.carouselDescriptionList);
            // Each description dialog lists two lines, and the first line is the entry's title
            // from first[from].
            assertEquals(2, lines.getAdapter().getItemCount());
            assertEquals(first[from], text(lines.getChildAt(0), R.id.descText));
            // Entry 0 has no link, so its button is hidden and the dialog is only dismissed.
            assertEquals(from == 0 ? View.GONE : View.VISIBLE, d.findViewById(R.id.linkButton).getVisibility());
            if (from == 0) {
                d.dismiss();
                continue;
            }
            d.findViewById(R.id.linkButton).performClick();
            // Following the link closes the dialog before the target starts.
            assertFalse(d.isShowing());
            Intent next = nextStarted();
            if (from == 2) { // logged out: where the tiffin button goes
                assertEquals(FoodingerTiffinActivty.class.getName(), next.getComponent().getClassName());
            } else {
                FoodingerMenu menu = Robolectric.buildActivity(FoodingerMenu.class, next).setup().get();
                // The #1 in the link opens the menu pager at page 1.
                assertEquals(1, ((ViewPager) menu.findViewById(R.id.menuPager)).getCurrentItem());
            }
        }

        // the auto-swipe ends with the screen
        c.pause().stop().destroy();
        int page = carousel.getCurrentItem();
        // For 3.5 s of wall-clock time the looper also runs in 10 ms steps, so a swipe scheduled
        // on either clock would have moved the page.
        for (long end = System.nanoTime() + 3_500_000_000L; System.nanoTime() < end; Thread.sleep(10)) idle(10);
        assertEquals(page, carousel.getCurrentItem());
    }

    @Test
    public void carouselWithoutEntriesShowsNoPage() throws Exception {
        ActivityController<HomeActivity> c = startHome();
        HomeActivity home = c.get();
        JsonObject answer = backendCall("/json/get-home-page-details.php", "_v_id", "").getAsJsonObject();
        answer.add("carousel", new JsonArray());
        // updateHome is private, so reflection feeds it the backend's home answer with its
        // carousel replaced by an empty array.
        Method updateHome = HomeActivity.class.getDeclaredMethod("updateHome", PojoHomeItems.class); // the home answer's callback
        updateHome.setAccessible(true);
        updateHome.invoke(home, new Gson().fromJson(answer, PojoHomeItems.class));
        idle(100);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.carouselPager)).getAdapter().getCount());
        c.pause().stop().destroy(); // the next home screens fill the carousel again
    }

    @Test
    public void menuAndTiffinButtons() throws Exception {
        HomeActivity home = startHome().get();
        home.findViewById(R.id.menuText).performClick();
        assertEquals(FoodingerMenu.class.getName(), started());
        home.findViewById(R.id.tgffhome).performClick();
        assertEquals(FoodingerTiffinActivty.class.getName(), started());
        // With login data stored, the same tiffin button starts the user's tiffin page instead of
        // the guest one.
        login("9100000001", "");
        home.findViewById(R.id.tgffhome).performClick();
        assertEquals(FoodingerTiffinUserPage.class.getName(), started());
    }

    @Test
    public void rateDialogRecordsTheRatingAndOpensTheStore() throws Exception {
        // nanoTime makes a viewer id the backend has not seen, so the rate dialog is shown on
        // start.
        String viewer = "home-rate-" + System.nanoTime(); // a viewer who has not rated yet
        HomeActivity.viewerId = viewer;
        startHome();
        Dialog rate = dialogWith(R.id.rateUs);
        rate.findViewById(R.id.rateUs).performClick();
        AtomicReference<Intent> market = new AtomicReference<>();
        // The store intent appears only after the looper has run, so intents are polled until one
        // arrives.
        MainLooper.idleUntil(() -> { market.set(nextStarted()); return market.get() != null; });
        assertEquals(Intent.ACTION_VIEW, market.get().getAction());
        assertEquals("market://details?id=com.quadera.foodinger", market.get().getDataString());
        // The backend now reports review_dialog as 1 for this viewer, which records the rating.
        assertEquals("1", backendCall("/json/get-home-page-details.php", "_v_id", viewer).getAsJsonObject().get("review_dialog").getAsString());
        rate.findViewById(R.id.closeDialog).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void shakeShowsPastOrdersOrTheToasts() throws Exception {
        shake(startHome().get());
        // A guest's shake only shows a toast.
        assertEquals("Please login to view past orders.", ShadowToast.getTextOfLatestToast());

        // A registered user with no orders; pastOrderList is set once the past-orders answer
        // arrives, and shake needs it.
        login("9100000002", register("9100000002"));
        HomeActivity noOrders = startHome().get();
        MainLooper.idleUntil(() -> noOrders.pastOrderList != null);
        assertEquals(MainActivity.androidId, Intercom.client().getRegisteredUserId()); // a logged-in user is registered
        shake(noOrders);
        assertEquals("No Past Orders present.", ShadowToast.getTextOfLatestToast());

        String buyer = register("9100000003");
        // An order is placed for a new user before the home screen loads, so the past-order dialog
        // lists exactly one row.
        backendCall("/json/cart/place-order.php", "_u_id", buyer, "items", "[{\"id\":\"202\",\"quantity\":\"1\"}]");
        login("9100000003", buyer);
        HomeActivity withOrders = startHome().get();
        MainLooper.idleUntil(() -> withOrders.pastOrderList != null);
        shake(withOrders);
        Dialog past = dialogWith(R.id.pastOrderList);
        assertEquals(1, ((RecyclerView) past.findViewById(R.id.pastOrderList)).getAdapter().getItemCount());
        past.findViewById(R.id.closePastOrder).performClick();
        assertFalse(past.isShowing());
    }

    @Test
    public void appTourSkipOrTakeWithItsShowcaseSteps() throws Exception {
        // Skipping or finishing the tour leaves this directory behind, and deleting it brings the
        // tour dialog back on the next start.
        File marker = new File(Environment.getExternalStorageDirectory() + "/Android/data//FoodingerTutorial");
        startHome();
        dialogWith(R.id.skip_tutorial).findViewById(R.id.skip_tutorial).performClick();
        assertNull(dialogWith(R.id.skip_tutorial));
        assertTrue(marker.isDirectory());

        assertTrue(marker.delete()); // as on a first start
        HomeActivity home = startHome().get();
        dialogWith(R.id.take_tutorial).findViewById(R.id.take_tutorial).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.relTutorial).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tutorialCart).getVisibility());
        // Each showcase click moves the tour one step, and the 400 ms idle lets the next showcase
        // appear.
        showcase(home).findViewById(R.id.showcase_button).performClick(); // the menu step
        idle(400);
        showcase(home).findViewById(R.id.showcase_button).performClick(); // the order-now step
        // After the last step the tutorial layer is hidden, while the tutorial cart stays visible.
        assertEquals(View.GONE, home.findViewById(R.id.relTutorial).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tutorialCart).getVisibility());
        assertTrue(marker.isDirectory());
    }

    static ShowcaseView showcase(HomeActivity home) {
        ViewGroup content = home.findViewById(android.R.id.content);
        // Children are searched from the top down, so the newest showing showcase is found first.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View v = content.getChildAt(i);
            if (v instanceof ShowcaseView && ((ShowcaseView) v).isShowing()) return (ShowcaseView) v;
        }
        throw new AssertionError("no showcase shown");
    }

    @Test
    public void deepLinksOpenTheirTargetsThenTheVersionCheckGivesTheViewerId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a phone, an Intent must find its activity
        HomeActivity home = deepLink("utm_page_type=web&utm_medium=home-test").get();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(WebActivity.class, page).setup().get().findViewById(R.id.webView);
        // A web deep link opens WebActivity, whose web view has loaded the expected page.
        assertEquals("https://restaurant-site.example/", shadowOf(web).getLastLoadedUrl());

        // After the deep link, the version check answers and sets the static viewerId, which must
        // match the backend's viewers_id for this device's androidId and be saved under viewerId
        // in "myfile".
        MainLooper.idleUntil(() -> !HomeActivity.viewerId.equals(""));
        JsonObject check = backendCall("/web-redesign/appfiles/version-check.php?imei_id=" + MainActivity.androidId)
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(check.get("viewers_id").getAsString(), HomeActivity.viewerId);
        assertEquals(HomeActivity.viewerId, home.getSharedPreferences("myfile", Context.MODE_PRIVATE).getString("viewerId", ""));

        deepLink("utm_page_type=model");
        // A model deep link shows a dialog that holds a cancel-notification view.
        assertNotNull(dialogWith(R.id.cancelNotification));

        // Cleared so that the wait below shows the activity deep link runs the version check
        // again.
        HomeActivity.viewerId = "";
        deepLink("utm_page_type=activity&utm_page_name=com.quadera.foodinger.TGFFActivity&utm_medium=x");
        Intent opened = nextStarted();
        // The activity named in utm_page_name is resolved through the package manager, so a class
        // with that name must exist.
        assertEquals(TGFFActivity.class.getName(), home.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        MainLooper.idleUntil(() -> !HomeActivity.viewerId.equals(""));
    }

    @Test
    public void versionCheckFailureShowsTheNoInternetDialogAndRetryWorks() throws Exception {
        ServerSocket broken = new ServerSocket(0); // a broken network: every connection meets a proxy that answers nonsense
        // Answers each connection with a line that is not HTTP; the thread ends when accept throws
        // after the socket is closed.
        new Thread(() -> {
            while (true) {
                try (Socket s = broken.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("nonsense\r\n\r\n".getBytes());
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        ProxySelector original = ProxySelector.getDefault();
        // Every outgoing connection now goes to the local socket, so the version check fails.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", broken.getLocalPort())));
        Dialog noInternet;
        try {
            deepLink("utm_page_type=web");
            MainLooper.idleUntil(() -> dialogWith(R.id.retry) != null);
            noInternet = dialogWith(R.id.retry);
            assertEquals("Server problem. Please try again.", text(noInternet.getWindow().getDecorView(), R.id.noInternetText));
            // A failed check leaves viewerId empty.
            assertEquals("", HomeActivity.viewerId);
        } finally {
            // The default proxy is restored and the socket closed even if an assertion fails, so
            // later tests still reach the backend.
            ProxySelector.setDefault(original);
            broken.close();
        }
        // With the network back, retry closes the dialog and repeats the check, which then sets
        // viewerId.
        noInternet.findViewById(R.id.retry).performClick();
        assertFalse(noInternet.isShowing());
        MainLooper.idleUntil(() -> !HomeActivity.viewerId.equals(""));
    }

    @Test
    public void locationPermissionGrantedKeepsTheLastLocationDeniedShowsAToast() throws Exception {
        HomeActivity home = startHome().get();
        // HomeActivity asks for fine location on start, and its request code is reused to answer
        // it.
        String[] fine = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, fine[0]);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(fine);
        home.onRequestPermissionsResult(code, fine, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We require location permission"));

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.21);
        // The network provider gets a last known location before the grant, so the granted answer
        // reads it into the static latitude and longitude.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        home.onRequestPermissionsResult(code, fine, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(28.61, HomeActivity.latitude, 1e-9);
        assertEquals(77.21, HomeActivity.longitude, 1e-9);
    }

    @Test
    public void retrofitClientIsARestAdapterOnTheEndpointAndNullOffline() throws Exception {
        startHome();
        ConnectivityManager cm = (ConnectivityManager) Constants.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, getClient returns null and shows a toast instead of building an
        // adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(RetrofitClient.getClient(HomeActivity.activity));
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        // The saved network info is put back so the next client gets built.
        shadowOf(cm).setActiveNetworkInfo(online);
        AtomicReference<retrofit.client.Response> answer = new AtomicReference<>();
        AtomicReference<PojoHomeItems> items = new AtomicReference<>();
        RetrofitClient.getClient(HomeActivity.activity).create(HomeActivity.HomeInterface.class).getHomeItems("", new Callback<PojoHomeItems>() {
            @Override
            public void success(PojoHomeItems home, retrofit.client.Response response) {
                items.set(home);
                answer.set(response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is rethrown rather than stored.
                throw error;
            }
        });
        // Retrofit delivers the callback on the main looper, so the looper is idled until the
        // answer is stored.
        MainLooper.idleUntil(() -> answer.get() != null);
        // The request URL begins with Constants.ENDPOINT and a slash, which shows the adapter was
        // built on that endpoint.
        assertTrue(answer.get().getUrl().startsWith(Constants.ENDPOINT + "/"));
        assertEquals(3, items.get().getCarousel().size());
    }
}
