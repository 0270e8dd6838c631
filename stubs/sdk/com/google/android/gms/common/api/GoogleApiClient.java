// Stand-in for Google Play services' GoogleApiClient (Play services is a device-side host that can't be had
// here): keeps the services it was built with and whether it is connected; an auto-managed client is
// connected when built.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Map<Api<?>, Object> apis;
    private boolean connected;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    @Override
    public String toString() {
        return "GoogleApiClient" + apis.keySet() + (connected ? " connected" : " disconnected");
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NoOptions> api) {
            apis.put(api, null);
            return this;
        }

        public <O extends Api.ApiOptions> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /**
         * The listener is ignored and build connects the client once, unlike Play services, which
         * connects and disconnects an auto-managed client with the activity's lifecycle.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(apis);
            if (autoManageActivity != null) {
                client.connect();
            }
            return client;
        }
    }
}
