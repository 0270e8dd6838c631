/*
 * Drives the menu screen, the dish details pager and the home screen under Robolectric against a
 * running backend, checking the cart, total, filter, add-ons, reactions and comments kept in
 * HomeActivity's static fields. A test first loads HomeActivity so its static lists hold the home
 * page and the menu, then builds FoodingerMenu and reaches dish rows through tab, list, row and
 * holder, which tap, scroll and idle the main Looper until the wanted view is bound. logIn and
 * order talk to the backend directly over OkHttp to set up a user who may react and comment. reset
 * clears the shared static cart, user and preferences before every test, because they outlive each
 * activity.
 */
package com.quadera.foodinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.like.LikeButton;
import com.quadera.foodinger.Object.CommentBean;
import com.quadera.foodinger.Object.RestaurantMenuBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Pattern;

import io.intercom.android.sdk.Intercom;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The menu and its filter, ordering with and without add-ons, love, reactions, comments, dish details, the cart and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any test or helper here sends a request to the backend.
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        // The cart, total, filter choice and user live in static fields that outlive each
        // activity, so each test starts from an empty cart, a total of 0, a filter value of -1 and
        // no user.
        HomeActivity.orderItem = new ArrayList<>();
        HomeActivity.total = 0;
        HomeActivity.vegNonVegItems = -1;
        HomeActivity.userId = "";
        HomeActivity.viewerId = "";
        Constants.profileName = "";
        Constants.profilePic = "";
        // commit writes at once, so a login stored by an earlier test is gone before the next
        // activity reads the file; loadHome looks for the userId key here.
        prefs().edit().clear().commit();
        // the host plays the love and wow sounds only for media it knows
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** HomeActivity loads the home page and the menu into its static lists, as the app does before the menu opens. */
    private static HomeActivity loadHome() throws Exception {
        Object before = HomeActivity.customCategoryDishes; // setUpMenu makes it anew, then the menu's lists
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Read before the activity starts, so the wait below knows whether a profile load is
        // expected as well.
        boolean loggedIn = prefs().contains("userId");
        // The list check is by identity, so it passes only once setUpMenu has put in a new list;
        // when a user id is stored it also waits for the profile name, so both background loads
        // are done before the menu reads the static lists.
        MainLooper.idleUntil(() -> HomeActivity.customCategoryDishes != before && (!loggedIn || !Constants.profileName.equals("")));
        return home;
    }

    @Test
    public void menuShowsATabAndPagePerCategoryWithChipsThatScrollAndFollowTheList() throws Exception {
        // Loaded twice, so the menu must still show three categories after the same static lists
        // were filled a second time.
        loadHome();
        loadHome(); // the home screen made again in the same process (a language change, a rotation)
        ActivityController<FoodingerMenu> c = menu();
        // The tab strip's first child holds one TextView per category, so its child count is the
        // page count, 3 here.
        assertEquals(3, ((ViewGroup) tab(c.get(), 0).getParent()).getChildCount());
        assertEquals("main course", tab(c.get(), 1).getText().toString());
        assertEquals("Dal Makhani", text(row(c.get(), 1, 0), R.id.itemName));
        assertTrue(tab(c.get(), 1).isSelected());

        // starters: chips "Veg Starters" (rows 0-1) and "Non-Veg Starters" (rows 2-3)
        row(c.get(), 0, 0);
        // The starters list is read after row() has opened page 0 and bound its first row.
        RecyclerView list = list(c.get(), 0);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        TextView veg = chip(list, 0), nonVeg = chip(list, 1);
        // Tapping a chip scrolls the list to that chip's first row, 2 for Non-Veg Starters, and
        // paints the chip white.
        nonVeg.performClick();
        MainLooper.idleUntil(() -> lm.findFirstVisibleItemPosition() == 2);
        assertEquals(white(), nonVeg.getCurrentTextColor());
        // subMenuhead holds each page's chips; here it is page 0, chip 1.
        assertTrue(HomeActivity.subMenuhead.get(0).get(1).isSelected());
        // Scrolling 100000 pixels up reaches the top whatever the row heights, so the highlight
        // must follow the list back to the veg chip.
        list.scrollBy(0, -100000);
        idle();
        assertEquals(white(), veg.getCurrentTextColor());
        assertFalse(HomeActivity.subMenuhead.get(0).get(1).isSelected());
        list.scrollBy(0, 100000);
        idle();
        // At the far end the first visible row is 3, a Non-Veg Starters row, so that chip is
        // selected again.
        assertEquals(3, lm.findFirstVisibleItemPosition());
        assertEquals(white(), nonVeg.getCurrentTextColor());

        // a page built again shows the selected chip white; its grid scrolls the list too
        c.pause().resume();
        // The rebuilt page must keep chip 1 white without a new tap.
        idle();
        RecyclerView again = list(c.get(), 0);
        assertEquals(white(), chip(again, 1).getCurrentTextColor());
        // The sub-category grid sits beside the list under the same parent; its two cells match
        // the two chips.
        RecyclerView grid = ((View) again.getParent()).findViewById(R.id.gridSubCategory);
        assertEquals(2, grid.getAdapter().getItemCount());
        again.scrollToPosition(3);
        idle();
        // From row 3, tapping the grid's first cell must scroll the list back to row 0 and select
        // the Veg Starters chip.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        MainLooper.idleUntil(() -> ((LinearLayoutManager) again.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        assertTrue(HomeActivity.subMenuhead.get(0).get(0).isSelected());
    }

    @Test
    public void filterShowsVegOrNonVegDishesOrBoth() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        ViewPager pager = m.findViewById(R.id.menuPager);
        // filter taps relFilter and returns the latest dialog; Both is checked before any pick.
        Dialog d = filter(m);
        assertTrue(((RadioButton) d.findViewById(R.id.radioButtonBoth)).isChecked());
        click(d, R.id.linNonVegFilter);
        d.cancel(); // Back or a tap outside: the pages follow the pick as Apply does
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Main course", tab(m, 1).getText().toString());
        // Rows are hidden, not removed: veg row 0 of the starters is GONE while non-veg row 2
        // stays VISIBLE, so a position names the same dish under every filter.
        assertEquals(View.GONE, visibility(row(m, 0, 0), R.id.container));
        assertEquals(View.VISIBLE, visibility(row(m, 0, 2), R.id.container));

        d = filter(m);
        // The dialog opens with the last pick checked, Non-Veg here, even though it was left by
        // cancel.
        assertTrue(((RadioButton) d.findViewById(R.id.radioButtonNonVeg)).isChecked());
        click(d, R.id.radioButtonVeg);
        click(d, R.id.applyFilter);
        idle();
        // Veg only keeps all 3 pages and hides row 2 instead.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(row(m, 0, 0), R.id.container));
        assertEquals(View.GONE, visibility(row(m, 0, 2), R.id.container));

        d = filter(m);
        click(d, R.id.linBothFilter);
        click(d, R.id.applyFilter);
        idle();
        assertEquals(View.VISIBLE, visibility(row(m, 0, 2), R.id.container));
    }

    @Test
    public void plusOrderNowAndMinusChangeTheOrderAndTotal() throws Exception {
        loadHome();
        ActivityController<FoodingerMenu> c = menu();
        // Page 2, row 0 is Gulab Jamun at 80.
        View row = row(c.get(), 2, 0);
        boolean open = HomeActivity.foodingerOpen;
        assertEquals(open ? "Order now" : "Pre-order", text(row, R.id.preOrderButton));
        // The first tap adds one line of quantity 1, hides the button and adds 80 to the total;
        // plus then makes it 2 and 160.
        click(row, R.id.preOrderButton);
        assertEquals("1", text(row, R.id.quantity));
        assertEquals(View.GONE, visibility(row, R.id.preOrderButton));
        assertEquals("Gulab Jamun", HomeActivity.orderItem.get(0).getName());
        assertEquals(80f, HomeActivity.total, 0);
        click(row, R.id.addQuantity);
        assertEquals("2", text(row, R.id.quantity));
        assertEquals(2, HomeActivity.orderItem.get(0).getQuantity());
        assertEquals(160f, HomeActivity.total, 0);
        // Two minus taps from 2 reach 0, which removes the line instead of keeping one of quantity
        // 0, shows the button again and toasts that the cart is empty.
        click(row, R.id.reduceQuantity);
        click(row, R.id.reduceQuantity);
        assertEquals("0", text(row, R.id.quantity));
        assertTrue(HomeActivity.orderItem.isEmpty());
        assertEquals(0f, HomeActivity.total, 0);
        assertEquals(View.VISIBLE, visibility(row, R.id.preOrderButton));
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());

        // Row 1 is out of stock: it shows the marker and no order button.
        View kulfi = row(c.get(), 2, 1);
        assertEquals(View.VISIBLE, visibility(kulfi, R.id.outOfStock));
        assertEquals(View.GONE, visibility(kulfi, R.id.preOrderButton));

        // the restaurant's other state shows the other label once the pages are built again
        HomeActivity.foodingerOpen = !open;
        // The label is read again only when the pages are rebuilt, hence pause and resume.
        c.pause().resume();
        idle();
        assertEquals(open ? "Pre-order" : "Order now", text(row(c.get(), 2, 0), R.id.preOrderButton));
        // Put back because the flag is static and later tests read it.
        HomeActivity.foodingerOpen = open;
    }

    @Test
    public void aDishPricedWithPaiseIsOrderedFromItsOwnRow() throws Exception {
        loadHome();
        // Page 0, row 3 is Fish Fingers, whose price has paise: two of them come to 561, so 280.5
        // each, and the exact total checks the half rupee is kept.
        View row = row(menu().get(), 0, 3);
        assertEquals("Fish Fingers", text(row, R.id.itemName));
        click(row, R.id.preOrderButton);
        click(row, R.id.addQuantity);
        assertEquals("2", text(row, R.id.quantity));
        // Still one line: plus on the row adds to that line instead of starting another.
        assertEquals(1, HomeActivity.orderItem.size());
        assertEquals("Fish Fingers", HomeActivity.orderItem.get(0).getName());
        assertEquals(561f, HomeActivity.total, 0);
    }

    @Test
    public void bothFilterShowsAgainTheLovedDishesANonVegPickHid() throws Exception {
        // Kept as a controller so the home screen's lifecycle can be driven later; with no user
        // stored, waiting for the new menu lists is enough.
        Object before = HomeActivity.customCategoryDishes;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MainLooper.idleUntil(() -> HomeActivity.customCategoryDishes != before);
        // The most loved dishes list on home; its row 1 opens Butter Chicken, and row 0 is a dish
        // the non-veg pick hides.
        RecyclerView loved = home.get().findViewById(R.id.most_loved_dishes_list);
        FoodingerMenu m = menu().get();
        click(holder(loved, 1), R.id.view_details);
        ActivityController<ItemsDetailsActivity> details = Robolectric.buildActivity(ItemsDetailsActivity.class, started()).setup();
        View page = detailsPage(details.get(), "Butter Chicken");
        Dialog d = filter(m);
        click(d, R.id.linNonVegFilter);
        d.cancel();
        click(page, R.id.add_to_cart); // the loved dishes are bound again, shown on the way back home
        // Restarting home shows the list as it was bound when add_to_cart ran with the filter in
        // force.
        home.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.GONE, visibility(holder(loved, 0), R.id.container));
        d = filter(m);
        click(d, R.id.linBothFilter);
        d.cancel();
        click(page, R.id.add_to_cart);
        home.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.VISIBLE, visibility(holder(loved, 0), R.id.container));
        // Ended here, as in the other details tests, so this pager does not outlive the test.
        details.pause().stop().destroy();
    }

    @Test
    public void addOnDialogTakesOnePickPerGroupAndMinusRemovesTheLine() throws Exception {
        loadHome();
        // Page 1, row 2 is Veg Biryani, which has add-on groups, so its order button opens the
        // add-on dialog instead of adding a line.
        View row = row(menu().get(), 1, 2);
        assertEquals("Veg Biryani", text(row, R.id.itemName));
        click(row, R.id.preOrderButton);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView addOns = d.findViewById(R.id.addOnList);
        // Lets the add-on list bind before its rows are read.
        idle();
        // Confirming with no pick keeps the dialog open, toasts the rule and adds nothing to the
        // cart.
        click(d, R.id.addOptions);
        assertEquals("Please select preference from each group", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(HomeActivity.orderItem.isEmpty());

        idle();
        // Rows 0 and 1 share a group, so picking row 1 unchecks row 0: one pick per group is kept.
        pick(addOns, 0);
        pick(addOns, 1);
        assertFalse(((RadioButton) holder(addOns, 0).findViewById(R.id.radioButtonPref)).isChecked());
        assertTrue(((RadioButton) holder(addOns, 1).findViewById(R.id.radioButtonPref)).isChecked());
        // Row 3 is from the second group and completes the picks.
        pick(addOns, 3);
        click(d, R.id.addOptions);
        assertFalse(d.isShowing());
        assertEquals("1", text(row, R.id.quantity));
        assertEquals(1, HomeActivity.orderItem.size());
        // The cart line joins the picked names with "-" and their ids with "-s-", here 502 and
        // 504; the total is the base 210 plus 40 and 15 for the add-ons, 265.
        assertEquals("Mix Veg Raita-Roasted Papad", HomeActivity.orderItem.get(0).getAddOnListCart().get(0).getAddOnList());
        assertEquals("502-s-504", HomeActivity.orderItem.get(0).getAddOnListCart().get(0).getAddOnId());
        assertEquals(210f + 40 + 15, HomeActivity.total, 0);

        // Minus on a dish with add-ons opens a removal dialog listing each add-on line with its
        // count, the names joined by commas.
        click(row, R.id.reduceQuantity);
        Dialog remove = ShadowDialog.getLatestDialog();
        View line = holder(remove.findViewById(R.id.removeAddOnList), 0);
        assertEquals("Mix Veg Raita,Roasted Papad", text(line, R.id.removeAddOnItem));
        assertEquals("1", text(line, R.id.removeItemCount));
        // Removing the only line empties the cart, brings the total to 0 and closes the dialog.
        click(line, R.id.removeAddOn);
        assertFalse(remove.isShowing());
        assertTrue(HomeActivity.orderItem.isEmpty());
        assertEquals(0f, HomeActivity.total, 0);
        assertEquals(View.VISIBLE, visibility(row, R.id.preOrderButton));
    }

    @Test
    public void heartFollowsTheLoveDishAnswer() throws Exception {
        // Love needs a logged-in user; each test's prefix gives it a user of its own.
        logIn("91");
        loadHome();
        View row = row(menu().get(), 0, 1);
        RestaurantMenuBean corn = HomeActivity.allItem.get(0).get(1);
        LikeButton heart = row.findViewById(R.id.loveButton);
        // The heart starts from what the backend has stored for this user, so the test only checks
        // that it flips and flips back.
        boolean was = corn.getLoveDish();
        assertEquals(was, heart.isLiked());
        heart.performClick();
        // Waits for the backend's answer to change the bean; the heart must then agree with the
        // bean.
        MainLooper.idleUntil(() -> corn.getLoveDish() != was);
        assertEquals(!was, heart.isLiked());
        heart.performClick();
        MainLooper.idleUntil(() -> corn.getLoveDish() == was);
        assertEquals(was, heart.isLiked());
    }

    @Test
    public void reactionsChangeCountsAndHighlightAndAreStored() throws Exception {
        // A new user, so the dish starts with no reaction from them.
        String user = logIn("92");
        loadHome();
        View row = row(menu().get(), 0, 0);
        RestaurantMenuBean paneer = HomeActivity.allItem.get(0).get(0);
        assertEquals("no reactions", paneer.getReaction());
        // The counts are held as strings in the bean and parsed here for the arithmetic below.
        int yum = Integer.parseInt(paneer.getYum()), love = Integer.parseInt(paneer.getLove());

        // The reaction shows a custom toast with its emoji text at once, before the backend
        // answers.
        click(row, R.id.lin_yum);
        assertEquals("Yum..!", text(ShadowToast.getLatestToast().getView(), R.id.emoji_text));
        MainLooper.idleUntil(() -> paneer.getReaction().equals("yum"));
        // The chosen reaction's count goes up by one and its image turns fully opaque, while the
        // other images stay at 0.8.
        assertEquals("yum\n" + (yum + 1), text(row, R.id.yum_text));
        assertEquals(1f, row.findViewById(R.id.yum_image).getAlpha(), 0);
        assertEquals(0.8f, row.findViewById(R.id.love_reaction_image).getAlpha(), 0);

        // Switching to love moves the single reaction: love gains one and yum returns to its first
        // count.
        click(row, R.id.lin_love);
        MainLooper.idleUntil(() -> paneer.getReaction().equals("love"));
        assertEquals("love\n" + (love + 1), text(row, R.id.love_text));
        assertEquals("yum\n" + yum, text(row, R.id.yum_text));
        assertEquals(1f, row.findViewById(R.id.love_reaction_image).getAlpha(), 0);

        // a tap on the reaction already given sends nothing
        int toasts = ShadowToast.shownToastCount();
        click(row, R.id.lin_love);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The stored reaction is read back from the backend's menu for this user.
        String menu = get("https://shop.example/json/menu/get-menu.php?menu=menu&_v_id=&_u_id=" + user);
        // The pattern finds dish 101's id and then a love reaction with no "[" between them, so a
        // field of a later dish or a nested list cannot match.
        assertTrue(Pattern.compile("\"id\":\"101\"[^\\[]*\"reaction\":\"love\"").matcher(menu).find());
    }

    @Test
    public void commentNeedsLoginAndAnOrderAndThenShowsFirst() throws Exception {
        loadHome();
        send(row(menu().get(), 0, 1).findViewById(R.id.input_comment), "Crunchy");
        // Without a login, the comment box opens a dialog with the reason instead of sending.
        assertEquals("Please login to comment on this dish.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.reason));

        String user = logIn("93");
        // Loaded again so the menu reads the login logIn just stored.
        loadHome();
        View row = row(menu().get(), 0, 1);
        send(row.findViewById(R.id.input_comment), "Crunchy");
        // The backend refuses a comment until the user has ordered the dish; the spinner must be
        // hidden again after the refusal.
        MainLooper.idleUntil(() -> "You have to order this dish to comment.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(row, R.id.progressBarComment));

        // Places an order for dish 102 directly with the backend, so the next comment is accepted.
        order(user, "102", "Crispy Corn");
        RestaurantMenuBean corn = HomeActivity.allItem.get(0).get(1);
        int before = corn.getComment().size();
        send(row.findViewById(R.id.input_comment), "Crunchy and hot");
        MainLooper.idleUntil(() -> corn.getComment().size() == before + 1);
        // The new comment goes first in the bean's list under the name logIn registered, and the
        // box is cleared after sending.
        assertEquals("Menu Tester 93", ((CommentBean) corn.getComment().get(0)).getCommentName());
        assertEquals("Crunchy and hot", text(holder(row.findViewById(R.id.comment_list), 0), R.id.comment_text));
        assertEquals("", text(row, R.id.input_comment));
    }

    @Test
    public void detailsShowTheDishItsCommentsAndTheirOwnCartReactionsAndCommentBox() throws Exception {
        String user = logIn("94");
        // Ordered up front so commenting on the details page is accepted.
        order(user, "301", "Gulab Jamun");
        loadHome();
        click(row(menu().get(), 2, 0), R.id.view_details);
        Intent next = started();
        assertEquals(ItemsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the page's dish list itself, the same object, plus a position,
        // so changes there show in the menu.
        assertSame(HomeActivity.allItem.get(2), ItemsDetailsActivity.mItemsList);
        ActivityController<ItemsDetailsActivity> first = Robolectric.buildActivity(ItemsDetailsActivity.class, next).setup();
        ItemsDetailsActivity details = first.get();
        // Waits for the pager child that shows this dish; its neighbours may be built too.
        View page = detailsPage(details, "Gulab Jamun");
        assertEquals(app().getString(R.string.Rs) + " 80", text(page, R.id.item_price));
        assertEquals("Two warm milk dumplings in rose syrup.", text(page, R.id.description));
        // Waits for the comments load to finish; the dish has none yet.
        MainLooper.idleUntil(() -> visibility(page, R.id.progress_comments) == View.GONE);
        RecyclerView comments = page.findViewById(R.id.comment_list_details);
        assertEquals(0, comments.getAdapter().getItemCount());

        // Gulab Jamun has no add-ons, so add_to_cart adds a line at once with quantity 1 and a
        // total of 80.
        click(page, R.id.add_to_cart);
        assertEquals("1", text(page, R.id.quantity_details));
        assertEquals("Gulab Jamun", HomeActivity.orderItem.get(0).getName());
        assertEquals(80f, HomeActivity.total, 0);
        assertEquals("Item Added. View in Cart", ShadowToast.getTextOfLatestToast());

        // the first comment on a dish that had none
        send(page.findViewById(R.id.input_comment_details), "Soft and warm");
        MainLooper.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("Soft and warm", text(holder(comments, 0), R.id.comment_text));

        RestaurantMenuBean jamun = HomeActivity.allItem.get(2).get(0);
        int happy = Integer.parseInt(jamun.getHappy());
        // Happy goes up by one both in the bean and in the page's text.
        click(page, R.id.lin_happy);
        assertEquals("Happy..!", text(ShadowToast.getLatestToast().getView(), R.id.emoji_text));
        MainLooper.idleUntil(() -> jamun.getReaction().equals("happy"));
        assertEquals("happy\n" + (happy + 1), text(page, R.id.happy_text_details));

        // The close button finishes the activity.
        click(details, R.id.cancel_dialog);
        assertTrue(details.isFinishing());

        // opened again, the page shows the stored comments (get-all-comments)
        ActivityController<ItemsDetailsActivity> again = Robolectric.buildActivity(ItemsDetailsActivity.class, next).setup();
        RecyclerView stored = detailsPage(again.get(), "Gulab Jamun").findViewById(R.id.comment_list_details);
        MainLooper.idleUntil(() -> stored.getAdapter().getItemCount() == 1);
        // Comments loaded when the page opens go into the bean's all-comments list, the first
        // comment at index 0.
        assertEquals("Soft and warm", ((CommentBean) jamun.getAllComments().get(0)).getComment());
        // their pagers read the shared dish list, which later tests point elsewhere
        first.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    @Test
    public void detailsAddToCartOfADishWithAddOnsUsesItsOwnDialog() throws Exception {
        loadHome();
        click(row(menu().get(), 1, 2), R.id.view_details);
        ActivityController<ItemsDetailsActivity> details = Robolectric.buildActivity(ItemsDetailsActivity.class, started()).setup();
        View page = detailsPage(details.get(), "Veg Biryani");
        // Added twice with the same picks: the second adds to the same line, so one line of
        // quantity 2.
        for (int times = 1; times <= 2; times++) {
            click(page, R.id.add_to_cart);
            Dialog d = ShadowDialog.getLatestDialog();
            idle();
            pick(d.findViewById(R.id.addOnList), 0);
            pick(d.findViewById(R.id.addOnList), 2);
            click(d, R.id.addOptions);
            assertFalse(d.isShowing());
            assertEquals(String.valueOf(times), text(page, R.id.quantity_details));
        }
        assertEquals(1, HomeActivity.orderItem.size());
        // Picks 0 and 2 give Boondi Raita and Mirchi Salan, 30 and 25 on top of 210, so two come
        // to 530.
        assertEquals("Boondi Raita-Mirchi Salan", HomeActivity.orderItem.get(0).getAddOnListCart().get(0).getAddOnList());
        assertEquals(2, HomeActivity.orderItem.get(0).getQuantity());
        assertEquals(2 * (210f + 30 + 25), HomeActivity.total, 0);
        details.pause().stop().destroy();
    }

    @Test
    public void detailsOfACustomCategoryRowOpenThatDish() throws Exception {
        // The home screen's custom category list: category row 1, dish row 1 is Dal Makhani.
        RecyclerView categories = loadHome().findViewById(R.id.custom_category_list_view);
        View dal = holder(holder(categories, 1).findViewById(R.id.category_menu_list), 1);
        assertEquals("Dal Makhani", text(dal, R.id.itemName));
        click(dal, R.id.view_details);
        assertEquals(ItemsDetailsActivity.class.getName(), started().getComponent().getClassName());
        // positionItem points into mItemsList at the tapped dish, so details open on that dish.
        assertEquals("Dal Makhani", ((RestaurantMenuBean) ItemsDetailsActivity.mItemsList.get(ItemsDetailsActivity.positionItem)).getName());
    }

    @Test
    public void cartButtonToastsWhenEmptyElseShowsTheTermsThenTheCart() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        // With an empty cart this button only toasts.
        click(m, R.id.relCart_bottom);
        assertEquals("Your cart is empty.", ShadowToast.getTextOfLatestToast());

        click(row(m, 2, 0), R.id.preOrderButton);
        // With an item in the cart, the cart button opens the terms dialog; its three lines are
        // numbered from 1 and begin with the minimum order texts.
        click(m, R.id.relCart_bottom1);
        Dialog terms = ShadowDialog.getLatestDialog();
        RecyclerView lines = terms.findViewById(R.id.tandcList);
        idle();
        assertEquals(3, lines.getAdapter().getItemCount());
        assertEquals("1. " + HomeActivity.minOrderText.get(0), text(holder(lines, 0), R.id.termsOrderText));
        // Empties the queue of started intents, so the check after closing sees only what close
        // started, which must be nothing.
        while (started() != null) { }
        click(terms, R.id.close_terms);
        assertFalse(terms.isShowing());
        assertNull(started());

        // Confirming the terms closes the dialog, starts CartActivity and shows the Intercom
        // launcher again.
        click(m, R.id.relCart_bottom);
        terms = ShadowDialog.getLatestDialog();
        click(terms, R.id.orderConfirm);
        assertFalse(terms.isShowing());
        assertEquals(CartActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(Intercom.Visibility.VISIBLE, Intercom.client().getLauncherVisibility());
    }

    @Test
    public void bottomBarOpensChatLoginOrProfileAndBackCloses() throws Exception {
        loadHome();
        ActivityController<FoodingerMenu> c = menu();
        FoodingerMenu m = c.get();
        // The menu hides the Intercom launcher; the chat button opens the messenger once.
        assertEquals(Intercom.Visibility.GONE, Intercom.client().getLauncherVisibility());
        int opened = Intercom.client().getMessengerOpenCount();
        click(m, R.id.linChat);
        assertEquals(opened + 1, Intercom.client().getMessengerOpenCount());

        // With no stored login the bar shows Login and hides Profile.
        assertEquals(View.GONE, visibility(m.getWindow().getDecorView(), R.id.linProfile));
        click(m, R.id.linLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Leaving for login shows the launcher again.
        assertEquals(Intercom.Visibility.VISIBLE, Intercom.client().getLauncherVisibility());

        // The bar is expected to check the stored user name and password on resume, so resuming
        // after writing them swaps Login for Profile.
        prefs().edit().putString(Constants.usernameInEditor, "9500000000").putString(Constants.passwordInEditor, "secret").commit();
        c.pause().resume();
        assertEquals(View.GONE, visibility(m.getWindow().getDecorView(), R.id.linLogin));
        click(m, R.id.linProfile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // Back finishes the menu.
        click(m, R.id.back);
        assertTrue(m.isFinishing());
    }

    // ---- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // The app's preferences file, which reset clears and logIn fills.
        return app().getSharedPreferences("myfile", Context.MODE_PRIVATE);
    }

    private static Intent started() {
        // Takes the next intent an activity started through the application, or null when none is
        // queued; each call uses one up.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Registers a new user with the backend and keeps the login as LoginActivity does; the phone is new in every run. */
    private static String logIn(String prefix) throws Exception {
        // The prefix plus the clock's last eight digits, zero-padded, gives ten digits, e.g. 91
        // and 00012345 make 9100012345, a phone the backend has not seen yet.
        String phone = prefix + String.format("%08d", System.currentTimeMillis() % 100000000L);
        // The phone is verified first, as LoginTest does, before register is called.
        LoginTest.verifyPhone(phone);
        String user = JsonParser.parseString(post("https://service.example/json/profile/register.php", "_v_id", "",
                "full_name", "Menu Tester " + prefix, "phone", phone, "password", "secret1", "email", phone + "@mail.example"))
                .getAsJsonObject().get("_u_id").getAsString();
        // Stored under the keys the app reads for a login; loadHome then also waits for the
        // profile name, because userId is present.
        prefs().edit().putString(Constants.usernameInEditor, phone).putString(Constants.passwordInEditor, "").putString("userId", user).commit();
        return user;
    }

    /** Places an order of two with the backend, as the cart does, so that the user may comment on the dish. */
    private static void order(String user, String id, String name) throws Exception {
        // items is a JSON array with one line of quantity 2; an answer without success fails, and
        // the assertion shows the whole answer.
        String answer = post("https://shop.example/json/cart/place-order.php", "_u_id", user, "_v_id", "",
                "items", "[{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"quantity\":2}]", "coupon", "", "payment_mode", "CASH",
                "name", "Menu Tester", "phone", "9000000000", "address", "1 Road", "landmark", "", "area", "Centre");
        assertTrue(answer, answer.contains("success"));
    }

    private static String post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value; an odd count reads past the end and throws.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // Each call builds a new client and blocks until the whole answer body is read.
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static ActivityController<FoodingerMenu> menu() throws Exception {
        ActivityController<FoodingerMenu> c = Robolectric.buildActivity(FoodingerMenu.class).setup();
        // Returns once page 0's list exists, because tab, list and row read the pages the pager
        // has built.
        MainLooper.idleUntil(() -> list(c.get(), 0) != null);
        return c;
    }

    private static TextView tab(FoodingerMenu m, int page) {
        // The tab bar's first child holds the tab views, one per page.
        return (TextView) ((ViewGroup) ((ViewGroup) m.findViewById(R.id.tab)).getChildAt(0)).getChildAt(page);
    }

    private static RecyclerView list(FoodingerMenu m, int page) {
        // Each page's list is tagged myView plus its index; null until the pager has built that
        // page.
        return ((ViewPager) m.findViewById(R.id.menuPager)).findViewWithTag("myView" + page);
    }

    /** Taps the page's tab, lets the pager settle and brings the dish at that position into view. */
    private static View row(FoodingerMenu m, int page, int position) throws Exception {
        tab(m, page).performClick();
        MainLooper.idleUntil(() -> ((ViewPager) m.findViewById(R.id.menuPager)).getCurrentItem() == page && list(m, page) != null);
        // Runs 700 ms of queued main-thread work, so the page switch has finished before a row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return holder(list(m, page), position);
    }

    private static View holder(RecyclerView list, int position) throws Exception {
        // Scroll first: a row off screen gets no view holder, so the wait below would run into the
        // timeout.
        list.scrollToPosition(position);
        MainLooper.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView chip(RecyclerView list, int i) {
        // The chips sit in the first child of linSubCategory, beside the list under the same
        // parent.
        return (TextView) ((ViewGroup) ((ViewGroup) ((View) list.getParent()).findViewById(R.id.linSubCategory)).getChildAt(0)).getChildAt(i);
    }

    private static Dialog filter(FoodingerMenu m) {
        click(m, R.id.relFilter);
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(RecyclerView addOns, int position) throws Exception {
        click(holder(addOns, position), R.id.relItemBack);
    }

    private static View detailsPage(ItemsDetailsActivity details, String name) throws Exception {
        ViewPager pager = details.findViewById(R.id.details_pager);
        View[] page = new View[1];
        MainLooper.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Several pages may be built at once, so each child is matched by dish name; the
                // one-element array lets the lambda pass out the result.
                if (name.equals(text(pager.getChildAt(i), R.id.item_name))) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        });
        return page[0];
    }

    /**
     * Views and dialogs are searched as such, and anything else is cast to Activity, so another
     * type throws ClassCastException.
     */
    private static void click(Object on, int id) {
        (on instanceof View ? ((View) on).findViewById(id) : on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((Activity) on).findViewById(id)).performClick();
    }

    private static void send(EditText input, String comment) {
        input.setText(comment);
        // Setting the text and firing the send action runs the box's editor-action listener, as a
        // keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    private static int white() {
        return ContextCompat.getColor(app(), R.color.white);
    }

    private static void idle() {
        // Runs 300 ms of main Looper work without waiting on a condition, for steps whose result
        // is checked right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
