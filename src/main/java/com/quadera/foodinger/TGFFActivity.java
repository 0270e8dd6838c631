/*
 * Shows TGFF terms fetched from the backend. onCreate sets up the toolbar, whose navigation button
 * finishes the activity, and attaches a TGFFTandCAdapter to the list. It then calls getTGFFTerms,
 * which shows a progress dialog, requests the terms through Retrofit and, on success, hands the
 * points to that adapter. The adapter must exist before the fetch starts, because the callback
 * writes into it; a failed request shows a retry toast instead.
 */
package com.quadera.foodinger;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.TGFFTandCAdapter;
import com.quadera.foodinger.Object.TGFFBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

/**
 * Shows the TGFF terms: numbered points, each with its sub-points, from the backend.
 */
public class TGFFActivity extends AppCompatActivity {

    private RecyclerView mTGFFList;
    private TGFFTandCAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exceptions during setup are printed rather than thrown. A missing view therefore leaves
        // the screen partly built instead of closing the app.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tgff);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.tgff_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTGFFList = (RecyclerView) findViewById(R.id.tgffList);
            mTGFFList.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new TGFFTandCAdapter(this);
            mTGFFList.setAdapter(mAdapter);
            getTGFFTerms();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTGFFTerms() {
        // The user cannot dismiss this dialog; only the cancel call in success or failure closes
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A new RestAdapter is built for each fetch. LogLevel.FULL writes request and response
        // details to the log.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://shop.example").setLogLevel(RestAdapter.LogLevel.FULL).build();
        TGFFTerms tgffTerms = restAdapter.create(TGFFTerms.class);
        // A void Retrofit 1 method with a Callback runs the request off the main thread and
        // delivers the callback on it on Android, so the callback may touch views.
        tgffTerms.getTerms(new Callback<TGFFPoints>() {
            @Override
            public void success(TGFFPoints terms, Response response) {
                progressDialog.cancel();
                mAdapter.setItemArrayList(terms.points);
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.cancel();
                Toast.makeText(TGFFActivity.this, "Please try again...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The answer: the points, each with its sub-points. */
    public static class TGFFPoints {
        /**
         * Gson, Retrofit 1's default converter, fills this field by name from the response's
         * "points" key.
         */
        ArrayList<TGFFBean> points;
    }

    public interface TGFFTerms {
        /**
         * The path is appended to the endpoint set in getTGFFTerms.
         */
        @GET("/tgff/json/get-tgff-terms.php")
        void getTerms(Callback<TGFFPoints> response);
    }
}
