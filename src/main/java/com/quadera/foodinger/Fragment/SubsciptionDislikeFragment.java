/*
 * Collects the user's food dislikes from three checkboxes and a free-text field, then moves the
 * shared pager on to the next step. onCreateView inflates the layout and hands it to
 * initializeViews, which binds the widgets, measures the scroll content once it has been laid out,
 * and registers the fragment as the button's click listener. onClick writes the results into
 * static fields on FoodingerTiffinActivty, and SubscriptionPaymentFragment reads them later when
 * it posts the subscription.
 */
package com.quadera.foodinger.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quadera.foodinger.FoodingerTiffinActivty;
import com.quadera.foodinger.R;

public class SubsciptionDislikeFragment extends Fragment implements View.OnClickListener {

    private CheckBox mDislike_check_1,mDislike_check_2,mDislike_check_3;
    private EditText mDislike_input_text;
    private Button mContinueToPayment;
    /**
     * These are static, so every instance of this fragment shares them, and other classes in the
     * package can read the measured height.
     */
    static LinearLayout mDislikeContainer;
    static int pageHeight;
    static ScrollView mScrollDislike;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // view stays null if inflation throws, so the fragment is then left without a view.
        View view = null;
        try{
            view = inflater.inflate(R.layout.fragment_subscription_dilikes, container, false);
            initializeViews(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void initializeViews(View layout){
        try{

            mDislikeContainer = (LinearLayout)layout.findViewById(R.id.linDislikeContainer);
            mScrollDislike = (ScrollView) layout.findViewById(R.id.scroll_view_dislike);
            mContinueToPayment =(Button) layout.findViewById(R.id.continueToPayment);
            mDislike_check_1 = (CheckBox) layout.findViewById(R.id.dislike_check_1);
            mDislike_check_2 = (CheckBox) layout.findViewById(R.id.dislike_check_2);
            mDislike_check_3 = (CheckBox) layout.findViewById(R.id.dislike_check_3);
            mDislike_input_text = (EditText)layout.findViewById(R.id.dislike_input_text);


            // Posting defers the measurement until the container has been laid out. Read at this
            // point, the child's height would still be zero.
            mDislikeContainer.post(new Runnable() {
                @Override
                public void run() {
                    pageHeight = mScrollDislike.getChildAt(0).getHeight();


                }
            });


            mContinueToPayment.setOnClickListener(this);


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.continueToPayment:
                    // The string is reset first so that each tap rebuilds it from the current
                    // checkbox states instead of appending to an earlier result.
                    FoodingerTiffinActivty.dislike_string = "";
                    if(mDislike_check_1.isChecked()){
                        FoodingerTiffinActivty.dislike_string = FoodingerTiffinActivty.dislike_string + mDislike_check_1.getText().toString();
                    }
                    if(mDislike_check_2.isChecked()){
                        // The "-i-" separator goes only between items. For example, boxes 1 and 3
                        // checked give text1-i-text3, and box 2 alone gives just text2 with no
                        // leading separator.
                        if(!FoodingerTiffinActivty.dislike_string.equalsIgnoreCase("")){
                            FoodingerTiffinActivty.dislike_string = FoodingerTiffinActivty.dislike_string + "-i-";
                        }
                        FoodingerTiffinActivty.dislike_string = FoodingerTiffinActivty.dislike_string + mDislike_check_2.getText().toString();
                    }
                    if(mDislike_check_3.isChecked()){
                        if(!FoodingerTiffinActivty.dislike_string.equalsIgnoreCase("")){
                            FoodingerTiffinActivty.dislike_string = FoodingerTiffinActivty.dislike_string + "-i-";
                        }
                        FoodingerTiffinActivty.dislike_string = FoodingerTiffinActivty.dislike_string + mDislike_check_3.getText().toString();
                    }
                    // The free text is stored as typed, possibly empty, and kept apart from the
                    // checkbox list.
                    FoodingerTiffinActivty.other_input_value = mDislike_input_text.getText().toString();


                    // Nothing here requires a selection, so the user can continue with every box
                    // unchecked, which leaves dislike_string empty.
                    FragmentDialog.pager.setCurrentItem(3);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
