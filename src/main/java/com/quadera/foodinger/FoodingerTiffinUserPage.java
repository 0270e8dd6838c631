/*
 * Shows a subscribed tiffin user's details and lets them add remarks or view their full stats.
 * onCreate sets up the toolbar and calls initializeViews, which binds the views, registers click
 * handling and then requests the user's data. Each of the three server calls builds a fresh
 * Retrofit RestAdapter on Constants.ENDPOINT, posts HomeActivity.userId as the _u_id form field,
 * and shows a non-cancelable progress dialog that its callback closes on success or failure. A
 * data response either fills the views through updateViews or, when the user is not subscribed,
 * replaces this screen with FoodingerTiffinActivty. A remark the server accepts triggers a fresh
 * data fetch, and the stats list is shown in a dialog.
 */
package com.quadera.foodinger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.CompleteStatAdapter;
import com.quadera.foodinger.Adapter.TodayMenuAdapter;
import com.quadera.foodinger.Object.CompleteStatBean;
import com.quadera.foodinger.Object.PojoTIffinSubscribedUser;
import com.quadera.foodinger.Object.PojoTiffinCompleteStats;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedByteArray;

public class FoodingerTiffinUserPage extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mTodayMenuListLunch,mTodayMenuListDinner;
    /**
     * Reassigned in updateViews, so afterwards it holds the dinner adapter; the lunch adapter
     * stays reachable only through its RecyclerView.
     */
    private TodayMenuAdapter mAdapter;
    private Button mAddRemarks,mCompleteStats,mPauseSubsciption,mEndSubscription;
    private TextView mLunchTimeText,mDinnerTimeText,mTotalTiffins,mRemarksGiven,mPrevPaymentDate,mNextPaymentDate;
    private LinearLayout mLinDinnerTime,mLinRemarkGiven;
    private TextView mDinnerHead,mLunchHead;

    /**
     * Any exception during setup is caught and printed, so a failure leaves the screen partly
     * built instead of crashing the app.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_foodinger_tiffin_user_page);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Foodinger Tiffin Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

            // The toolbar's up arrow closes this activity directly rather than navigating to a
            // declared parent.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Must run after setContentView, because every view it looks up belongs to that
            // layout.
            initializeViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeViews() {
        try {
            mTodayMenuListLunch = (RecyclerView) findViewById(R.id.today_menu_list_lunch);
            mTodayMenuListDinner = (RecyclerView) findViewById(R.id.today_menu_list_dinner);
            // Both menu lists use two-column vertical staggered grids.
            mTodayMenuListDinner.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mTodayMenuListLunch.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mAddRemarks = (Button) findViewById(R.id.add_remarks);
            mCompleteStats = (Button) findViewById(R.id.view_complete_stat);
            mPauseSubsciption = (Button) findViewById(R.id.pause_subscription);
            mEndSubscription = (Button) findViewById(R.id.end_subsciption);
            mLunchTimeText = (TextView) findViewById(R.id.lunch_time_user);
            mDinnerTimeText = (TextView) findViewById(R.id.dinner_time_user);
            mTotalTiffins = (TextView) findViewById(R.id.total_tiffins_this_month);
            mLinDinnerTime = (LinearLayout) findViewById(R.id.linDinnerTime);
            mDinnerHead = (TextView) findViewById(R.id.dinner_head);
            mLunchHead = (TextView) findViewById(R.id.lunch_head);
            mRemarksGiven = (TextView) findViewById(R.id.remarks_user);
            mLinRemarkGiven = (LinearLayout) findViewById(R.id.linRemarks);
            mPrevPaymentDate = (TextView) findViewById(R.id.prev_payment_date);
            mNextPaymentDate = (TextView) findViewById(R.id.next_payment_date);
            mAddRemarks.setOnClickListener(this);
            mCompleteStats.setOnClickListener(this);
            mPauseSubsciption.setOnClickListener(this);
            mEndSubscription.setOnClickListener(this);
            // Started only after all views are bound, because the response callback writes into
            // them.
            getSubscribedUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs once when the screen is built and again after a remark is accepted, so the views always
     * show the latest server state.
     */
    public void getSubscribedUserData() {
        try {
            // The dialog cannot be dismissed by touch or back; only the callback closes it.
            final ProgressDialog progressDialog = new ProgressDialog(FoodingerTiffinUserPage.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.FULL).build();
            SubscribedUserInterface subscribedUserInterface = restAdapter.create(SubscribedUserInterface.class);
            // A void Retrofit 1 method with a Callback runs asynchronously; on Android the
            // callback is delivered on the main thread, so it can touch views.
            subscribedUserInterface.subscribedUserInterface(HomeActivity.userId, new Callback<PojoTIffinSubscribedUser>() {
                @Override
                public void success(PojoTIffinSubscribedUser subscribedUser, Response response) {
                    progressDialog.cancel();
                    // Only "1", compared ignoring case, counts as subscribed; any other value,
                    // such as "0", sends the user to the tiffin subscription screen.
                    if(subscribedUser.getSubscribed().equalsIgnoreCase("1")) {
                        updateViews(subscribedUser);
                    }else{
                        // Finishing first removes this page from the back stack; the code after
                        // finish() still runs, so the new activity starts.
                        finish();
                        Intent intent = new Intent(FoodingerTiffinUserPage.this,FoodingerTiffinActivty.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog closes and the views keep their layout defaults; no
                    // message is shown.
                    progressDialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen returns to the foreground it reassigns the shared HomeActivity
        // preferences to the private "myfile" store.
        HomeActivity.sharedpreferences = getSharedPreferences("myfile", MODE_PRIVATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Prefixing values with "" turns numbers into text and turns a null value into the text
     * "null". An exception partway through stops the remaining updates, leaving later views
     * unchanged.
     */
    private void updateViews(PojoTIffinSubscribedUser subscribedUser) {
        try {
            mLunchTimeText.setText("" + subscribedUser.getUsers_timing().getLunch_time());
            // Each list gets its own adapter; mAdapter is only a temporary holder while each one
            // is set up.
            mAdapter = new TodayMenuAdapter(this);
            mTodayMenuListLunch.setAdapter(mAdapter);
            mAdapter.setItemArrayList(subscribedUser.getTodays_menu().getLunch());
            mAdapter = new TodayMenuAdapter(this);
            mTodayMenuListDinner.setAdapter(mAdapter);
            mAdapter.setItemArrayList(subscribedUser.getTodays_menu().getDinner());
            // A dinner time of "00:00:00" marks no dinner: the dinner header, time row and list
            // are hidden; any other time shows them with that time.
            if (subscribedUser.getUsers_timing().getDinner_time().equalsIgnoreCase("00:00:00")) {
                mLinDinnerTime.setVisibility(View.GONE);
                mDinnerHead.setVisibility(View.GONE);
                mTodayMenuListDinner.setVisibility(View.GONE);
            } else {
                mLinDinnerTime.setVisibility(View.VISIBLE);
                mDinnerHead.setVisibility(View.VISIBLE);
                mTodayMenuListDinner.setVisibility(View.VISIBLE);
                mDinnerTimeText.setText("" + subscribedUser.getUsers_timing().getDinner_time());
            }
            mTotalTiffins.setText("" + subscribedUser.getTotal_tiffins());
            // A null remark hides the whole remark row; a non-null one, even an empty one, shows
            // it.
            if(subscribedUser.getUser_remarks() == null){
                mLinRemarkGiven.setVisibility(View.GONE);
            }else{
                mLinRemarkGiven.setVisibility(View.VISIBLE);
                mRemarksGiven.setText(""+subscribedUser.getUser_remarks());
            }
            // Null payment dates leave whatever text the layout already holds.
            if(subscribedUser.getNext_payment_date() != null){
                mNextPaymentDate.setText(""+subscribedUser.getNext_payment_date());
            }
            if(subscribedUser.getPrev_payment_date() != null){
                mPrevPaymentDate.setText(""+subscribedUser.getPrev_payment_date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id to the remark dialog or the stats request.
        switch (v.getId()) {
            case R.id.add_remarks:
                showRemarkDialog();
                break;
            case R.id.view_complete_stat:
                getCompleteUserStats();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a title-less dialog with a text box and a submit button; submit validates the text
     * and sends it through addUserRemarks.
     */
    private void showRemarkDialog() {
        try {
            final Dialog dialog = new Dialog(FoodingerTiffinUserPage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_add_tiffin_remark);
            final EditText mRemarks = (EditText) dialog.findViewById(R.id.remark_given);
            Button mSubmit = (Button) dialog.findViewById(R.id.submitRemark);
            dialog.show();
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exactly empty text is rejected; a remark made of spaces is sent as
                    // typed.
                    if(mRemarks.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getApplicationContext(),"Please enter some remark",Toast.LENGTH_LONG).show();
                    }else{
                        addUserRemarks(mRemarks.getText().toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCompleteUserStats() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(FoodingerTiffinUserPage.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.FULL).build();
            GetCompleteStatInterface getCompleteStatInterface = restAdapter.create(GetCompleteStatInterface.class);
            // The response body is expected to be a JSON array, which Retrofit's default Gson
            // converter maps to the list of stats.
            getCompleteStatInterface.getCompleteStats(HomeActivity.userId, new Callback<List<PojoTiffinCompleteStats>>() {
                @Override
                public void success(List<PojoTiffinCompleteStats> stats, Response response) {
                    progressDialog.cancel();
                    setCompleteStat(stats);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the date and time of each stat into a CompleteStatBean, keeping the server's order;
     * an empty list gives an empty dialog.
     */
    private void setCompleteStat(List<PojoTiffinCompleteStats> stats) {
        try {
            CompleteStatBean bean;
            ArrayList statList = new ArrayList();

            for (int i = 0; i < stats.size(); i++) {
                bean = new CompleteStatBean();
                bean.setDate(stats.get(i).getDate());
                bean.setTime(stats.get(i).getTime());
                statList.add(bean);
            }
            showCompleteStats(statList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCompleteStats(ArrayList statList) {
        try {
            // Uses the app's Foodinger dialog theme, unlike the plain remark dialog.
            Dialog dialog = new Dialog(FoodingerTiffinUserPage.this, R.style.AppTheme_FoodingerDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_tiffin_complete_stats);
            CompleteStatAdapter completeStatAdapter = new CompleteStatAdapter(this);
            RecyclerView mCompleteStatList = (RecyclerView) dialog.findViewById(R.id.complete_stat_list);
            // The list is filled after the dialog is shown; it lays out its rows once the adapter
            // and its items are set.
            dialog.show();
            mCompleteStatList.setLayoutManager(new LinearLayoutManager(this));
            mCompleteStatList.setAdapter(completeStatAdapter);
            completeStatAdapter.setItemArrayList(statList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the user id and remark text; a successful reply reloads the page data so the remark
     * row shows the new remark.
     */
    public void addUserRemarks(String remarks) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(FoodingerTiffinUserPage.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.FULL).build();
            AddRemarksInterface addRemarksInterface = restAdapter.create(AddRemarksInterface.class);
            // Typing the callback as Response skips conversion, so the raw body can be compared as
            // text.
            addRemarksInterface.addUserRemarks(HomeActivity.userId, remarks, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    progressDialog.cancel();
                    TypedByteArray body = (TypedByteArray) result.getBody();
                    // The raw bytes are decoded with the platform default charset and compared
                    // with "success", ignoring case; any other body only closes the progress
                    // dialog.
                    if(new String(body.getBytes()).equalsIgnoreCase("success")) {
                        getSubscribedUserData();
                        Toast.makeText(getApplicationContext(),"Remark sent",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each interface maps one form-encoded POST endpoint; Retrofit builds the implementation at
     * runtime through RestAdapter.create.
     */
    public interface SubscribedUserInterface{
        @FormUrlEncoded
        @POST("/json/tiffin/get-subscribed-users-data.php")
        void subscribedUserInterface(@Field("_u_id") String id,Callback<PojoTIffinSubscribedUser> response);
    }

    public interface GetCompleteStatInterface{
        @FormUrlEncoded
        @POST("/json/tiffin/complete-user-stats.php")
        void getCompleteStats(@Field("_u_id") String id,Callback<List<PojoTiffinCompleteStats>> response);
    }

    /**
     * Sends both the user id and the remark text as form fields.
     */
    public interface AddRemarksInterface{
        @FormUrlEncoded
        @POST("/json/tiffin/add-tiffin-remarks-by-users.php")
        void addUserRemarks(@Field("_u_id") String id,@Field("remarks") String remark,Callback<Response> response);
    }
}
