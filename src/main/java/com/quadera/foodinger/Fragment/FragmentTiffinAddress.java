/*
 * Collects a delivery name, phone, address, email, landmark and area. When Continue finds all six
 * filled, it copies the trimmed values into public static fields and moves FragmentDialog.pager to
 * page 2. The container's content height is measured after layout into pageHeight, and the static
 * view fields point at the views of the last created page.
 */
package com.quadera.foodinger.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quadera.foodinger.R;

/**
 * The subscription dialog's address page. The delivery details are kept in static fields for
 * SubscriptionPaymentFragment, and a complete address moves the pager to the dislikes page.
 */
public class FragmentTiffinAddress extends Fragment {

    /**
     * Hold the last accepted values and stay empty strings until Continue passes; a new fragment
     * does not reset them.
     */
    public static String name = "", phoneNo = "", address = "", emailId = "", landmark = "", area = "";

    private EditText mName, mPhone, mAddress, mEmail, mLandmark, mArea;
    private Button mContinue;

    static LinearLayout mAddressContainer;
    static int pageHeight;
    static ScrollView mScrollAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On a failed inflate the exception is printed and null is returned.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_tiffin_address, container, false);
            initializeViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initializeViews(View layout) {
        try {
            mAddressContainer = (LinearLayout) layout.findViewById(R.id.linAddressContainer);
            mScrollAddress = (ScrollView) layout.findViewById(R.id.scroll_view_address);
            mName = (EditText) layout.findViewById(R.id.address_name);
            mPhone = (EditText) layout.findViewById(R.id.address_phone);
            mAddress = (EditText) layout.findViewById(R.id.address_text);
            mEmail = (EditText) layout.findViewById(R.id.address_email);
            mLandmark = (EditText) layout.findViewById(R.id.address_landmark);
            mArea = (EditText) layout.findViewById(R.id.address_area);
            mContinue = (Button) layout.findViewById(R.id.continueAddress);

            // Posted so it runs after layout, when the scroll view's child has a measured height;
            // read earlier it would be 0.
            mAddressContainer.post(new Runnable() {
                @Override
                public void run() {
                    pageHeight = mScrollAddress.getChildAt(0).getHeight();
                }
            });

            mContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditText[] fields = {mName, mPhone, mAddress, mEmail, mLandmark, mArea};
                    // Stops at the first blank field, so only one error shows at a time; the email
                    // is not checked for format.
                    for (EditText field : fields) {
                        if (field.getText().toString().trim().equals("")) {
                            field.setError(getString(R.string.tiffin_field_required));
                            return;
                        }
                    }
                    name = mName.getText().toString().trim();
                    phoneNo = mPhone.getText().toString().trim();
                    address = mAddress.getText().toString().trim();
                    emailId = mEmail.getText().toString().trim();
                    landmark = mLandmark.getText().toString().trim();
                    area = mArea.getText().toString().trim();
                    // Page 2 is the pager's third page, counted from 0.
                    FragmentDialog.pager.setCurrentItem(2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
