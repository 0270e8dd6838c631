// Stand-in for the Facebook SDK's AccessTokenTracker (Facebook login is a sign-in service that can't be
// reached here): once tracking, told on the main thread whenever the current AccessToken changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    static final List<AccessTokenTracker> TRACKING = new ArrayList<>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!TRACKING.contains(this)) {
            TRACKING.add(this);
        }
    }

    public void stopTracking() {
        TRACKING.remove(this);
    }
}
