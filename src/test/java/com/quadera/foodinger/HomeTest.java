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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadera.foodinger.Fragment.CarouselFragmentHomePage;
import com.quadera.foodinger.Object.PojoHomeItems;
import com.quadera.foodinger.network.RetrofitClient;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/** Issue 5's jobs: the start, the home screen, its dialogs, the deep links and RetrofitClient. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        HomeActivity.viewerId = "";
        HomeActivity.userId = "";
        Constants.language = "";
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Lets the home screens' requests of this test answer before the next test starts. */
    @After
    public void settle() throws Exception {
        settleRequests();
    }

    static void settleRequests() throws Exception {
        MainLooper.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing() && d.getOwnerActivity() instanceof HomeActivity) return false;
            }
            return true;
        });
    }

    // ---- helpers shared with DrawerTest and Start

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity started, leaving out the system's permission requests. */
    static Intent nextStarted() {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** Starts MainActivity as the launcher does and follows it to HomeActivity, loaded from the backend. */
    static ActivityController<HomeActivity> startHome() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(HomeActivity.class, home).setup());
    }

    static ActivityController<HomeActivity> loaded(ActivityController<HomeActivity> c) throws Exception {
        RecyclerView categories = c.get().findViewById(R.id.custom_category_list_view);
        MainLooper.idleUntil(() -> categories.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return c;
    }

    static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    static void login(String phone, String password, String userId) {
        app().getSharedPreferences("myfile", Context.MODE_PRIVATE).edit().putString(Constants.usernameInEditor, phone)
                .putString(Constants.passwordInEditor, password).putString(Constants.UserID, userId).commit();
    }

    /** A call to the backend as the app makes it (form POST when form is given). */
    static JsonElement backendCall(String url, String... form) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (form.length > 0) {
            FormBody.Builder fb = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) fb.add(form[i], form[i + 1]);
            b.post(fb.build());
        }
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string());
        }
    }

    static String register(String phone) throws Exception {
        return backendCall("https://shop.example/json/profile/register.php", "full_name", "Home " + phone, "phone", phone,
                "password", "pw" + phone).getAsJsonObject().get("_u_id").getAsString();
    }

    static void shake(HomeActivity home) {
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        for (long t : new long[] {1000, 1400}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {30f, 5f, 9.8f}).setTimestamp(t * 1000000L).build());
        }
    }

    // ---- the jobs

    @Test
    public void startShowsCarouselMostLovedAndCustomCategories() throws Exception {
        HomeActivity home = startHome().get();
        JsonObject menu = backendCall("https://shop.example/json/menu/get-menu.php?menu=menu&_v_id=&_u_id=").getAsJsonObject();
        JsonObject popular = menu.getAsJsonObject("popular_dishes");

        ViewPager carousel = home.findViewById(R.id.carouselPager);
        assertEquals(HomeActivity.FIRST_PAGE, carousel.getCurrentItem());
        assertTrue(carousel.getChildCount() > 0);
        assertEquals(3, HomeActivity.carouselDetails.size());

        RecyclerView loved = home.findViewById(R.id.most_loved_dishes_list);
        assertEquals(popular.getAsJsonArray("items").size(), loved.getAdapter().getItemCount());
        String first = popular.getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) loved.getChildAt(0).findViewById(R.id.itemName)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.most_loved_head)).getText().toString().contains(popular.get("title").getAsString()));

        RecyclerView categories = home.findViewById(R.id.custom_category_list_view);
        List<String> heads = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            heads.add(((TextView) categories.getChildAt(i).findViewById(R.id.category_head)).getText().toString().trim());
        }
        assertEquals(1 + menu.getAsJsonArray("custom_categories").size(), categories.getAdapter().getItemCount());
        assertTrue(heads.get(0).startsWith(popular.get("title").getAsString()));
        String custom = menu.getAsJsonArray("custom_categories").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(heads.get(1).startsWith(custom));
    }

    @Test
    public void carouselAdvancesAndATapShowsTheDescription() throws Exception {
        HomeActivity home = startHome().get();
        ViewPager carousel = home.findViewById(R.id.carouselPager);
        MainLooper.idleUntil(() -> carousel.getCurrentItem() == 0);
        MainLooper.idleUntil(() -> carousel.getCurrentItem() == 1);

        for (int from : new int[] {1, 0}) {
            CarouselFragmentHomePage page = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof CarouselFragmentHomePage && f.getArguments().getInt("From") == from) page = (CarouselFragmentHomePage) f;
            }
            page.getView().findViewById(R.id.carouselImage).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView lines = d.findViewById(R.id.carouselDescriptionList);
            assertEquals(2, lines.getAdapter().getItemCount());
            assertEquals(from == 1 ? "Try our Veg Biryani" : "Weekend thali is back",
                    ((TextView) lines.getChildAt(0).findViewById(R.id.descText)).getText().toString());
            assertEquals(from == 1 ? View.VISIBLE : View.GONE, d.findViewById(R.id.linkButton).getVisibility());
            d.dismiss();
        }
    }

    @Test
    public void menuAndTiffinButtons() throws Exception {
        HomeActivity home = startHome().get();
        home.findViewById(R.id.menuText).performClick();
        assertEquals(FoodingerMenu.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.tgffhome).performClick();
        assertEquals(FoodingerTiffinActivty.class.getName(), nextStarted().getComponent().getClassName());
        login("9100000001", "secret", "");
        home.findViewById(R.id.tgffhome).performClick();
        assertEquals(FoodingerTiffinUserPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateDialogRecordsTheRatingAndOpensTheStore() throws Exception {
        String viewer = "home-rate-" + System.nanoTime();
        HomeActivity.viewerId = viewer;
        HomeActivity home = startHome().get();
        Dialog rate = dialogWith(R.id.rateUs);
        rate.findViewById(R.id.rateUs).performClick();
        AtomicReference<Intent> market = new AtomicReference<>();
        MainLooper.idleUntil(() -> { market.set(nextStarted()); return market.get() != null; });
        assertEquals(Intent.ACTION_VIEW, market.get().getAction());
        assertEquals("market://details?id=" + home.getPackageName(), market.get().getDataString());
        JsonObject again = backendCall("https://shop.example/json/get-home-page-details.php", "_v_id", viewer).getAsJsonObject();
        assertEquals("1", again.get("review_dialog").getAsString());
        rate.findViewById(R.id.closeDialog).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void shakeShowsPastOrdersOrTheToasts() throws Exception {
        HomeActivity guest = startHome().get();
        shake(guest);
        assertEquals("Please login to view past orders.", ShadowToast.getTextOfLatestToast());

        String none = register("9100000002");
        login("9100000002", "pw9100000002", none);
        HomeActivity noOrders = startHome().get();
        MainLooper.idleUntil(() -> noOrders.pastOrderList != null);
        shake(noOrders);
        assertEquals("No Past Orders present.", ShadowToast.getTextOfLatestToast());

        String buyer = register("9100000003");
        backendCall("https://shop.example/json/cart/place-order.php", "_u_id", buyer, "items", "[{\"id\":\"202\",\"quantity\":\"1\"}]");
        login("9100000003", "pw9100000003", buyer);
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
        File marker = new File(Environment.getExternalStorageDirectory() + "/Android/data//FoodingerTutorial");
        startHome();
        dialogWith(R.id.skip_tutorial).findViewById(R.id.skip_tutorial).performClick();
        assertNull(dialogWith(R.id.skip_tutorial));
        assertTrue(marker.isDirectory());

        assertTrue(marker.delete());
        HomeActivity home = startHome().get();
        dialogWith(R.id.take_tutorial).findViewById(R.id.take_tutorial).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.relTutorial).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tutorialCart).getVisibility());
        showcase(home).findViewById(R.id.showcase_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        showcase(home).findViewById(R.id.showcase_button).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.relTutorial).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tutorialCart).getVisibility());
        assertTrue(marker.isDirectory());
    }

    static ShowcaseView showcase(HomeActivity home) {
        ViewGroup content = home.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View v = content.getChildAt(i);
            if (v instanceof ShowcaseView && ((ShowcaseView) v).isShowing()) return (ShowcaseView) v;
        }
        throw new AssertionError("no showcase shown");
    }

    @Test
    public void deepLinksOpenTheirTargetsThenTheVersionCheckGivesTheViewerId() throws Exception {
        Uri web = Uri.parse("https://shop.example/app?utm_page_type=web&utm_medium=home-test");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, web)).setup().get();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity webActivity = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("https://restaurant-site.example/", shadowOf((WebView) webActivity.findViewById(R.id.webView)).getLastLoadedUrl());

        MainLooper.idleUntil(() -> !HomeActivity.viewerId.equals(""));
        JsonObject check = backendCall("https://shop.example/web-redesign/appfiles/version-check.php?imei_id=" + MainActivity.androidId)
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(check.get("viewers_id").getAsString(), HomeActivity.viewerId);
        assertEquals(HomeActivity.viewerId, home.getSharedPreferences("myfile", Context.MODE_PRIVATE).getString("viewerId", ""));

        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?utm_page_type=model"))).setup();
        assertNotNull(dialogWith(R.id.cancelNotification));

        Uri activity = Uri.parse("https://shop.example/app?utm_page_type=activity&utm_page_name=com.quadera.foodinger.OPEN_MENU");
        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, activity)).setup();
        Intent opened = nextStarted();
        assertEquals("com.quadera.foodinger.OPEN_MENU", opened.getAction());
        assertEquals(home.getPackageName(), opened.getPackage());
    }

    @Test
    public void versionCheckFailureShowsTheNoInternetDialogAndRetryWorks() throws Exception {
        // a broken network: every connection goes through a "proxy" that answers nonsense
        ServerSocket broken = new ServerSocket(0);
        new Thread(() -> {
            while (!broken.isClosed()) {
                try (Socket s = broken.accept()) {
                    InputStream in = s.getInputStream();
                    in.read(new byte[4096]);
                    OutputStream out = s.getOutputStream();
                    out.write("nonsense\r\n\r\n".getBytes());
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        }).start();
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", broken.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
        Dialog noInternet;
        try {
            Uri web = Uri.parse("https://shop.example/app?utm_page_type=web");
            Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, web)).setup();
            MainLooper.idleUntil(() -> dialogWith(R.id.retry) != null);
            noInternet = dialogWith(R.id.retry);
            assertEquals("Server problem. Please try again.", ((TextView) noInternet.findViewById(R.id.noInternetText)).getText().toString());
            assertEquals("", HomeActivity.viewerId);
        } finally {
            ProxySelector.setDefault(original);
            broken.close();
        }
        noInternet.findViewById(R.id.retry).performClick();
        assertFalse(noInternet.isShowing());
        MainLooper.idleUntil(() -> !HomeActivity.viewerId.equals(""));
    }

    @Test
    public void locationPermissionGrantedKeepsTheLastLocationDeniedShowsAToast() throws Exception {
        HomeActivity home = startHome().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(fine);
        home.onRequestPermissionsResult(code, fine, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We require location permission"));

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.21);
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
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(RetrofitClient.getClient(HomeActivity.activity));
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        RestAdapter adapter = RetrofitClient.getClient(HomeActivity.activity);
        AtomicReference<PojoHomeItems> answer = new AtomicReference<>();
        AtomicReference<String> url = new AtomicReference<>();
        adapter.create(HomeActivity.HomeInterface.class).getHomeItems("", new Callback<PojoHomeItems>() {
            @Override
            public void success(PojoHomeItems items, retrofit.client.Response response) {
                url.set(response.getUrl());
                answer.set(items);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        MainLooper.idleUntil(() -> answer.get() != null);
        assertEquals(3, answer.get().getCarousel().size());
        assertTrue(url.get().startsWith(Constants.ENDPOINT + "/"));
    }
}
