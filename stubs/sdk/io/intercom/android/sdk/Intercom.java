// Stand-in for Intercom's client (Intercom is a customer-chat service that can't be reached here): keeps in
// memory the registered user's id, the launcher's visibility and how often the messenger was opened.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private String userId;
    private Visibility launcherVisibility = Visibility.GONE;
    private int messengerOpened;

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize(...) must be called before Intercom.client()");
        }
        return client;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
    }

    public synchronized void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public synchronized void displayMessenger() {
        messengerOpened++;
    }

    /** Stand-in only, for tests: the id of the last registered user. */
    public synchronized String getRegisteredUserId() {
        return userId;
    }

    /** Stand-in only, for tests: the launcher's visibility as last set. */
    public synchronized Visibility getLauncherVisibility() {
        return launcherVisibility;
    }

    /** Stand-in only, for tests: how many times the messenger was opened. */
    public synchronized int getMessengerOpenCount() {
        return messengerOpened;
    }
}
