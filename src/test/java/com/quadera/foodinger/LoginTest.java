/*
 * Tests LoginActivity under Robolectric against a live backend, covering password, OTP,
 * forgot-password, Facebook and Google login plus screen switching and toolbar back. Tests create
 * users through the backend's own register call and read the one-time codes it writes to disk.
 * They then type into views, click, and idle the main looper until an expected toast, dialog or
 * finishing state appears. Static fields on HomeActivity and LoginActivity and one
 * shared-preferences file outlive each activity, so they are reset before every test and read back
 * by the assertions.
 */
package com.quadera.foodinger;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.quadera.foodinger.Fragment.LoginFragment;
import com.quadera.foodinger.Object.PojoRegister;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Login, OTP login, forgot password, Facebook and Google sign-in, against the backend. Sign-up: SignUpTest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs once before any test in the class, because every test here registers users or logs in
     * against the backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        // Points the activity's static preferences at the same file prefs() returns, so whatever
        // the activity stores is what the assertions read.
        HomeActivity.sharedpreferences = prefs();
        // commit() writes synchronously, so the file is empty before the test opens an activity.
        prefs().edit().clear().commit();
        HomeActivity.userId = "";
        HomeActivity.phoneNumberVerified = 0;
        LoginActivity.fromCart = 0;
        LoginActivity.loginOrSignUp = 0;
        LoginActivity.profilePicFb = "";
        // Clears any Facebook token left by an earlier test; closingTheFacebookOtpDialogLogsOut
        // checks that a token appears and then disappears.
        LoginManager.getInstance().logOut();
    }

    // ---- helpers shared with SignUpTest ----

    static SharedPreferences prefs() {
        // Each call returns the same private preferences file named by Constants.MYPREFERENCES.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.MYPREFERENCES, Context.MODE_PRIVATE);
    }

    static LoginActivity open() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // setup() drives the activity through its start-up; idling then runs work it posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void click(Activity a, int id) {
        // Idles first so callbacks posted by the previous step finish before the click reaches the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static void toast(String text) throws InterruptedException {
        // Keeps idling until the newest toast's text equals this string exactly; an older toast
        // with the same text also satisfies it.
        MainLooper.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the newest dialog holding the view with this id. */
    static Dialog dialogWith(int id) throws InterruptedException {
        // Waits for a showing dialog that contains this view, so a dialog still being built or
        // already dismissed does not match.
        MainLooper.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Registers a user through the backend's register path; answers the user id. */
    static String register(String phone, String password, String email) throws Exception {
        // The phone is confirmed before registering, so the register call below sees it as
        // verified.
        verifyPhone(phone);
        // A one-element array lets the anonymous callback store its result while the variable
        // itself stays final.
        final PojoRegister[] r = new PojoRegister[1];
        new RestAdapter.Builder().setEndpoint("https://app.example").build().create(LoginActivity.SignUpInterface.class)
                .sendRegistration("", "User " + phone, phone, password, "1990-01-01", "veg", email, "", "", "",
                        new Callback<PojoRegister>() {
                            public void success(PojoRegister p, Response response) { r[0] = p; }
                            // A failure throws instead of filling r[0], so r[0] is filled only on
                            // success.
                            public void failure(RetrofitError e) { throw new AssertionError(e); }
                        });
        // Idles until the success callback has stored the registration answer.
        MainLooper.idleUntil(() -> r[0] != null);
        assertEquals("success", r[0].getStatus());
        return r[0].get_u_id();
    }

    /** The code the backend last sent to this phone: what its SMS carries, which the backend writes to its sms folder. */
    static String codeFor(String phone) throws Exception {
        // Reads the whole file <backend.dir>/sms/<phone>, where backend.dir defaults to
        // target/backend. For example, phone 9620000011 is read from
        // target/backend/sms/9620000011.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("backend.dir", "target/backend"), "sms", phone)), UTF_8);
    }

    /** Confirms the phone with the code the backend sent it, as its owner does before signing up. */
    static void verifyPhone(String phone) throws Exception {
        // This call comes first so that the code file exists before codeFor reads it for the
        // verify-otp call below.
        HomeTest.backendCall("https://app.example/json/profile/check-phone-verification.php", "phone", phone);
        HomeTest.backendCall("https://app.example/json/profile/verify-otp.php", "phone", phone, "otp", codeFor(phone));
    }

    static String wrong(String code) {
        // Keeps the first five characters and replaces the sixth with '1' if it was '0', otherwise
        // with '0'. So "482913" becomes "482910" and "482910" becomes "482911", always differing
        // from the real code. The code needs at least six characters; anything after the sixth is
        // dropped.
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    /** Types a wrong code (refused) and then the right one into the OTP dialog; answers the code. */
    static String answerOtp(Dialog otp, String phone) throws Exception {
        // Read before typing, so the wrong code is derived from the code actually sent to this
        // phone.
        String code = codeFor(phone);
        EditText text = otp.findViewById(R.id.OTPText);
        text.setText(wrong(code));
        otp.findViewById(R.id.confirmOTP).performClick();
        // The refused code must leave the dialog open for the second try.
        toast("Please enter correct OTP");
        assertTrue(otp.isShowing());
        // No confirm click follows the right code; the wait below relies on the dialog closing on
        // the text alone.
        text.setText(code);
        MainLooper.idleUntil(() -> !otp.isShowing());
        return code;
    }

    /** Logged in: what is kept beside the phone is no password ("" after a password, OTP or Facebook login). */
    static void assertLoggedIn(LoginActivity a, String phone, String kept) throws InterruptedException {
        // Waits until the activity is finishing, which is the test's signal that login completed,
        // before checking what it stored.
        MainLooper.idleUntil(a::isFinishing);
        assertEquals(phone, prefs().getString(Constants.usernameInEditor, null));
        assertEquals(kept, prefs().getString(Constants.passwordInEditor, null));
        assertFalse(HomeActivity.userId.isEmpty());
        // The in-memory user id and the stored one must agree, as well as being non-empty.
        assertEquals(HomeActivity.userId, prefs().getString(Constants.UserID, null));
    }

    // ---- tests ----

    @Test
    public void passwordLogin() throws Exception {
        String id = register("9620000011", "pass11", "u11@mail.example");
        LoginActivity a = open();
        // Nine digits: the username is refused locally with a field error, and no request is made.
        type(a, R.id.userNameLogin, "962000001");
        type(a, R.id.passwordLogin, "pass11");
        click(a, R.id.logIn);
        assertEquals("Please enter correct username", error(a, R.id.userNameLogin));

        type(a, R.id.userNameLogin, "9620000011");
        type(a, R.id.passwordLogin, "wrong11");
        click(a, R.id.logIn);
        // A wrong password shows a toast but leaves the activity open.
        toast("Username or password incorrect");
        assertFalse(a.isFinishing());

        type(a, R.id.passwordLogin, "pass11");
        click(a, R.id.logIn);
        assertLoggedIn(a, "9620000011", "");
        assertEquals(id, HomeActivity.userId);
        // A successful login only finishes this activity and starts no other.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void otpLogin() throws Exception {
        String id = register("9620000021", "pass21", "u21@mail.example");
        LoginActivity a = open();
        // Toggling to OTP mode relabels both buttons and hides the password field, as checked
        // below.
        click(a, R.id.loginOption);
        assertEquals("Request OTP", ((TextView) a.findViewById(R.id.logIn)).getText().toString());
        assertEquals("Login with Password", ((TextView) a.findViewById(R.id.loginOption)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.passwordInput).getVisibility());

        type(a, R.id.userNameLogin, "9620000021");
        // In OTP mode the login button requests a code, which opens the OTP dialog.
        click(a, R.id.logIn);
        answerOtp(dialogWith(R.id.OTPText), "9620000021");
        assertLoggedIn(a, "9620000021", "");
        assertEquals(id, HomeActivity.userId);
    }

    @Test
    public void forgotPassword() throws Exception {
        register("9620000051", "old51", "u51@mail.example");
        LoginActivity a = open();
        click(a, R.id.relForgotPassword);
        Dialog d = dialogWith(R.id.getCode);
        EditText phone = d.findViewById(R.id.phoneNumber);
        ViewFlipper users = d.findViewById(R.id.flipperUserName);
        ViewFlipper passwords = d.findViewById(R.id.flipperResetPassword);

        // The number is not registered, so the toast appears and the username flipper stays on its
        // first page.
        phone.setText("9620000059");
        d.findViewById(R.id.getCode).performClick();
        toast("Phone number does not exists");
        assertEquals(0, users.getDisplayedChild());

        phone.setText("9620000051");
        d.findViewById(R.id.getCode).performClick();
        // The flipper moves to the code-entry page only after the backend accepts the number.
        MainLooper.idleUntil(() -> users.getDisplayedChild() == 1);
        EditText code = d.findViewById(R.id.CodeText);
        String sent = codeFor("9620000051");
        code.setText(wrong(sent));
        d.findViewById(R.id.confirmCode).performClick();
        // The error is set asynchronously after the check, so the test waits for it before reading
        // it.
        MainLooper.idleUntil(() -> code.getError() != null);
        assertEquals("Incorrect Code", code.getError().toString());
        code.setText(sent);
        d.findViewById(R.id.confirmCode).performClick();
        // The password page appears only once the correct code is confirmed.
        MainLooper.idleUntil(() -> passwords.getDisplayedChild() == 1);
        // a reset that does not carry the code sent to the phone is refused
        assertEquals("failure", CartTest.<String>call(cb -> new RestAdapter.Builder().setEndpoint("https://app.example").build()
                .create(LoginFragment.ResetPasswordInterface.class).resetPassword("9620000051", "other51", wrong(sent), cb)));

        ((EditText) d.findViewById(R.id.password)).setText("new51");
        // Dismissing the dialog marks the reset as done; the toast text is then checked exactly.
        d.findViewById(R.id.resetPassword).performClick();
        MainLooper.idleUntil(() -> !d.isShowing());
        assertEquals("Password reset.\n Please Login with new password", ShadowToast.getTextOfLatestToast());

        // After the reset the old password must be refused and only the new one accepted.
        type(a, R.id.userNameLogin, "9620000051");
        type(a, R.id.passwordLogin, "old51");
        click(a, R.id.logIn);
        toast("Username or password incorrect");
        type(a, R.id.passwordLogin, "new51");
        click(a, R.id.logIn);
        assertLoggedIn(a, "9620000051", "");
    }

    /** Clicks the LoginButton and answers the provider's Intent with this user; answers the phone dialog. */
    static Dialog facebook(LoginActivity a, String userId, String email) throws InterruptedException {
        click(a, R.id.fblogin_button);
        // The login button starts the provider's login Intent for a result, which the shadow
        // captures.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        // Hands back RESULT_OK with the user's token and profile extras, standing in for the
        // provider's screen.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-" + userId)
                .putExtra(LoginManager.EXTRA_USER_ID, userId)
                .putExtra(LoginManager.EXTRA_NAME, "Fb " + userId)
                .putExtra(LoginManager.EXTRA_EMAIL, email)
                .putExtra(LoginManager.EXTRA_GENDER, "female")
                .putExtra(LoginManager.EXTRA_BIRTHDAY, "02/03/1991"));
        // A new Facebook user is then asked for phone and details in the saveDetails dialog.
        return dialogWith(R.id.saveDetails);
    }

    @Test
    public void facebookLogin() throws Exception {
        LoginActivity a = open();
        Dialog details = facebook(a, "fb61", "u61@mail.example");
        // wide enough for its fields, as the OTP dialog is: most of the screen
        assertTrue(details.getWindow().getDecorView().getWidth() >= 0.9 * a.getResources().getDisplayMetrics().widthPixels);
        EditText phone = details.findViewById(R.id.phoneSignUp);
        // Eight digits are refused with a field error and the dialog stays.
        phone.setText("96200006");
        details.findViewById(R.id.saveDetails).performClick();
        assertEquals("Please enter correct phone number", phone.getError().toString());
        // The two diet choices are exclusive: choosing non-veg unchecks veg.
        details.findViewById(R.id.nonVegSignUp).performClick();
        assertFalse(((android.widget.RadioButton) details.findViewById(R.id.vegSignUp)).isChecked());
        phone.setText("9620000061");
        details.findViewById(R.id.saveDetails).performClick();

        answerOtp(dialogWith(R.id.OTPText), "9620000061");
        assertLoggedIn(a, "9620000061", "");
        // Completing the OTP step records the phone as verified.
        assertEquals(1, HomeActivity.phoneNumberVerified);
    }

    @Test
    public void closingTheFacebookOtpDialogLogsOut() throws Exception {
        LoginActivity a = open();
        Dialog details = facebook(a, "fb71", "u71@mail.example");
        ((EditText) details.findViewById(R.id.phoneSignUp)).setText("9620000071");
        details.findViewById(R.id.saveDetails).performClick();
        Dialog otp = dialogWith(R.id.OTPText);
        // The token exists while the OTP dialog is open; closing the dialog must remove it.
        assertNotNull(AccessToken.getCurrentAccessToken());
        otp.findViewById(R.id.close).performClick();
        assertFalse(otp.isShowing());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("You need to verify your phone number before you order", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No username is stored, so the user stays logged out.
        assertFalse(prefs().contains(Constants.usernameInEditor));
    }

    @Test
    public void googleSignIn() throws Exception {
        LoginActivity a = open();
        click(a, R.id.googlePlusSignIn);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, chooser.intent.getAction());
        // A cancelled chooser produces the failure toast and no further dialog.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        toast("Login Failed");

        click(a, R.id.googlePlusSignIn);
        chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "g81")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Google User")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "u81@mail.example"));
        // A Google user is asked for a phone number before the OTP step.
        Dialog phone = dialogWith(R.id.continue_phone);
        ((EditText) phone.findViewById(R.id.phoneNumberVerify)).setText("9620000081");
        phone.findViewById(R.id.continue_phone).performClick();

        answerOtp(dialogWith(R.id.OTPText), "9620000081");
        // Unlike the other logins, the Google id "g81" is what is kept beside the phone.
        assertLoggedIn(a, "9620000081", "g81");
        assertEquals(1, HomeActivity.phoneNumberVerified);
    }

    static void toolbarBack(LoginActivity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, which here is its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    @Test
    public void switchingAndBack() throws Exception {
        LoginActivity a = open();
        click(a, R.id.showSignUp);
        click(a, R.id.signUpWithEmail);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linForm).getVisibility());
        // After switching to sign-up the login views are gone from the hierarchy, and the reverse
        // holds after switching back.
        assertNull(a.findViewById(R.id.userNameLogin));
        click(a, R.id.showLogIn);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.userNameLogin));
        assertNull(a.findViewById(R.id.signUpWithEmail));

        toolbarBack(a);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Set before open(), so the new activity treats itself as opened from the cart.
        LoginActivity.fromCart = 1;
        LoginActivity fromCart = open();
        toolbarBack(fromCart);
        assertTrue(fromCart.isFinishing());
        assertEquals(CartActivity.class.getName(), shadowOf(fromCart).getNextStartedActivity().getComponent().getClassName());
        // Going back from the cart case starts CartActivity and resets the flag to 0.
        assertEquals(0, LoginActivity.fromCart);
    }
}
