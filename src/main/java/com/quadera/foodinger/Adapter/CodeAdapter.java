/*
 * Lists coupon codes (CodeBean) with their descriptions inside a dialog and lets the user apply
 * one. When both a username and a password are saved in HomeActivity.sharedpreferences, tapping a
 * row's apply button copies the code into CartActivity's code field, validates it through
 * CartActivity.verifyCouponCode and closes the dialog. Without a saved username, the tap closes
 * the dialog and shows a login prompt instead. setItemArrayList must be called with the hosting
 * dialog before any tap, since the apply handler dismisses it.
 */
package com.quadera.foodinger.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadera.foodinger.CartActivity;
import com.quadera.foodinger.Constants;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.CodeBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class CodeAdapter extends RecyclerView.Adapter<CodeAdapter.ViewHolder> {

    // the items to display
    private ArrayList mMenuArrayList = new ArrayList();
    private LayoutInflater mInflater;
    Context context;

    // data is passed into the constructor
    private Dialog mDialog;
    /**
     * The list starts empty and the dialog unset, so no rows show until setItemArrayList is
     * called.
     */
    public CodeAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    // sets the items to display and the dialog that hosts the list
    public void setItemArrayList(ArrayList locArrayList, Dialog dialog) {

        try{
        // The list is kept by reference, not copied, and each element is cast to CodeBean when it
        // is bound and when it is tapped.
        mMenuArrayList = locArrayList;
        notifyDataSetChanged();
        mDialog=dialog;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        try {
            View view = mInflater.inflate(R.layout.custom_code, parent, false);
            viewHolder = new ViewHolder(view);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return viewHolder;
    }

    // binds the data to the view for each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Entries are cast to CodeBean; any other element throws here and leaves the row's
            // text as it was.
            final CodeBean locData = (CodeBean) mMenuArrayList.get(position);
            holder.mCodeDesc.setText(""+locData.getCodeDesc());
            holder.mCode.setText(""+locData.getCode());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }

    //creating view holder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mCode,mCodeDesc;
        private Button mApplyCode;

        public ViewHolder(View itemView) {
            super(itemView);
            mCode=(TextView) itemView.findViewById(R.id.code_value);
            mCodeDesc=(TextView) itemView.findViewById(R.id.code_desc);
            mApplyCode=(Button) itemView.findViewById(R.id.apply_code);
            // The holder is its own listener, so the handler can look up its own position when
            // tapped.
            mApplyCode.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // A stored username without a stored password falls into neither branch, so the tap
            // does nothing and the dialog stays open.
            if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)){
                if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)) {
                    // getAdapterPosition returns -1 while the list has pending changes: the tap
                    // then does nothing.
                    int pos=getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    CodeBean bean= (CodeBean) mMenuArrayList.get(pos);
                    // The code is written into the cart's field before verifying, because the cart
                    // list's later coupon re-checks read that field.
                    CartActivity.mCheckCodeText.setText(""+bean.getCode());
                    CartActivity.verifyCouponCode(bean.getCode());
                    mDialog.dismiss();
                }
            }
            else {
                mDialog.dismiss();
                CartActivity.showReasonLoginDialog("Please login to apply code");
            }


        }
    }

}
