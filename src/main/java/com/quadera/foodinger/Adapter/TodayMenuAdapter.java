/*
 * Lists the entries of a raw list in a RecyclerView as plain, unnumbered lines, reusing the
 * terms-and-conditions row layout. setItemArrayList replaces the list and redraws it, and
 * onCreateViewHolder inflates a row. onBindViewHolder writes each element's toString into the
 * row's text view at a larger size.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadera.foodinger.R;

import java.util.ArrayList;

public class TodayMenuAdapter extends RecyclerView.Adapter<TodayMenuAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private ArrayList mMenuArrayList = new ArrayList<>();

    static int choice;

    Context context;

    public TodayMenuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is held by reference, so changes made to it later appear only after the adapter is
     * notified or this method is called again.
     */
    public void setItemArrayList(ArrayList arrayList) {
        try {
            mMenuArrayList = arrayList;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        try {
            View view = mInflater.inflate(R.layout.custom_tandc_text, parent, false);
            holder = new ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            String currentData = mMenuArrayList.get(position).toString();
            // Unlike the numbered adapters, this adds no position prefix, so the text is exactly
            // the element's toString.
            holder.mCategoryName.setText("" + currentData);
            // The size is applied in scaled pixels on every bind, overriding whatever the shared
            // layout sets.
            holder.mCategoryName.setTextSize(18f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View view) {
            super(view);
            mCategoryName = (TextView) view.findViewById(R.id.termsOrderText);
        }

        private TextView mCategoryName;

        @Override
        public void onClick(View view) {
        }
    }
}
