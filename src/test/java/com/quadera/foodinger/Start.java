package com.quadera.foodinger;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadera.foodinger.Object.RestaurantMenuBean;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command (mvn -q test-compile exec:exec@start): the backend replacement, then the launcher
 * (MainActivity) as a phone starts it, followed to the home screen; prints what the first screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendRule.ensureRunning();
        PrintStream out = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream())); // the app's own println chatter
        ActivityController<HomeActivity> home;
        try {
            home = HomeTest.startHome();
        } finally {
            System.setOut(out);
        }
        HomeActivity h = home.get();
        out.println("Home screen: " + h.getString(R.string.app_name));
        out.println("  carousel: " + HomeActivity.carouselDetails.size() + " pages");
        out.println("  " + ((TextView) h.findViewById(R.id.most_loved_head)).getText().toString().trim() + ":");
        for (Object dish : HomeActivity.mostPopularDishes) {
            RestaurantMenuBean bean = (RestaurantMenuBean) dish;
            out.println("    " + bean.getName() + " (Rs " + bean.getPrice() + ")");
        }
        out.println("  custom categories:");
        RecyclerView categories = h.findViewById(R.id.custom_category_list_view);
        for (int i = 0; i < categories.getChildCount(); i++) {
            out.println("    " + ((TextView) categories.getChildAt(i).findViewById(R.id.category_head)).getText().toString().trim());
        }
        out.println("  buttons: " + ((TextView) h.findViewById(R.id.menuText)).getText() + ", "
                + ((TextView) h.findViewById(R.id.tgffhome)).getText());
        out.println("Drawer:");
        RecyclerView rows = h.findViewById(R.id.navList);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            out.println("    " + DrawerTest.row(rows, i).getText());
        }
    }
}
