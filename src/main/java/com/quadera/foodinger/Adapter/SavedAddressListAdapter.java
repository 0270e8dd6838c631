/*
 * Shows the user's saved addresses and, depending on a mode flag, lets a row be picked for the
 * cart or deleted. In mode 1, only the select control is shown and the whole row can be tapped to
 * pick. Any other mode shows only the delete control, and the edit control is hidden in both.
 * Picking sets CartActivity's static flags and then hands the address fields to a new CartActivity
 * instance through setSavedAddress. Deleting passes the address id to
 * ProfileActivity.deleteSavedAddress.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadera.foodinger.CartActivity;
import com.quadera.foodinger.Object.SavedAddressBean;
import com.quadera.foodinger.ProfileActivity;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class SavedAddressListAdapter extends RecyclerView.Adapter<SavedAddressListAdapter.ViewHolder>
{
    private ArrayList<SavedAddressBean> mMenuArrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Static, so the mode is shared by every instance of this adapter and the last
     * setItemArrayList call sets it for all of them.
     */
    static int choice=0;
    Context context;
    /**
     * The activity is both the inflater source and the stored context.
     */
    public SavedAddressListAdapter(FragmentActivity activity) {
        this.mInflater = LayoutInflater.from(activity);
        this.context = activity;
    }

    /**
     * Sets the shared mode and keeps the list by reference. The whole list is signalled as
     * changed, and exceptions are printed and swallowed.
     */
    public void setItemArrayList(ArrayList<SavedAddressBean> mMenuArrayList, int choice) {

        try
        {
            // The mode is set before notifying, so rows rebound after this call show the matching
            // controls.
            this.choice=choice;
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public SavedAddressListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // If inflation fails, the exception is printed and null is returned as the holder.
        ViewHolder holder =null;
        try {
            View view = mInflater.inflate(R.layout.custom_save_address_profile, parent, false);
            holder = new ViewHolder(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return holder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final SavedAddressListAdapter.ViewHolder holder, final int position)
    {
        try
        {
            final SavedAddressBean currentData = mMenuArrayList.get(position);
            holder.mName.setText(""+currentData.getName());
            holder.mPhone.setText(""+currentData.getPhone());
            holder.mAddress.setText(""+currentData.getAddress());
            // Every row shows the same fixed city text; the bean is not read for a city.
            holder.mCity.setText("Raipur");
            holder.mLandmark.setText(""+currentData.getLandmark());
            holder.mArea.setText(""+currentData.getArea());
            // Mode 1 shows only select and any other value shows only delete, so a recycled row
            // never keeps the previous row's controls.
            if(choice==1)
            {
                holder.mRelEdit.setVisibility(View.GONE);
                holder.mRelSelect.setVisibility(View.VISIBLE);
                holder.mRelDelete.setVisibility(View.GONE);
            }else
            {
                holder.mRelSelect.setVisibility(View.GONE);
                holder.mRelEdit.setVisibility(View.GONE);
                holder.mRelDelete.setVisibility(View.VISIBLE);
            }

            holder.mLinearAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Outside mode 1, tapping the row does nothing. In mode 1 it sets areaSelected
                    // to 1 and saveAddressUser to 0, then passes 1 as the final argument.
                    if(choice==1)
                    {
                                        CartActivity.areaSelected =1;
                    CartActivity.saveAddressUser =0;
                    // Uses the address this row shows, as delete does. The select and edit
                    // buttons instead ask getAdapterPosition when clicked.
                    CartActivity cartActivity = new CartActivity();
                    cartActivity.setSavedAddress(currentData.getName(),currentData.getPhone(),currentData.getAddress(),currentData.getLandmark(),currentData.getArea(),1);
                    }
                }
            });

            holder.mRelDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Only the id is passed; this adapter's list is left unchanged here, so the row
                // stays until a new list is set.
                ProfileActivity.deleteSavedAddress(currentData.getAddressId());
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView mName,mPhone,mAddress,mCity,mLandmark,mArea;
        private LinearLayout mLinearAddress;
        private RelativeLayout mRelDelete,mRelEdit,mRelSelect;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mName=(TextView)itemView.findViewById(R.id.custName);
            mPhone=(TextView)itemView.findViewById(R.id.custPhone);
            mAddress=(TextView)itemView.findViewById(R.id.custAddress);
            mCity=(TextView)itemView.findViewById(R.id.custCity);
            mLandmark=(TextView)itemView.findViewById(R.id.custLandmark);
            mLinearAddress=(LinearLayout)itemView.findViewById(R.id.linAddress);
            mRelDelete=(RelativeLayout) itemView.findViewById(R.id.deleteAddressRel);
            mRelEdit=(RelativeLayout) itemView.findViewById(R.id.editAddressRel);
            mRelSelect=(RelativeLayout) itemView.findViewById(R.id.selectAddressRel);
            mArea = (TextView)itemView.findViewById(R.id.custArea);

            // These listeners are set once per holder, so they look up the row's position at click
            // time instead of capturing it at bind.
            mRelSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Select clears saveAddressUser and passes 1 as the final argument, like a row tap
                // but without setting areaSelected.
                CartActivity.saveAddressUser =0;
                System.out.println("Select Address:");

                int pos=getAdapterPosition();
                CartActivity cartActivity = new CartActivity();
                SavedAddressBean savedAddressBean=mMenuArrayList.get(pos);
                cartActivity.setSavedAddress(savedAddressBean.getName(),savedAddressBean.getPhone(),savedAddressBean.getAddress(),savedAddressBean.getLandmark(),savedAddressBean.getArea(),1);
                }
            });


            mRelEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Edit sets saveAddressUser to 1 and passes 0 as the final argument, the only
                    // path in this adapter that does either.
                    CartActivity.saveAddressUser =1;
                    int pos=getAdapterPosition();
                    CartActivity cartActivity = new CartActivity();
                    SavedAddressBean savedAddressBean=mMenuArrayList.get(pos);
                    cartActivity.setSavedAddress(savedAddressBean.getName(),savedAddressBean.getPhone(),savedAddressBean.getAddress(),savedAddressBean.getLandmark(),savedAddressBean.getArea(),0);
                }
            });

        }

        @Override
        public void onClick(View v) {

        }
    }


}
