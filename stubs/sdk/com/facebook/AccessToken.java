// Stand-in for the Facebook SDK's AccessToken (Facebook login is a sign-in service that can't be reached
// here): the token a login gave, with the user's fields that came back with it (which GraphRequest's "/me"
// answers from); setting the current one tells the AccessTokenTrackers.
package com.facebook;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final JSONObject user;

    /** Stand-in: user holds the fields "/me" answers (id, name, email, gender, birthday, picture.data.url). */
    public AccessToken(String token, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, JSONObject user) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.declinedPermissions = new HashSet<>(declinedPermissions);
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.TRACKING)) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    JSONObject getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " userId:" + userId + " permissions:" + permissions + "}";
    }
}
