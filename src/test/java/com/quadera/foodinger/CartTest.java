/*
 * Robolectric tests that drive the cart against the local backend started by BackendRule. Cart
 * state lives in static fields of HomeActivity, CartActivity and LoginActivity and in the "myfile"
 * preferences, so reset clears all of it before each test. Helpers log in through the backend,
 * load the menu through HomeActivity, add dishes the way the menu adds them, and place orders
 * through the checkout dialog. Replies from the backend are awaited with MainLooper.idleUntil on a
 * condition. The worked totals rest on Paneer Tikka at 220, Veg Biryani at 210 and its two add-ons
 * together at 55.
 */
package com.quadera.foodinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.PojoProfilePageDetails;
import com.quadera.foodinger.Object.PojoRegister;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.Object.SavedAddressBean;
import com.quadera.foodinger.Fragment.LoginFragment;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The cart, from the menu's lines to the order, the poll and reorder, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Every registration uses this password, and the login test types it into the form.
     */
    static final String PASSWORD = "secret12";

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once, before any test in the class, so that logIn and the menu load have a server
        // to talk to.
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        // Static fields survive between tests in one JVM. Without this reset, one test's lines,
        // totals and flags would leak into the next.
        HomeActivity.orderItem = new ArrayList<>();
        HomeActivity.total = 0;
        HomeActivity.reOrder = 0;
        HomeActivity.userId = "";
        HomeActivity.phoneNumberVerified = 0;
        HomeActivity.profileFromPastOrder = 0;
        LoginActivity.fromCart = 0;
        CartActivity.couponBonus = 0;
        CartActivity.saveAddressUser = 0;
        // commit writes synchronously, so the app sees empty preferences as soon as the test
        // starts.
        prefs().edit().clear().commit();
    }

    // ---- helpers shared with ProfileTest ----

    static android.content.SharedPreferences prefs() {
        // The same file and mode the tests treat as the app's login store. Clearing it makes the
        // app act as logged out, as the coupon test shows.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myfile", Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, such as posted callbacks and click
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers through the backend's register path and stores the login as the app does. */
    static String logIn(String phone, String name) throws Exception {
        // The phone is verified first, and the id the backend returns goes both to the prefs and
        // to HomeActivity.userId.
        LoginTest.verifyPhone(phone);
        PojoRegister r = call(cb -> new RestAdapter.Builder().setEndpoint("https://app.example").build()
                .create(LoginActivity.SignUpInterface.class)
                .sendRegistration("", name, phone, PASSWORD, "1990-01-01", "veg", phone + "@mail.example", "", "", "", cb));
        // The password is stored empty here; the login test types PASSWORD into the form instead.
        prefs().edit().putString(Constants.usernameInEditor, phone).putString(Constants.passwordInEditor, "")
                .putString(Constants.UserID, r.get_u_id()).commit();
        HomeActivity.userId = r.get_u_id();
        return r.get_u_id();
    }

    /** Starts HomeActivity, which loads the menu from the backend. */
    static ActivityController<HomeActivity> startHome() throws Exception {
        // The lists are cleared first, so the wait below only ends once this start has loaded the
        // menu again.
        HomeActivity.allItem.clear();
        HomeActivity.allTemp.clear();
        HomeActivity.mainmenu.clear();
        HomeActivity.subMenuhead.clear();
        HomeActivity.subMenuheadSearched.clear();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MainLooper.idleUntil(() -> !HomeActivity.allItem.isEmpty());
        return home;
    }

    static RestaurantMenuBean dish(String name) {
        // Tests read getQuantity on this bean to check the menu's count for the dish after cart
        // changes.
        return CartActivity.findMenuItem(name);
    }

    /** The menu's "+" on a dish without add-ons (MenuListAdapter). */
    static void addPlain(RestaurantMenuBean bean) {
        int quantity = bean.getQuantity() + 1;
        // The total rises by one unit price. Two calls for Paneer Tikka add 220 twice, giving 440.
        HomeActivity.total += Float.parseFloat(bean.getPrice());
        RestaurantMenuBean beanCopy = copy(bean);
        beanCopy.setQuantity(quantity);
        // Null add-on lists mark the cart entry as a plain dish.
        beanCopy.setAddOnListCart(null);
        beanCopy.setAddOnList(null);
        HomeActivity.myOrder(beanCopy);
        bean.setQuantity(quantity);
    }

    /** The add-on dialog's Select with one pick per group: a repeated pick raises its line (FoodingerMenu.showAddOnDialog). */
    static void addWithAddOns(RestaurantMenuBean bean, String names, String ids, int price) {
        // Lines are matched by their add-on names string. The same picks again raise that line's
        // count and append ids joined by "-i-"; for example, a second "Boondi Raita-Mirchi Salan"
        // gives ids 501-s-503-i-501-s-503 and a count of 2. New picks start a new line.
        ArrayList<CartItemAddOn> list = bean.getAddOnListCart() != null ? bean.getAddOnListCart() : new ArrayList<CartItemAddOn>();
        CartItemAddOn addOn = null;
        for (CartItemAddOn a : list) if (a.getAddOnList().equals(names)) addOn = a;
        if (addOn != null) {
            addOn.setAddOnId(addOn.getAddOnId() + "-i-" + ids);
            addOn.setItemCount(addOn.getItemCount() + 1);
        } else {
            addOn = new CartItemAddOn();
            addOn.setAddOnId(ids);
            addOn.setAddOnList(names);
            addOn.setItemCount(1);
            list.add(addOn);
        }
        // price is the per-unit cost of the picked add-ons, so the total rises by 210 + 55 = 265
        // for a biryani.
        addOn.setItemPrice(price);
        HomeActivity.total += Float.parseFloat(bean.getPrice()) + price;
        RestaurantMenuBean beanCopy = copy(bean);
        // The quantity on the copy counts the whole dish across all of its add-on lines, not just
        // this line.
        beanCopy.setQuantity(bean.getQuantity() + 1);
        beanCopy.setAddOnListCart(list);
        HomeActivity.myOrder(beanCopy);
        bean.setAddOnListCart(list);
        bean.setQuantity(bean.getQuantity() + 1);
    }

    static RestaurantMenuBean copy(RestaurantMenuBean bean) {
        // Only identity, price and menu-position fields are copied. Callers set the quantity and
        // add-on lists themselves.
        RestaurantMenuBean beanCopy = new RestaurantMenuBean();
        beanCopy.setId(bean.getId());
        beanCopy.setPrice(bean.getPrice());
        beanCopy.setName(bean.getName());
        beanCopy.setFromDod(bean.getFromDod());
        beanCopy.setCategoryNumber(bean.getCategoryNumber());
        beanCopy.setMenuNumber(bean.getMenuNumber());
        beanCopy.setItemNumber(bean.getItemNumber());
        return beanCopy;
    }

    /** Two Paneer Tikka (220) and a Veg Biryani (210) with Boondi Raita (30) and Mirchi Salan (25). */
    static void fillCart() {
        // The menu counts are zeroed first, so the cart is exactly 2 × 220 + (210 + 55) = 705.
        CartActivity.clearMenuCounts();
        addPlain(dish("Paneer Tikka"));
        addPlain(dish("Paneer Tikka"));
        addWithAddOns(dish("Veg Biryani"), "Boondi Raita-Mirchi Salan", "501-s-503", 55);
    }

    static CartActivity startCart() {
        // setup runs create, start and resume; idle then runs the work those steps posted.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        idle();
        return cart;
    }

    static View row(RecyclerView list, int textId, String text) {
        idle();
        // Only rows currently attached to the RecyclerView are searched, so an off-screen row
        // gives null. This is why the poll test scrolls before looking.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (text.equals(text(v, textId))) return v;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static Intent nextStarted(Class<?> activity) {
        Intent intent;
        // Each started intent is popped in order. Intents for other activities are discarded, so a
        // later call will not see them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) return intent;
        }
        return null;
    }

    /** Makes a call through one of the app's Retrofit interfaces and waits for its answer. */
    @SuppressWarnings("unchecked")
    static <T> T call(java.util.function.Consumer<Callback<T>> request) throws Exception {
        // A one-element array lets the anonymous callback pass the result out. A failed request
        // throws AssertionError from inside the callback.
        final Object[] r = new Object[1];
        request.accept(new Callback<T>() {
            public void success(T t, Response response) { r[0] = t; }
            public void failure(RetrofitError error) { throw new AssertionError(error); }
        });
        // The wait ends when a non-null result arrives.
        MainLooper.idleUntil(() -> r[0] != null);
        return (T) r[0];
    }

    static PojoProfilePageDetails profileDetails() throws Exception {
        return call(cb -> CartActivity.shopAdapter().create(HomeActivity.GetProfile.class).getProfile(HomeActivity.userId, "Profile Page", cb));
    }

    static ArrayList<SavedAddressBean> savedAddresses() throws Exception {
        return call(cb -> CartActivity.shopAdapter().create(CartActivity.GetSavedAddressInterface.class).getSavedAddresses(HomeActivity.userId, cb));
    }

    static void saveAddress(String name, String area) throws Exception {
        // The type argument is given explicitly because the result is discarded and nothing else
        // would fix T.
        CartTest.<String>call(cb -> CartActivity.shopAdapter().create(CartActivity.SaveAddressInterface.class)
                .saveAddress(HomeActivity.userId, name, "9000000001", "12 Mall Road", "Near the park", area, cb));
    }

    /** Place order, type the address, confirm; waits for the backend's order number. */
    static void placeOrder(CartActivity cart, boolean saveAddress) throws Exception {
        click(cart.getWindow().getDecorView(), R.id.placeOrder);
        // The checkout dialog is read from CartActivity's static field once the click has opened
        // it.
        Dialog checkout = CartActivity.dialog;
        assertTrue(checkout.isShowing());
        View d = checkout.getWindow().getDecorView();
        type(d, R.id.nameOrder, "Asha");
        type(d, R.id.phoneOrder, "9000000002");
        type(d, R.id.addressOrder, "4 Station Road");
        type(d, R.id.landmarkOrder, "Opposite the bank");
        type(d, R.id.areaOrder, "Civil Lines");
        // Ticking saveAddress asks the app to store this address too; the address test then reads
        // it back from the backend.
        if (saveAddress) click(d, R.id.saveAddress);
        click(d, R.id.confirmOrder);
        // The order counts as placed once orderPlaced becomes visible.
        MainLooper.idleUntil(() -> cart.findViewById(R.id.orderPlaced).getVisibility() == View.VISIBLE);
    }

    // ---- tests ----

    @Test
    public void menuOpensCartWithLinesAndTotals() throws Exception {
        // The menu must be loaded first, because dish looks up beans among the loaded menu items.
        startHome();
        fillCart();
        FoodingerMenu menu = Robolectric.buildActivity(FoodingerMenu.class).setup().get();
        click(menu.getWindow().getDecorView(), R.id.relCart_bottom);
        // The menu's cart button opens a dialog whose confirm starts CartActivity. Building the
        // cart from that started intent keeps any extras it carries.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.orderConfirm);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, nextStarted(CartActivity.class)).setup().get();
        RecyclerView list = cart.findViewById(R.id.cartList);
        View paneer = row(list, R.id.cartItemName, "Paneer Tikka");
        View biryani = row(list, R.id.cartItemName, "Veg Biryani");
        assertEquals("2", text(paneer, R.id.cartItemQuantity));
        // The price column shows one unit: 220 for Paneer at quantity 2, and 210 + 55 = 265 for
        // the biryani, whose add-on names appear joined by a comma.
        assertEquals("Rs 220", text(paneer, R.id.cartItemPrice));
        assertEquals(View.GONE, paneer.findViewById(R.id.addOns).getVisibility());
        assertEquals("1", text(biryani, R.id.cartItemQuantity));
        assertEquals("Rs 265", text(biryani, R.id.cartItemPrice));
        assertEquals("Boondi Raita,Mirchi Salan", text(biryani, R.id.addOns));
        // The subtotal is 2 × 220 + 265 = 705. With no coupon applied, the total equals it.
        assertEquals("Rs 705", ((TextView) cart.findViewById(R.id.subTotal)).getText().toString());
        assertEquals("Rs 705", ((TextView) cart.findViewById(R.id.totalAmount)).getText().toString());
        // the loved dishes not in the cart
        assertNotNull(row(cart.findViewById(R.id.suggestedList), R.id.suggested_item_name, "Butter Chicken"));
        assertNull(row(cart.findViewById(R.id.suggestedList), R.id.suggested_item_name, "Paneer Tikka"));
    }

    @Test
    public void plusMinusAndDeleteChangeLinesTotalsAndMenu() throws Exception {
        startHome();
        fillCart();
        CartActivity cart = startCart();
        RecyclerView list = cart.findViewById(R.id.cartList);
        TextView subTotal = cart.findViewById(R.id.subTotal);

        // Plus adds one unit: 705 + 220 = 925, and the menu count follows to 3.
        click(row(list, R.id.cartItemName, "Paneer Tikka"), R.id.cartAdd);
        assertEquals("3", text(row(list, R.id.cartItemName, "Paneer Tikka"), R.id.cartItemQuantity));
        assertEquals("Rs 925", subTotal.getText().toString());
        assertEquals(3, dish("Paneer Tikka").getQuantity());

        // Minus takes the biryani to 0. The row stays but is struck through, and the subtotal
        // drops to 925 − 265 = 660.
        click(row(list, R.id.cartItemName, "Veg Biryani"), R.id.cartSubtract);
        View biryani = row(list, R.id.cartItemName, "Veg Biryani");
        assertEquals("0", text(biryani, R.id.cartItemQuantity));
        assertTrue((((TextView) biryani.findViewById(R.id.cartItemName)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs 660", subTotal.getText().toString());
        assertEquals(0, dish("Veg Biryani").getQuantity());

        // Delete removes the whole Paneer line, all 3 units: 660 − 3 × 220 = 0.
        click(row(list, R.id.cartItemName, "Paneer Tikka"), R.id.deleteItem);
        assertNull(row(list, R.id.cartItemName, "Paneer Tikka"));
        assertEquals("Item removed", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs 0", subTotal.getText().toString());
        assertEquals(0, dish("Paneer Tikka").getQuantity());
    }

    @Test
    public void aPriceWithPaiseShowsAddsAndDeletes() throws Exception {
        startHome();
        CartActivity.clearMenuCounts();
        addPlain(dish("Fish Fingers"));
        RecyclerView list = startCart().findViewById(R.id.cartList);
        // A fractional price keeps two decimals on screen. One more unit gives 2 × 280.50 = 561,
        // and deleting the line returns the total to 0.
        assertEquals("Rs 280.50", text(row(list, R.id.cartItemName, "Fish Fingers"), R.id.cartItemPrice));
        click(row(list, R.id.cartItemName, "Fish Fingers"), R.id.cartAdd);
        assertEquals(561f, HomeActivity.total, 0);
        click(row(list, R.id.cartItemName, "Fish Fingers"), R.id.deleteItem);
        assertEquals("Item removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, HomeActivity.total, 0);
    }

    @Test
    public void plusAndMinusOnOneOfTwoAddOnLinesCountTheWholeDish() throws Exception {
        startHome();
        fillCart();
        // A second biryani with different add-ons makes a separate cart line, bringing the dish
        // count to 2.
        addWithAddOns(dish("Veg Biryani"), "Mix Veg Raita-Roasted Papad", "502-s-504", 55);
        RecyclerView list = startCart().findViewById(R.id.cartList);
        // The menu count spans both lines, so plus on one line raises it from 2 to 3 and minus
        // brings it back to 2.
        click(row(list, R.id.addOns, "Boondi Raita,Mirchi Salan"), R.id.cartAdd);
        assertEquals(3, dish("Veg Biryani").getQuantity());
        click(row(list, R.id.addOns, "Boondi Raita,Mirchi Salan"), R.id.cartSubtract);
        assertEquals(2, dish("Veg Biryani").getQuantity());
    }

    @Test
    public void couponTypedOrPickedIsCheckedByBackend() throws Exception {
        logIn("9381700031", "Coupon User");
        startHome();
        fillCart();
        CartActivity cart = startCart();
        View screen = cart.getWindow().getDecorView();
        TextView total = cart.findViewById(R.id.totalAmount);

        // WELCOME50 takes 50 off: 705 − 50 = 655.
        type(screen, R.id.couponCode, "WELCOME50");
        click(screen, R.id.applyCoupon);
        MainLooper.idleUntil(() -> CartActivity.couponBonus == 50);
        assertEquals("Rs 655", total.getText().toString());

        // An unknown code resets the bonus to 0, and the total returns to 705.
        type(screen, R.id.couponCode, "NOSUCHCODE");
        click(screen, R.id.applyCoupon);
        MainLooper.idleUntil(() -> CartActivity.couponBonus == 0);
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs 705", total.getText().toString());

        click(screen, R.id.viewCoupons);
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.codeList) != null);
        Dialog codes = ShadowDialog.getLatestDialog();
        // Picking from the list copies the code into the cart's coupon field, checks it and closes
        // the list. A bonus of 70 gives 705 − 70 = 635.
        click(row(codes.findViewById(R.id.codeList), R.id.code_value, "FEAST10"), R.id.apply_code);
        assertEquals("FEAST10", CartActivity.mCheckCodeText.getText().toString());
        MainLooper.idleUntil(() -> CartActivity.couponBonus == 70);
        assertTrue(!codes.isShowing());
        assertEquals("Rs 635", total.getText().toString());

        // the code is checked again when the cart changes
        click(row(cart.findViewById(R.id.cartList), R.id.cartItemName, "Paneer Tikka"), R.id.cartAdd);
        MainLooper.idleUntil(() -> CartActivity.couponBonus == 92);
        assertEquals("Rs 833", total.getText().toString());

        // With the prefs cleared, picking a code shows the login reason instead of applying it.
        prefs().edit().clear().commit();
        click(screen, R.id.viewCoupons);
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.codeList) != null);
        codes = ShadowDialog.getLatestDialog();
        click(row(codes.findViewById(R.id.codeList), R.id.code_value, "WELCOME50"), R.id.apply_code);
        assertEquals("Please login to apply code", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.reason));
    }

    @Test
    public void addressIsPickedOrTypedAndEmptyFieldRefused() throws Exception {
        logIn("9381700041", "Address User");
        // The address is saved before the cart opens, so the checkout dialog's list already holds
        // it.
        saveAddress("Home Address", "Shankar Nagar");
        startHome();
        fillCart();
        CartActivity cart = startCart();
        click(cart.getWindow().getDecorView(), R.id.placeOrder);
        View d = CartActivity.dialog.getWindow().getDecorView();
        RecyclerView saved = d.findViewById(R.id.savedAddressList);
        MainLooper.idleUntil(() -> row(saved, R.id.custName, "Home Address") != null);
        // Picking a saved address fills the form fields from it.
        click(row(saved, R.id.custName, "Home Address"), R.id.selectAddressRel);
        assertEquals("Home Address", text(d, R.id.nameOrder));
        assertEquals("12 Mall Road", text(d, R.id.addressOrder));
        assertEquals("Shankar Nagar", text(d, R.id.areaOrder));

        // An empty area sets an error and keeps the dialog open, and both cart lines stay.
        type(d, R.id.areaOrder, "");
        click(d, R.id.confirmOrder);
        assertEquals("Please fill this in", ((EditText) d.findViewById(R.id.areaOrder)).getError().toString());
        assertTrue(CartActivity.dialog.isShowing());
        assertEquals(2, HomeActivity.orderItem.size());

        // The dialog is dismissed so that placeOrder's click opens a fresh one, read from
        // CartActivity.dialog.
        CartActivity.dialog.dismiss();
        placeOrder(cart, true);
        // The test waits for saveAddressUser to return to 0 before reading the list back.
        MainLooper.idleUntil(() -> CartActivity.saveAddressUser == 0);
        ArrayList<SavedAddressBean> addresses = savedAddresses();
        // The typed address follows "Home Address", so it is second in the list.
        assertEquals(2, addresses.size());
        assertEquals("4 Station Road", addresses.get(1).getAddress());
        assertEquals("Civil Lines", addresses.get(1).getArea());
    }

    @Test
    public void cashOrderIsStoredAndShowsInPastOrders() throws Exception {
        logIn("9381700051", "Order User");
        ActivityController<HomeActivity> home = startHome();
        fillCart();
        CartActivity cart = startCart();
        placeOrder(cart, false);
        assertTrue(((TextView) cart.findViewById(R.id.orderPlaced)).getText().toString().startsWith("Order placed."));
        // After the order the cart is empty and the menu counts are back at zero.
        assertEquals(0, HomeActivity.orderItem.size());
        assertEquals(0, dish("Paneer Tikka").getQuantity());

        // This user has placed a single order. Its items keep cart order, and the biryani line
        // carries both add-ons.
        PojoProfilePageDetails.OrderHistory order = profileDetails().getOrder_history().get(0);
        assertEquals("Paneer Tikka", order.getItems().get(0).getName());
        assertEquals("2", order.getItems().get(0).getQuantity());
        assertEquals(2, order.getItems().get(1).getAdd_ons().size());

        // Pausing and resuming HomeActivity makes it show the new order in pastOrderList.
        home.pause().resume();
        MainLooper.idleUntil(() -> home.get().pastOrderList != null && home.get().pastOrderList.size() == 1);
    }

    @Test
    public void notLoggedInGoesToLoginAndBackToCart() throws Exception {
        // The account is registered and then logged out, so the backend still knows the phone and
        // PASSWORD the form uses later.
        logIn("9381700061", "Later User");
        prefs().edit().clear().commit();
        HomeActivity.phoneNumberVerified = 0;
        startHome();
        fillCart();
        CartActivity cart = startCart();
        click(cart.getWindow().getDecorView(), R.id.placeOrder);
        View reason = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Please login with a verified phone number to place your order", text(reason, R.id.reason));
        click(reason, R.id.login_reason);
        // fromCart is 1 while a login started from the cart is in progress.
        assertEquals(1, LoginActivity.fromCart);

        // the phone's Back key returns to the cart, as the toolbar's back does
        Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get().onBackPressed();
        // Back from login starts CartActivity again and clears fromCart.
        cart = Robolectric.buildActivity(CartActivity.class, nextStarted(CartActivity.class)).setup().get();
        assertEquals(0, LoginActivity.fromCart);
        click(cart.getWindow().getDecorView(), R.id.placeOrder);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.login_reason);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        idle();
        // The form fields are static members of LoginFragment, so they are set directly.
        LoginFragment.mUserName.setText("9381700061");
        LoginFragment.mPassword.setText(PASSWORD);
        click(login.getWindow().getDecorView(), R.id.logIn);
        // Login is done once the username reaches the prefs. The cart is then started again, and
        // fromCart is back to 0.
        MainLooper.idleUntil(() -> prefs().contains(Constants.usernameInEditor));
        assertNotNull(nextStarted(CartActivity.class));
        assertEquals(0, LoginActivity.fromCart);
    }

    @Test
    public void pollAfterOrderNeedsAPick() throws Exception {
        logIn("9381700071", "Poll User");
        startHome();
        fillCart();
        CartActivity cart = startCart();
        placeOrder(cart, false);
        // The poll dialog appears after the order is placed.
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pollList) != null);
        Dialog poll = ShadowDialog.getLatestDialog();
        RecyclerView questions = poll.findViewById(R.id.pollList);
        // The first question shows a fourth option and the second hides it.
        assertEquals(View.VISIBLE, row(questions, R.id.question, "1. How did you hear about us?").findViewById(R.id.option4).getVisibility());
        assertEquals(View.GONE, row(questions, R.id.question,
                "2. How was the packaging of your last order?").findViewById(R.id.option4).getVisibility());
        // Scrolling attaches the third row, so that row() can find it.
        questions.scrollToPosition(2);
        View question = row(questions, R.id.question, "3. What should we add to the menu?");

        // Submitting without a pick only shows a toast, and the poll stays open.
        click(question, R.id.submit_poll);
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertTrue(poll.isShowing());

        click(question, R.id.option2);
        click(question, R.id.submit_poll);
        MainLooper.idleUntil(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!poll.isShowing());
    }

    @Test
    public void reorderFillsCartJoinedToMenu() throws Exception {
        logIn("9381700081", "Reorder User");
        startHome();
        fillCart();
        // The same add-on picks again raise the existing biryani line to 2. The order then holds
        // Paneer ×2 and one biryani line ×2.
        addWithAddOns(dish("Veg Biryani"), "Boondi Raita-Mirchi Salan", "501-s-503", 55);
        placeOrder(startCart(), false);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView orders = profile.findViewById(R.id.pastOrderListProfile);
        MainLooper.idleUntil(() -> orders.getChildCount() == 1);
        click(orders.getChildAt(0), R.id.reOrder);
        // reOrder is set to 1 and CartActivity is started with the past order's lines.
        assertEquals(1, HomeActivity.reOrder);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, nextStarted(CartActivity.class)).setup().get();
        idle();
        RecyclerView list = cart.findViewById(R.id.cartList);
        View biryani = row(list, R.id.cartItemName, "Veg Biryani");
        assertEquals("2", text(biryani, R.id.cartItemQuantity));
        assertEquals("Rs 265", text(biryani, R.id.cartItemPrice));
        // The subtotal is 2 × 220 + 2 × 265 = 970, and the menu counts are restored to 2 each.
        assertEquals("Rs 970", ((TextView) cart.findViewById(R.id.subTotal)).getText().toString());
        assertEquals(2, dish("Paneer Tikka").getQuantity());
        assertEquals(2, dish("Veg Biryani").getQuantity());

        click(row(list, R.id.cartItemName, "Paneer Tikka"), R.id.cartAdd);
        // The reordered lines behave like normal ones: 970 + 220 = 1190.
        assertEquals("Rs 1190", ((TextView) cart.findViewById(R.id.subTotal)).getText().toString());
        assertEquals(3, dish("Paneer Tikka").getQuantity());
    }
}
