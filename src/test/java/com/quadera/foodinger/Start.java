/*
 * Runs as a single test that starts the backend and the home screen, then builds a text summary of
 * what the screens show. The summary lists the carousel page count, the most-loved dishes with
 * their prices, the custom categories, two button labels and the drawer rows. Standard output is
 * muted while the app runs and restored before the summary is printed, so only the summary
 * appears.
 */
package com.quadera.foodinger;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadera.foodinger.Object.RestaurantMenuBean;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        StringBuilder shown = new StringBuilder();
        // Everything the app prints between here and the finally block is discarded.
        System.setOut(new PrintStream(OutputStream.nullOutputStream())); // the app's own println chatter
        try {
            HomeActivity home = HomeTest.startHome().get();
            View screen = home.getWindow().getDecorView();
            shown.append("Home screen\n  carousel: ").append(HomeActivity.carouselDetails.size()).append(" pages\n  ")
                    .append(HomeTest.text(screen, R.id.most_loved_head)).append(":\n");
            for (Object dish : HomeActivity.mostPopularDishes) {
                shown.append("    ").append(((RestaurantMenuBean) dish).getName()).append(" (Rs ").append(((RestaurantMenuBean) dish).getPrice()).append(")\n");
            }
            shown.append("  custom categories:\n");
            RecyclerView categories = home.findViewById(R.id.custom_category_list_view);
            // Lists only the category rows that exist as laid-out child views.
            for (int i = 0; i < categories.getChildCount(); i++) {
                shown.append("    ").append(HomeTest.text(categories.getChildAt(i), R.id.category_head)).append("\n");
            }
            shown.append("  buttons: ").append(HomeTest.text(screen, R.id.menuText)).append(", ").append(HomeTest.text(screen, R.id.tgffhome));
            shown.append("\nDrawer\n");
            RecyclerView rows = home.findViewById(R.id.navList);
            // Walks the drawer by its adapter's item count rather than by its child count.
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) shown.append("    ").append(DrawerTest.row(rows, i).getText()).append("\n");
        } finally {
            // Restoring in finally keeps System.out working even when a step above throws.
            System.setOut(out);
        }
        out.print(shown);
    }
}
