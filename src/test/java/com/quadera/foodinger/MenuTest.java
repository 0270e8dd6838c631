package com.quadera.foodinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.like.LikeButton;
import com.quadera.foodinger.Object.CommentBean;
import com.quadera.foodinger.Object.RestaurantMenuBean;

import java.time.Duration;
import java.util.ArrayList;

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

/** Issue 6's jobs: the menu and its filter, ordering with and without add-ons, love, reactions, comments, dish details, the cart and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        // setUpMenu appends to these static lists and the filter swaps them: each test loads the menu afresh
        HomeActivity.mainmenu = new ArrayList<>();
        HomeActivity.heading = new ArrayList<>();
        HomeActivity.subMenuhead = new ArrayList<>();
        HomeActivity.subMenuheadSearched = new ArrayList<>();
        HomeActivity.allSearch = new ArrayList<>();
        HomeActivity.nonVegHeadList = new ArrayList<>();
        HomeActivity.allItem = new ArrayList<>();
        HomeActivity.allTemp = new ArrayList<>();
        HomeActivity.nonVegItemsList = new ArrayList<>();
        HomeActivity.subMenuHeadNonVeg = new ArrayList<>();
        HomeActivity.orderItem = new ArrayList<>();
        HomeActivity.total = 0;
        HomeActivity.vegNonVegItems = -1;
        HomeActivity.userId = "";
        HomeActivity.viewerId = "";
        Constants.profileName = "";
        Constants.profilePic = "";
        prefs().edit().clear().commit();
        // the host plays the love and wow sounds only for media it knows
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    // ---- jobs

    @Test
    public void menuShowsATabAndPagePerCategoryWithChipsThatScrollAndFollowTheList() throws Exception {
        loadHome();
        ActivityController<FoodingerMenu> c = menu();
        ViewGroup strip = (ViewGroup) ((ViewGroup) c.get().findViewById(R.id.tab)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("main course", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Dal Makhani", text(row(c.get(), 1, 0), R.id.itemName));
        assertTrue(strip.getChildAt(1).isSelected());
        assertEquals(3, list(c.get(), 1).getAdapter().getItemCount());
        assertEquals("Gulab Jamun", text(row(c.get(), 2, 0), R.id.itemName));

        // starters: chips "Veg Starters" (rows 0-1) and "Non-Veg Starters" (rows 2-3)
        row(c.get(), 0, 0);
        RecyclerView list = list(c.get(), 0);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        ViewGroup chips = (ViewGroup) ((View) list.getParent()).findViewById(R.id.linSubCategory);
        TextView veg = (TextView) ((ViewGroup) chips.getChildAt(0)).getChildAt(0);
        TextView nonVeg = (TextView) ((ViewGroup) chips.getChildAt(0)).getChildAt(1);
        assertEquals("Non-Veg Starters", nonVeg.getText().toString());
        nonVeg.performClick();
        MainLooper.idleUntil(() -> lm.findFirstVisibleItemPosition() == 2);
        assertEquals(white(), nonVeg.getCurrentTextColor());
        assertTrue(HomeActivity.subMenuhead.get(0).get(1).isSelected());

        list.scrollBy(0, -100000);
        idle();
        assertEquals(0, lm.findFirstVisibleItemPosition());
        assertEquals(white(), veg.getCurrentTextColor());
        assertFalse(HomeActivity.subMenuhead.get(0).get(1).isSelected());
        list.scrollBy(0, 100000);
        idle();
        assertEquals(3, lm.findFirstVisibleItemPosition());
        assertEquals(white(), nonVeg.getCurrentTextColor());

        // a page built again shows the selected chip white
        c.pause().resume();
        idle();
        chips = (ViewGroup) ((View) list(c.get(), 0).getParent()).findViewById(R.id.linSubCategory);
        assertEquals(white(), ((TextView) ((ViewGroup) chips.getChildAt(0)).getChildAt(1)).getCurrentTextColor());

        // the sub-category grid scrolls the list too
        list = list(c.get(), 0);
        RecyclerView grid = ((View) list.getParent()).findViewById(R.id.gridSubCategory);
        assertEquals(2, grid.getAdapter().getItemCount());
        list.scrollToPosition(3);
        idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        LinearLayoutManager lm0 = (LinearLayoutManager) list.getLayoutManager();
        MainLooper.idleUntil(() -> lm0.findFirstVisibleItemPosition() == 0);
        assertTrue(HomeActivity.subMenuhead.get(0).get(0).isSelected());
    }

    @Test
    public void filterShowsVegOrNonVegDishesOrBoth() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        Dialog d = filter(m);
        assertTrue(((RadioButton) d.findViewById(R.id.radioButtonBoth)).isChecked());
        d.findViewById(R.id.linNonVegFilter).performClick();
        d.findViewById(R.id.applyFilter).performClick();
        assertFalse(d.isShowing());
        idle();
        ViewPager pager = m.findViewById(R.id.menuPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Main course", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(2, ((ViewGroup) ((ViewGroup) m.findViewById(R.id.tab)).getChildAt(0)).getChildCount());
        assertEquals(View.GONE, row(m, 0, 0).findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, row(m, 0, 2).findViewById(R.id.container).getVisibility());

        d = filter(m);
        assertTrue(((RadioButton) d.findViewById(R.id.radioButtonNonVeg)).isChecked());
        d.findViewById(R.id.radioButtonVeg).performClick();
        d.findViewById(R.id.applyFilter).performClick();
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(m, 0, 0).findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, row(m, 0, 2).findViewById(R.id.container).getVisibility());

        d = filter(m);
        d.findViewById(R.id.linBothFilter).performClick();
        d.findViewById(R.id.applyFilter).performClick();
        idle();
        assertEquals(View.VISIBLE, row(m, 0, 2).findViewById(R.id.container).getVisibility());
        assertEquals(-1, HomeActivity.vegNonVegItems);
    }

    @Test
    public void plusOrderNowAndMinusChangeTheOrderAndTotal() throws Exception {
        loadHome();
        ActivityController<FoodingerMenu> c = menu();
        View row = row(c.get(), 2, 0);
        TextView button = row.findViewById(R.id.preOrderButton);
        boolean open = HomeActivity.foodingerOpen;
        assertEquals(open ? "Order now" : "Pre-order", button.getText().toString());
        button.performClick();
        assertEquals("1", text(row, R.id.quantity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.linAddItems).getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(1, HomeActivity.orderItem.size());
        assertEquals("Gulab Jamun", HomeActivity.orderItem.get(0).getName());
        assertEquals(80f, HomeActivity.total, 0);

        row.findViewById(R.id.addQuantity).performClick();
        assertEquals("2", text(row, R.id.quantity));
        assertEquals(2, HomeActivity.orderItem.get(0).getQuantity());
        assertEquals(160f, HomeActivity.total, 0);
        row.findViewById(R.id.reduceQuantity).performClick();
        row.findViewById(R.id.reduceQuantity).performClick();
        assertEquals("0", text(row, R.id.quantity));
        assertTrue(HomeActivity.orderItem.isEmpty());
        assertEquals(0f, HomeActivity.total, 0);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());

        // a sold-out dish shows its mark and no order button
        View kulfi = row(c.get(), 2, 1);
        assertEquals(View.VISIBLE, kulfi.findViewById(R.id.outOfStock).getVisibility());
        assertEquals(View.GONE, kulfi.findViewById(R.id.preOrderButton).getVisibility());

        // the other state of the restaurant shows the other label once the pages are built again
        HomeActivity.foodingerOpen = !open;
        c.pause().resume();
        idle();
        assertEquals(open ? "Pre-order" : "Order now", text(row(c.get(), 2, 0), R.id.preOrderButton));
        HomeActivity.foodingerOpen = open;
    }

    @Test
    public void addOnDialogTakesOnePickPerGroupAndMinusRemovesTheLine() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        View row = row(m, 1, 2);
        assertEquals("Veg Biryani", text(row, R.id.itemName));
        row.findViewById(R.id.preOrderButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView addOns = d.findViewById(R.id.addOnList);
        idle();
        assertEquals(4, addOns.getAdapter().getItemCount());

        d.findViewById(R.id.addOptions).performClick();
        assertEquals("Please select preference from each group", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(HomeActivity.orderItem.isEmpty());

        addOns = d.findViewById(R.id.addOnList);
        idle();
        pick(addOns, 0);
        pick(addOns, 1);
        assertFalse(((RadioButton) addOnRow(addOns, 0).findViewById(R.id.radioButtonPref)).isChecked());
        assertTrue(((RadioButton) addOnRow(addOns, 1).findViewById(R.id.radioButtonPref)).isChecked());
        pick(addOns, 3);
        d.findViewById(R.id.addOptions).performClick();
        assertFalse(d.isShowing());
        assertEquals("1", text(row, R.id.quantity));
        assertEquals(1, HomeActivity.orderItem.size());
        assertEquals("Mix Veg Raita-Roasted Papad", HomeActivity.orderItem.get(0).getAddOnListCart().get(0).getAddOnList());
        assertEquals("502-s-504", HomeActivity.orderItem.get(0).getAddOnListCart().get(0).getAddOnId());
        assertEquals(210f + 40 + 15, HomeActivity.total, 0);

        row.findViewById(R.id.reduceQuantity).performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        RecyclerView lines = remove.findViewById(R.id.removeAddOnList);
        idle();
        View line = lines.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mix Veg Raita,Roasted Papad", text(line, R.id.removeAddOnItem));
        assertEquals("1", text(line, R.id.removeItemCount));
        line.findViewById(R.id.removeAddOn).performClick();
        assertFalse(remove.isShowing());
        assertTrue(HomeActivity.orderItem.isEmpty());
        assertEquals(0f, HomeActivity.total, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.preOrderButton).getVisibility());
    }

    @Test
    public void heartFollowsTheLoveDishAnswer() throws Exception {
        logIn("91");
        loadHome();
        FoodingerMenu m = menu().get();
        View row = row(m, 0, 1);
        RestaurantMenuBean corn = HomeActivity.allItem.get(0).get(1);
        LikeButton heart = row.findViewById(R.id.loveButton);
        boolean was = corn.getLoveDish();
        assertEquals(was, heart.isLiked());
        heart.performClick();
        MainLooper.idleUntil(() -> corn.getLoveDish() != was);
        assertEquals(!was, heart.isLiked());
        heart.performClick();
        MainLooper.idleUntil(() -> corn.getLoveDish() == was);
        assertEquals(was, heart.isLiked());
    }

    @Test
    public void reactionsChangeCountsAndHighlightAndAreStored() throws Exception {
        String user = logIn("92");
        loadHome();
        FoodingerMenu m = menu().get();
        View row = row(m, 0, 0);
        RestaurantMenuBean paneer = HomeActivity.allItem.get(0).get(0);
        assertEquals("no reactions", paneer.getReaction());
        int yum = Integer.parseInt(paneer.getYum());
        int love = Integer.parseInt(paneer.getLove());

        row.findViewById(R.id.lin_yum).performClick();
        assertEquals("Yum..!", text(ShadowToast.getLatestToast().getView(), R.id.emoji_text));
        MainLooper.idleUntil(() -> paneer.getReaction().equals("yum"));
        assertEquals("yum\n" + (yum + 1), text(row, R.id.yum_text));
        assertEquals(1f, row.findViewById(R.id.yum_image).getAlpha(), 0);
        assertEquals(0.8f, row.findViewById(R.id.love_reaction_image).getAlpha(), 0);

        row.findViewById(R.id.lin_love).performClick();
        MainLooper.idleUntil(() -> paneer.getReaction().equals("love"));
        assertEquals("love\n" + (love + 1), text(row, R.id.love_text));
        assertEquals("yum\n" + yum, text(row, R.id.yum_text));
        assertEquals(String.valueOf(yum), paneer.getYum());
        assertEquals(1f, row.findViewById(R.id.love_reaction_image).getAlpha(), 0);

        // a tap on the reaction already given sends nothing
        int toasts = ShadowToast.shownToastCount();
        row.findViewById(R.id.lin_love).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("love", dish(user, "101").get("reaction").getAsString());
    }

    @Test
    public void commentNeedsAnOrderAndThenShowsFirst() throws Exception {
        String user = logIn("93");
        loadHome();
        FoodingerMenu m = menu().get();
        View row = row(m, 0, 1);
        send((EditText) row.findViewById(R.id.input_comment), "Crunchy");
        MainLooper.idleUntil(() -> "You have to order this dish to comment.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row.findViewById(R.id.progressBarComment).getVisibility());

        order(user, "102", "Crispy Corn", 2);
        RestaurantMenuBean corn = HomeActivity.allItem.get(0).get(1);
        int before = corn.getComment().size();
        send((EditText) row.findViewById(R.id.input_comment), "Crunchy and hot");
        MainLooper.idleUntil(() -> corn.getComment().size() == before + 1);
        assertEquals("Crunchy and hot", ((CommentBean) corn.getComment().get(0)).getComment());
        assertEquals("Menu Tester 93", ((CommentBean) corn.getComment().get(0)).getCommentName());
        RecyclerView comments = row.findViewById(R.id.comment_list);
        idle();
        assertEquals("Crunchy and hot", text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.comment_text));
        assertEquals("", text(row, R.id.input_comment));
    }

    @Test
    public void commentWithoutLoginAsksToLogIn() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        send((EditText) row(m, 0, 1).findViewById(R.id.input_comment), "Crunchy");
        assertEquals("Please login to comment on this dish.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reason)).getText().toString());
    }

    @Test
    public void detailsShowTheDishItsCommentsAndTheirOwnCartReactionsAndCommentBox() throws Exception {
        String user = logIn("94");
        order(user, "301", "Gulab Jamun", 2);
        loadHome();
        FoodingerMenu m = menu().get();
        row(m, 2, 0).findViewById(R.id.view_details).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItemsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertSame(HomeActivity.allItem.get(2), ItemsDetailsActivity.mItemsList);
        ItemsDetailsActivity details = Robolectric.buildActivity(ItemsDetailsActivity.class, next).setup().get();
        View page = detailsPage(details, "Gulab Jamun");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Rs) + " 80", text(page, R.id.item_price));
        assertEquals("Two warm milk dumplings in rose syrup.", text(page, R.id.description));
        MainLooper.idleUntil(() -> page.findViewById(R.id.progress_comments).getVisibility() == View.GONE);
        RecyclerView comments = page.findViewById(R.id.comment_list_details);
        assertEquals(0, comments.getAdapter().getItemCount());

        page.findViewById(R.id.add_to_cart).performClick();
        assertEquals("1", text(page, R.id.quantity_details));
        assertEquals("Gulab Jamun", HomeActivity.orderItem.get(0).getName());
        assertEquals(80f, HomeActivity.total, 0);
        assertEquals("Item Added. View in Cart", ShadowToast.getTextOfLatestToast());

        // the first comment on a dish that had none
        send((EditText) page.findViewById(R.id.input_comment_details), "Soft and warm");
        MainLooper.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Soft and warm", text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.comment_text));

        RestaurantMenuBean jamun = HomeActivity.allItem.get(2).get(0);
        int happy = Integer.parseInt(jamun.getHappy());
        page.findViewById(R.id.lin_happy).performClick();
        assertEquals("Happy..!", text(ShadowToast.getLatestToast().getView(), R.id.emoji_text));
        MainLooper.idleUntil(() -> jamun.getReaction().equals("happy"));
        assertEquals("happy\n" + (happy + 1), text(page, R.id.happy_text_details));

        details.findViewById(R.id.cancel_dialog).performClick();
        assertTrue(details.isFinishing());

        // opened again, the page shows the stored comments (get-all-comments)
        ItemsDetailsActivity again = Robolectric.buildActivity(ItemsDetailsActivity.class, next).setup().get();
        RecyclerView stored = detailsPage(again, "Gulab Jamun").findViewById(R.id.comment_list_details);
        MainLooper.idleUntil(() -> stored.getAdapter().getItemCount() == 1);
        assertEquals("Soft and warm", ((CommentBean) jamun.getAllComments().get(0)).getComment());
    }

    @Test
    public void detailsAddToCartOfADishWithAddOnsUsesItsOwnDialog() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        row(m, 1, 2).findViewById(R.id.view_details).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View page = detailsPage(Robolectric.buildActivity(ItemsDetailsActivity.class, next).setup().get(), "Veg Biryani");
        for (int times = 1; times <= 2; times++) {
            page.findViewById(R.id.add_to_cart).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView addOns = d.findViewById(R.id.addOnList);
            idle();
            pick(addOns, 0);
            pick(addOns, 2);
            d.findViewById(R.id.addOptions).performClick();
            assertFalse(d.isShowing());
            assertEquals(String.valueOf(times), text(page, R.id.quantity_details));
        }
        assertEquals(1, HomeActivity.orderItem.size());
        assertEquals("Boondi Raita-Mirchi Salan", HomeActivity.orderItem.get(0).getAddOnListCart().get(0).getAddOnList());
        assertEquals(2, HomeActivity.orderItem.get(0).getQuantity());
        assertEquals(2 * (210f + 30 + 25), HomeActivity.total, 0);
    }

    @Test
    public void detailsOfACustomCategoryRowOpenThatDish() throws Exception {
        HomeActivity home = loadHome();
        RecyclerView categories = home.findViewById(R.id.custom_category_list_view);
        categories.scrollToPosition(1);
        MainLooper.idleUntil(() -> categories.findViewHolderForAdapterPosition(1) != null);
        RecyclerView chefs = categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_menu_list);
        chefs.scrollToPosition(1);
        MainLooper.idleUntil(() -> chefs.findViewHolderForAdapterPosition(1) != null);
        View dal = chefs.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Dal Makhani", text(dal, R.id.itemName));
        dal.findViewById(R.id.view_details).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItemsDetailsActivity.class.getName(), next.getComponent().getClassName());
        RestaurantMenuBean shown = (RestaurantMenuBean) ItemsDetailsActivity.mItemsList.get(ItemsDetailsActivity.positionItem);
        assertEquals("Dal Makhani", shown.getName());
    }

    @Test
    public void cartButtonToastsWhenEmptyElseShowsTheTermsThenTheCart() throws Exception {
        loadHome();
        FoodingerMenu m = menu().get();
        m.findViewById(R.id.relCart_bottom).performClick();
        assertEquals("Your cart is empty.", ShadowToast.getTextOfLatestToast());

        row(m, 2, 0).findViewById(R.id.preOrderButton).performClick();
        m.findViewById(R.id.relCart_bottom1).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        RecyclerView lines = terms.findViewById(R.id.tandcList);
        idle();
        assertEquals(HomeActivity.minOrderText.size(), lines.getAdapter().getItemCount());
        assertEquals("1. " + HomeActivity.minOrderText.get(0), text(lines.findViewHolderForAdapterPosition(0).itemView, R.id.termsOrderText));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        terms.findViewById(R.id.close_terms).performClick();
        assertFalse(terms.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        m.findViewById(R.id.relCart_bottom).performClick();
        terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.orderConfirm).performClick();
        assertFalse(terms.isShowing());
        assertEquals(CartActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Intercom.Visibility.VISIBLE, Intercom.client().getLauncherVisibility());
    }

    @Test
    public void bottomBarOpensChatLoginOrProfileAndBackCloses() throws Exception {
        loadHome();
        ActivityController<FoodingerMenu> c = menu();
        FoodingerMenu m = c.get();
        assertEquals(Intercom.Visibility.GONE, Intercom.client().getLauncherVisibility());
        int opened = Intercom.client().getMessengerOpenCount();
        m.findViewById(R.id.linChat).performClick();
        assertEquals(opened + 1, Intercom.client().getMessengerOpenCount());

        assertEquals(View.GONE, m.findViewById(R.id.linProfile).getVisibility());
        m.findViewById(R.id.linLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Intercom.Visibility.VISIBLE, Intercom.client().getLauncherVisibility());

        prefs().edit().putString(Constants.usernameInEditor, "9500000000").putString(Constants.passwordInEditor, "secret").commit();
        c.pause().resume();
        assertEquals(View.GONE, m.findViewById(R.id.linLogin).getVisibility());
        m.findViewById(R.id.linProfile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        m.findViewById(R.id.back).performClick();
        assertTrue(m.isFinishing());
    }

    // ---- helpers

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myfile", Context.MODE_PRIVATE);
    }

    /** Registers a new user with the backend and keeps the login as LoginActivity does; the phone is new in every run. */
    private static String logIn(String prefix) throws Exception {
        String phone = prefix + String.format("%08d", System.currentTimeMillis() % 100000000L);
        JsonObject answer = JsonParser.parseString(post("https://service.example/json/profile/register.php",
                "_v_id", "", "full_name", "Menu Tester " + prefix, "phone", phone, "password", "secret1",
                "email", phone + "@mail.example")).getAsJsonObject();
        String user = answer.get("_u_id").getAsString();
        prefs().edit().putString(Constants.usernameInEditor, phone).putString(Constants.passwordInEditor, "secret1")
                .putString("userId", user).commit();
        return user;
    }

    /** Places an order with the backend, as the cart does, so that the user may comment on the dish. */
    private static void order(String user, String id, String name, int quantity) throws Exception {
        String items = "[{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"quantity\":" + quantity + "}]";
        String answer = post("https://shop.example/json/cart/place-order.php", "_u_id", user, "_v_id", "", "items", items,
                "coupon", "", "payment_mode", "CASH", "name", "Menu Tester", "phone", "9000000000", "address", "1 Road",
                "landmark", "", "area", "Centre");
        assertTrue(answer, answer.contains("success"));
    }

    /** The dish as get-menu answers it for this user. */
    private static JsonObject dish(String user, String id) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("https://shop.example/json/menu/get-menu.php?menu=menu&_v_id=&_u_id=" + user).build()).execute().body().string();
        for (JsonElement c : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("menu")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("menu_sub_category")) {
                for (JsonElement d : s.getAsJsonObject().getAsJsonArray("items")) {
                    if (d.getAsJsonObject().get("id").getAsString().equals(id)) return d.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no dish " + id);
    }

    private static String post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    /** HomeActivity loads the home page and the menu into its static lists, as the app does before the menu opens. */
    private static HomeActivity loadHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        boolean loggedIn = prefs().contains("userId");
        MainLooper.idleUntil(() -> HomeActivity.mainmenu.size() == 3 && (!loggedIn || !Constants.profileName.equals("")));
        return home;
    }

    private static ActivityController<FoodingerMenu> menu() throws Exception {
        ActivityController<FoodingerMenu> c = Robolectric.buildActivity(FoodingerMenu.class).setup();
        ViewPager pager = c.get().findViewById(R.id.menuPager);
        MainLooper.idleUntil(() -> pager.findViewWithTag("myView0") != null);
        return c;
    }

    private static RecyclerView list(FoodingerMenu m, int page) {
        return ((ViewPager) m.findViewById(R.id.menuPager)).findViewWithTag("myView" + page);
    }

    /** Taps the page's tab and brings the dish at that position into view. */
    private static View row(FoodingerMenu m, int page, int position) throws Exception {
        ((ViewGroup) ((ViewGroup) m.findViewById(R.id.tab)).getChildAt(0)).getChildAt(page).performClick();
        ViewPager pager = m.findViewById(R.id.menuPager);
        MainLooper.idleUntil(() -> pager.getCurrentItem() == page && list(m, page) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView list = list(m, page);
        list.scrollToPosition(position);
        MainLooper.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog filter(FoodingerMenu m) {
        m.findViewById(R.id.relFilter).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static View addOnRow(RecyclerView addOns, int position) throws Exception {
        addOns.scrollToPosition(position);
        MainLooper.idleUntil(() -> addOns.findViewHolderForAdapterPosition(position) != null);
        return addOns.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pick(RecyclerView addOns, int position) throws Exception {
        addOnRow(addOns, position).findViewById(R.id.relItemBack).performClick();
    }

    private static View detailsPage(ItemsDetailsActivity details, String name) throws Exception {
        ViewPager pager = details.findViewById(R.id.details_pager);
        View[] page = new View[1];
        MainLooper.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View v = pager.getChildAt(i);
                if (name.equals(text(v, R.id.item_name))) page[0] = v;
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static void send(EditText input, String comment) {
        input.setText(comment);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int white() {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.white);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
