/*
 * Shows the signed-in user's profile, past orders and saved addresses, and lets the user edit the
 * details. onCreate finds the views, wires the listeners, then fires two independent Retrofit
 * calls: getProfile fills the header, edit form and order list through showProfile, and
 * getSavedAddresses fills the address list. Retrofit 1 delivers callbacks on the main thread, so
 * they update views directly. The address list, its adapter, the empty-list label and the context
 * are static so the static deleteSavedAddress can reach them; they hold what the most recently
 * created instance set. saveProfile checks the form and posts it, updating the header on success.
 */
package com.quadera.foodinger;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.OrderHistoryAdapter;
import com.quadera.foodinger.Adapter.SavedAddressListAdapter;
import com.quadera.foodinger.Fragment.LoginFragment;
import com.quadera.foodinger.Object.PojoProfilePageDetails;
import com.quadera.foodinger.Object.SavedAddressBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The user's profile (HomeActivity.GetProfile): details, past orders with reorder, saved
 * addresses with delete, and the form that edits the details through
 * LoginFragment.SendUpdateInterface.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Set in onCreate; deleteSavedAddress and the callbacks show toasts through it, so the static
     * method only works after an instance exists.
     */
    static Context mContext;
    /**
     * Each getSavedAddresses response replaces it wholesale; deleteSavedAddress removes from
     * whatever list it holds at that time.
     */
    static ArrayList<SavedAddressBean> savedAddressList = new ArrayList<>();
    static SavedAddressListAdapter mSavedAddressAdapter;
    static TextView mNoSavedAddress;
    private LinearLayout mLinDetails, mLinEdit, mLinSavedAddress;
    private ImageView mBack, mProfileImage;
    private TextView mName, mEmail, mPhone, mNoPastOrders, mPastOrderHead;
    private EditText mEditName, mEditEmail, mEditDob, mEditPassword;
    private RadioButton mVeg, mNonVeg;
    private Button mEditProfile, mSaveProfile;
    private RecyclerView mPastOrderList, mSavedAddressListView;
    private OrderHistoryAdapter mOrderAdapter;
    /**
     * Keeps the last picked date, so reopening the picker starts on it; it starts at today.
     */
    private Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_profile);
            mContext = this;
            // Must run before saveProfile, whose success path edits
            // HomeActivity.sharedpreferences; this points it at the "myfile" store.
            HomeActivity.sharedpreferences = getSharedPreferences("myfile", Context.MODE_PRIVATE);
            // Views are looked up before clickListeners attaches to them and before the calls
            // below fill them.
            initializeView();
            clickListeners();
            // from the drawer's past orders row: the orders alone
            if (HomeActivity.profileFromPastOrder == 1) {
                // Reset at once so the next opening from elsewhere shows every section.
                HomeActivity.profileFromPastOrder = 0;
                mLinDetails.setVisibility(View.GONE);
                mLinSavedAddress.setVisibility(View.GONE);
            }
            // Both requests go out together and may finish in either order; each touches only its
            // own views.
            getProfile();
            getSavedAddresses();
        } catch (Exception e) {
            // Any exception during setup is only logged, and the later steps are skipped.
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initializeView() {
        mBack = (ImageView) findViewById(R.id.backProfile);
        mLinDetails = (LinearLayout) findViewById(R.id.linProfileDetails);
        mProfileImage = (ImageView) findViewById(R.id.profileImage);
        mName = (TextView) findViewById(R.id.profileName);
        mEmail = (TextView) findViewById(R.id.profileEmail);
        mPhone = (TextView) findViewById(R.id.profilePhone);
        mEditProfile = (Button) findViewById(R.id.editProfile);
        mLinEdit = (LinearLayout) findViewById(R.id.linEditProfile);
        mEditName = (EditText) findViewById(R.id.editName);
        mEditEmail = (EditText) findViewById(R.id.editEmail);
        mEditDob = (EditText) findViewById(R.id.editDob);
        mEditPassword = (EditText) findViewById(R.id.editPassword);
        mVeg = (RadioButton) findViewById(R.id.vegProfile);
        mNonVeg = (RadioButton) findViewById(R.id.nonVegProfile);
        mSaveProfile = (Button) findViewById(R.id.saveProfile);
        mPastOrderHead = (TextView) findViewById(R.id.pastOrderHead);
        mNoPastOrders = (TextView) findViewById(R.id.noPastOrders);
        mPastOrderList = (RecyclerView) findViewById(R.id.pastOrderListProfile);
        mLinSavedAddress = (LinearLayout) findViewById(R.id.linSavedAddress);
        mNoSavedAddress = (TextView) findViewById(R.id.noSavedAddress);
        mSavedAddressListView = (RecyclerView) findViewById(R.id.savedAddressListProfile);

        mOrderAdapter = new OrderHistoryAdapter(this);
        mPastOrderList.setLayoutManager(new LinearLayoutManager(this));
        mPastOrderList.setAdapter(mOrderAdapter);
        // Stored in the static field so deleteSavedAddress can notify it.
        mSavedAddressAdapter = new SavedAddressListAdapter(this);
        mSavedAddressListView.setLayoutManager(new LinearLayoutManager(this));
        mSavedAddressListView.setAdapter(mSavedAddressAdapter);
    }

    private void clickListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the edit form.
                mLinEdit.setVisibility(mLinEdit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // at most one food preference checked, as on the sign-up form
        mVeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNonVeg.setChecked(false);
            }
        });
        mNonVeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVeg.setChecked(false);
            }
        });
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar's, so they go in unchanged: picking
                // 5 March 1990 sets month 2 and shows 1990-03-05.
                myCalendar.set(year, monthOfYear, dayOfMonth);
                mEditDob.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
            }
        };
        mEditDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProfileActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The upper bound is now, so no future birth date can be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        mSaveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    private void getProfile() {
        try {
            // A touch outside does not dismiss it; both callbacks cancel it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Uses the shared RestAdapter from CartActivity, unlike saveProfile, which builds its
            // own.
            HomeActivity.GetProfile getProfile = CartActivity.shopAdapter().create(HomeActivity.GetProfile.class);
            // HomeActivity.userId must be set before this screen opens.
            getProfile.getProfile(HomeActivity.userId, "Profile Page", new Callback<PojoProfilePageDetails>() {
                @Override
                public void success(PojoProfilePageDetails pojoProfile, Response response) {
                    progressDialog.cancel();
                    // A parsed body without a profile block counts as an error, not as an empty
                    // profile.
                    if (pojoProfile != null && pojoProfile.getProfile() != null) {
                        showProfile(pojoProfile);
                    } else {
                        Toast.makeText(mContext, "Some error occurred", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProfile(PojoProfilePageDetails pojoProfile) {
        PojoProfilePageDetails.Profile profile = pojoProfile.getProfile();
        mName.setText("" + profile.getFull_name());
        mEmail.setText("" + profile.getEmail());
        mPhone.setText("" + profile.getPhone());
        // The edit form starts from the current values, so saving without changes sends them back
        // as they are.
        mEditName.setText(profile.getFull_name());
        mEditEmail.setText(profile.getEmail());
        if (profile.getDob() != null) {
            mEditDob.setText(profile.getDob());
        }
        // Calling equalsIgnoreCase on the literal tolerates a null preference; any value other
        // than veg or nonVeg leaves both unchecked.
        mVeg.setChecked("veg".equalsIgnoreCase(profile.getFood_preference()));
        mNonVeg.setChecked("nonVeg".equalsIgnoreCase(profile.getFood_preference()));
        // Picasso loads the picture asynchronously; an absent or empty URL keeps the layout's
        // default image.
        if (profile.getDp() != null && !profile.getDp().equals("")) {
            Picasso.with(mContext).load(profile.getDp()).into(mProfileImage);
        }
        // the past orders as HomeActivity reads them for its shake dialog
        HomeActivity homeActivity = new HomeActivity();
        homeActivity.pastOrderList(pojoProfile);
        // Falls back to an empty list so the adapter and the size check never see null.
        ArrayList pastOrders = homeActivity.pastOrderList != null ? homeActivity.pastOrderList : new ArrayList();
        mOrderAdapter.setItemArrayList(pastOrders);
        mOrderAdapter.notifyDataSetChanged();
        // The no-past-orders label shows only when the list is empty.
        mNoPastOrders.setVisibility(pastOrders.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void getSavedAddresses() {
        try {
            CartActivity.GetSavedAddressInterface getSavedAddressInterface = CartActivity.shopAdapter().create(CartActivity.GetSavedAddressInterface.class);
            getSavedAddressInterface.getSavedAddresses(HomeActivity.userId, new Callback<ArrayList<SavedAddressBean>>() {
                @Override
                public void success(ArrayList<SavedAddressBean> savedAddressBeans, Response response) {
                    // The response list replaces the static one, so later deletions edit this same
                    // list.
                    savedAddressList = savedAddressBeans;
                    mSavedAddressAdapter.setItemArrayList(savedAddressList, 0);
                    mSavedAddressAdapter.notifyDataSetChanged();
                    mNoSavedAddress.setVisibility(savedAddressList.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the previous list stays on screen.
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a saved address on the backend, then from the list shown here.
     */
    public static void deleteSavedAddress(final String addressId) {
        try {
            DeleteAddressInterface deleteAddressInterface = CartActivity.shopAdapter().create(DeleteAddressInterface.class);
            deleteAddressInterface.deleteAddress(HomeActivity.userId, addressId, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    // The body is trimmed and compared ignoring case, so "Success" with a trailing
                    // newline still counts.
                    if (s.trim().equalsIgnoreCase("success")) {
                        // Only the first entry with a matching id is removed; the break ends the
                        // loop, which also keeps the index valid after removal.
                        for (int i = 0; i < savedAddressList.size(); i++) {
                            // addressId is the receiver of equals, so an entry with a null id is
                            // skipped without an exception.
                            if (addressId.equals(savedAddressList.get(i).getAddressId())) {
                                savedAddressList.remove(i);
                                break;
                            }
                        }
                        mSavedAddressAdapter.notifyDataSetChanged();
                        mNoSavedAddress.setVisibility(savedAddressList.size() == 0 ? View.VISIBLE : View.GONE);
                        Toast.makeText(mContext, mContext.getString(R.string.profile_address_deleted), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other body leaves the list unchanged.
                        Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form as the sign-up form does, then sends it through
     * LoginFragment.SendUpdateInterface. An empty password leaves the password as it is.
     */
    private void saveProfile() {
        // Fields are trimmed first, so a name of only spaces counts as empty.
        final String name = mEditName.getText().toString().trim();
        final String email = mEditEmail.getText().toString().trim();
        // The birth date is not validated; an empty field is sent as empty.
        String dob = mEditDob.getText().toString().trim();
        final String password = mEditPassword.getText().toString().trim();
        // With neither box checked, an empty preference is sent.
        String vegNonVeg = mVeg.isChecked() ? "veg" : mNonVeg.isChecked() ? "nonVeg" : "";
        // Errors are collected instead of returning early, so name and email errors can show
        // together.
        boolean error = false;
        if (name.length() == 0) {
            error = true;
            mEditName.setError("Please enter your name");
        }
        if (email.length() == 0) {
            error = true;
            mEditEmail.setError("Please enter your email");
        } else if (!email.contains("@") || !email.contains(".")) {
            error = true;
            mEditEmail.setError("Please enter a valid mail id");
        }
        if (error) {
            return;
        }
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The request carries the password, so its body is not logged.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://backend.example").setLogLevel(RestAdapter.LogLevel.NONE).build();
            LoginFragment.SendUpdateInterface sendUpdateInterface = restAdapter.create(LoginFragment.SendUpdateInterface.class);
            // The phone is read from the displayed text, since the form has no phone field, and is
            // sent back unchanged.
            sendUpdateInterface.sendUpdate(name, HomeActivity.userId, mPhone.getText().toString(), dob, password, vegNonVeg, email, HomeActivity.viewerId, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    progressDialog.cancel();
                    // Only a success body updates the header, Constants.profileName and the form;
                    // any other reply leaves them as they were.
                    if (s.trim().equalsIgnoreCase("success")) {
                        mName.setText(name);
                        mEmail.setText(email);
                        Constants.profileName = name;
                        // The saved-password entry is touched only when a new password was typed.
                        if (password.length() != 0) {
                            HomeActivity.editor = HomeActivity.sharedpreferences.edit();
                            HomeActivity.editor.putString(Constants.passwordInEditor, ""); // the password itself is not kept
                            HomeActivity.editor.commit();
                        }
                        // Clearing the field keeps a typed password from being sent again on the
                        // next save.
                        mEditPassword.setText("");
                        mLinEdit.setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getString(R.string.profile_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST whose field names _u_id and address_id are the keys the backend reads.
     */
    public interface DeleteAddressInterface {
        @FormUrlEncoded
        @POST("/json/profile/delete-address.php")
        void deleteAddress(@Field("_u_id") String userId, @Field("address_id") String addressId, Callback<String> response);
    }
}
