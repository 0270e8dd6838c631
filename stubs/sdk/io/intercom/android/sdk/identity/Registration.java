// Stand-in for Intercom's Registration (Intercom is a customer-chat service that can't be reached here):
// the identity of a user to register.
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
