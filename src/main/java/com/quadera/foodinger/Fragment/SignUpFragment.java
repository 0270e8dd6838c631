/*
 * Shows the sign-up screen and collects a new user's details, either from a validated form or from
 * Facebook. The form widgets are public static fields, so other classes reach the widgets of the
 * latest inflated view. The submit button checks every field and, if all pass, passes the phone
 * number to LoginActivity.checkPhoneNumber. The Facebook login button is bound to this fragment,
 * so its result arrives in onActivityResult, goes through callbackManager to callback, and a Graph
 * request then hands the profile to LoginActivity.createFbLoginDialog. The token and profile
 * trackers start when the view is built and stop in onDestroyView.
 */
package com.quadera.foodinger.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends Fragment{

    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    /**
     * Because these are static, each new inflation replaces the widgets that other classes see
     * with those of the most recent view.
     */
    public static EditText mNameSignUp;
    public static EditText mPasswordSignUp;
    public static EditText mMailSignUp;
    public static EditText mPhoneSignUp;
    public static EditText  mDobSignUp;
    public static RadioButton vegRadioButton;
    public static RadioButton nonVegRadioButton;
    public static Button mSignUpButton;
    private TextView mShowLogin;
    private LoginButton mFacebookLogIn;
    private Context mContext;
    public static Button mSignUpWithEmail;
    public static LinearLayout mSignUpForm;
    public static ImageView mSignUpWithGmail;

    /**
     * Holds the chosen date of birth; it starts at the current date and seeds the date picker each
     * time the picker opens.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Receives the Facebook login result that callbackManager delivers; cancel and error end
     * without any action.
     */
    private FacebookCallback<LoginResult> callback=new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {

            final AccessToken accessToken = loginResult.getAccessToken();
            System.out.println("facebook token received");
            Profile profile = Profile.getCurrentProfile();
            displayMessage(profile);

            AccessToken.getCurrentAccessToken().getPermissions();
            accessToken.getDeclinedPermissions();
            // Requests the profile, email and birthday read permissions again, on both the button
            // and LoginManager, before the profile is queried.
            mFacebookLogIn.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email", "user_birthday"));

            // The Graph "me" request runs asynchronously with the fields set below, and its
            // callback does the hand-off to LoginActivity.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {
                            Log.v("LoginActivity", response.toString());
                            try {
                                // Birthday and email are optional and stay empty strings when
                                // absent or null. Name and gender are read with getString, so if
                                // either is missing a JSONException is printed and the dialog is
                                // not created.
                                String dob = "";
                                if (!object.isNull("birthday")) {
                                    dob = object.getString("birthday");
                                }
                                String email = "";
                                if (!object.isNull("email")) {
                                    email = object.getString("email");
                                }
                                String name = object.getString("name");
                                String gender = object.getString("gender");
                                String profilePicUrl = "";

                                // The picture URL sits two objects deep, at picture.data.url, and
                                // is also stored in LoginActivity.profilePicFb.
                                if (!object.isNull("picture")) {
                                    profilePicUrl = object.getJSONObject("picture")
                                            .getJSONObject("data").getString("url");
                                    LoginActivity.profilePicFb = profilePicUrl;
                                }
                                System.out.println("Facebook info:" + email + " " + dob);

                                // The token and user id come from the login result captured above,
                                // not from the Graph response.
                                LoginActivity.createFbLoginDialog(name, email, dob, gender, accessToken.getToken(), profilePicUrl, accessToken.getUserId());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            // picture.type(large) asks for the large picture, whose URL is read from
            // picture.data.url in the callback.
            parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
            request.setParameters(parameters);
            request.executeAsync();

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout=inflater.inflate(R.layout.fragment_sign_up,container,false);
        // The activity is kept as the context for toasts raised by the click handlers.
        mContext=getActivity();

        initializeView(layout);

        return layout;
    }

    private void initializeView(View layout) {
        mNameSignUp=(EditText)layout.findViewById(R.id.nameSignUp);
        mPasswordSignUp=(EditText)layout.findViewById(R.id.passwordSignUp);
        mMailSignUp=(EditText)layout.findViewById(R.id.emailSignUp);
        mPhoneSignUp=(EditText)layout.findViewById(R.id.phoneSignUp);
        mDobSignUp=(EditText)layout.findViewById(R.id.dobSignUp);
        vegRadioButton=(RadioButton)layout.findViewById(R.id.vegSignUp);
        nonVegRadioButton=(RadioButton)layout.findViewById(R.id.nonVegSignUp);
        mSignUpButton=(Button)layout.findViewById(R.id.signUp);
        mShowLogin=(TextView)layout.findViewById(R.id.showLogIn);
        mFacebookLogIn=(LoginButton)layout.findViewById(R.id.fblogin_button);
        mSignUpWithEmail=(Button)layout.findViewById(R.id.signUpWithEmail);
        mSignUpForm=(LinearLayout)layout.findViewById(R.id.linForm);
        mSignUpWithGmail=(ImageView)layout.findViewById(R.id.signUpWithGmail);
        mShowLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.ShowLogin();
            }
        });

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every check runs even after an earlier one fails, so all invalid fields show
                // their errors at once; flag stays 0 only if every check passes.
                int flag=0;

                if(mNameSignUp.getText().toString().trim().length()==0){
                    mNameSignUp.setError("Please enter your name");
                    flag=1;
                }

                if(mPasswordSignUp.getText().toString().trim().length()==0){
                    flag=1;
                    mPasswordSignUp.setError("Please enter password");
                }

                if(mMailSignUp.getText().toString().trim().length()==0){
                    flag=1;
                    mMailSignUp.setError("Please enter your email");
                }
                else if(!(mMailSignUp.getText().toString().trim().contains("@")&&mMailSignUp.getText().toString().trim().contains("."))){
                    flag=1;
                    mMailSignUp.setError("Please enter a valid mail id");
                }

                if(mPhoneSignUp.getText().toString().trim().length()==0){
                    flag=1;
                    mPhoneSignUp.setError("Please enter your phone number");
                }
                else if(mPhoneSignUp.getText().toString().trim().length()!=10){
                    flag=1;
                    mPhoneSignUp.setError("Please enter a valid number");
                }

                if(mDobSignUp.getText().toString().trim().length()==0){
                    flag=1;
                    mDobSignUp.setError("Please enter your dob");
                }

                // A missing food preference is reported by a toast rather than a field error.
                if(!vegRadioButton.isChecked()&&!nonVegRadioButton.isChecked()){
                    flag=1;
                    Toast.makeText(mContext, "Please select your food preference", Toast.LENGTH_SHORT).show();
                }

                if(flag==0){
                    LoginActivity.checkPhoneNumber(mPhoneSignUp.getText().toString().trim(),5);
                }
            }
        });

        // Each radio button unchecks the other on click, so at most one food preference stays
        // checked.
        vegRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nonVegRadioButton.isChecked()){
                    nonVegRadioButton.setChecked(false);
                }
            }
        });

        nonVegRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vegRadioButton.isChecked()){
                    vegRadioButton.setChecked(false);
                }
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged: year
                // 1995, month 4, day 7 means 7 May 1995.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        mDobSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on the last chosen date, or on today before any choice.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Dates later than the present moment cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();


            }
        });

        // callbackManager must exist before registerCallback below and before any onActivityResult
        // arrives.
        callbackManager = CallbackManager.Factory.create();

        accessTokenTracker=new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };

        profileTracker=new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                displayMessage(currentProfile);
            }
        };

        mPhoneSignUp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The form stays hidden until this button is pressed; the button then removes itself from
        // the layout.
        mSignUpWithEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignUpForm.setVisibility(View.VISIBLE);
                mSignUpWithEmail.setVisibility(View.GONE);
            }
        });

        mSignUpWithGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity loginActivity=new LoginActivity();
                loginActivity.signIn();
            }
        });

        // Tracking started here is stopped in onDestroyView, so it lasts as long as the view.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        mFacebookLogIn.setReadPermissions();
        mFacebookLogIn.setReadPermissions(Arrays.asList("public_profile","email", "user_birthday"));

        // Binding the button to this fragment makes the login result come back to this fragment's
        // onActivityResult.
        mFacebookLogIn.setFragment(this);

        mFacebookLogIn.registerCallback(callbackManager,callback);

    }

    /**
     * Writes myCalendar into the date field as yyyy-MM-dd with Locale.US digits; for example, 7
     * May 1995 becomes "1995-05-07".
     */
    private void updateLabel() {

        try {
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            mDobSignUp.setText(sdf.format(myCalendar.getTime()));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    private void displayMessage(Profile profile)
    {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding here is what lets callbackManager deliver the Facebook login result to
        // callback; without it, onSuccess never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        System.out.println("success fb 1:");
        System.out.print("fb Token:"+AccessToken.getCurrentAccessToken());
    }
}
