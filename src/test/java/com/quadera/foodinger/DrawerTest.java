/*
 * Checks the navigation drawer of HomeActivity under Robolectric, reusing HomeTest's helpers to
 * start the app and to read what each tap launched. openDrawer clicks the menu image and runs the
 * slide to its end, row scrolls a row into view and reads its label, and tap clears the queue of
 * started activities before clicking so that the intent it reads back is the row's own. The
 * language test picks a language in the dialog of the last row and follows the restart through
 * MainActivity to a new home screen, which choose hands back for the next step.
 */
package com.quadera.foodinger;

import static com.quadera.foodinger.HomeTest.dialogWith;
import static com.quadera.foodinger.HomeTest.idle;
import static com.quadera.foodinger.HomeTest.nextStarted;
import static com.quadera.foodinger.HomeTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The drawer's rows, for a guest and for a logged-in user, and its language dialog. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    static final String PKG = "com.quadera.foodinger";

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @After
    public void settle() throws Exception {
        HomeTest.settleRequests();
    }

    /**
     * Asserts that the drawer ended up open, so a test never taps rows behind a closed drawer.
     */
    static RecyclerView openDrawer(HomeActivity home) {
        home.findViewById(R.id.menuImage).performClick();
        assertTrue(drawerOpen(home));
        return home.findViewById(R.id.navList);
    }

    /** Robolectric draws no frames: runs the drawer's slide as frames would, then tells whether it is open. */
    static boolean drawerOpen(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // 60 steps of 16 ms give about 960 ms of looper time, and each step first moves the slide
        // along with computeScroll, as a drawn frame would.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            idle(16);
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    static TextView row(RecyclerView rows, int p) {
        // A row far down the list has no view holder until it is laid out, and
        // findViewHolderForAdapterPosition would then return null; scrolling and 100 ms of idling
        // bind it first.
        rows.scrollToPosition(p);
        idle(100);
        return rows.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.navName);
    }

    /** Taps row p; gives what it started (the class, the chooser's text, or the action and data) or "dialog". */
    static String tap(RecyclerView rows, int p) {
        // Drains intents left from earlier taps, so the intent read after the click belongs to
        // this row.
        while (nextStarted() != null) { }
        ((View) row(rows, p).getParent()).performClick();
        Intent started = nextStarted();
        // When no activity started, a shown dialog with a save button, as the language row opens,
        // reads as "dialog".
        if (started == null) return dialogWith(R.id.save) != null ? "dialog" : "nothing";
        // For an explicit intent the package prefix is cut, so com.quadera.foodinger.LoginActivity
        // gives LoginActivity.
        if (started.getComponent() != null) return started.getComponent().getClassName().replace(PKG + ".", "");
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            return "chooser " + ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        }
        return started.getAction() + " " + started.getDataString();
    }

    @Test
    public void drawerRowsDoTheirJobsForAGuestAndALoggedInUser() throws Exception {
        ActivityController<HomeActivity> c = startHome();
        RecyclerView rows = openDrawer(c.get());
        String market = Intent.ACTION_VIEW + " market://details?id=" + PKG;
        String share = "chooser http://play.google.com/store/apps/details?id=" + PKG;
        String[] guest = {"TGFFActivity", "LoginActivity", "FoodingerTiffinActivty", "BlogActivity", market, share,
                "ContactUsActivity", "PoliciesActivity", "dialog"};
        assertEquals(guest.length, rows.getAdapter().getItemCount());
        assertEquals("Login", row(rows, 1).getText().toString());
        for (int p = 0; p < guest.length; p++) assertEquals("guest row " + p, guest[p], tap(rows, p));
        // The last guest row left the language dialog open, and it is closed before the user pass.
        dialogWith(R.id.save).dismiss();

        HomeTest.login("9100000101", "");
        c.pause().resume(); // back from logging in: the drawer rebuilds its rows
        String[] user = {"TGFFActivity", "ProfileActivity", "ProfileActivity", "FoodingerTiffinUserPage", "BlogActivity", market,
                share, "ContactUsActivity", "PoliciesActivity", "dialog"};
        assertEquals(user.length, rows.getAdapter().getItemCount());
        assertEquals("Past orders", row(rows, 1).getText().toString());
        // Cleared first, so the check after row 1 proves that the past-orders row set it to 1 on
        // its way to ProfileActivity; row 2 opens the same activity without that check.
        HomeActivity.profileFromPastOrder = 0;
        for (int p = 0; p < user.length; p++) {
            assertEquals("user row " + p, user[p], tap(rows, p));
            if (p == 1) assertEquals(1, HomeActivity.profileFromPastOrder);
        }

        c.get().findViewById(R.id.forwardArrow).performClick();
        assertFalse(drawerOpen(c.get()));
    }

    @Test
    public void languageDialogSavesTheChoiceAndRestartsInThatLanguage() throws Exception {
        HomeActivity hindi = choose(startHome().get(), R.id.hindi, "hindi");
        assertEquals("मेन्यू", HomeTest.text(hindi.getWindow().getDecorView(), R.id.menuText));
        assertEquals("लॉगिन", row(openDrawer(hindi), 1).getText().toString());

        HomeActivity english = choose(hindi, R.id.english, "english");
        assertEquals("Menu", HomeTest.text(english.getWindow().getDecorView(), R.id.menuText));
    }

    /** Picks a language in the drawer's dialog, then follows MainActivity back to the home screen. */
    static HomeActivity choose(HomeActivity home, int button, String saved) throws Exception {
        RecyclerView rows = openDrawer(home);
        // The last row is the language row, for a guest and for a user alike.
        assertEquals("dialog", tap(rows, rows.getAdapter().getItemCount() - 1));
        Dialog d = dialogWith(R.id.save);
        ((RadioButton) d.findViewById(button)).setChecked(true);
        d.findViewById(R.id.save).performClick();
        // The choice is stored under languagePref in the "myfile" preferences as the given word.
        assertEquals(saved, home.getSharedPreferences("myfile", Context.MODE_PRIVATE).getString(Constants.languagePref, ""));
        assertTrue(home.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity, built from the intent the dialog started, starts HomeActivity again, and
        // loaded waits for that screen.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        return HomeTest.loaded(Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup()).get();
    }
}
