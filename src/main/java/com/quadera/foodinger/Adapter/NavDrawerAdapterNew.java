/*
 * Fills the navigation drawer's RecyclerView from a list of title-and-icon items and turns a tap
 * on a row into navigation. Each row's ViewHolder passes its adapter position to displayView. On
 * every tap, displayView reads the "myfile" preferences to see whether a username is saved, then
 * picks a destination from the position and that login state. A tap can open an app screen, the
 * Play Store page, a share chooser or a language dialog; the dialog's save button writes the
 * choice to preferences and restarts at MainActivity. The static HomeActivity.sharedpreferences
 * field is reassigned before each choice, and the language dialog relies on that assignment having
 * already happened.
 */
package com.quadera.foodinger.Adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.BlogActivity;
import com.quadera.foodinger.Constants;
import com.quadera.foodinger.ContactUsActivity;
import com.quadera.foodinger.FoodingerTiffinActivty;
import com.quadera.foodinger.FoodingerTiffinUserPage;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.LoginActivity;
import com.quadera.foodinger.MainActivity;
import com.quadera.foodinger.Object.NavDrawerItemNew;
import com.quadera.foodinger.PoliciesActivity;
import com.quadera.foodinger.ProfileActivity;
import com.quadera.foodinger.R;
import com.quadera.foodinger.TGFFActivity;

import java.util.ArrayList;

/**
 * The rows and the switch in displayView are linked only by position: a tap never reads the item
 * it landed on. The list given to setItemArrayList must therefore keep the order the switch
 * expects for the current login state.
 */
public class NavDrawerAdapterNew extends RecyclerView.Adapter<NavDrawerAdapterNew.ViewHolder>{
    private LayoutInflater mInflater;
    /**
     * The activity passed to the constructor, used for every startActivity, toast, preferences
     * read and the language dialog.
     */
    Context context;
    static int total=0;
    /**
     * Starts empty, so getItemCount is 0 until setItemArrayList replaces it with the caller's
     * list.
     */
    private ArrayList<NavDrawerItemNew> mMenuArrayList = new ArrayList<>();

    /**
     * The inflater and the context come from the same activity, so rows are inflated with that
     * activity's theme.
     */
    public NavDrawerAdapterNew(FragmentActivity activity) {
        mInflater = LayoutInflater.from(activity);
        context = activity;
    }

    //viewHolder containing views which we want to inflate
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView mName;
        private ImageView mImage;
        private LinearLayout mClick;

        /**
         * Views are looked up once per holder. Only the R.id.linearClick container gets the
         * listener, so only taps that reach it navigate.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mName = (TextView)itemView.findViewById(R.id.navName);
            mImage = (ImageView)itemView.findViewById(R.id.navIcon);
            mClick = (LinearLayout)itemView.findViewById(R.id.linearClick);

            mClick.setOnClickListener(this);


        }


        //hand the clicked position over to displayView
        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed or a data change awaits layout. Since -1 matches no case in displayView,
                // such a tap is ignored.
                int position = getAdapterPosition();
                displayView(v, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //the entries differ depending on whether a user is logged in
    public void displayView(View v, int position) {
        // With a saved username, positions 0 to 9 open TGFFActivity, ProfileActivity (after
        // setting profileFromPastOrder), ProfileActivity, FoodingerTiffinUserPage, BlogActivity,
        // the store page, the share chooser, ContactUsActivity, PoliciesActivity and the language
        // dialog. Without one, positions 0 to 8 open TGFFActivity, LoginActivity,
        // FoodingerTiffinActivty, BlogActivity, store, share, ContactUsActivity, PoliciesActivity
        // and the language dialog. From position 4 on, a logged-in entry equals the logged-out
        // entry one position earlier: share is 6 logged in and 5 logged out.
        switch (position) {
            case 0:
                // Position 0 is the same in both states, so it skips the preferences read. Like
                // every case, it catches any exception, prints it and shows the long error toast
                // instead of letting it leave the tap handler.
                try {
                    Intent intent = new Intent(v.getContext(), TGFFActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                try {
                    // Re-read on each tap, so a login or logout since the drawer opened is
                    // honoured. Only the key's presence counts, not its value.
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        // Set to 1 only on this path; position 2 opens ProfileActivity without
                        // touching the flag, so any earlier value stays.
                        HomeActivity.profileFromPastOrder = 1;
                        Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                        context.startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(v.getContext(), LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                        context.startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(v.getContext(), FoodingerTiffinActivty.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        Intent intent = new Intent(v.getContext(), FoodingerTiffinUserPage.class);
                        context.startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(v.getContext(), BlogActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        Intent intent = new Intent(v.getContext(), BlogActivity.class);
                        context.startActivity(intent);
                    }
                    else{
                        // Tries the Play Store app through the market scheme first. If no activity
                        // handles it, the ActivityNotFoundException switches to the web page for
                        // the same package id.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // If nothing handles the web link either, that exception reaches the
                            // outer catch and the error toast shows.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        // Same store-then-web fallback as the logged-out store entry at position
                        // 4.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                    else{
                        // shareTheApp reports a missing share target with its own toast rather
                        // than throwing into this catch.
                        shareTheApp(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 6:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        shareTheApp(v);
                    }
                    else{
                        Intent intent = new Intent(v.getContext(), ContactUsActivity.class);
                        context.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        Intent intent = new Intent(v.getContext(), ContactUsActivity.class);
                        context.startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(v.getContext(), PoliciesActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        Intent intent = new Intent(v.getContext(), PoliciesActivity.class);
                        context.startActivity(intent);
                    }
                    else{
                        // The dialog's save handler writes through HomeActivity.sharedpreferences,
                        // which was set from "myfile" just above.
                        showLanguageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;
            case 9:
                try {
                    HomeActivity.sharedpreferences = context.getSharedPreferences("myfile", Context.MODE_PRIVATE);
                    // Without a saved username position 9 matches no entry, and the tap does
                    // nothing.
                    if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                        showLanguageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
                }
                break;

        }

    }
    /**
     * Shows a titleless dialog with English and Hindi radio buttons and returns at once; the
     * choice is applied only when Save is tapped. Save always dismisses the dialog, and if neither
     * button is checked nothing else happens. A failure while building the dialog is only printed.
     */
    private void showLanguageDialog() {
        try{
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_select_language);
            RadioButton mEnglish = (RadioButton) dialog.findViewById(R.id.english);
            RadioButton mHindi = (RadioButton) dialog.findViewById(R.id.hindi);
            Button mSave = (Button)dialog.findViewById(R.id.save);


            dialog.show();

            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Each choice sets the static Constants.language for the running process and
                    // saves the same string under Constants.languagePref. commit writes
                    // synchronously, so the value is stored before HomeActivity is finished.
                    if(mEnglish.isChecked())
                    {
                        Constants.language="english";
                        SharedPreferences.Editor editor = HomeActivity.sharedpreferences.edit();
                        editor.putString(Constants.languagePref, Constants.language);
                        editor.commit();

                        // HomeActivity.activity is finished and MainActivity started, so the user
                        // leaves the current home screen after choosing.
                        HomeActivity.activity.finish();
                        Intent intent = new Intent(HomeActivity.activity, MainActivity.class);
                        context.startActivity(intent);


                    }
                    else if (mHindi.isChecked())
                    {
                        Constants.language="hindi";
                        SharedPreferences.Editor editor = HomeActivity.sharedpreferences.edit();
                        editor.putString(Constants.languagePref, Constants.language);
                        editor.commit();

                        HomeActivity.activity.finish();
                        Intent intent = new Intent(HomeActivity.activity, MainActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCart(){
        SQLiteDatabase myDatabase = context.openOrCreateDatabase("Foodinger", Context.MODE_PRIVATE, null);
        myDatabase.execSQL("CREATE TABLE IF NOT EXISTS cartRest(restId VARCHAR,name VARCHAR,address VARCHAR,openTime VARCHAR);");
        Cursor cursor =myDatabase.rawQuery("SELECT * FROM cartRest",null);
        if (cursor.getCount()!=0) {
            myDatabase.execSQL("DELETE FROM cartRest");
            myDatabase.execSQL("DELETE FROM cartItem");
        }
    }
    //share the app with different apps
    protected static void shareTheApp(View v) {
        // Static and using only the view's context, so it needs no adapter instance. It sends a
        // plain-text store link ending in this app's package name.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "http://play.google.com/store/apps/details?id=" +v.getContext().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            // createChooser shows the picker titled "Share via" every time, even if the user has a
            // default share target. If no activity accepts the intent, a short toast appears
            // instead.
            v.getContext()
                    .startActivity(
                            Intent.createChooser(sharingIntent,
                                    "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(v.getContext(),
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
    //set items to list
    public void setItemArrayList(ArrayList<NavDrawerItemNew> mMenuArrayList) {
        try {

            // Keeps the caller's list itself, not a copy, so later edits to it show at the next
            // notify; notifyDataSetChanged rebinds every row.
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public NavDrawerAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own layout params apply.
        View view = mInflater.inflate(R.layout.custom_nav_drawer, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NavDrawerAdapterNew.ViewHolder holder, int position) {
        try {
            // The "" + prefix turns a null title into the text "null" instead of failing. Any
            // exception while binding, such as an index past the end of the list, ends in the
            // error toast.
            NavDrawerItemNew currentData = mMenuArrayList.get(position);
            holder.mName.setText("" + currentData.getTitle());
            holder.mImage.setImageResource(currentData.getIcon());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }

}
