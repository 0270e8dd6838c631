/*
 * Runs a four-step subscription flow inside a dialog: a tabbed pager with timing, address,
 * dislikes and payment pages. The heading is chosen from the static from value, which must be set
 * before the dialog builds its view. The pager and tabs sit in public static fields, reachable
 * without an instance. Each time a page is selected, the pager is resized to that page's static
 * pageHeight. SubscriptionAdapter creates a new fragment for each page position.
 */
package com.quadera.foodinger.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadera.foodinger.CustomViewPager;
import com.quadera.foodinger.R;
import com.quadera.foodinger.TabUtils;

public class FragmentDialog extends DialogFragment {

    /**
     * Its length sets the page count and its entries set the tab titles, so it must stay in step
     * with the four cases in getItem.
     */
    private static String[] tabHeadSubscription = {"Timings", "Address", "Dislikes", "Payment"};
    public static CustomViewPager pager;
    public static TabLayout mTabs;
    /**
     * Read once when the view is built. "lunch" (exact case) or "both" (any case) picks the
     * heading; any other value leaves the layout's own text.
     */
    public static String from = "";

    private TextView mDialogHead;
    /**
     * Static and overwritten by every getItem call, so it only holds the last fragment created.
     */
    private static Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_subscription_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside will not close the dialog; it stays open until dismissed in code or
        // cancelled with the back key.
        getDialog().setCanceledOnTouchOutside(false);
        initializeView(v);
        return v;
    }

    private void initializeView(View view) {
        try {
            pager = (CustomViewPager) view.findViewById(R.id.subscriptionDialogPager);
            mTabs = (TabLayout) view.findViewById(R.id.subsciptionTab);
            mDialogHead = (TextView) view.findViewById(R.id.subscriptionDialogHead);

            if (from.equals("lunch")) {
                mDialogHead.setText(getActivity().getResources().getString(R.string.only_lunch));
            } else if (from.equalsIgnoreCase("both")) {
                mDialogHead.setText(getActivity().getResources().getString(R.string.both_lunch_and_dinner_single_line));
            }

            SubscriptionAdapter adapter = new SubscriptionAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            mTabs.setTabMode(TabLayout.MODE_FIXED);
            mTabs.setupWithViewPager(pager);

            // Swipes are limited to SwipeDirection.none, and the tabs are passed false to
            // TabUtils.enableTabs, so page changes are left to code.
            pager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.none);

            TabUtils.enableTabs(mTabs, false);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    System.out.println("heights:" + TimingFragment.pageHeight + "--" + SubsciptionDislikeFragment.pageHeight + "--" + SubscriptionPaymentFragment.pageHeight);
                    // Each page can need its own height, so the pager's height is reset to the
                    // selected page's pageHeight; position 1 uses
                    // FragmentTiffinAddress.pageHeight. Whatever value the field holds at the
                    // moment of selection is the one used.
                    if (position == 0) {
                        FragmentDialog.pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimingFragment.pageHeight));
                    } else if (position == 1) {
                        FragmentDialog.pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FragmentTiffinAddress.pageHeight));
                    } else if (position == 2) {
                        FragmentDialog.pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SubsciptionDislikeFragment.pageHeight));
                    } else if (position == 3) {
                        FragmentDialog.pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SubscriptionPaymentFragment.pageHeight));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A state pager adapter: pages that leave the screen may be destroyed with their state saved,
     * and getItem builds new instances when they are needed again.
     */
    public class SubscriptionAdapter extends FragmentStatePagerAdapter {
        public SubscriptionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Cleared first, so a position outside 0 to 3 returns null.
                fragment = null;

                if (position == 0) {
                    fragment = new TimingFragment();
                } else if (position == 1) {
                    fragment = new FragmentTiffinAddress();
                } else if (position == 2) {
                    fragment = new SubsciptionDislikeFragment();
                } else if (position == 3) {
                    fragment = new SubscriptionPaymentFragment();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            int size = 0;
            try {
                size = tabHeadSubscription.length;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return size;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            try
            {
            title = tabHeadSubscription[position];
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return title;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try{
                super.finishUpdate(container);
            }catch (NullPointerException nullPointerException){
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

    }

    /**
     * Closes the dialog through its Dialog object, so it needs the fragment to have a dialog at
     * that point.
     */
    public void Dismiss() {
        getDialog().dismiss();
    }
}
