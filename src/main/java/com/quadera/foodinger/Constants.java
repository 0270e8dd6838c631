/*
 * App-wide shared values: the preferences file name and the keys read from it, the service base
 * address used by the Retrofit adapters, and mutable static strings and a context that other
 * classes set while the app runs.
 */
package com.quadera.foodinger;

import android.content.Context;

public class Constants {
    public static Context mContext = null;
    public static final String MYPREFERENCES = "myfile";
    public static final String UserID = "userId";
    public static String usernameInEditor = "phoneNo";
    public static String passwordInEditor = "password";
    public static String languagePref = "language";

    public static String language = "";

    public static String ENDPOINT = "https://service.example";

    public static String profilePic = "";
    public static String profileName = "";
    public static final String VIEWERID = "viewerId";
}
