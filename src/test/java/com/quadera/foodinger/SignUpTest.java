/*
 * Tests LoginActivity's e-mail sign-up form under Robolectric against the running backend, using
 * LoginTest's helpers to open the screen, type, answer the OTP dialog and check the login state.
 * Each test opens the form, fills it and presses sign up. It then checks one of three outcomes:
 * the field errors, a completed registration after the OTP step, or a refusal because the e-mail
 * is already in use.
 */
package com.quadera.foodinger;

import static com.quadera.foodinger.LoginTest.answerOtp;
import static com.quadera.foodinger.LoginTest.assertLoggedIn;
import static com.quadera.foodinger.LoginTest.click;
import static com.quadera.foodinger.LoginTest.dialogWith;
import static com.quadera.foodinger.LoginTest.error;
import static com.quadera.foodinger.LoginTest.open;
import static com.quadera.foodinger.LoginTest.toast;
import static com.quadera.foodinger.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up with the e-mail form, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        new LoginTest().reset();
        // Set after LoginTest's reset, so this value is the one every test here starts with.
        LoginActivity.loginOrSignUp = 1;
    }

    static LoginActivity openForm() {
        LoginActivity a = open();
        click(a, R.id.signUpWithEmail);
        // Pressing sign-up-with-email shows the form and hides that button itself.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linForm).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.signUpWithEmail).getVisibility());
        return a;
    }

    static void fill(LoginActivity a, String name, String email, String password, String phone) {
        type(a, R.id.nameSignUp, name);
        type(a, R.id.emailSignUp, email);
        type(a, R.id.passwordSignUp, password);
        type(a, R.id.phoneSignUp, phone);
    }

    @Test
    public void signUp() throws Exception {
        LoginActivity a = openForm();
        fill(a, "Asha", "u31@mail.example", "pass31", "9620000031");
        click(a, R.id.dobSignUp);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker allows no date after the present, so no birth date in the future can be
        // chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePicker months count from zero, so month 2 is March and the field reads 1990-03-05.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-03-05", ((android.widget.EditText) a.findViewById(R.id.dobSignUp)).getText().toString());
        click(a, R.id.vegSignUp);
        click(a, R.id.nonVegSignUp);
        // Veg and non-veg form one choice: checking non-veg clears veg.
        assertFalse(((RadioButton) a.findViewById(R.id.vegSignUp)).isChecked());

        click(a, R.id.signUp);
        // The OTP dialog is answered for the phone typed into the form, and registration completes
        // only after that step.
        answerOtp(dialogWith(R.id.OTPText), "9620000031");
        assertLoggedIn(a, "9620000031", "");
        assertEquals("Registered Successfully....!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HomeActivity.phoneNumberVerified);
    }

    @Test
    public void eachEmptyOrInvalidFieldShowsItsError() throws Exception {
        LoginActivity a = openForm();
        click(a, R.id.signUp);
        assertEquals("Please enter your name", error(a, R.id.nameSignUp));
        assertEquals("Please enter password", error(a, R.id.passwordSignUp));
        assertEquals("Please enter your email", error(a, R.id.emailSignUp));
        assertEquals("Please enter your phone number", error(a, R.id.phoneSignUp));
        assertEquals("Please enter your dob", error(a, R.id.dobSignUp));
        // A missing food preference is reported in a toast rather than as a field error.
        assertEquals("Please select your food preference", ShadowToast.getTextOfLatestToast());

        // Every field now has a value, yet the nine-digit phone and the e-mail without an @ are
        // still refused.
        fill(a, "Ravi", "no-mail", "pass32", "962000003");
        click(a, R.id.signUp);
        assertEquals("Please enter a valid mail id", error(a, R.id.emailSignUp));
        assertEquals("Please enter a valid number", error(a, R.id.phoneSignUp));
        // No dialog appears, so invalid input never reaches the OTP step.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void anEmailAlreadyUsedIsRefused() throws Exception {
        // Registers another account with this e-mail first, through LoginTest.
        LoginTest.register("9620000041", "pass41", "u41@mail.example");
        LoginActivity a = openForm();
        fill(a, "Meera", "u41@mail.example", "pass42", "9620000042");
        type(a, R.id.dobSignUp, "1992-04-01");
        click(a, R.id.vegSignUp);
        click(a, R.id.signUp);
        // The duplicate is reported only after the OTP step passes; the activity then stays open
        // and no username is stored.
        answerOtp(dialogWith(R.id.OTPText), "9620000042");
        toast("Account already exists..!!");
        assertFalse(a.isFinishing());
        assertFalse(LoginTest.prefs().contains(Constants.usernameInEditor));
    }
}
