// Stand-in for the Facebook SDK's LoginManager (Facebook login is a sign-in service that can't be reached
// here): a login starts the provider's Intent (ACTION_LOGIN) for a result; the Intent that comes back, read
// through CallbackManager.onActivityResult, becomes the current AccessToken and Profile and ends in
// onSuccess, onCancel or onError. logOut clears token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {

    /** The action of the provider's login Intent; its EXTRA_PERMISSIONS holds the permissions asked for. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xface;

    /**
     * Extras of the Intent the provider answers with. With RESULT_OK and EXTRA_ACCESS_TOKEN the login
     * succeeds; EXTRA_ERROR (a message) makes it fail; RESULT_CANCELED without an error cancels it.
     * The permissions granted default to those asked for. The name, e-mail, gender, birthday and picture
     * URL are what Graph "/me" answers for this user (each left out when absent).
     */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_BIRTHDAY = "birthday";
    public static final String EXTRA_PICTURE_URL = "picture_url";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_DECLINED_PERMISSIONS = "declined_permissions";
    public static final String EXTRA_ERROR = "error";

    private static LoginManager instance;

    private List<String> askedPermissions = new ArrayList<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    private Intent loginIntent(Collection<String> permissions) {
        askedPermissions = new ArrayList<>(permissions);
        return new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
            callback.onError(new FacebookException("No access token came back"));
        } else {
            AccessToken token = readToken(data);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.getUserId(), data.getStringExtra(EXTRA_NAME)));
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }

    private AccessToken readToken(Intent data) {
        List<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        List<String> declined = data.getStringArrayListExtra(EXTRA_DECLINED_PERMISSIONS);
        String userId = data.getStringExtra(EXTRA_USER_ID);
        JSONObject user = new JSONObject();
        try {
            user.put("id", userId);
            user.put("name", data.getStringExtra(EXTRA_NAME));
            user.put("email", data.getStringExtra(EXTRA_EMAIL));
            user.put("gender", data.getStringExtra(EXTRA_GENDER));
            user.put("birthday", data.getStringExtra(EXTRA_BIRTHDAY));
            String picture = data.getStringExtra(EXTRA_PICTURE_URL);
            if (picture != null) {
                user.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), userId,
                granted != null ? granted : askedPermissions,
                declined != null ? declined : Collections.<String>emptyList(), user);
    }
}
