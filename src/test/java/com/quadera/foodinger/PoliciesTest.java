/*
 * Opens the policies, TGFF, blog and contact activities under Robolectric against the running
 * backend and compares what they show with what the backend serves. Robolectric's WebView loads
 * nothing, so loadPage fetches the same URL over OkHttp and then calls the activity's
 * WebViewClient start and finish callbacks itself, checking that the progress dialog is up between
 * them and gone afterwards. The text sections and the TGFF points are compared with JSON fetched
 * through HomeTest's backendCall, and back leaves each screen through its toolbar button.
 * progressShowing, loadPage, back and joined are package-visible static helpers.
 */
package com.quadera.foodinger;

import static com.quadera.foodinger.CartTest.idle;
import static com.quadera.foodinger.CartTest.text;
import static com.quadera.foodinger.HomeTest.backendCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The policies, TGFF, blog and contact screens the drawer opens (DrawerTest checks which row opens which).
 */
@RunWith(RobolectricTestRunner.class)
public class PoliciesTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    static boolean progressShowing() {
        // Counts only a ProgressDialog still showing; dialogs dismissed earlier are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** The page the WebView was sent to, as the backend serves it; then the WebView reports it loaded. */
    static String loadPage(WebView web) throws Exception {
        // The last URL the activity loaded, as the shadow WebView recorded it.
        String url = shadowOf(web).getLastLoadedUrl(), page;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            page = r.body().string();
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        // Between the start and finish callbacks the activity's client must show its progress
        // dialog.
        assertTrue(progressShowing());
        client.onPageFinished(web, url);
        idle();
        return page;
    }

    static void back(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation arrow is its ImageButton child; clicking each one found
            // must finish the activity.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    static String joined(JsonArray section) {
        StringBuilder b = new StringBuilder();
        // Each entry's data field is followed by two line breaks, e.g. entries a and b give a, two
        // breaks, b, two breaks, which the screen's text must equal.
        for (JsonElement e : section) b.append(e.getAsJsonObject().get("data").getAsString()).append("\n\n");
        return b.toString();
    }

    @Test
    public void policiesLoadPageAndSections() throws Exception {
        PoliciesActivity policies = Robolectric.buildActivity(PoliciesActivity.class).setup().get();
        // The progress dialog shows from creation until the page reports it has finished.
        assertTrue(progressShowing());
        WebView web = policies.findViewById(R.id.policiesWebView);
        assertEquals("https://restaurant-site.example/terms.php?android", shadowOf(web).getLastLoadedUrl());
        View screen = policies.getWindow().getDecorView();
        // Waits until the advertisement section has text before the sections are compared.
        MainLooper.idleUntil(() -> text(screen, R.id.advertisement).length() > 0);
        assertTrue(loadPage(web).contains("<h1>Terms and conditions</h1>"));
        assertFalse(progressShowing());

        JsonObject terms = backendCall("https://restaurant-site.example/web-redesign/appfiles/terms-and-conditions.php").getAsJsonObject();
        assertEquals(joined(terms.getAsJsonArray("Scope_of_Service")), text(screen, R.id.scope_of_service));
        assertEquals(joined(terms.getAsJsonArray("Services")), text(screen, R.id.services));
        assertEquals(joined(terms.getAsJsonArray("Privacy")), text(screen, R.id.privacy));
        assertEquals(joined(terms.getAsJsonArray("Data_collected_by_Foodinger")), text(screen, R.id.dataCollected));
        assertEquals(joined(terms.getAsJsonArray("Refunds_and_Cancellation")), text(screen, R.id.refundsCancellation));
        assertEquals(joined(terms.getAsJsonArray("Advertisements")), text(screen, R.id.advertisement));
        back(policies);
    }

    @Test
    public void tgffShowsNumberedPointsWithTheirSubPoints() throws Exception {
        TGFFActivity tgff = Robolectric.buildActivity(TGFFActivity.class).setup().get();
        JsonArray points = backendCall("https://shop.example/tgff/json/get-tgff-terms.php").getAsJsonObject().getAsJsonArray("points");
        RecyclerView list = tgff.findViewById(R.id.tgffList);
        // Every point has a row once the list holds as many children as there are points.
        MainLooper.idleUntil(() -> list.getChildCount() == points.size());
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < points.size(); i++) {
                JsonObject point = points.get(i).getAsJsonObject();
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                // Points are numbered from 1, and each row's sub-point container holds one
                // TextView per sub-point, in order.
                assertEquals((i + 1) + ". " + point.get("points").getAsString(), text(row, R.id.termsOrderText));
                ViewGroup subPoints = row.findViewById(R.id.linTandCText);
                JsonArray expected = point.getAsJsonArray("subPoints");
                assertEquals(expected.size(), subPoints.getChildCount());
                for (int j = 0; j < expected.size(); j++) {
                    assertEquals(expected.get(j).getAsString(), ((TextView) subPoints.getChildAt(j)).getText().toString());
                }
            }
            // the rows are bound again: each keeps only its own sub-points
            list.getAdapter().notifyDataSetChanged();
            idle();
        }
    }

    @Test
    public void blogAndContactLoadTheirPagesAndBackCloses() throws Exception {
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // Blog and contact follow one pattern: progress at creation, page loaded, progress gone,
        // toolbar back finishes the screen.
        assertTrue(progressShowing());
        assertTrue(loadPage(blog.findViewById(R.id.webView)).contains("<title>Blog</title>"));
        assertFalse(progressShowing());
        back(blog);

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(progressShowing());
        assertTrue(loadPage(contact.findViewById(R.id.webView)).contains("<title>Contact us</title>"));
        assertFalse(progressShowing());
        back(contact);
    }
}
