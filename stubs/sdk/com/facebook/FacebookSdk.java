// Stand-in for the Facebook SDK's FacebookSdk (Facebook login is a sign-in service that can't be reached
// here): keeps the application context it is initialised with (null until sdkInitialize is called).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
