/*
 * Builds and runs the side navigation drawer. onCreate reads from the "testpref" preference file
 * whether the user has opened the drawer before. onCreateView inflates the layout, attaches the
 * RecyclerView adapter and fills it through setNavigationDrawer, which runs again on every
 * onResume so the items follow the login keys stored in the "myfile" preferences. setUp, given the
 * DrawerLayout and Toolbar, attaches an ActionBarDrawerToggle whose callbacks record the first
 * opening and fade the toolbar while the drawer slides.
 */
package com.quadera.foodinger.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.NavDrawerAdapterNew;
import com.quadera.foodinger.Constants;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.NavDrawerItemNew;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class Navigation_fragment_drawer extends Fragment {

    /**
     * Key under which the string "true" or "false" for the first drawer opening is stored in
     * PREF_FILE_NAME.
     */
    public static final String KEY_USER_LEARNED_DRAWER="user_learned_drawer";
    public static final String PREF_FILE_NAME="testpref";


    private RecyclerView mNavList;
    private DrawerLayout mDrawerLayout;
    private ImageView mBackArrow;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Whether the drawer has ever been opened; loaded in onCreate and set to true the first time
     * the drawer opens.
     */
    private Boolean mUserLearnedDrawer;
    /**
     * Set to true when the fragment is recreated from saved state.
     */
    private Boolean mFromSavedInstanceState=false;
    private View containerView;
    private NavDrawerAdapterNew mAdapter;
    private ArrayList<NavDrawerItemNew> navDrawerItems;

    private TypedArray navMenuIcons;
    private String[] navMenuTitles;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try {
            super.onCreate(savedInstanceState);
            // readFromPreferences returns null if the read throws, and Boolean.valueOf(String)
            // maps null or anything other than "true" (ignoring case) to false, so the default is
            // "not learned".
            mUserLearnedDrawer=Boolean.valueOf(readFromPreferences(getActivity(),KEY_USER_LEARNED_DRAWER,"false"));

            if(savedInstanceState!=null)
            {
                mFromSavedInstanceState=true;

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=null;
        try {
            view = inflater.inflate(R.layout.drawer_fragment, container, false);
            mBackArrow=(ImageView)view.findViewById(R.id.forwardArrow);
            mNavList=(RecyclerView)view.findViewById(R.id.navList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mNavList.setLayoutManager(layoutManager);
            mAdapter=new NavDrawerAdapterNew(getActivity());
            mNavList.setAdapter(mAdapter);
            mBackArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the drawer through HomeActivity's static method instead of through
                    // this fragment's mDrawerLayout.
                    HomeActivity.closeDrawer();
                }
            });


            // Fills the list once here; onResume fills it again.
            setNavigationDrawer();

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure during inflation or setup the method returns null, so the fragment
            // shows no view.
            view = null;
        }
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume lets the items switch between the logged-in and logged-out
        // sets after the stored login keys change.
        setNavigationDrawer();
    }

    /**
     * Rebuilds the whole item list from resources and hands it to the adapter. Titles and icons
     * are paired by explicit indices, not by position, so reordering either resource array changes
     * which icon goes with which title; for example, the first logged-in entry pairs title 0 with
     * icon 7. getResourceId returns -1 when an icon index has no resource.
     */
    public void setNavigationDrawer() {
        try {
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navDrawerItems=new ArrayList<NavDrawerItemNew>();
            // Also replaces HomeActivity's shared static preferences reference with the "myfile"
            // file, whose keys decide which menu is built.
            HomeActivity.sharedpreferences = getActivity().getSharedPreferences("myfile", Context.MODE_PRIVATE);
            // The logged-in menu needs both the username and the password keys. If only the
            // username key is present, neither branch adds items and the adapter receives an empty
            // list.
            if(HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)) {
                    navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[0], navMenuIcons.getResourceId(7, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[1], navMenuIcons.getResourceId(4, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[2], navMenuIcons.getResourceId(0, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[8], navMenuIcons.getResourceId(9, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[7], navMenuIcons.getResourceId(8, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[3], navMenuIcons.getResourceId(1, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[4], navMenuIcons.getResourceId(2, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[6], navMenuIcons.getResourceId(3, -1)));
                    navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[9], navMenuIcons.getResourceId(10, -1)));
                }
            }
            else
            {
                // The logged-out title array is indexed differently from the logged-in one, so the
                // same icon index 9 goes with title 7 here but with title 8 above.
                navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items_logout);
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[0], navMenuIcons.getResourceId(7, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[1], navMenuIcons.getResourceId(0, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[7], navMenuIcons.getResourceId(9, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[6], navMenuIcons.getResourceId(8, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[2], navMenuIcons.getResourceId(1, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[3], navMenuIcons.getResourceId(2, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[4], navMenuIcons.getResourceId(5, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[5], navMenuIcons.getResourceId(3, -1)));
                navDrawerItems.add(new NavDrawerItemNew(navMenuTitles[8], navMenuIcons.getResourceId(10, -1)));
            }

        // The TypedArray is obtained anew on each call and must be recycled once its resource ids
        // have been read.
        navMenuIcons.recycle();
        // The adapter gets a freshly built list on every call, not an updated copy of the old one.
        mAdapter.setItemArrayList(navDrawerItems);
    } catch (Exception e) {
        e.printStackTrace();
        // Errors such as a title index past the end of the array end in a generic toast and skip
        // setItemArrayList, so the adapter keeps its previous items.
        Toast.makeText(getActivity(), "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
    }
    }


    /**
     * Attaches the drawer toggle to the given layout and toolbar; fragmentId names the activity
     * view that holds this fragment, and that view is kept in containerView.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar)
    {
        try {
            containerView=getActivity().findViewById(fragmentId);
            mDrawerLayout = drawerLayout;
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Only the first opening is persisted, so later openings skip the preference
                    // write.
                    if (!mUserLearnedDrawer) {
                        mUserLearnedDrawer = true;
                        saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "" + mUserLearnedDrawer);
                    }
                    // Invalidating the options menu after each open and close lets the activity
                    // rebuild its menu for the new drawer state.
                    getActivity().invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    getActivity().invalidateOptionsMenu();
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // Toolbar alpha follows 1 - slideOffset only below 0.6. At offset 0.3 the
                    // toolbar is 0.7 opaque; past 0.6 it keeps the last alpha set, slightly above
                    // 0.4.
                    if (slideOffset < .6) {
                        toolbar.setAlpha(1 - slideOffset);
                    }
                }
            };
            if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            }
            // Registering the toggle as the listener is what makes the open, close and slide
            // overrides above run.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the value as a string in PREF_FILE_NAME; apply updates memory at once and writes to
     * disk in the background.
     */
    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(preferenceName, preferenceValue);
            editor.apply();
        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Some error occurred.Please try again..!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the stored string, defaultValue when the key is absent, or null if reading throws.
     */
    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getString(preferenceName, defaultValue);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
