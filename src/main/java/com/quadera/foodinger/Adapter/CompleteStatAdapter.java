/*
 * Shows a list of stat beans as rows holding a date and a time, each printed as text from the
 * bean's getters. setItemArrayList swaps in the list, RecyclerView sizes itself from that list,
 * and each bound row reads the bean at its position.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadera.foodinger.Object.CompleteStatBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

public class CompleteStatAdapter extends RecyclerView.Adapter<CompleteStatAdapter.ViewHolder>
{
    static int choice;
    private LayoutInflater mInflater;
    Context context;
    private ArrayList mMenuArrayList = new ArrayList<>();

    public CompleteStatAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and reports the range that starts at 0 and has the new
     * list's size as changed; with three entries that is positions 0, 1 and 2.
     */
    public void setItemArrayList(ArrayList mArrayList)
    {
        try
        {
            this.mMenuArrayList = mArrayList;
            notifyItemRangeChanged(0, mArrayList.size());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public CompleteStatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        ViewHolder holder = null;

        try
        {
            View view = mInflater.inflate(R.layout.complete_stats_view, parent, false);
            holder = new ViewHolder(view);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        try
        {
            // The empty-string prefix turns any value, including null, into text; a
            // non-CompleteStatBean element makes the cast throw, which is printed and leaves the
            // row unfilled.
            CompleteStatBean currentData = (CompleteStatBean) mMenuArrayList.get(position);
            holder.mDate.setText("" + currentData.getDate());
            holder.mTime.setText("" + currentData.getTime());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return mMenuArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView mDate, mTime;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mDate = (TextView) itemView.findViewById(R.id.stats_date);
            mTime = (TextView) itemView.findViewById(R.id.stats_time);
        }

        @Override
        public void onClick(View v)
        {

        }
    }

}
