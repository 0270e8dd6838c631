/*
 * Shows a numbered list of TGFFBean points in a RecyclerView, with each point's sub-points stacked
 * beneath it as extra text rows. The owner hands over a list through setItemArrayList, which
 * redraws every row. onCreateViewHolder inflates a row, and its ViewHolder finds the title view
 * and the sub-point container. onBindViewHolder then fills both for a given position.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadera.foodinger.Object.TGFFBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class TGFFTandCAdapter extends RecyclerView.Adapter<TGFFTandCAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private ArrayList<TGFFBean> mMenuArrayList = new ArrayList<>();

    static int choice;

    Context context;

    public TGFFTandCAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * The given list is kept as is, not copied, so later edits to it show only after another call
     * here or a notify on the adapter.
     */
    public void setItemArrayList(ArrayList<TGFFBean> arrayList) {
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
            final TGFFBean currentData = mMenuArrayList.get(position);
            // Numbering starts at 1, so position 0 whose points is "Rice" reads "1. Rice".
            holder.mCategoryName.setText((position + 1) + ". " + currentData.getPoints());


            // A re-bound holder drops the sub-point rows of its previous item.
            holder.mLinTandCText.removeAllViews();
            // A bean whose sub-points are null gets only its numbered line, and an empty list
            // gives the same result.
            if (currentData.getSubPoints() != null) {
                for (int i = 0; i < currentData.getSubPoints().size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    System.out.println("inflater:" + inflater);


                    // Inflating with no parent drops the layout's own layout_ attributes, so
                    // addView gives each sub-point row the LinearLayout defaults.
                    final TextView v = (TextView) inflater.inflate(R.layout.custom_sub_ponts, null);
                    v.setText("" + currentData.getSubPoints().get(i));
                    holder.mLinTandCText.addView(v);
                }
            }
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
        private LinearLayout mLinTandCText;

        public ViewHolder(View view) {
            super(view);
            mLinTandCText = (LinearLayout) view.findViewById(R.id.linTandCText);
            mCategoryName = (TextView) view.findViewById(R.id.termsOrderText);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
