/*
 * Hosts a WebView that loads a single address under a toolbar with a back button. Android builds
 * the activity through the no-argument constructor, which targets WEB_PAGE with no title.
 * Subclasses pass their own address and title resource through the protected constructor, and both
 * final fields are set before onCreate reads them. A progress dialog is shown while pages load,
 * and the analytics tracker taken from MyApplication in onCreate records a screen view in
 * onResume.
 */
package com.quadera.foodinger;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows a page of the restaurant's site in a WebView, in the style of PoliciesActivity: the web page (a deep link
 * with utm_page_type=web opens it), or the blog and contact pages through BlogActivity and ContactUsActivity. Sends an
 * analytics screen view each time the activity resumes.
 */
public class WebActivity extends AppCompatActivity {

    private static final String WEB_PAGE = "https://restaurant-site.example/";
    /**
     * These are final and filled in by the constructors, so a subclass only has to choose the
     * values; onCreate is shared.
     */
    private final String mPage;
    private final int mTitle;
    private WebView mWebView;
    private Tracker mTracker;

    public WebActivity() {
        this(WEB_PAGE, 0);
    }

    /** page: the address shown; title: the toolbar's title, or 0 for none. */
    protected WebActivity(String page, int title) {
        mPage = page;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // A title of 0 means no resource, so an empty string is set instead of calling
            // getString.
            getSupportActionBar().setTitle(mTitle == 0 ? "" : getString(mTitle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mWebView = (WebView) findViewById(R.id.webView);
            // Only touches outside the dialog are blocked. setCancelable is not called, so the
            // Back key can still close it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The page load is asynchronous, so the dialog opened above stays up until a page
            // finishes.
            mWebView.loadUrl(mPage);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // With a WebViewClient set, links the user follows load inside this WebView.
                    // Each new page therefore shows the dialog again, and onPageFinished closes
                    // it.
                    progressDialog.show();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressDialog.cancel();
                    super.onPageFinished(view, url);
                }
            });
            MyApplication application = (MyApplication) getApplication();
            // The tracker is kept for onResume. If setup fails before this line, mTracker stays
            // null, and the try block in onResume catches the resulting exception.
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The screen name is set before sending, so the hit carries it. Each resume records
            // one view.
            mTracker.setScreenName("Image~" + "Web Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
