// Stand-in for the Facebook SDK's Profile (Facebook login is a sign-in service that can't be reached here):
// the signed-in user's id and name; setting the current one tells the ProfileTrackers.
package com.facebook;

import java.util.ArrayList;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.TRACKING)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    @Override
    public String toString() {
        return "{Profile id:" + id + " name:" + name + "}";
    }
}
