/*
 * Runs the login screen: password or OTP login through LoginActivity's static methods, a Facebook
 * login, a Google sign-in button and a three-step forgot-password dialog. The log-in button's
 * label holds the mode: the option button switches it between "Enter" (password login) and
 * "Request OTP", and hides the password field in OTP mode. The Facebook button returns its result
 * through onActivityResult to callbackManager, which calls the callback field; that callback runs
 * a Graph request and passes the profile fields to LoginActivity.createFbLoginDialog. The
 * forgot-password dialog steps from phone, to code, to new password; getCodeUser and resetPassword
 * post form fields with Retrofit and share codeOtp and the dialog field with the click handlers.
 */
package com.quadera.foodinger.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.quadera.foodinger.LoginActivity;
import com.quadera.foodinger.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class LoginFragment extends Fragment
{
    private static final String ENDPOINT = "https://backend.example";
    /**
     * Static, like mUserName and mPassword, so code outside this fragment can reach these views;
     * each run of initilizeView replaces them with the newest view's widgets. The log-in option
     * toggle hides this layout in OTP mode.
     */
    public static TextInputLayout mPasswordInput;
    /**
     * The latest forgot-password dialog; each forgot-password click replaces it, and resetPassword
     * dismisses it after a successful reset.
     */
    Dialog dialog;
    /**
     * Set in onCreateView only after initilizeView returns, so listeners read it at click time,
     * not while they are being wired.
     */
    Context mContext;
    private Button mLogIn;
    private Button mLoginOption;
    private TextView mShowSignUp;
    private LoginButton mFacebookLogIn;
    public static EditText mUserName;
    public static EditText mPassword;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private ImageView mSignInButton;
    private RelativeLayout mForgetpassword;
    /**
     * The reply string from a get-code request that did not report an unknown phone; it stays
     * empty until such a reply arrives and is passed to LoginActivity.sendRetry by the retry link.
     */
    private String codeOtp = "";

    /**
     * Registered on mFacebookLogIn in initilizeView; Facebook calls it only after onActivityResult
     * forwards the login result to callbackManager.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {


            System.out.println("login result:" + loginResult.toString());

            // Final so the Graph callback below can read the token string and the Facebook user id
            // after this method returns.
            final AccessToken accessToken = loginResult.getAccessToken();
            Profile profile = Profile.getCurrentProfile();
            displayMessage(profile);

            mFacebookLogIn.setReadPermissions(Arrays.asList(
                    "public_profile", "email", "user_birthday"));
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email", "user_birthday"));

            // Builds a request for the logged-in user's own profile; the fields it returns are
            // chosen by the parameters set before executeAsync, and onCompleted runs when the
            // response arrives.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {

                            Log.v("LoginActivity", response.toString());
                            System.out.println("Login Facebook:" + response.toString());

                            // Birthday, email and picture are optional: isNull checks leave them
                            // as empty strings. Name and gender use getString, which throws
                            // JSONException when the key is absent; the catch only prints it, so
                            // no login dialog opens in that case.
                            try {
                                String birthday = "";
                                if (!object.isNull("birthday")) {
                                    birthday = object.getString("birthday");
                                }

                                String email = "";
                                if (!object.isNull("email")) {
                                    email = object.getString("email");
                                }

                                String profilePicUrl = "";
                                if (!object.isNull("picture")) {
                                    // With picture.type(large) requested, the URL sits at
                                    // picture.data.url; it is also stored in the static
                                    // LoginActivity.profilePicFb.
                                    JSONObject picObject = object.getJSONObject("picture");
                                    JSONObject dataObject = picObject.getJSONObject("data");
                                    profilePicUrl = dataObject.getString("url");

                                    LoginActivity.profilePicFb = profilePicUrl;
                                }

                                String NAME = object.getString("name");
                                String gender = object.getString("gender");

                                System.out.println("Facebook info:" + email + " " + birthday);

                                // Hands every collected field, plus the access token string and
                                // Facebook user id, to LoginActivity to finish the Facebook login.
                                LoginActivity.createFbLoginDialog(NAME, email, birthday, gender, accessToken.getToken(), profilePicUrl,accessToken.getUserId());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            // The fields parameter selects which profile values come back; picture.type(large)
            // asks for the large picture size.
            parameters.putString("fields", "id,name,email,gender,age_range,birthday,picture.type(large)");
            request.setParameters(parameters);
            request.executeAsync();

        }

        @Override
        public void onCancel() {
            System.out.println("Facebook cancel hai:");
        }


        @Override
        public void onError(FacebookException exception) {
            // Shows a generic toast; the exception text only goes to standard output.
            Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();

            System.out.println("Facebook error hai:" + exception.getMessage());
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Stays null if inflation or the keyboard step throws, and a null view leaves the fragment
        // with no UI. Exceptions inside initilizeView are caught there and do not reach this
        // catch.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_login, container, false);


            initilizeView(view);

            mContext = getActivity();

            // Hides the soft keyboard if some view in the host activity currently has focus.
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            view = null;
        }


        return view;

    }

    /**
     * Binds the views, wires the log-in button and sign-up link, starts the Facebook trackers,
     * sets up the Facebook button and then calls onClickListener. Any exception is printed and
     * swallowed, so a missing view stops every later step, including creation of callbackManager.
     */
    private void initilizeView(View v)
    {
        try {
            mShowSignUp = (TextView) v.findViewById(R.id.showSignUp);
            mUserName = (EditText) v.findViewById(R.id.userNameLogin);
            mPassword = (EditText) v.findViewById(R.id.passwordLogin);
            mLogIn = (Button) v.findViewById(R.id.logIn);
            mFacebookLogIn = (LoginButton) v.findViewById(R.id.fblogin_button);
            mForgetpassword = (RelativeLayout) v.findViewById(R.id.relForgotPassword);
            mLoginOption = (Button) v.findViewById(R.id.loginOption);
            mPasswordInput = (TextInputLayout) v.findViewById(R.id.passwordInput);


            mLogIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button label is the mode. "Enter" (any case) runs a password login; any
                    // other label requests an OTP, but only when the username has exactly 10
                    // characters. For example "9876543210" (10 characters) calls requestOTP, while
                    // "987654321" (9) shows the toast.
                    if (mLogIn.getText().toString().equalsIgnoreCase("Enter")) {


                        LoginActivity.logIn();
                    } else {
                        if(mUserName.getText().toString().length()==10)
                        LoginActivity.requestOTP(mUserName.getText().toString());
                        else
                            Toast.makeText(mContext,"Please enter correct username",Toast.LENGTH_LONG).show();

                    }
                }
            });


            mShowSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.ShowSignUp();
                }
            });

            // Its callback body is empty; it is started here and stopped in onDestroyView together
            // with profileTracker.
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(
                        AccessToken oldAccessToken,
                        AccessToken currentAccessToken) {

                }
            };

            // Passes each new current profile to displayMessage.
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(
                        Profile oldProfile,
                        Profile currentProfile) {
                    displayMessage(currentProfile);
                }
            };

            // Started on every view creation and stopped in onDestroyView, so each pair lives only
            // as long as its view.
            accessTokenTracker.startTracking();
            profileTracker.startTracking();
            mFacebookLogIn.setReadPermissions();
            // Asks for public profile, email and birthday, which the Graph request in callback
            // reads.
            mFacebookLogIn.setReadPermissions(Arrays.asList(
                    "public_profile", "email", "user_birthday"));
            // Routes the login activity result to this fragment's onActivityResult instead of the
            // activity's.
            mFacebookLogIn.setFragment(this);
            // Must exist before onActivityResult runs, since that method forwards to it without a
            // null check.
            callbackManager = CallbackManager.Factory.create();

            mFacebookLogIn.registerCallback(callbackManager, callback);


            mSignInButton = (ImageView) v.findViewById(R.id.googlePlusSignIn);

            onClickListener();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the forgot-password dialog, the password/OTP mode toggle and the Google sign-in
     * button. Like initilizeView, it prints and swallows any exception.
     */
    private void onClickListener()
    {
        try {

            mForgetpassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is built on each click and stored in the field so that
                    // resetPassword can close it.
                    dialog = new Dialog(getActivity(), R.style.AppTheme_FoodingerDialog);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.custom_forget_password);
                    // Neither back nor outside taps close it; only the close icon or a successful
                    // reset does.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ImageView mCancel = (ImageView) dialog.findViewById(R.id.close);
                    final EditText phone = (EditText) dialog.findViewById(R.id.phoneNumber);
                    final EditText code = (EditText) dialog.findViewById(R.id.CodeText);
                    final EditText password = (EditText) dialog.findViewById(R.id.password);
                    Button getCode = (Button) dialog.findViewById(R.id.getCode);
                    Button confirmCode = (Button) dialog.findViewById(R.id.confirmCode);
                    Button resetPassword = (Button) dialog.findViewById(R.id.resetPassword);
                    final TextView mRetryOtp = (TextView) dialog.findViewById(R.id.retryOtpForget);

                    // flipperUser advances from phone entry to code entry once getCodeUser gets a
                    // usable reply; flipperPassword advances to the new-password step once
                    // verifyOtp succeeds.
                    final ViewFlipper flipperUser = (ViewFlipper) dialog.findViewById(R.id.flipperUserName);
                    final ViewFlipper flipperPassword = (ViewFlipper) dialog.findViewById(R.id.flipperResetPassword);

                    flipperUser.setInAnimation(getActivity(), R.anim.fade_in);
                    flipperUser.setOutAnimation(getActivity(), R.anim.fade_out);
                    flipperPassword.setInAnimation(getActivity(), R.anim.fade_in);
                    flipperPassword.setOutAnimation(getActivity(), R.anim.fade_out);

                    getCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Empty input gets "Please enter your phone number"; fewer than 10
                            // trimmed characters, such as "12345", gets "Enter a valid phone
                            // number"; 10 or more starts the code request.
                            if (!(phone.getText().toString().trim().length() == 0)) {
                                if (phone.getText().toString().trim().length() < 10) {

                                    phone.setError("Enter a valid phone number");
                                } else {
                                    getCodeUser(phone.getText().toString().trim(), flipperUser);
                                }
                            } else {
                                phone.setError("Please enter your phone number");
                            }
                        }
                    });

                    confirmCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!(code.getText().toString().trim().length() == 0)) {

                                System.out.println("code check:" + code + "--" + code.getText().toString().trim());
                                // verifyOtp gets two Runnables: the first, on success, moves to
                                // the new-password step; the second marks the code field as
                                // incorrect.
                                LoginActivity.verifyOtp(mContext, phone.getText().toString().trim(), code.getText().toString().trim(), new Runnable() {
                                    @Override
                                    public void run() {
                                        flipperPassword.showNext();
                                        Toast.makeText(mContext, "OTP verified", Toast.LENGTH_SHORT).show();
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        code.setError("Incorrect Code");
                                    }
                                });
                            } else {
                                code.setError("Please enter code");
                            }

                        }
                    });

                    resetPassword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!(password.getText().toString().trim().length() == 0)) {
                                // Sends the trimmed phone, new password and the code typed in the
                                // previous step, so those fields must still hold their values.
                                resetPassword(phone.getText().toString().trim(), password.getText().toString().trim(), code.getText().toString().trim());
                            } else {
                                password.setError("Please enter a password");
                            }
                        }
                    });


                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });

                    mRetryOtp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passes the stored codeOtp together with the phone currently in the
                            // field.
                            LoginActivity.sendRetry(codeOtp, phone.getText().toString().trim());
                        }
                    });
                    dialog.show();


                }
            });

            mLoginOption.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // These labels must match the "Enter" check in the log-in handler. "Login with
                    // OTP" switches to OTP mode; any other text switches back to password mode.
                    if(mLoginOption.getText().toString().equalsIgnoreCase("Login with OTP")) {
                        mLoginOption.setText("Login with Password");
                        mPasswordInput.setVisibility(View.GONE);
                        mLogIn.setText("Request OTP");
                    }
                    else
                    {
                        mLoginOption.setText("Login with OTP");
                        mPasswordInput.setVisibility(View.VISIBLE);
                        mLogIn.setText("Enter");
                    }
                }
            });

            mSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LoginActivity loginActivity = new LoginActivity();

                    loginActivity.signIn();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a blocking progress dialog and posts the phone with a fixed phoneCheck value. A reply
     * of "phone does not exist" (any case) shows a toast. Any other reply advances flipperUser and
     * is kept in codeOtp. Both success and failure close the progress dialog first.
     */
    private void getCodeUser(String phoneNumber, final ViewFlipper flipperUser)
    {
        try {

            // Not cancelable by the user, so the dialog stays until one of the callbacks cancels
            // it.
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // BASIC logs no bodies
            final RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build();
            // Retrofit builds the GetCode implementation from its annotations; the Callback
            // overload makes the call asynchronous, with results arriving in success or failure.
            GetCode getCodeInterface = restAdapter.create(GetCode.class);

            getCodeInterface.getCode(phoneNumber, "kuch bhi", new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    progressDialog.cancel();
                    if (s.equalsIgnoreCase("phone does not exist")) {
                        // Uses getActivity(), unlike the other toasts, which use mContext.
                        Toast.makeText(getActivity().getApplicationContext(), "Phone number does not exists", Toast.LENGTH_LONG).show();
                    } else {

                        flipperUser.showNext();
                        codeOtp = s;

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the phone, new password and code. A reply of "success" (any case) dismisses the
     * forgot-password dialog and prompts a fresh login; any other reply or a network failure shows
     * "Please try again" and leaves the dialog open.
     */
    private void resetPassword(String phoneNumber, String newPassword, String code) {
        try {

            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // BASIC keeps the new password and the code out of the log
            final RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build();
            ResetPasswordInterface resetPasswordInterface = restAdapter.create(ResetPasswordInterface.class);

            resetPasswordInterface.resetPassword(phoneNumber, newPassword, code, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    progressDialog.cancel();
                    if (s.equalsIgnoreCase("success")) {
                        // Refers to the dialog stored by the latest forgot-password click.
                        dialog.dismiss();
                        Toast.makeText(mContext, "Password reset.\n Please Login with new password", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the trackers started in initilizeView so they no longer receive token or profile
     * changes once this view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    private void displayMessage(Profile profile) {
    }


    /**
     * Forwards every activity result to callbackManager; this is what makes the Facebook button
     * call onSuccess, onCancel or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        System.out.println("success fb 1:");

        System.out.print("fb Token:" + AccessToken.getCurrentAccessToken());
    }

    public interface SendUpdateInterface {
        @FormUrlEncoded
        @POST("/web-redesign/appfiles/update-profile.php")
        void sendUpdate(
                @Field("name") String name,
                @Field("user_id") String userId,
                @Field("phone") String phone,
                @Field("dob") String dob,
                @Field("password") String password,
                @Field("veg_nonveg") String vegNonVeg,
                @Field("email") String email,
                @Field("raipur_viewers_id") String viewerId,
                Callback<String> callback);
    }

    /**
     * Uses the same path as GetCode; the two requests differ only in the form fields they send:
     * phone, password and code here.
     */
    public interface ResetPasswordInterface {
        @FormUrlEncoded
        @POST("/json/profile/forget-password.php")
        void resetPassword(
                @Field("phone") String phone,
                @Field("password") String password,
                @Field("code") String code,
                Callback<String> callback);
    }

    /**
     * Sends the phone and a phoneCheck field; getCodeUser reads the reply as either the
     * unknown-phone message or a value kept as codeOtp.
     */
    public interface GetCode {
        @FormUrlEncoded
        @POST("/json/profile/forget-password.php")
        void getCode(
                @Field("phone") String phone,
                @Field("phoneCheck") String phoneCheck,
                Callback<String> callback);
    }

}
