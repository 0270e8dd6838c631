/*
 * Screen that shows lunch and dinner prices and offers three actions: subscribe to lunch,
 * subscribe to both meals, or request a free sample. Each action first checks
 * HomeActivity.sharedpreferences for the stored login keys; onResume reloads those preferences,
 * and with no stored username the user is sent to LoginActivity instead. Subscribing sets
 * FragmentDialog.from, clears part of the public static selection state and opens FragmentDialog.
 * The sample path asks for a phone number and checks it on the server. Numbers the server reports
 * as verified go straight to the sample request; other numbers go through an OTP dialog that
 * verifies through LoginActivity's static helpers. The sample request's reply chooses a thank-you
 * dialog or an already-tried dialog.
 */
package com.quadera.foodinger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Fragment.FragmentDialog;
import com.jakewharton.retrofit.Ok3Client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedByteArray;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FoodingerTiffinActivty extends AppCompatActivity implements View.OnClickListener {

    /**
     * Price labels; setViewContent fills them once, right after the views are looked up.
     */
    private TextView mLunchStrikeOffPrice, mLunchPrice, mDinnerPrice, mDinnerStrikeOffPrice;


    public static WrapContentHeightViewPager mSubscriptionDialogPager;
    private static Fragment fragment;
    /**
     * Public static selection state for the subscription dialog. showTheDialog clears dinner_time
     * and dislike_string before each new dialog but leaves the other three as they were.
     */
    public static String lunch_time = "";
    public static String dinner_time = "";
    public static String dislike_string = "";
    public static String othervalues = "";
    public static String other_input_value = "";


    private static String[] tabHeadSubscription = {"Timings", "Dislikes", "Payment"};
    private Button mSubscribeLunch, mSubscribeBoth, mTrySample;

    /**
     * setContentView has to come before initializeView, because its findViewById lookups only find
     * views after the layout is inflated. Any exception is only printed, and the activity stays
     * open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_foodinger_tiffin_activty);
            initializeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the price labels and the three buttons, registers this activity as the click
     * listener for all three, then fills in the prices. The subscribe-both button is the view with
     * id subscribe_dinner, and onClick handles that id as "both".
     */
    private void initializeView() {
        try {
            mLunchPrice = (TextView) findViewById(R.id.rate_lunch);
            mLunchStrikeOffPrice = (TextView) findViewById(R.id.rate_lunch_strike_off);
            mDinnerPrice = (TextView) findViewById(R.id.rate_dinner);
            mDinnerStrikeOffPrice = (TextView) findViewById(R.id.rate_dinner_strike_off);
            mSubscribeLunch = (Button) findViewById(R.id.subscribe_lunch);
            mSubscribeBoth = (Button) findViewById(R.id.subscribe_dinner);
            mTrySample = (Button) findViewById(R.id.try_sample);

            mSubscribeBoth.setOnClickListener(this);
            mSubscribeLunch.setOnClickListener(this);
            mTrySample.setOnClickListener(this);
            setViewContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each label reads as the currency string from resources, a space, and then the matching rate
     * string. The prices come from string resources, not from the server.
     */
    private void setViewContent() {
        try {
            mLunchStrikeOffPrice.setText(getApplicationContext().getResources().getString(R.string.Rs) + " " + getApplicationContext().getResources().getString(R.string.rate_lunch_strike_off));
            mLunchPrice.setText(getApplicationContext().getResources().getString(R.string.Rs) + " " + getApplicationContext().getResources().getString(R.string.rate_lunch));
            mDinnerPrice.setText(getApplicationContext().getResources().getString(R.string.Rs) + " " + getApplicationContext().getResources().getString(R.string.rate_dinner));
            mDinnerStrikeOffPrice.setText(getApplicationContext().getResources().getString(R.string.Rs) + " " + getApplicationContext().getResources().getString(R.string.rate_dinner_strike_off));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated in this activity pick up the
     * fonts that library applies.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * All three cases use the same gate. The action runs only when both the username key and the
     * password key are present. With no username key, the user gets LoginActivity and a toast.
     * With a username key but no password key, nothing happens.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Tagged "lunch" for FragmentDialog.
                case R.id.subscribe_lunch:
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)) {
                            showTheDialog("lunch");
                        }
                    } else {
                        Intent intent = new Intent(FoodingerTiffinActivty.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "Please login to subscribe", Toast.LENGTH_LONG).show();
                    }
                    break;
                // The subscribe_dinner button subscribes to both meals, so its tag is "both".
                case R.id.subscribe_dinner:
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)) {
                            showTheDialog("both");
                        }
                    } else {
                        Intent intent = new Intent(FoodingerTiffinActivty.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "Please login to subscribe", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.try_sample:
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)) {
                            showPhoneNUmberDialog();
                        }
                    } else {
                        Intent intent = new Intent(FoodingerTiffinActivty.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "Please login to try sample", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone entry dialog. The Continue button accepts exactly 10 characters. For example, 9 digits
     * shows an error and keeps the dialog open, while 10 digits close it and go on to the server
     * check. The length is the only thing checked.
     */
    private void showPhoneNUmberDialog() {
        try {
            final Dialog dialog = new Dialog(FoodingerTiffinActivty.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_request_phone_no);
            final EditText mPhoneNumber = (EditText) dialog.findViewById(R.id.phoneNumberVerify);
            Button mContinue = (Button) dialog.findViewById(R.id.continue_phone);
            dialog.show();
            mContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPhoneNumber.getText().toString().length() != 10) {
                        mPhoneNumber.setError("Please enter valid phone number");
                    } else {
                        dialog.dismiss();
                        checkPhoneNumber(mPhoneNumber.getText().toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts the phone number. The OkHttp
     * client has 3-minute connect and read timeouts, so the user can be blocked for that long on a
     * slow network. The callback cancels the progress dialog on both success and failure.
     */
    private void checkPhoneNumber(final CharSequence phoneNumber) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(FoodingerTiffinActivty.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .build();

            // Bodies are not logged
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.NONE).setClient(new Ok3Client(client))
                    .build();

            CheckPhoneInterface checkPhoneInterface = restAdapter.create(CheckPhoneInterface.class);
            checkPhoneInterface.checkPhoneNumber(phoneNumber.toString(), new Callback<String>() {
                @Override
                public void success(String status, Response response) {
                    progressDialog.cancel();
                    // The comparison ignores case, so "Verified" also skips the OTP step. Any
                    // other status string is passed to createOtpDialog as its otp argument, and
                    // that dialog's retry link later sends it on to LoginActivity.sendRetry.
                    if (status.equalsIgnoreCase("verified")) {
                        trySample(String.valueOf(phoneNumber));
                    } else {
                        createOtpDialog(status.toString(), String.valueOf(phoneNumber));

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or server error the user gets a toast and must press Try Sample
                    // again; nothing retries on its own.
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Phone number cant be verified. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST with a single "phone" field, called asynchronously. Retrofit hands the
     * reply body to the callback as a String.
     */
    public interface CheckPhoneInterface {
        @FormUrlEncoded
        @POST("/json/profile/check-phone-verification.php")
        void checkPhoneNumber(
                @Field("phone") String phone,
                Callback<String> response);
    }

    /**
     * Builds an OTP dialog that cannot be dismissed by back press or by touching outside it. It
     * has three exits: a code the backend accepts, entered by typing or by pressing Confirm, runs
     * the verified Runnable. The close icon dismisses the dialog without a sample request. The
     * retry link asks LoginActivity to send the code again. The otp parameter is used only by the
     * retry link.
     */
    private void createOtpDialog(final String otp, final String phoneNo) {
        try {
            final Dialog dialog = new Dialog(FoodingerTiffinActivty.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_otp_check);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            ImageView mClose = (ImageView) dialog.findViewById(R.id.close);
            final EditText mOtpText = (EditText) dialog.findViewById(R.id.OTPText);
            Button mConfirmOTP = (Button) dialog.findViewById(R.id.confirmOTP);
            TextView mRetry = (TextView) dialog.findViewById(R.id.retryOtp);
            dialog.show();
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sendRetry shows its progress and toast on LoginActivity's context: this screen here.
                    LoginActivity.mContext = FoodingerTiffinActivty.this;
                    LoginActivity.sendRetry(otp, phoneNo);
                }
            });
            // What a code the backend accepts leads to, typed in full or confirmed.
            final Runnable verified = new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "OTP verified", Toast.LENGTH_LONG).show();
                    trySample(phoneNo);
                }
            };
            mOtpText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Verification starts on every text change once the text has 6 or more
                    // characters. Typing a seventh character sends another request. This path
                    // passes null as the last argument, where the Confirm button passes
                    // LoginActivity.wrongOtp.
                    if (s.toString().length() >= 6) {
                        LoginActivity.verifyOtp(FoodingerTiffinActivty.this, phoneNo, s.toString(), verified, null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            mConfirmOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm sends whatever has been typed, of any length. It passes a wrong-code
                    // handler from LoginActivity.wrongOtp, which the typing path leaves out.
                    LoginActivity.verifyOtp(FoodingerTiffinActivty.this, phoneNo, mOtpText.getText().toString(), verified,
                            LoginActivity.wrongOtp(getApplicationContext()));
                }
            });

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing skips verification, so trySample is not called and the user only
                    // gets a reminder toast.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "You need to verify your phone number before you subscribe", Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the shared preferences every time the screen comes back to the front. A login
     * finished in LoginActivity, which onClick may have started, is therefore seen by the next
     * click's key checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HomeActivity.sharedpreferences = getSharedPreferences(Constants.MYPREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * FragmentDialog.from is a static field, so it is set before the fragment is created and
     * committed, and holds "lunch" or "both" when the dialog builds. The fragment is added with a
     * tag and no container view.
     */
    protected void showTheDialog(String from) {
        FragmentDialog.from = from;
        // A new subscription starts with no dinner time and no dislikes from an earlier one.
        dinner_time = "";
        dislike_string = "";
        FragmentDialog f = new FragmentDialog();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(f, "fragment_dialog");
        ft.commit();
    }

    /**
     * Form-encoded POST that sends the user id and the phone number. Callback<Response> gives the
     * raw response, so trySample reads the body bytes itself.
     */
    public interface TrySampleTiffin {
        @FormUrlEncoded
        @POST("/json/tiffin/try-sample-request.php")
        void trySampleTiffin(@Field("_u_id") String userId,
                             @Field("phone") String phone,
                             Callback<Response> response);
    }

    /**
     * Sends HomeActivity.userId and the phone number, showing a progress dialog that cannot be
     * cancelled, and picks a dialog from the reply text. Only two replies lead anywhere, both
     * compared ignoring case. "success" shows the thank-you dialog and "already tried sample"
     * shows the already-tried dialog. Any other reply just closes the progress dialog.
     */
    public void trySample(String phoneNumber) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(FoodingerTiffinActivty.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter;
            // Unlike checkPhoneNumber, this adapter uses Retrofit's default client, without the
            // 3-minute timeouts, and logs at level FULL.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            TrySampleTiffin trySample = restAdapter.create(TrySampleTiffin.class);
            trySample.trySampleTiffin(HomeActivity.userId, phoneNumber, new Callback<Response>() {
                @Override
                public void success(Response reply, Response response) {
                    // The body is cast to TypedByteArray and decoded with the platform default
                    // charset before it is compared.
                    TypedByteArray body = (TypedByteArray) reply.getBody();
                    String result = new String(body.getBytes());
                    System.out.println("try sample:" + result);
                    progressDialog.dismiss();
                    if (result.equalsIgnoreCase("success")) {
                        showThankyouDialog();
                    } else if (result.equalsIgnoreCase("already tried sample")) {
                        showTriedSample();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same layout as the thank-you dialog; only the icon and the message differ. The
     * dialog keeps Dialog's default cancel behaviour, so the back key closes it.
     */
    private void showTriedSample() {
        try {
            System.out.println("Show tried dialog:");
            Dialog dialog = new Dialog(FoodingerTiffinActivty.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_sample_tiffin_trial);

            ImageView mIcon = (ImageView) dialog.findViewById(R.id.icon);
            TextView mMessage = (TextView) dialog.findViewById(R.id.message);
            dialog.show();
            mIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.boy_winking));
            mMessage.setText("Seems you have already tasted our sample. Please subscribe if you liked the sample.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared layout gets a happy icon and a two-line thank-you message. Like the already-tried
     * dialog, it has no button of its own to close it.
     */
    private void showThankyouDialog() {
        try {
            Dialog dialog = new Dialog(FoodingerTiffinActivty.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_sample_tiffin_trial);

            ImageView mIcon = (ImageView) dialog.findViewById(R.id.icon);
            TextView mMessage = (TextView) dialog.findViewById(R.id.message);
            dialog.show();
            mIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.happy));
            mMessage.setText("Thank you \n" +
                    "for trying FoodingerTiffin.\n Please subscribe if you liked it.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
