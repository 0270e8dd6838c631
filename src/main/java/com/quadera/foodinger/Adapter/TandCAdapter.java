/*
 * Shows a plain numbered list in a RecyclerView, using the same row layout as the other terms
 * adapters. Each row's text is the element's toString. setItemArrayList swaps in the list and
 * redraws it, and onBindViewHolder puts each entry's one-based number in front of it.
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

public class TandCAdapter extends RecyclerView.Adapter<TandCAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    /**
     * The list is raw, so any element type works; only its toString reaches the screen.
     */
    private ArrayList mMenuArrayList = new ArrayList<>();

    static int choice;

    Context context;

    public TandCAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so items changed afterwards show only once the
     * adapter is notified.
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
            // Position 2 holding "No refunds" shows "3. No refunds".
            holder.mCategoryName.setText((position + 1) + ". " + currentData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mCategoryName;

        public ViewHolder(View view) {
            super(view);
            // The layout's sub-point container is never looked up, so rows here carry only the
            // numbered text.
            mCategoryName = (TextView) view.findViewById(R.id.termsOrderText);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
