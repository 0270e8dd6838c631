/*
 * Shows menu items full screen, one per page, with no title bar, each page an ItemsDetailFragment
 * built from one RestaurantMenuBean. The caller must fill the static mItemsList and set
 * positionItem before starting it; the adapter reads the list on every page request, and the pager
 * opens at positionItem. A close image finishes the activity, and attachBaseContext wraps the
 * context so Calligraphy's font handling applies to these views.
 */
package com.quadera.foodinger;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quadera.foodinger.Fragment.ItemsDetailFragment;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.eftimoff.viewpagertransformers.RotateUpTransformer;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ItemsDetailsActivity extends AppCompatActivity {

    private ViewPager mPagerDetails;
    private ImageView mCalcelDialog;
    /**
     * Static fields shared with the launching screen; positionItem picks the first page shown.
     */
    public static int positionFragment,positionItem;
    /**
     * Raw list; getItem casts each element to RestaurantMenuBean.
     */
    public static ArrayList mItemsList;
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            // Title and fullscreen flags must be set before setContentView to take effect.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_items_details);
            initializeViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeViews() {
        try{
            mPagerDetails = (ViewPager) findViewById(R.id.details_pager);
            mCalcelDialog = (ImageView) findViewById(R.id.cancel_dialog);
            mCalcelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            FragmentManager fragmentManager = getSupportFragmentManager();
            MyAdapter myAdapter = new MyAdapter(fragmentManager);
            // RotateUpTransformer animates pages while swiping; false keeps the normal drawing
            // order.
            mPagerDetails.setPageTransformer(false,new RotateUpTransformer());
            mPagerDetails.setAdapter(myAdapter);
            // Set after the adapter so the page count is known; ViewPager clamps an index past the
            // last page to the last page.
            mPagerDetails.setCurrentItem(positionItem);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * FragmentStatePagerAdapter destroys fragments that leave the nearby range and keeps only
     * their saved state, which limits memory for long item lists.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            try{
                RestaurantMenuBean finalItem = new RestaurantMenuBean();
                // For an empty list no fragment is built and null is returned.
                if(mItemsList.size() != 0) {
                    finalItem = (RestaurantMenuBean) mItemsList.get(position);
                    frag = ItemsDetailFragment.getInstance(finalItem, 0);
                }
            }catch (Exception e){
                e.printStackTrace();
                frag = null;
            }
            return frag;
        }
        @Override
        public int getCount() {
            // A null list throws inside the try, which is caught, so the pager reports zero pages.
            int count = 0;
            try{
                count = mItemsList.size();
            }catch (Exception e){
                e.printStackTrace();
            }
            return count;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
