/*
 * Shows the policies screen in two ways: a WebView that loads a terms page, and six text sections
 * filled from a terms response fetched with Retrofit. onCreate sets up the toolbar, then
 * initializeViews binds the views and starts the page load, then getTandC starts the asynchronous
 * request whose success callback passes the parsed object to updateViews. Each load shows its own
 * non-cancelable progress dialog, kept in pDialog and mTermsDialog so that onDestroy can dismiss
 * whichever is left. The analytics tracker is fetched after both loads have started and is used in
 * onResume to record a screen view.
 */
package com.quadera.foodinger;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Object.PojoTermsAndConditions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

public class PoliciesActivity extends AppCompatActivity {

    /**
     * Base URL for the RestAdapter; the relative path on TandC.getTerms is appended to it.
     */
    private static final String ENDPOINT = "https://restaurant-site.example";
    public final String TAG_POLICIES = PoliciesActivity.class.getSimpleName();
    TextView tv_policies;
    ProgressDialog pDialog, mTermsDialog;
    /**
     * Text accumulators, one per section, that start empty; updateViews appends to them and
     * nothing resets them.
     */
    private String scopeOfService = "", services = "", privacy = "", refundsCancellation = "", advertisement = "", dataCollected = "";
    private Context mContext;
    /**
     * One TextView per list in the terms response, filled by updateViews.
     */
    private TextView mScopeOfService, mServices, mPrivacy, mRefundsCancellation, mAdvertisement, mDataCallected;
    private RelativeLayout mRelProgress;
    private FloatingActionButton mChatButton;
    private Tracker mTracker;
    private WebView mPoliciesWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try, so an exception prints a stack trace and skips every
        // later step, such as the terms request or the tracker lookup.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_policies);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow just finishes this activity, returning to whatever screen is
            // below it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Must be set before initializeViews and getTandC, which build their progress dialogs
            // with it, and before the failure Toast uses it.
            mContext = this;
            initializeViews();
            getTandC();
            /** Google Analytics code */
            MyApplication application = (MyApplication) getApplication();
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Runs on every resume, so each return to this screen is sent as a separate screen
            // view.
            mTracker.setScreenName("Image~" + "Policies Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A page or the terms still loading leave no dialog behind; their later cancel() then does nothing.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (mTermsDialog != null) {
            mTermsDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initializeViews() {
        try {
            mScopeOfService = (TextView) findViewById(R.id.scope_of_service);
            mServices = (TextView) findViewById(R.id.services);
            mPrivacy = (TextView) findViewById(R.id.privacy);
            mRefundsCancellation = (TextView) findViewById(R.id.refundsCancellation);
            mAdvertisement = (TextView) findViewById(R.id.advertisement);
            mDataCallected = (TextView) findViewById(R.id.dataCollected);
            mRelProgress = (RelativeLayout) findViewById(R.id.relProgress);
            mChatButton = (FloatingActionButton) findViewById(R.id.chatIcon);
            mPoliciesWebView = (WebView) findViewById(R.id.policiesWebView);
            final WebSettings webSetting = mPoliciesWebView.getSettings();
            // With scripts off, the page is rendered only from its markup.
            webSetting.setJavaScriptEnabled(false);
            // The dialog cannot be dismissed by a tap or back press. It closes when
            // onPageFinished cancels it, or with the screen (onDestroy).
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            pDialog = progressDialog;
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            mPoliciesWebView.loadUrl("https://restaurant-site.example/terms.php?android");
            // The client's callbacks drive the dialog shown above: onPageStarted shows it for each
            // navigation in the WebView, and onPageFinished cancels it.
            mPoliciesWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Showing it again lets a later navigation, such as a tapped link, bring back
                    // the dialog that the previous onPageFinished cancelled.
                    progressDialog.show();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressDialog.cancel();
                    super.onPageFinished(view, url);
                }
            });
            mChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking dialog and starts the terms request; the call returns at once, and Retrofit
     * later calls success or failure, both of which close the dialog.
     */
    private void getTandC() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            mTermsDialog = progressDialog;
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // FULL logging writes request and response headers and bodies to the log.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.FULL).build();
            TandC tandC = restAdapter.create(TandC.class);
            // A void method that takes a Callback makes Retrofit run the request in the background
            // and deliver the result through the callback.
            tandC.getTerms(new retrofit.Callback<PojoTermsAndConditions>() {
                @Override
                public void success(PojoTermsAndConditions pojoTermsAndConditions, Response response) {
                    // The dialog is cancelled before updateViews runs, so it closes even if
                    // filling the views fails.
                    progressDialog.cancel();
                    updateViews(pojoTermsAndConditions);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    // On failure only a Toast is shown; the text sections stay empty and the
                    // request is not retried.
                    Toast.makeText(mContext, "Please try again...", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each list's getData() values into one string per section, with each entry followed by
     * a blank line. For example, scope entries "A" and "B" give "A\n\nB\n\n". An empty list gives
     * an empty string. A null list throws, and the catch then leaves that section and every later
     * one unset.
     */
    private void updateViews(PojoTermsAndConditions pojoTermsAndConditions) {
        try {
            ArrayList<PojoTermsAndConditions.Scope> scopeArrayList = pojoTermsAndConditions.getScope_of_Service();
            ArrayList<PojoTermsAndConditions.Service> servicesList = pojoTermsAndConditions.getServices();
            ArrayList<PojoTermsAndConditions.Privacy_Policy> privacy_policies = pojoTermsAndConditions.getPrivacy();
            ArrayList<PojoTermsAndConditions.DataCollected> dataCollectedList = pojoTermsAndConditions.getData_collected_by_Foodinger();
            ArrayList<PojoTermsAndConditions.Refunds> refundsList = pojoTermsAndConditions.getRefunds_and_Cancellation();
            ArrayList<PojoTermsAndConditions.Ads> advertiseList = pojoTermsAndConditions.getAdvertisements();
            // The three sizes are joined with no separator, so sizes of 3, 2 and 4 print as
            // "sizes:324".
            System.out.println("sizes:" + scopeArrayList.size() + servicesList.size() + privacy_policies.size());
            int i;
            for (i = 0; i < scopeArrayList.size(); i++) {
                scopeOfService = scopeOfService + scopeArrayList.get(i).getData();
                scopeOfService = scopeOfService + "\n\n";
            }
            for (i = 0; i < servicesList.size(); i++) {
                services = services + servicesList.get(i).getData();
                services = services + "\n\n";
            }
            for (i = 0; i < privacy_policies.size(); i++) {
                privacy = privacy + privacy_policies.get(i).getData();
                privacy = privacy + "\n\n";
            }
            for (i = 0; i < dataCollectedList.size(); i++) {
                dataCollected = dataCollected + dataCollectedList.get(i).getData();
                dataCollected = dataCollected + "\n\n";
            }
            for (i = 0; i < refundsList.size(); i++) {
                refundsCancellation = refundsCancellation + refundsList.get(i).getData();
                refundsCancellation = refundsCancellation + "\n\n";
            }
            for (i = 0; i < advertiseList.size(); i++) {
                advertisement = advertisement + advertiseList.get(i).getData();
                advertisement = advertisement + "\n\n";
            }
            // The views are filled only after all six strings are built, so an exception while
            // building any of them leaves every section blank.
            mScopeOfService.setText("" + scopeOfService);
            mServices.setText("" + services);
            mPrivacy.setText("" + privacy);
            mDataCallected.setText("" + dataCollected);
            mRefundsCancellation.setText("" + refundsCancellation);
            mAdvertisement.setText("" + advertisement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit builds an implementation of this interface at runtime in getTandC; the path is
     * resolved against ENDPOINT.
     */
    public interface TandC {
        @GET("/web-redesign/appfiles/terms-and-conditions.php")
        void getTerms(retrofit.Callback<PojoTermsAndConditions> response);
    }
}
