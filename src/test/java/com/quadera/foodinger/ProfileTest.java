/*
 * Drives ProfileActivity under Robolectric against the running backend, using CartTest's helpers
 * to log in, place orders and save addresses first. Each test sets up its data through the app or
 * a direct backend call and starts the profile screen. It then waits on the main looper until the
 * loaded values appear and compares the views with what the backend holds. The tests cover the
 * details and past-orders lists, the orders-only mode reached from the home drawer, an address
 * deletion as the cart later sees it, and editing the profile.
 */
package com.quadera.foodinger;

import static com.quadera.foodinger.CartTest.click;
import static com.quadera.foodinger.CartTest.idle;
import static com.quadera.foodinger.CartTest.logIn;
import static com.quadera.foodinger.CartTest.nextStarted;
import static com.quadera.foodinger.CartTest.row;
import static com.quadera.foodinger.CartTest.text;
import static com.quadera.foodinger.CartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quadera.foodinger.Object.PojoProfilePageDetails;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile screen against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The backend must be up before any test in the class makes a call.
        BackendRule.ensureRunning();
    }

    @Before
    public void reset() {
        // Reuses CartTest's per-test reset, so these tests start from the same static and stored
        // state as the cart tests.
        new CartTest().reset();
    }

    static ProfileActivity startProfile() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The phone field fills only once the profile details have come back, so non-empty text
        // marks the screen as loaded. The extra idle then runs whatever that load posted.
        MainLooper.idleUntil(() -> text(profile.getWindow().getDecorView(), R.id.profilePhone).length() != 0);
        idle();
        return profile;
    }

    /** One order of two Paneer Tikka, placed through the cart. */
    static HomeActivity orderPaneer() throws Exception {
        HomeActivity home = CartTest.startHome().get();
        // Menu counts are static on CartActivity, so they are cleared here and the two adds below
        // start from zero.
        CartActivity.clearMenuCounts();
        CartTest.addPlain(CartTest.dish("Paneer Tikka"));
        CartTest.addPlain(CartTest.dish("Paneer Tikka"));
        // The order goes through the cart screen, as a user would place it, rather than through a
        // direct backend call.
        CartTest.placeOrder(CartTest.startCart(), false);
        return home;
    }

    @Test
    public void profileShowsDetailsAndOrders() throws Exception {
        logIn("9381800011", "Meera Profile");
        orderPaneer();
        View screen = startProfile().getWindow().getDecorView();
        assertEquals("Meera Profile", text(screen, R.id.profileName));
        assertEquals("9381800011@mail.example", text(screen, R.id.profileEmail));
        assertEquals("9381800011", text(screen, R.id.profilePhone));
        RecyclerView orders = screen.findViewById(R.id.pastOrderListProfile);
        // Exactly one past-order card is expected: the one orderPaneer placed.
        assertEquals(1, orders.getChildCount());
        View order = orders.getChildAt(0);
        // The shown order number is read back from the backend's first order-history entry,
        // because the backend assigns it.
        assertEquals(CartTest.profileDetails().getOrder_history().get(0).getOrder_no(), text(order, R.id.orderNumber));
        View item = row(order.findViewById(R.id.orderItemsList), R.id.orderItemName, "Paneer Tikka");
        assertEquals("2", text(item, R.id.orderItemQuantity));
        // Two units of Paneer Tikka show on one row as quantity 2 and Rs 220.
        assertEquals("Rs 220", text(item, R.id.orderItemPrice));
    }

    @Test
    public void pastOrderWithOneAddOnPerUnitIsShown() throws Exception {
        String user = logIn("9381800051", "Raita User");
        // A direct backend call lets the order take exactly this shape: one quantity-2 item whose
        // add-on list has a single entry, and one quantity-1 item with no add-ons.
        HomeTest.backendCall("/json/cart/place-order.php", "_u_id", user, "items",
                "[{\"id\":\"203\",\"quantity\":\"2\",\"add_ons\":[{\"id\":\"501\",\"name\":\"Boondi Raita\",\"rate\":\"30\"}]},"
                + "{\"id\":\"104\",\"quantity\":\"1\"}]");
        RecyclerView orders = startProfile().findViewById(R.id.pastOrderListProfile);
        View item = row(orders.getChildAt(0).findViewById(R.id.orderItemsList), R.id.orderItemName, "Veg Biryani");
        // The quantity-2 item, expected under the name Veg Biryani, still shows 2 even though its
        // add-on list holds only one entry.
        assertEquals("2", text(item, R.id.orderItemQuantity));
        // a price with paise shows as it is
        assertEquals("Rs 280.50", text(row(orders.getChildAt(0).findViewById(R.id.orderItemsList), R.id.orderItemName, "Fish Fingers"), R.id.orderItemPrice));
    }

    @Test
    public void drawerPastOrdersShowsOrdersAndReorders() throws Exception {
        logIn("9381800021", "Drawer User");
        HomeActivity home = orderPaneer();
        RecyclerView nav = home.findViewById(R.id.navList);
        idle();
        // Clicks row 1 of the drawer list, which the test expects to set
        // HomeActivity.profileFromPastOrder to 1.
        click(nav.getChildAt(1), R.id.linearClick);
        assertEquals(1, HomeActivity.profileFromPastOrder);
        // Builds the profile from the intent that the drawer click started, so whatever that
        // intent carries reaches ProfileActivity as it would on a device.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(ProfileActivity.class)).setup().get();
        RecyclerView orders = profile.findViewById(R.id.pastOrderListProfile);
        MainLooper.idleUntil(() -> orders.getChildCount() == 1);
        // In this mode the orders list is all that remains: the details and saved-address sections
        // are gone.
        assertEquals(View.GONE, profile.findViewById(R.id.linProfileDetails).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.linSavedAddress).getVisibility());

        click(orders.getChildAt(0), R.id.reOrder);
        assertNotNull(nextStarted(CartActivity.class));
        assertEquals("Paneer Tikka", HomeActivity.orderItem.get(0).getName());
        // Math.round turns the floating total into whole rupees; the reorder is expected to total
        // 440.
        assertEquals(440, Math.round(HomeActivity.total));
    }

    @Test
    public void deletedAddressLeavesProfileAndCart() throws Exception {
        logIn("9381800031", "Delete User");
        CartTest.saveAddress("Old Flat", "Tatibandh");
        CartTest.saveAddress("New Flat", "Telibandha");
        View screen = startProfile().getWindow().getDecorView();
        RecyclerView saved = screen.findViewById(R.id.savedAddressListProfile);
        MainLooper.idleUntil(() -> saved.getChildCount() == 2);
        // The select control on an address row is hidden on the profile screen.
        assertEquals(View.GONE, row(saved, R.id.custName, "Old Flat").findViewById(R.id.selectAddressRel).getVisibility());
        click(row(saved, R.id.custName, "Old Flat"), R.id.deleteAddressRel);
        // The toast signals that the delete request has completed, so the rows are checked only
        // after it appears.
        MainLooper.idleUntil(() -> "Address deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(row(saved, R.id.custName, "Old Flat"));
        assertNotNull(row(saved, R.id.custName, "New Flat"));

        CartTest.startHome();
        CartTest.addPlain(CartTest.dish("Paneer Tikka"));
        CartActivity cart = CartTest.startCart();
        click(cart.getWindow().getDecorView(), R.id.placeOrder);
        // The place-order click opens the cart's address picker, which is held in the static
        // CartActivity.dialog.
        RecyclerView cartSaved = CartActivity.dialog.findViewById(R.id.savedAddressList);
        MainLooper.idleUntil(() -> row(cartSaved, R.id.custName, "New Flat") != null);
        // A single row shows the deleted address is gone from the backend, not only from the
        // profile's list.
        assertEquals(1, cartSaved.getChildCount());
    }

    @Test
    public void editedProfileIsSavedAndCheckedAsSignUp() throws Exception {
        logIn("9381800041", "Edit User");
        ProfileActivity profile = startProfile();
        View screen = profile.getWindow().getDecorView();
        click(screen, R.id.editProfile);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linEditProfile).getVisibility());
        // Edit mode opens with the name field already holding the current name.
        assertEquals("Edit User", text(screen, R.id.editName));

        type(screen, R.id.editName, "");
        type(screen, R.id.editEmail, "no-at-sign.example");
        click(screen, R.id.saveProfile);
        // These errors carry the same wording as the sign-up form's, which is why the test name
        // says "checked as sign-up".
        assertEquals("Please enter your name", ((EditText) screen.findViewById(R.id.editName)).getError().toString());
        assertEquals("Please enter a valid mail id", ((EditText) screen.findViewById(R.id.editEmail)).getError().toString());

        type(screen, R.id.editName, "Edited Name");
        type(screen, R.id.editEmail, "edited@mail.example");
        type(screen, R.id.editDob, "1992-03-04");
        // Selects the non-veg radio button; the backend later reports it as the food preference
        // "nonVeg".
        click(screen, R.id.nonVegProfile);
        type(screen, R.id.editPassword, "newpass99");
        click(screen, R.id.saveProfile);
        MainLooper.idleUntil(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Edited Name", text(screen, R.id.profileName));
        // The new name must reach both the screen and the static Constants.profileName.
        assertEquals("Edited Name", Constants.profileName);
        // After a save that includes a new password, the stored password preference is expected to
        // read as an empty string.
        assertEquals("", CartTest.prefs().getString(Constants.passwordInEditor, null));

        // Reads the profile back from the backend, so the saved values are checked where they are
        // stored and not only on screen.
        PojoProfilePageDetails.Profile stored = CartTest.profileDetails().getProfile();
        assertEquals("Edited Name", stored.getFull_name());
        assertEquals("edited@mail.example", stored.getEmail());
        assertEquals("1992-03-04", stored.getDob());
        assertEquals("nonVeg", stored.getFood_preference());
    }
}
