/*
 * Tests the tiffin screens under Robolectric against the running backend. It covers plan prices
 * and the login redirect, trying a sample with phone and OTP checks, subscribing through the
 * four-page dialog with cash or Paytm, the subscriber's page, remarks and the complete stats list.
 * Helpers walk the dialog's static ViewPager page by page (0 timings, 1 address, 2 dislikes, 3
 * payment) and assert the current page after each step, so a test can stop on any page. Results
 * are checked on screen and again through direct backend calls for the user held in
 * HomeActivity.userId. PaidPaytm is installed for one test only, through @Config.
 */
package com.quadera.foodinger;

import static com.quadera.foodinger.CartTest.click;
import static com.quadera.foodinger.CartTest.idle;
import static com.quadera.foodinger.CartTest.logIn;
import static com.quadera.foodinger.CartTest.nextStarted;
import static com.quadera.foodinger.CartTest.text;
import static com.quadera.foodinger.CartTest.type;
import static com.quadera.foodinger.HomeTest.backendCall;
import static com.quadera.foodinger.HomeTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.quadera.foodinger.Fragment.FragmentDialog;

import java.time.LocalDate;
import java.util.Map;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Try a sample, subscribe (cash and Paytm), the subscriber's page, remarks and stats. */
@RunWith(RobolectricTestRunner.class)
public class TiffinTest {
    /**
     * The base address for tiffin endpoints passed to backendCall; login and the OTP retry use
     * other paths.
     */
    static final String TIFFIN = "https://service.example/json/tiffin/";

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        new CartTest().reset();
        // HomeActivity starts the Facebook SDK, whose context the payment toasts use.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    /** The payment service answering paid, for the test that says so alone: the Paytm stand-in answers unpaid. */
    @Implements(PaytmPGService.class)
    public static class PaidPaytm {
        @RealObject private PaytmPGService real;

        @Implementation
        protected void startPaymentTransaction(Activity context, boolean hideHeader, boolean sendAll,
                PaytmPaymentTransactionCallback callback) {
            // Reaches the order's parameter map by reflection: first the real PaytmPGService's
            // "order" field, then that object's "params" field. This lets the answer echo the
            // order id and amount.
            Map<String, String> order = ReflectionHelpers.getField(ReflectionHelpers.getField(real, "order"), "params");
            Bundle paid = new Bundle();
            paid.putString("ORDERID", order.get("ORDER_ID"));
            paid.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
            paid.putString("STATUS", "TXN_SUCCESS");
            // The transaction id is built from the order id: order X gives TXN-X.
            paid.putString("TXNID", "TXN-" + order.get("ORDER_ID"));
            // Calls the success callback at once, on the calling thread, without opening any
            // payment page.
            callback.onTransactionSuccess(paid);
        }
    }

    static FoodingerTiffinActivty startTiffin() {
        FoodingerTiffinActivty tiffin = Robolectric.buildActivity(FoodingerTiffinActivty.class).setup().get();
        // Runs whatever setup posted to the main looper before the screen is used.
        idle();
        return tiffin;
    }

    static JsonObject subscribedData() throws Exception {
        // Fetches the logged-in user's subscription record from the backend as a JSON object.
        return backendCall(TIFFIN + "get-subscribed-users-data.php", "_u_id", HomeActivity.userId).getAsJsonObject();
    }

    static void subscribeCash(String dinnerTime) throws Exception {
        // Subscribes through a direct backend call, skipping the dialog. Lunch is always 12:30 PM
        // and dinner is as given; an empty dinner time makes a lunch-only plan.
        backendCall(TIFFIN + "tiffin-subscribe.php", "_u_id", HomeActivity.userId, "lunch_time", "12:30 PM",
                "dinner_time", dinnerTime, "payment_mode", "CASH");
    }

    /** Opens the subscription dialog and picks the timings: the pager then shows the address page. */
    static View openAndPickTimes(FoodingerTiffinActivty tiffin, boolean both) throws Exception {
        // The pager is static and outlives its dialog, so it is cleared first. Otherwise the wait
        // below could pass at once on a pager left over from an earlier dialog.
        FragmentDialog.pager = null;
        // The dinner button starts the lunch-and-dinner plan and the lunch button the lunch-only
        // plan; the dinner timing row shows only for the former.
        click(tiffin.getWindow().getDecorView(), both ? R.id.subscribe_dinner : R.id.subscribe_lunch);
        // Waits until the dialog has created its pager and the timings page holds its continue
        // button.
        MainLooper.idleUntil(() -> FragmentDialog.pager != null && FragmentDialog.pager.findViewById(R.id.continueToDislike) != null);
        View pager = FragmentDialog.pager;
        assertEquals(both ? View.VISIBLE : View.GONE, pager.findViewById(R.id.linDinnerTime).getVisibility());
        // Picks the second lunch slot, which the backend later reports as 1:30 PM; the first
        // dinner slot comes back as 8:00 PM.
        click(pager, R.id.lunch_time_2);
        if (both) click(pager, R.id.dinner_time_1);
        click(pager, R.id.continueToDislike);
        // Despite its name, continueToDislike moves the pager to page 1, the address page.
        assertEquals(1, FragmentDialog.pager.getCurrentItem());
        return pager;
    }

    static void fillAddress(View pager, String phone) {
        type(pager, R.id.address_name, "Tiffin " + phone);
        type(pager, R.id.address_phone, phone);
        type(pager, R.id.address_text, "7 Civil Lines");
        type(pager, R.id.address_email, phone + "@mail.example");
        type(pager, R.id.address_landmark, "Near the bank");
        type(pager, R.id.address_area, "Civil Lines");
    }

    /** Address and dislikes: the pager then shows the payment page. */
    static void toPayment(View pager, String phone) {
        fillAddress(pager, phone);
        click(pager, R.id.continueAddress);
        assertEquals(2, FragmentDialog.pager.getCurrentItem());
        // Checks the first dislike before moving on to payment.
        click(pager, R.id.dislike_check_1);
        click(pager, R.id.continueToPayment);
        assertEquals(3, FragmentDialog.pager.getCurrentItem());
    }

    @Test
    public void plansShowPricesAndLoggedOutGoesToLogin() {
        View screen = startTiffin().getWindow().getDecorView();
        // Lunch costs Rs 2299 against a struck-off Rs 2999, and the combined plan costs Rs 4198
        // against Rs 5998, twice the lunch strike-off.
        assertEquals("Rs 2299", text(screen, R.id.rate_lunch));
        assertEquals("Rs 2999", text(screen, R.id.rate_lunch_strike_off));
        assertEquals("Rs 4198", text(screen, R.id.rate_dinner));
        assertEquals("Rs 5998", text(screen, R.id.rate_dinner_strike_off));
        // When logged out, both the subscribe and the sample buttons open the login screen, each
        // with its own toast.
        click(screen, R.id.subscribe_lunch);
        assertNotNull(nextStarted(LoginActivity.class));
        assertEquals("Please login to subscribe", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.try_sample);
        assertNotNull(nextStarted(LoginActivity.class));
        assertEquals("Please login to try sample", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trySampleChecksPhoneAndOtpThenOnlyOnce() throws Exception {
        logIn("9410000011", "Sample User");
        View screen = startTiffin().getWindow().getDecorView();
        click(screen, R.id.try_sample);
        View phone = dialogWith(R.id.phoneNumberVerify).getWindow().getDecorView();
        // Five digits are refused with an error on the field.
        type(phone, R.id.phoneNumberVerify, "94100");
        click(phone, R.id.continue_phone);
        assertEquals("Please enter valid phone number", String.valueOf(((EditText) phone.findViewById(R.id.phoneNumberVerify)).getError()));

        // an unregistered phone gets a code
        type(phone, R.id.phoneNumberVerify, "9410000012");
        click(phone, R.id.continue_phone);
        // A code dialog appears for this unregistered number; the registered number further down
        // skips that step.
        MainLooper.idleUntil(() -> dialogWith(R.id.OTPText) != null);
        View otp = dialogWith(R.id.OTPText).getWindow().getDecorView();
        click(otp, R.id.retryOtp);
        MainLooper.idleUntil(() -> "Please wait. You will get an OTP soon.".equals(ShadowToast.getTextOfLatestToast()));
        // the answer to a code request never holds the code: only the phone gets it
        assertEquals("success", backendCall("https://app.example/json/retry-getting-otp.php", "phone", "9410000012").getAsString());
        String code = LoginTest.codeFor("9410000012");
        // Types a wrong code that is sure to differ from the real one: 222222 when the code is
        // 111111, otherwise 111111.
        type(otp, R.id.OTPText, code.equals("111111") ? "222222" : "111111");
        click(otp, R.id.confirmOTP);
        MainLooper.idleUntil(() -> "Please enter correct OTP".equals(ShadowToast.getTextOfLatestToast()));
        // No confirm click follows: once the right code is typed, the test expects the OTP dialog
        // to close and the message dialog to appear on its own.
        type(otp, R.id.OTPText, code);
        MainLooper.idleUntil(() -> dialogWith(R.id.message) != null);
        assertNull(dialogWith(R.id.OTPText));
        assertTrue(text(dialogWith(R.id.message).getWindow().getDecorView(), R.id.message).startsWith("Thank you"));
        // Dismissed before the second attempt, which waits for a new message dialog.
        dialogWith(R.id.message).dismiss();

        // the registered phone is verified at once; the same user has tried already
        click(screen, R.id.try_sample);
        phone = dialogWith(R.id.phoneNumberVerify).getWindow().getDecorView();
        type(phone, R.id.phoneNumberVerify, "9410000011");
        click(phone, R.id.continue_phone);
        MainLooper.idleUntil(() -> dialogWith(R.id.message) != null);
        assertTrue(text(dialogWith(R.id.message).getWindow().getDecorView(), R.id.message).startsWith("Seems you have already tasted"));
    }

    @Test
    public void subscribeBothAndLunchWithCash() throws Exception {
        logIn("9410000022", "Both User");
        FoodingerTiffinActivty tiffin = startTiffin();
        View pager = openAndPickTimes(tiffin, true);
        toPayment(pager, "9410000022");
        // With both meals chosen, the payment page asks for Rs 4198, the combined plan's price.
        assertEquals("Pay Rs 4198", text(pager, R.id.amount_payable));
        click(pager, R.id.payByCash);
        click(pager, R.id.start_subscription);
        // A finished subscription closes the tiffin screen and opens the subscriber's page.
        MainLooper.idleUntil(tiffin::isFinishing);
        assertNotNull(nextStarted(FoodingerTiffinUserPage.class));
        assertEquals("8:00 PM", subscribedData().getAsJsonObject("users_timing").get("dinner_time").getAsString());

        // lunch only, after the subscription above: no dinner time is carried over
        logIn("9410000021", "Lunch User");
        tiffin = startTiffin();
        pager = openAndPickTimes(tiffin, false);
        fillAddress(pager, "9410000021");
        // An area of only a space is refused: the field shows an error and the pager stays on page
        // 1.
        type(pager, R.id.address_area, " ");
        click(pager, R.id.continueAddress);
        assertEquals("Please fill this in", String.valueOf(((EditText) pager.findViewById(R.id.address_area)).getError()));
        assertEquals(1, FragmentDialog.pager.getCurrentItem());
        // toPayment fills the address again, replacing the blank area, and walks on to the payment
        // page.
        toPayment(pager, "9410000021");
        // Continue pressed once more on the dislikes page keeps one list of dislikes
        click(pager, R.id.continueToPayment);
        // The static dislike_string must equal the single checked dislike's label, not that label
        // repeated.
        assertEquals(text(pager, R.id.dislike_check_1), FoodingerTiffinActivty.dislike_string);
        assertEquals("Pay Rs 2299", text(pager, R.id.amount_payable));
        click(pager, R.id.start_subscription);
        // Pressing start before choosing a payment option is refused with a toast.
        assertEquals("Please select a payment option", ShadowToast.getTextOfLatestToast());
        click(pager, R.id.payByCash);
        click(pager, R.id.start_subscription);
        MainLooper.idleUntil(tiffin::isFinishing);
        assertNotNull(nextStarted(FoodingerTiffinUserPage.class));
        JsonObject lunch = subscribedData();
        assertEquals("1", lunch.get("subscribed").getAsString());
        assertEquals("1:30 PM", lunch.getAsJsonObject("users_timing").get("lunch_time").getAsString());
        // A lunch-only plan stores its dinner time as 00:00:00.
        assertEquals("00:00:00", lunch.getAsJsonObject("users_timing").get("dinner_time").getAsString());
    }

    /** A new user subscribes to lunch and pays with Paytm. */
    static FoodingerTiffinActivty payWithPaytm(String phone) throws Exception {
        logIn(phone, "Paytm User");
        FoodingerTiffinActivty tiffin = startTiffin();
        View pager = openAndPickTimes(tiffin, false);
        toPayment(pager, phone);
        click(pager, R.id.payWithPaytm);
        click(pager, R.id.start_subscription);
        return tiffin;
    }

    @Test
    public void paytmUnpaidFails() throws Exception {
        FoodingerTiffinActivty tiffin = payWithPaytm("9410000031");
        // Without PaidPaytm the failure toast appears (its text ends in a space), the screen stays
        // open and the backend still reports the user as not subscribed.
        MainLooper.idleUntil(() -> "Payment Transaction Failed ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tiffin.isFinishing());
        assertEquals("0", subscribedData().get("subscribed").getAsString());
    }

    @Test
    @Config(shadows = PaidPaytm.class, instrumentedPackages = "com.paytm.pgsdk")
    public void paytmPaidSubscribes() throws Exception {
        FoodingerTiffinActivty tiffin = payWithPaytm("9410000032");
        MainLooper.idleUntil(tiffin::isFinishing);
        assertEquals("Payment Transaction is successful ", ShadowToast.getTextOfLatestToast());
        assertNotNull(nextStarted(FoodingerTiffinUserPage.class));
        assertEquals("1", subscribedData().get("subscribed").getAsString());
    }

    static FoodingerTiffinUserPage startUserPage() throws Exception {
        FoodingerTiffinUserPage page = Robolectric.buildActivity(FoodingerTiffinUserPage.class).setup().get();
        // Stops waiting on whichever comes first: the page finishing, as it does for a user
        // without a subscription, or the lunch time replacing its "-" placeholder once data
        // arrives.
        MainLooper.idleUntil(() -> page.isFinishing() || !"-".equals(text(page.getWindow().getDecorView(), R.id.lunch_time_user)));
        idle();
        return page;
    }

    @Test
    public void subscriberPageShowsBackendData() throws Exception {
        logIn("9410000041", "Page User");
        subscribeCash("8:00 PM");
        JsonObject data = subscribedData();
        View page = startUserPage().getWindow().getDecorView();
        assertEquals("12:30 PM", text(page, R.id.lunch_time_user));
        assertEquals("8:00 PM", text(page, R.id.dinner_time_user));
        // Counts and menus are compared with the backend's own answer rather than with fixed
        // values.
        assertEquals(data.get("total_tiffins").getAsString(), text(page, R.id.total_tiffins_this_month));
        // Today is taken in the Asia/Kolkata zone; the next payment is expected 30 days after the
        // previous one, which is today.
        String today = LocalDate.now(ZoneId.of("Asia/Kolkata")).toString();
        assertEquals(today, text(page, R.id.prev_payment_date));
        assertEquals(LocalDate.parse(today).plusDays(30).toString(), text(page, R.id.next_payment_date));
        // With no remark given yet, the remarks section stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.linRemarks).getVisibility());
        JsonArray lunch = data.getAsJsonObject("todays_menu").getAsJsonArray("lunch");
        RecyclerView lunchList = page.findViewById(R.id.today_menu_list_lunch);
        assertEquals(lunch.size(), lunchList.getChildCount());
        // Only the first lunch row's text is compared.
        assertEquals(lunch.get(0).getAsString(), text(lunchList.getChildAt(0), R.id.termsOrderText));
        RecyclerView dinnerList = page.findViewById(R.id.today_menu_list_dinner);
        assertEquals(data.getAsJsonObject("todays_menu").getAsJsonArray("dinner").size(), dinnerList.getChildCount());

        logIn("9410000042", "Lunch Page User");
        // An empty dinner time gives a lunch-only subscription, and every dinner view on the page
        // is then gone.
        subscribeCash("");
        page = startUserPage().getWindow().getDecorView();
        assertEquals(View.GONE, page.findViewById(R.id.linDinnerTime).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dinner_head).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.today_menu_list_dinner).getVisibility());

        logIn("9410000043", "Not Subscribed");
        // A user who never subscribed is sent back to the tiffin screen.
        assertTrue(startUserPage().isFinishing());
        assertNotNull(nextStarted(FoodingerTiffinActivty.class));
    }

    @Test
    public void remarkIsStoredAndShown() throws Exception {
        logIn("9410000051", "Remark User");
        subscribeCash("");
        FoodingerTiffinUserPage page = startUserPage();
        click(page.getWindow().getDecorView(), R.id.add_remarks);
        View dialog = dialogWith(R.id.remark_given).getWindow().getDecorView();
        click(dialog, R.id.submitRemark);
        // An empty remark is refused with a toast.
        assertEquals("Please enter some remark", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.remark_given, "Less oil please");
        click(dialog, R.id.submitRemark);
        // Waits until the remark shows on the page; by then the remarks section is visible.
        MainLooper.idleUntil(() -> "Less oil please".equals(text(page.getWindow().getDecorView(), R.id.remarks_user)));
        assertEquals("Remark sent", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linRemarks).getVisibility());
        // The remark is also read back from the backend record.
        assertEquals("Less oil please", subscribedData().get("user_remarks").getAsString());
    }

    @Test
    public void completeStatsShowOneRowPerDelivery() throws Exception {
        // the data file's subscriber, on lunch and dinner for four days
        HomeActivity.userId = backendCall("/json/profile/login.php", "phone", "9300000001", "password", "tiffin123")
                .getAsJsonObject().get("_u_id").getAsString();
        // Writes the credentials and the id the backend returned into the preferences, so the page
        // sees a logged-in user without going through the login screen.
        CartTest.prefs().edit().putString(Constants.usernameInEditor, "9300000001").putString(Constants.passwordInEditor, "tiffin123")
                .putString(Constants.UserID, HomeActivity.userId).commit();
        JsonArray stats = backendCall(TIFFIN + "complete-user-stats.php", "_u_id", HomeActivity.userId).getAsJsonArray();
        // At least six entries are required, so there are several rows to compare.
        assertTrue(stats.size() >= 6);
        FoodingerTiffinUserPage page = startUserPage();
        click(page.getWindow().getDecorView(), R.id.view_complete_stat);
        MainLooper.idleUntil(() -> dialogWith(R.id.complete_stat_list) != null);
        Dialog dialog = dialogWith(R.id.complete_stat_list);
        idle();
        RecyclerView list = dialog.findViewById(R.id.complete_stat_list);
        // The adapter must hold one row per backend entry, including rows not on screen.
        assertEquals(stats.size(), list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        // Screen rows are matched to entries by index, so child i is expected to show entry i.
        for (int i = 0; i < list.getChildCount(); i++) { // the rows on screen
            JsonObject s = stats.get(i).getAsJsonObject();
            assertEquals(s.get("date").getAsString(), text(list.getChildAt(i), R.id.stats_date));
            assertEquals(s.get("time").getAsString(), text(list.getChildAt(i), R.id.stats_time));
            for (int id : new int[] {R.id.stats_date, R.id.stats_time}) { // each on one line: as wide as its text
                TextView v = list.getChildAt(i).findViewById(id);
                // measureText gives the text's width in pixels on a single line; a view narrower
                // than that would wrap or cut the text.
                assertTrue(v.getWidth() >= v.getPaint().measureText(v.getText().toString()));
            }
        }
    }
}
