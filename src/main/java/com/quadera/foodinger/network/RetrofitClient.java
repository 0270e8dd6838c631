/*
 * Lazily builds one shared Retrofit RestAdapter for the configured endpoint, only once a network
 * check passes, and returns it to callers.
 */
package com.quadera.foodinger.network;

import android.app.Activity;
import android.widget.Toast;

import com.quadera.foodinger.Constants;

import retrofit.RestAdapter;

public class RetrofitClient {

    /**
     * Stays null until a call sees the network available; once set, it is reused with no further
     * check.
     */
    private static RestAdapter restAdapter = null;


    public static RestAdapter getClient(Activity context) {
        try {
            if (restAdapter == null) {
                if (CheckInternetConnection.isNetworkAvailable(Constants.mContext)) {
                    restAdapter = new RestAdapter.Builder()
                            .setEndpoint(Constants.ENDPOINT)
                            .setLogLevel(RestAdapter.LogLevel.FULL)
                            .build();
                }else{
                    // Nothing is built here, so this call returns null and the next call tries
                    // again.
                    Toast.makeText(Constants.mContext,"Please check your internet connection.",Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return restAdapter;
    }
}
