/*
 * Runs once at launch and then hands off. It builds a digit string from device build fields into
 * androidId, applies the language saved in preferences to the app's resources, then starts
 * HomeActivity and finishes itself.
 */
package com.quadera.foodinger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

/**
 * The launcher. Makes the device id the version check sends, puts the language saved by the drawer's
 * language dialog on the app's resources, and opens the home screen.
 */
public class MainActivity extends AppCompatActivity {

    public static String androidId;
    public static int inApp = 0;
    public static final int REQUEST_READ_PHONE_STATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the thirteen Build fields adds one digit, its length mod 10, after the fixed
        // prefix; a BRAND of "google" (6 chars) adds 6, and a 10-char field adds 0.
        androidId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits
        SharedPreferences sharedpreferences = getSharedPreferences(Constants.MYPREFERENCES, Context.MODE_PRIVATE);
        Constants.language = sharedpreferences.getString(Constants.languagePref, "");
        // An empty saved value, as on first run, leaves the device locale; "hindi" maps to "hi"
        // and every other saved value to "en".
        if (!Constants.language.equals("")) {
            setLanguage(Constants.language.equals("hindi") ? "hi" : "en");
        }
        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing takes the launcher off the back stack, so Back on the home screen does not
        // return here.
        finish();
    }

    private void setLanguage(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
