/*
 * Lets the user pick a lunch slot, plus a dinner slot unless the plan is lunch-only, and stores
 * the chosen labels for the later steps of the subscription pager. initializeViews binds the radio
 * buttons, hides the dinner section when FragmentDialog.from is exactly "lunch", and after layout
 * resizes the shared pager to this page's content height. The continue button checks the selection
 * and writes lunch_time and dinner_time into static fields on FoodingerTiffinActivty, which
 * SubscriptionPaymentFragment sends with the subscription. It then moves the pager to page index
 * 1.
 */
package com.quadera.foodinger.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quadera.foodinger.FoodingerTiffinActivty;
import com.quadera.foodinger.R;

public class TimingFragment extends Fragment {

    private LinearLayout mLinDinnerTime;
    private Button mContinue;
    /**
     * 0 means no slot has been chosen, and 1 or 2 is the chosen slot. Only the both-meals path
     * sets these, and they are not reset between taps.
     */
    private int lunchChecked =0, dinnerChecked = 0;
    private RadioButton mLunchTime1, mLunchTime2, mDinnerTime1, mDinnerTime2;

    /**
     * These are static and so shared by every instance of this fragment. pageHeight also sizes
     * FragmentDialog.pager.
     */
    static LinearLayout mTimingContainer;
    static int pageHeight;
    static ScrollView mScrollTiming;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = null;
        try{
            view = inflater.inflate(R.layout.fragment_timing, container, false);
            initializeViews(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void initializeViews(View layout){
        try{

            mTimingContainer = (LinearLayout)layout.findViewById(R.id.linTimingContainer);
            mScrollTiming = (ScrollView)layout.findViewById(R.id.scroll_view_timing);
            mLinDinnerTime = (LinearLayout)layout.findViewById(R.id.linDinnerTime);
            mContinue = (Button)layout.findViewById(R.id.continueToDislike);
            mLunchTime1 = (RadioButton)layout.findViewById(R.id.lunch_time_1);
            mLunchTime2 = (RadioButton)layout.findViewById(R.id.lunch_time_2);
            mDinnerTime1 = (RadioButton)layout.findViewById(R.id.dinner_time_1);
            mDinnerTime2 = (RadioButton)layout.findViewById(R.id.dinner_time_2);

            // Any value other than exactly "lunch" keeps the dinner slots visible.
            if(FragmentDialog.from.equals("lunch")){
                mLinDinnerTime.setVisibility(View.GONE);
            }else{
                mLinDinnerTime.setVisibility(View.VISIBLE);
            }

            // After layout, the pager's height is set to this page's scroll content height so that
            // the pager fits this step. Measured any earlier, the height would be zero.
            mTimingContainer.post(new Runnable() {
                @Override
                public void run() {
                    pageHeight = mScrollTiming.getChildAt(0).getHeight();
                    FragmentDialog.pager.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,pageHeight));

                }
            });

            mContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A lunch-only plan needs one of the two lunch slots. The first checked button
                    // is the one taken.
                    if(FragmentDialog.from.equalsIgnoreCase("lunch")){
                        if(mLunchTime1.isChecked()){
                            FoodingerTiffinActivty.lunch_time = mLunchTime1.getText().toString();
                            FragmentDialog.pager.setCurrentItem(1);
                        }else if(mLunchTime2.isChecked()){
                            FoodingerTiffinActivty.lunch_time = mLunchTime2.getText().toString();
                            FragmentDialog.pager.setCurrentItem(1);
                        }else{
                            Toast.makeText(getActivity(), "Please select the timing",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // A both-meals plan needs a lunch slot and a dinner slot. For example,
                        // lunch 2 and dinner 1 set lunchChecked to 2 and dinnerChecked to 1 and
                        // advance the pager. Lunch alone leaves dinnerChecked at 0 and shows the
                        // toast, although lunch_time has already been stored.
                        if(mLunchTime1.isChecked()){
                            FoodingerTiffinActivty.lunch_time = mLunchTime1.getText().toString();
                            lunchChecked = 1;
                        }else if(mLunchTime2.isChecked()){
                            FoodingerTiffinActivty.lunch_time = mLunchTime2.getText().toString();
                            lunchChecked = 2;
                        }

                        if(mDinnerTime1.isChecked()){
                            FoodingerTiffinActivty.dinner_time = mDinnerTime1.getText().toString();
                            dinnerChecked = 1;
                        }else if(mDinnerTime2.isChecked()){
                            FoodingerTiffinActivty.dinner_time = mDinnerTime2.getText().toString();
                            dinnerChecked = 2;
                        }

                        // Either counter still at 0 blocks the step, so the pager moves only when
                        // both a lunch and a dinner choice have been recorded.
                        if(lunchChecked == 0 || dinnerChecked == 0){
                            Toast.makeText(getActivity(), "Please select the timings",Toast.LENGTH_LONG).show();
                        }else{
                            FragmentDialog.pager.setCurrentItem(1);
                        }
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
