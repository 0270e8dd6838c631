/*
 * Runs the app's sign-in screen and the static helpers that log in by phone and password, register
 * by form, by Facebook or by Google, and confirm a phone number with a one-time code before a
 * Google or Facebook account is posted. The activity stores itself, its context and its pager in
 * static fields during onCreate, and every static helper relies on those, so onCreate must have
 * run before any helper is called. Each flow posts a form with Retrofit. On success it writes the
 * user id and a username key into HomeActivity's shared preferences, closes this screen, returns
 * to the cart when fromCart is 1 and registers the user with Intercom. One pager page shows either
 * the login or the sign-up fragment, swapped through a static fragment field.
 */
package com.quadera.foodinger;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Fragment.LoginFragment;
import com.quadera.foodinger.Fragment.SignUpFragment;
import com.quadera.foodinger.Object.PojoLogin;
import com.quadera.foodinger.Object.PojoRegister;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.Picasso;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnConnectionFailedListener because onCreate passes this activity to enableAutoManage
 * as the listener for failures of the Google sign-in client.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{
    /**
     * Callers set this to 1 before opening the screen to start on the sign-up page. initializeView
     * reads it once and puts it back to 0, so the next opening starts on login.
     */
    public static int loginOrSignUp =0;
    /**
     * Static so that the static ShowLogin and ShowSignUp can replace its adapter; they reach the
     * hosting activity through its getContext().
     */
    private static WrapContentHeightViewPager mViewpager;
    /**
     * The single page that MyAdapter hands to the pager. Assign it before setting a new adapter,
     * because getItem returns whatever it holds when the pager asks.
     */
    private static Fragment fragment = null;
    /**
     * Set in initializeView from the layout.
     */
    static RelativeLayout mLoading;
    public static CoordinatorLayout mCoordinator;
    /**
     * Client for App Indexing only; onStart connects it and onStop disconnects it.
     */
    private GoogleApiClient client;
    /**
     * The last LoginActivity created. finishActivity closes this one, which lets static callbacks
     * close the screen through a fresh LoginActivity instance.
     */
    static Activity activity;
    /**
     * Base URL for every request here except sendGoogleSignInData, which uses Constants.ENDPOINT.
     */
    private static final String ENDPOINT = "https://app.example";
    private FloatingActionButton mChatButton;
    /**
     * Context for the static helpers' dialogs, toasts and intents; it holds the last activity that
     * ran onCreate.
     */
    static Context mContext;
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private int RC_SIGN_IN=100;

    /**
     * Google account details kept between steps. handleSignInResult fills name, id, email and
     * photo, checkPhoneNumber adds the phone, and sendGoogleSignInData posts all five.
     */
    public static String gsName, gsId, gsEmail, gsPhoto, gsPhone ;
    /**
     * Built in onCreate with the Google sign-in API; signIn uses it both to sign out and to get
     * the account picker intent.
     */
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Picture URL shown in the Facebook details dialog; createFbLoginDialog loads it only when it
     * is not the empty string.
     */
    public static String profilePicFb ="";
    public static GoogleSignInOptions gso;
    /**
     * Callers set this to 1 when login was opened from the cart. Every successful flow and
     * onBackPressed reset it to 0 and reopen CartActivity, so the return to the cart happens once.
     */
    public static int fromCart = 0;
    /**
     * Analytics tracker from MyApplication, used by onResume to report a screen view.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try, so an exception is printed and the screen is left partly
        // built rather than the activity crashing.
        try {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView and throws
            // otherwise; the flags below make the screen full screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_login);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The toolbar must become the action bar first, so that getSupportActionBar below
            // returns it and can show the up arrow.
            setSupportActionBar(toolbar);
            // The Facebook SDK is initialised here, before AccessToken is read a few lines below.
            FacebookSdk.sdkInitialize(getApplicationContext());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the up arrow through onBackPressed, so it also returns to the cart
                    // when fromCart is 1.
                    onBackPressed();
                }
            });
            // These static references must be set before initializeView and before any static
            // helper uses them.
            activity = this;
            mContext = this;
            // A separate client for App Indexing, kept apart from the Google sign-in client built
            // below.
            client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
            System.out.println("facebook stat:");
            // The current Facebook token is only printed; null means no Facebook session.
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null) {
                System.out.println("token fb:" + token);
            } else {
                System.out.println("token fb:");
            }
            MyApplication application = (MyApplication) getApplication();
            // The Google client built below uses enableAutoManage, which connects and disconnects
            // it with this activity's lifecycle and reports connection failures to
            // onConnectionFailed.
            mTracker = application.getDefaultTracker();
            // Configure sign-in to request the user's ID, email address, and basic profile.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            // Build a GoogleApiClient with access to the Google Sign-In API and the options specified by gso.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this /* FragmentActivity */, this/* OnConnectionFailedListener*/)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            System.out.println("google api client:" + mGoogleApiClient + "==" + gso);
            // Runs last, after the static fields and clients exist, because it fills the pager and
            // may switch it to sign-up.
            initializeView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Launches the Google account picker. The result comes back to onActivityResult with request
     * code RC_SIGN_IN.
     */
    public void signIn() {
        try {
            // Signing out first drops the previously chosen Google account, so the picker asks
            // again. The toast appears when the sign-out completes, and the sign-in intent below
            // starts without waiting for it.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    Toast.makeText(mContext, "Logout Successfully!", Toast.LENGTH_SHORT).show();
                }
            });
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // Started from the static activity, so the result returns to the LoginActivity on
            // screen.
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Google picker's answer to handleSignInResult; for any other request the
     * superclass call alone runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The result is read from the returned intent, whatever the resultCode; a cancelled
            // picker yields a result that is not a success.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success, copies the account's details into the static gs fields and asks for a phone
     * number. A failed result only shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                // Signed in successfully, show authenticated UI.
                GoogleSignInAccount acct = result.getSignInAccount();
                System.out.println("Login Successful" + acct.getDisplayName() + "--" + acct.getEmail());
                Toast.makeText(LoginActivity.this, "Login Successful" + acct.getDisplayName() + "--" + acct.getEmail(), Toast.LENGTH_LONG).show();
                gsName = acct.getDisplayName();
                gsEmail = acct.getEmail();
                gsId = acct.getId();
                // String.valueOf turns a missing photo URL into the text "null" rather than a null
                // field.
                gsPhoto = String.valueOf(acct.getPhotoUrl());
                // The phone number is still missing. showPhoneNumberDialog collects it, and
                // checkPhoneNumber then decides whether an OTP is needed before the account is
                // posted.
                showPhoneNumberDialog();
            } else {
                Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for the phone number that Google sign-in does not provide. Input of exactly 10
     * characters goes to checkPhoneNumber with callFrom 4, which selects the Google flow.
     */
    private void showPhoneNumberDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_request_phone_no);
            final EditText mPhoneNumber = (EditText) dialog.findViewById(R.id.phoneNumberVerify);
            Button mContinue = (Button) dialog.findViewById(R.id.continue_phone);
            dialog.show();
            mContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Length is the only check: "0123456789" passes, while "012345678" (9
                    // characters) or "+910123456789" (13 characters) shows the toast.
                    if (mPhoneNumber.getText().toString().length() != 10) {
                        Toast.makeText(LoginActivity.this, "Plese enter correct phone Number", Toast.LENGTH_LONG).show();
                    } else {
                        checkPhoneNumber(mPhoneNumber.getText().toString(), 4);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the Google account with the viewer id and the phone. It runs when checkPhoneNumber
     * finds the number already verified, or when the OTP dialog accepts a code with callFrom 4.
     */
    private static void sendGoogleSignInData() {
        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.ENDPOINT).setLogLevel(RestAdapter.LogLevel.FULL).build();
            SendGoogleSignInData sendGoogleSignInData = restAdapter.create(SendGoogleSignInData.class);
            sendGoogleSignInData.sendData(HomeActivity.viewerId, gsId, gsName, gsPhone, gsEmail, gsPhoto, new Callback<PojoRegister>() {
                @Override
                public void success(PojoRegister pojoRegister, Response response) {
                    // Only a status equal to "success", ignoring case, logs the user in. Any other
                    // status shows the cart's dialog again, if one exists, and asks the user to
                    // try again.
                    if(pojoRegister.getStatus().toString().equalsIgnoreCase("success")){
                        // The cart's dialog, when one is open, is closed only on success.
                        if (CartActivity.dialog != null) CartActivity.dialog.dismiss();
                        HomeActivity.userId = pojoRegister.get_u_id().toString();
                        HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                        // The phone is stored as the username and the Google id under the password
                        // key; the user id follows in a second edit.
                        HomeActivity.editor.putString(Constants.usernameInEditor,gsPhone);
                        HomeActivity.editor.putString(Constants.passwordInEditor,gsId);
                        HomeActivity.editor.commit();
                        HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                        HomeActivity.editor.putString("userId",pojoRegister.get_u_id().toString());
                        HomeActivity.editor.commit();
                        // finishActivity closes the activity held in the static field, so this
                        // fresh instance only serves to reach it.
                        LoginActivity loginActivity = new LoginActivity();
                        loginActivity.finishActivity();
                        if (fromCart == 1) {
                            fromCart = 0;
                            Intent intent = new Intent(mContext, CartActivity.class);
                            mContext.startActivity(intent);
                        }
                        // Registers the user with Intercom; every successful flow ends with this
                        // call.
                        successfulLogin();
                    }
                    else{
                        if (CartActivity.dialog != null) CartActivity.dialog.show();
                        Toast.makeText(mContext,"Please try again",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Reports a screen view to analytics on each resume, including a return from the
            // Google picker.
            mTracker.setScreenName("Image~Login Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds the views for the static fields, fills the pager, hides any open keyboard and switches
     * to sign-up when loginOrSignUp requests it.
     */
    private void initializeView(){
        try {
            mViewpager = (WrapContentHeightViewPager) findViewById(R.id.contentPager);
            mCoordinator = (CoordinatorLayout) findViewById(R.id.loginCoordinator);
            mLoading = (RelativeLayout) findViewById(R.id.loading);
            mChatButton = (FloatingActionButton) findViewById(R.id.chatIcon);
            mChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            setViewPager();
            // getCurrentFocus is null when no view has focus, and then there is no keyboard to
            // hide.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Runs after setViewPager, so the sign-up page replaces the login page just installed,
            // and the flag is reset right away.
            if(loginOrSignUp == 1){
                ShowSignUp();
                loginOrSignUp = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setViewPager() {
        try {
            // The pager takes its page from the static fragment through MyAdapter.getItem.
            mViewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            fragment = new LoginFragment();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A one-page adapter whose page is the static fragment. To change the page, callers assign
     * fragment and then set a new adapter, which makes the pager ask for the page again.
     */
    static class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // A single page: the pager shows login or sign-up, never both.
            return 1;
        }
        @Override
        public Fragment getItem(int position) {
            try{
                // Returns the shared static instance, so each new adapter sees whichever fragment
                // was assigned last.
                return fragment;
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows the sign-up form. It makes a SignUpFragment the page and sets a new adapter built on
     * the fragment manager of the activity that hosts the pager.
     */
    public static void ShowSignUp(){
        try {
            fragment = new SignUpFragment();
            // The pager's own context is the hosting activity, which gives this static method a
            // fragment manager without an instance.
            FragmentActivity activity = (FragmentActivity) mViewpager.getContext();
            FragmentManager myFm = activity.getSupportFragmentManager();
            LoginActivity.MyAdapter myPagerAdapter = new LoginActivity.MyAdapter(myFm);
            mViewpager.setAdapter(myPagerAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Performs the same swap as ShowSignUp with a LoginFragment; signUp calls it after a
     * successful registration.
     */
    public static void ShowLogin(){
        try {
            fragment = new LoginFragment();
            FragmentActivity activity = (FragmentActivity) mViewpager.getContext();
            FragmentManager myFm = activity.getSupportFragmentManager();
            LoginActivity.MyAdapter myPagerAdapter = new LoginActivity.MyAdapter(myFm);
            mViewpager.setAdapter(myPagerAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Logs in with the phone number and password typed into LoginFragment. showOTPDialog also
     * calls it after putting a verified one-time code into the password field.
     */
    public static void logIn(){
        try {
            final String username = LoginFragment.mUserName.getText().toString().trim();
            String password = LoginFragment.mPassword.getText().toString().trim();
            boolean error = false;
            // Both checks run before the decision, so both field errors can show at once. The
            // username must be exactly 10 characters: "0123456789" passes and "012345678" fails.
            if (username.length() != 10) {
                error = true;
                LoginFragment.mUserName.setError("Please enter correct username");
            }

            if (password.length() == 0) {
                error = true;
                LoginFragment.mPassword.setError("Please enter your password");
            }

            if (!error) {
                // The progress dialog cannot be cancelled, so the user waits until the callback
                // closes it, which happens on every outcome.
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The request carries the password, so its body is not logged.
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.NONE).build();
                LoginInterface loginInterface = restAdapter.create(LoginInterface.class);
                loginInterface.sendCredentials(username, password, new Callback<PojoLogin>() {
                    @Override
                    public void success(PojoLogin loginResponse, Response response) {
                        System.out.println("print resp:" + loginResponse);
                        // Any status other than "FAILURE", trimmed and ignoring case, counts as
                        // success: "success" and "OK" both log in, while " failure " does not.
                        if (!loginResponse.getStatus().trim().equalsIgnoreCase("FAILURE")) {
                            HomeActivity.userId = loginResponse.get_u_id().toString();
                            // A login by password or by one-time code is taken as proof of the
                            // phone number.
                            HomeActivity.phoneNumberVerified = 1;
                            System.out.println("User Id:" + HomeActivity.userId);
                            Toast.makeText(mContext, "Logged In successfully..!!", Toast.LENGTH_SHORT).show();
                            // The progress dialog closes before the preferences are written and
                            // the screen is finished.
                            progressDialog.cancel();
                            HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                            HomeActivity.editor.putString(Constants.usernameInEditor, username);
                            // Only the key's presence marks the login: the password itself is not kept.
                            HomeActivity.editor.putString(Constants.passwordInEditor, "");
                            HomeActivity.editor.commit();
                            System.out.println("editor commit:" + HomeActivity.sharedpreferences.getString(Constants.usernameInEditor, "") + "--" + username);
                            // The user id goes into a second edit, after the first one has been
                            // committed.
                            HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                            HomeActivity.editor.putString("userId", loginResponse.get_u_id().toString());
                            HomeActivity.editor.commit();
                            LoginActivity loginActivity = new LoginActivity();
                            // Closes the login screen through the static activity before the cart
                            // is reopened.
                            loginActivity.finishActivity();
                            if (fromCart == 1) {
                                fromCart = 0;
                                mContext.startActivity(new Intent(mContext, CartActivity.class));
                            }
                            // Intercom registration comes last, after the preferences and
                            // navigation are done.
                            successfulLogin();
                        }else{
                            progressDialog.cancel();
                            // A refused login keeps the screen open with the fields as typed, so
                            // the user can correct them and retry.
                            Toast.makeText(mContext, "Username or password incorrect",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.cancel();
                        // A network or parsing failure gets the same retry toast as other flows,
                        // and the fields stay as typed.
                        Toast.makeText(mContext, "Please try again",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Form-encoded POST of phone and password; the callback receives the parsed PojoLogin.
     */
    public interface LoginInterface {
        @FormUrlEncoded
        @POST("/json/profile/login.php")
        void sendCredentials(@Field("phone") String user, @Field("password") String password, Callback<PojoLogin> cb);
    }
    /**
     * Form-encoded POST of the Google account: viewer id, Google id, name, phone, email and photo
     * URL.
     */
    public interface SendGoogleSignInData{
        @FormUrlEncoded
        @POST("/json/profile/google-connect.php")
        void sendData(@Field("_v_id") String viewerId
                    , @Field("id") String id
                    , @Field("name") String name
                    , @Field("phone") String phone
                    , @Field("email") String email
                    , @Field("dp") String dp
                    , Callback<PojoRegister> cb);
    }
    /**
     * Form-encoded POST for the registration form; signUp sends empty strings for the three
     * Facebook fields.
     */
    public interface SignUpInterface {
        @FormUrlEncoded
        @POST("/json/profile/register.php")
        void sendRegistration(@Field("_v_id") String viewerId
                , @Field("full_name") String name
                , @Field("phone") String phone
                , @Field("password") String password
                , @Field("dob") String dob
                , @Field("food_preference") String food_preference
                , @Field("email") String email
                , @Field("fb_id") String fbId
                , @Field("fb_access_token") String fb_access_token
                , @Field("profile_pic") String profile_pic
                , Callback<PojoRegister> cb);
    }

    /**
     * Form-encoded POST of a Facebook account together with the phone the user typed, the access
     * token and the Facebook user id.
     */
    public interface SignUpFbInterface {
        @FormUrlEncoded
        @POST("/json/profile/fb-connect.php")
        void sendFbRegistration(@Field("_v_id") String viewerId
                , @Field("full_name") String name
                , @Field("phone") String phone
                , @Field("email") String email
                , @Field("fb_access_token") String token
                , @Field("profile_pic") String profile_pic
                , @Field("gender") String gender
                , @Field("user_id") String user_id
                , Callback<PojoRegister> cb);
    }

    /**
     * Finishes the activity in the static field rather than this instance, so callers that only
     * have a new LoginActivity can still close the one on screen.
     */
    public void finishActivity() {
        try {
            activity.finish();
            System.out.println("finish:");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST of an otp value and a phone number; sendRetry uses it when the user asks
     * for the code again.
     */
    public interface RetryInterface {
        @FormUrlEncoded
        @POST("/json/retry-getting-otp.php")
        void retryOtp(@Field("otp") String otp
                , @Field("phone") String phone
                , Callback<String> cb);
    }

    /**
     * Form-encoded POST of phone and typed code. verifyOtp treats the plain-text answer "verified"
     * as acceptance.
     */
    public interface VerifyOtpInterface {
        @FormUrlEncoded
        @POST("/json/profile/verify-otp.php")
        void verifyOtp(@Field("phone") String phone, @Field("otp") String otp, Callback<String> cb);
    }

    /**
     * The backend checks the code that it sent to the phone: onVerified runs when it answers "verified"; onRefused
     * (none while the code is being typed) when it refuses the code, and a toast when it can't be asked.
     */
    public static void verifyOtp(final Context context, String phone, String otp, final Runnable onVerified, final Runnable onRefused) {
        // The request carries the code, so its body is not logged.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.NONE).build();
        restAdapter.create(VerifyOtpInterface.class).verifyOtp(phone, otp, new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                // The match ignores case, so "Verified" also counts; any other text counts as a
                // refusal.
                if (result.equalsIgnoreCase("verified")) {
                    onVerified.run();
                } else if (onRefused != null) {
                    onRefused.run();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The toast is shown only when onRefused is given, so a check sent while the user
                // types fails silently and the user can still press confirm.
                if (onRefused != null) {
                    Toast.makeText(context, "Phone number cant be verified. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** What a confirmed wrong code shows. */
    public static Runnable wrongOtp(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Please enter correct OTP", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Describes this screen for the App Indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("LoginActivityNew Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /** The toolbar's back and the phone's Back key: a login that the cart opened returns to the cart. */
    @Override
    public void onBackPressed() {
        finish();
        // The flag is reset before the cart starts, so a later back press does not reopen the
        // cart.
        if (fromCart == 1) {
            fromCart = 0;
            Intent intent = new Intent(LoginActivity.this, CartActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client must be connected before start is called with this screen's action.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // end is sent before disconnect, while the client can still deliver it.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Validates the sign-up fragment's fields and registers them with the chosen food preference.
     * It also runs after a phone check or OTP with callFrom 5 or 1, and then reads the fields
     * again at that moment.
     */
    public static void signUp(){
        try {
            boolean error = false;
            String name = SignUpFragment.mNameSignUp.getText().toString().trim();
            String password = SignUpFragment.mPasswordSignUp.getText().toString().trim();
            String email = SignUpFragment.mMailSignUp.getText().toString().trim();
            final String phone = SignUpFragment.mPhoneSignUp.getText().toString().trim();
            String dob = SignUpFragment.mDobSignUp.getText().toString().trim();
            System.out.println("Sign up");
            String veg_NonVeg = "";

            // Every field is checked before the decision, so each empty field gets its error in
            // one pass.
            if (name.length() == 0) {
                error = true;
                SignUpFragment.mNameSignUp.setError("Please enter your name");
            }

            if (password.length() == 0) {
                error = true;
                SignUpFragment.mPasswordSignUp.setError("Please enter password");
            }

            if (email.length() == 0) {
                error = true;
                SignUpFragment.mMailSignUp.setError("Please enter your email");
            } else if ((!email.contains("@") || !email.contains("."))) {
                error = true;
                SignUpFragment.mMailSignUp.setError("Please enter a valid mail id");
            }

            if (phone.length() == 0) {
                error = true;
                SignUpFragment.mPhoneSignUp.setError("Please enter your phone number");
            } else if (phone.length() != 10) {
                error = true;
                SignUpFragment.mPhoneSignUp.setError("Please enter a valid number");
            }
            if (dob.length() == 0) {
                error = true;
                SignUpFragment.mDobSignUp.setError("Please enter your dob");
            }

            // If neither button is checked, the preference stays empty and the form is still sent.
            if (SignUpFragment.vegRadioButton.isChecked()) {
                veg_NonVeg = "veg";
            } else if (SignUpFragment.nonVegRadioButton.isChecked()) {
                veg_NonVeg = "nonVeg";
            }
            if (!error) {
                // The progress dialog cannot be cancelled; each callback branch below closes it,
                // except when the body is null.
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The request carries the password, so its body is not logged.
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.NONE).build();
                SignUpInterface signUpInterface = restAdapter.create(SignUpInterface.class);
                // The viewer id comes from HomeActivity, and the three trailing empty strings fill
                // the Facebook-only fields.
                signUpInterface.sendRegistration(HomeActivity.viewerId, name, phone, password, dob, veg_NonVeg, email, "", "", "", new Callback<PojoRegister>() {
                    @Override
                    public void success(PojoRegister pojoRegister, Response response) {
                        if (pojoRegister != null) {
                            // A status of "failure" shows the backend's message, "email already
                            // exists" shows a fixed toast, and any other status counts as a
                            // completed registration.
                            if (pojoRegister.getStatus().toString().trim().equalsIgnoreCase("failure")) {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "" + pojoRegister.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            } else if (pojoRegister.getStatus().toString().trim().equalsIgnoreCase("email already exists")) {
                                progressDialog.cancel();
                                // The screen stays open on both refusals, so the user can change
                                // the form and send again.
                                Toast.makeText(mContext, "Account already exists..!!", Toast.LENGTH_LONG).show();
                            } else {
                                HomeActivity.userId = pojoRegister.get_u_id().toString();
                                Toast.makeText(mContext, "Registered Successfully....!!", Toast.LENGTH_SHORT).show();
                                progressDialog.cancel();
                                // The page flips to login first, and the activity is finished a
                                // few lines below.
                                ShowLogin();

                                HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                                HomeActivity.editor.putString(Constants.usernameInEditor, phone);
                                // As in logIn, only the phone is stored, and the password key is
                                // set empty.
                                HomeActivity.editor.putString(Constants.passwordInEditor, "");
                                HomeActivity.editor.commit();
                                System.out.println("editor commit:" + HomeActivity.sharedpreferences.getString(Constants.usernameInEditor, "") + "--" + phone);
                                HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                                HomeActivity.editor.putString("userId", pojoRegister.get_u_id().toString());
                                HomeActivity.editor.commit();
                                LoginActivity loginActivity = new LoginActivity();
                                loginActivity.finishActivity();
                                if (fromCart == 1) {
                                    fromCart = 0;
                                    Intent intent = new Intent(mContext, CartActivity.class);
                                    mContext.startActivity(intent);
                                }
                                // A new registration ends in the same Intercom call as a login.
                                successfulLogin();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.cancel();
                        Toast.makeText(mContext, "Please try again",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts a Facebook account once its phone is verified. The dialog argument is the Facebook
     * details dialog: it is dismissed on success and shown again on a refused status or a failed
     * request, so the user can retry.
     */
    public static void signUpFacebook(String name, String email, String phone, String gender, final String token,final  String pictureUrl,final  String foodPref,final String fbUserId, final Dialog dialog){
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The request carries the Facebook access token, so its body is not logged.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.NONE).build();
            SignUpFbInterface signUpInterface = restAdapter.create(SignUpFbInterface.class);

            // The phone typed in the details dialog is sent as both the account's phone and, on
            // success, the stored username.
            signUpInterface.sendFbRegistration(HomeActivity.viewerId, name,  phone, email, token, pictureUrl, gender, fbUserId, new Callback<PojoRegister>() {
                @Override
                public void success(PojoRegister responseBody, Response response) {
                    // The progress dialog closes on every response, before the status is examined.
                    progressDialog.cancel();
                    if (responseBody != null) {
                        if (responseBody.getStatus().toString().equalsIgnoreCase("success")) {
                            dialog.dismiss();
                            HomeActivity.userId =responseBody.get_u_id().toString();
                            HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                            HomeActivity.editor.putString(Constants.usernameInEditor, phone);
                            HomeActivity.editor.putString(Constants.passwordInEditor, "");
                            HomeActivity.editor.commit();
                            HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                            HomeActivity.editor.putString("userId", responseBody.get_u_id().toString());
                            HomeActivity.editor.commit();
                            LoginActivity loginActivity = new LoginActivity();
                            loginActivity.finishActivity();
                            if (fromCart == 1) {
                                fromCart = 0;
                                Intent intent = new Intent(mContext, CartActivity.class);
                                mContext.startActivity(intent);
                            }
                            successfulLogin();
                        } else {
                            // Showing the details dialog again keeps the phone and preference the
                            // user entered.
                            dialog.show();
                            Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // On a failed request the details dialog comes back with its entries, and the
                    // progress dialog closes.
                    dialog.show();
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens a dialog that shows the Facebook picture and asks for the phone number and food
     * preference before the account is registered; the other arguments are carried on to
     * checkPhoneNumber.
     */
    public static void createFbLoginDialog(final String name, final String email, final String birthday, final String gender, final String token, final String pictureUrl, final String fbUserId){
        try {
            System.out.print("show dialog");
            // A one-element array, so that the anonymous click listeners can change the
            // preference; "veg" is the default when no button is clicked.
            final String[] vegNonveg = {"veg"};
            final Dialog dialog = new Dialog(mContext, R.style.AppTheme_FoodingerDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_fb_login_data);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            ImageView mProfilePic = (ImageView) dialog.findViewById(R.id.profileImage);
            final EditText mPhone = (EditText) dialog.findViewById(R.id.phoneSignUp);
            final RadioButton mVegSignUp = (RadioButton) dialog.findViewById(R.id.vegSignUp);
            final RadioButton mNonVegSignUp = (RadioButton) dialog.findViewById(R.id.nonVegSignUp);
            Button mSaveDetails = (Button) dialog.findViewById(R.id.saveDetails);
            dialog.show();

            mVegSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two buttons are kept exclusive by hand: clicking one unchecks the other.
                    if (mNonVegSignUp.isChecked()) {
                        mNonVegSignUp.setChecked(false);
                    }
                    vegNonveg[0] = "veg";
                }
            });
            mNonVegSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mVegSignUp.isChecked()) {
                        mVegSignUp.setChecked(false);
                    }
                    vegNonveg[0] = "nonVeg";
                }
            });
            // The picture comes from the static profilePicFb field, not from the pictureUrl
            // argument.
            if (!profilePicFb.equals("")) {
                Picasso.with(mContext).load(profilePicFb).into(mProfilePic);
            }
            mSaveDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input and input shorter than 10 characters are refused. Input of 10 or
                    // more characters is accepted, so "01234567890" goes on.
                    if (mPhone.getText().toString().trim().length() == 0) {
                        mPhone.setError("Please enter phone number");
                    } else if (mPhone.getText().toString().trim().length() < 10) {
                        mPhone.setError("Please enter correct phone number");
                    } else {
                        // Dismissed before the check; signUpFacebook shows this dialog again when
                        // its request fails or is refused.
                        dialog.dismiss();
                        checkPhoneNumber(mPhone.getText().toString().trim(), name, email, mPhone.getText().toString().trim(), gender, token, pictureUrl, vegNonveg[0], fbUserId, dialog);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Facebook flow. It asks the backend whether the phone is already verified: "verified" goes
     * straight to signUpFacebook, and any other answer opens the OTP dialog with that answer as
     * its otp argument.
     */
    public static void checkPhoneNumber(String phoneNo, final String name, final String email, final String phone, final String gender, final String token, final String pictureUrl, final String vegNonveg, final String fbUserId, final Dialog dialog) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.FULL).build();
            CheckPhoneInterface checkPhoneInterface = restAdapter.create(CheckPhoneInterface.class);
            checkPhoneInterface.checkPhoneNumber(phoneNo.toString(), new Callback<String>() {
                @Override
                public void success(String result, Response response) {
                    progressDialog.cancel();
                    // Comparison ignores case; the answer's text is not otherwise checked.
                    if (result.equalsIgnoreCase("verified")) {
                        HomeActivity.phoneNumberVerified = 1;
                        signUpFacebook(name, email, phone, gender, token, pictureUrl, vegNonveg, fbUserId, dialog);
                    } else {
                        // The answer text is passed on as otp, and the dialog's retry link later
                        // posts it back with the phone.
                        createOtpDialog(result.toString(), name, email, phone, gender, token, pictureUrl, vegNonveg, fbUserId, dialog);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Phone number cant be verified. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Form-encoded POST of a phone number. The plain-text answer "verified" means the phone is
     * already confirmed, and callers treat any other answer as needing an OTP.
     */
    public interface CheckPhoneInterface {
        @FormUrlEncoded
        @POST("/json/profile/check-phone-verification.php")
        void checkPhoneNumber(@Field("phone") String phone, Callback<String> cb);
    }

    /**
     * OTP dialog for the Facebook flow. An accepted code dismisses it, marks the phone verified
     * and registers the Facebook account, with parentDialog as the dialog to show again on
     * failure.
     */
    public static void createOtpDialog(final String otp, final String name, final String email, final String phone, final String gender, final String token, final String pictureUrl, final String vegNonveg, final  String fbUserId, final Dialog parentDialog) {
        try {
            final Dialog dialog = new Dialog(mContext);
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
                    // Posts the otp received from the phone check back with the phone, to ask for
                    // the code again.
                    sendRetry(otp, phone);
                }
            });
            // What a code the backend accepts leads to, typed in full or confirmed.
            final Runnable verified = new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // The flag is set before signUpFacebook runs, whatever that request then
                    // returns.
                    HomeActivity.phoneNumberVerified = 1;
                    Toast.makeText(mContext, "OTP verified", Toast.LENGTH_LONG).show();
                    signUpFacebook(name, email, phone, gender, token, pictureUrl, vegNonveg, fbUserId, parentDialog);
                }
            };

            mOtpText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Each change that leaves six or more characters sends a check, so typing a
                    // seventh character sends another. No refusal toast appears here because
                    // onRefused is null.
                    if (charSequence.toString().length() >= 6) {
                        verifyOtp(mContext, phone, charSequence.toString(), verified, null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            mConfirmOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm sends whatever is typed, of any length, and shows the wrong-code
                    // toast on a refusal.
                    verifyOtp(mContext, phone, mOtpText.getText().toString(), verified, wrongOtp(mContext));
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Toast.makeText(mContext, "You need to verify your phone number before you order", Toast.LENGTH_LONG).show();
                    // Closing without a verified code also logs out of Facebook when a Facebook
                    // token exists.
                    boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
                    if (loggedIn) {
                        LoginManager.getInstance().logOut();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the backend to send the code again. On success it tells the user to wait; a failed
     * request only closes the progress dialog.
     */
    public static void sendRetry(String otp, String phone) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.FULL).build();
            RetryInterface retryInterface = restAdapter.create(RetryInterface.class);
            retryInterface.retryOtp(otp, phone, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please wait. You will get an OTP soon.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Phone check for the form and Google flows: callFrom 5 is the sign-up form and 4 is Google
     * sign-in. A verified number goes straight on; otherwise the number is kept in gsPhone and an
     * OTP dialog opens.
     */
    public static void checkPhoneNumber(final CharSequence phoneNo, final int callFrom) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.FULL).build();
            CheckPhoneInterface checkPhoneInterface = restAdapter.create(CheckPhoneInterface.class);
            // toString lets either a String or an EditText's text be passed as the number.
            checkPhoneInterface.checkPhoneNumber(phoneNo.toString(), new Callback<String>() {
                @Override
                public void success(String result, Response response) {
                    progressDialog.cancel();
                    if (result.equalsIgnoreCase("verified")) {
                        HomeActivity.phoneNumberVerified = 1;
                        // With callFrom 5, signUp reads the form again. A value other than 4 or 5
                        // only marks the number verified.
                        if (callFrom == 5) {
                            signUp();
                        } else if (callFrom == 4) {
                            gsPhone = String.valueOf(phoneNo);
                            sendGoogleSignInData();
                        }
                    } else {
                        // gsPhone is set for every flow because the private createOtpDialog
                        // verifies against it. For example, callFrom 5 becomes 1 in the call
                        // below, and the dialog's code 1 runs signUp.
                        gsPhone = (String) phoneNo;
                        // Google sign-in continues with its own flow once the OTP is confirmed.
                        createOtpDialog(result.toString(), callFrom == 4 ? 4 : 1);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Phone number cant be verified. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the backend to send a one-time code to the phone. Any answer other than "failure" opens
     * showOTPDialog, while "failure" only closes the progress dialog.
     */
    public static void requestOTP(final String phoneNo) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT).setLogLevel(RestAdapter.LogLevel.FULL).build();
            CheckUserNameInterface checkUserNameInterface = restAdapter.create(CheckUserNameInterface.class);
            // The answer arrives as plain text and is passed on as the otp argument.
            checkUserNameInterface.checkPhoneNumber(phoneNo, new Callback<String>() {
                @Override
                public void success(String result, Response response) {
                    progressDialog.cancel();
                    if (!result.equalsIgnoreCase("failure")) {
                        showOTPDialog(result.toString(), phoneNo);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Phone number cant be verified. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts only the phone, to the same path that RetryInterface uses.
     */
    public interface CheckUserNameInterface {
        @FormUrlEncoded
        @POST("/json/retry-getting-otp.php")
        void checkPhoneNumber(@Field("phone") String phone, Callback<String> cb);
    }

    /**
     * OTP dialog for logging in by code. An accepted code becomes the password and logIn runs,
     * which reads the username from LoginFragment's field rather than from the phone argument.
     */
    public static void showOTPDialog(final String otp, final String phone) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_otp_check);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ImageView mClose = (ImageView) dialog.findViewById(R.id.close);
            final EditText mOtpText = (EditText) dialog.findViewById(R.id.OTPText);
            Button mConfirmOTP = (Button) dialog.findViewById(R.id.confirmOTP);
            dialog.show();

            mOtpText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Same rule as the other OTP dialogs: every change that leaves six or more
                    // characters sends a silent check.
                    if (charSequence.toString().length() >= 6) {
                        final String code = charSequence.toString();
                        verifyOtp(mContext, phone, code, new Runnable() {
                            @Override
                            public void run() {
                                // The dialog closes before logIn opens its own progress dialog.
                                dialog.dismiss();
                                // The code is the one-time password: logIn() sends it, stores the user id and closes.
                                LoginFragment.mPassword.setText(code);
                                logIn();
                            }
                        }, null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Confirm sends the typed code with the wrong-code toast for a refusal; acceptance
            // follows the same path as typing.
            mConfirmOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String code = mOtpText.getText().toString();
                    verifyOtp(mContext, phone, code, new Runnable() {
                        @Override
                        public void run() {
                            // Same steps as the typing path: close the dialog, fill the password
                            // field, log in.
                            dialog.dismiss();
                            LoginFragment.mPassword.setText(code);
                            logIn();
                        }
                    }, wrongOtp(mContext));
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only dismisses the dialog; nothing is logged in.
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registers an identified Intercom user keyed by MainActivity.androidId, not by the backend
     * user id, and always returns true.
     */
    private static Boolean successfulLogin(){
        Registration registration = Registration.create().withUserId(MainActivity.androidId);
        Intercom.client().registerIdentifiedUser(registration);
        return true;
    }

    /**
     * OTP dialog for the form and Google flows, verifying codes against gsPhone. An accepted code
     * marks the phone verified; then callFrom 1 runs signUp and 4 runs sendGoogleSignInData.
     */
    private static void createOtpDialog(final String otp, final int callFrom) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_otp_check);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ImageView mClose = (ImageView) dialog.findViewById(R.id.close);
            final EditText mOtpText = (EditText) dialog.findViewById(R.id.OTPText);
            Button mConfirmOTP = (Button) dialog.findViewById(R.id.confirmOTP);
            dialog.show();
            // What a code the backend accepts leads to, typed in full or confirmed.
            final Runnable verified = new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    HomeActivity.phoneNumberVerified = 1;
                    Toast.makeText(mContext, "OTP verified", Toast.LENGTH_LONG).show();
                    // Any other callFrom value only marks the phone verified and shows the toast.
                    if (callFrom == 1) {
                        signUp();
                    } else if (callFrom == 4) {
                        sendGoogleSignInData();
                    }
                }
            };

            mOtpText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.toString().length() >= 6) {
                        // gsPhone was set by checkPhoneNumber just before this dialog opened.
                        verifyOtp(mContext, gsPhone, charSequence.toString(), verified, null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            mConfirmOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyOtp(mContext, gsPhone, mOtpText.getText().toString(), verified, wrongOtp(mContext));
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing leaves the phone unverified, and nothing is sent.
                    dialog.dismiss();
                    Toast.makeText(mContext, "You need to verify your phone number before you order", Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
