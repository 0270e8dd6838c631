package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadera.foodinger.FoodingerMenu;
import com.quadera.foodinger.Object.AddOnBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

/**
 * Shows add-on options grouped by category. Rows of one category must be adjacent in the list,
 * because each row is compared only with the rows directly before and after it.
 */
public class AddOnAdapter extends RecyclerView.Adapter<AddOnAdapter.ViewHolder> {

    private ArrayList<AddOnBean> mMenuArrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * countGroup is static, so every instance of this adapter shares one value.
     */
    Context context;  static int choice; public static int countGroup;
    private OrderHistoryItemAdpater orderHistoryItemAdpater;

    public AddOnAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItemArrayList(ArrayList<AddOnBean> mMenuArrayList)
    {
        try
        {
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
            // countGroup is the number of categories: 1 for the first group, plus one for each
            // row that opens a new category, e.g. 2 for categories A, A, B.
            countGroup=1;
            for (int i = 1; i < mMenuArrayList.size(); i++) {
                if (!mMenuArrayList.get(i).getCateg().equals(mMenuArrayList.get(i-1).getCateg())) countGroup++;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, the exception is printed and null is returned.
        ViewHolder holder=null;
        try
        {
            View view = mInflater.inflate(R.layout.custom_addon_item, parent, false);
            holder=new ViewHolder(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            final AddOnBean currentData = mMenuArrayList.get(position);

            holder.mAddOnItemName.setText(""+currentData.getName());
            holder.mAddOnItemRate.setText("+ Rs "+currentData.getRate());
            holder.mAddOnItemHead.setText(""+currentData.getTitle());
            holder.mAddOnSelect.setChecked(currentData.getEnabled());

            // The heading and background depend on the neighbouring rows. For categories A, A, B:
            // row 0 gets a heading and the top background, row 1 the bottom background, and row 2
            // a heading and the top background.
            if (position != 0)
            {
                AddOnBean previousData = mMenuArrayList.get(position-1);

                if (currentData.getCateg().equals(previousData.getCateg()))
                {
                    holder.mLinHeading.setVisibility(View.GONE);
                    // The last row has no next item, so it always closes its group with the bottom
                    // background.
                    if (position != mMenuArrayList.size()-1)
                    {
                        AddOnBean nextData = mMenuArrayList.get(position+1);

                        if (nextData.getCateg().equals(currentData.getCateg()))
                        {
                            holder.mRelItemBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_mid_addon));
                        }
                        else holder.mRelItemBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_bottom_addon));
                    }
                    else
                    {
                        holder.mRelItemBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_bottom_addon));
                    }
                }
                else
                {
                    holder.mRelItemBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_top_addon));
                    holder.mLinHeading.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.mRelItemBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_top_addon));
                holder.mLinHeading.setVisibility(View.VISIBLE);
            }

            // selecting an option unchecks the other options of the same category
            holder.mAddOnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // This row's bean is marked enabled. Every other row in the same category
                    // has its bean marked disabled and its radio button unchecked, so at most one
                    // option per category stays selected. Row views are looked up by
                    // position through the layout manager of FoodingerMenu.mAddOnListView.
                    for(int c = 0; c< mMenuArrayList.size(); c++)
                    {
                        currentData.setEnabled(true);
                        View mGetRow = FoodingerMenu.mAddOnListView.getLayoutManager().findViewByPosition(c);

                        AddOnBean item = mMenuArrayList.get(c);

                        // A row scrolled off screen has no view: its bean is cleared and its
                        // button shows that when the row is bound again.
                        if (item.getCateg().equals(currentData.getCateg()) && c!=position)
                        {
                            item.setEnabled(false);
                            if (mGetRow != null)
                            {
                                ((RadioButton) mGetRow.findViewById(R.id.radioButtonPref)).setChecked(false);
                            }
                        }
                    }
                    System.out.println("check enabled:"+currentData.getEnabled());
                }
            });

            // Tapping anywhere on the row checks its radio button and applies the same
            // one-per-category rule as tapping the button itself.
            holder.mRelItemBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    for(int c = 0; c< mMenuArrayList.size(); c++)
                    {
                        holder.mAddOnSelect.setChecked(true);
                        currentData.setEnabled(true);
                        View mGetRow = FoodingerMenu.mAddOnListView.getLayoutManager().findViewByPosition(c);

                        AddOnBean item = mMenuArrayList.get(c);

                        // A row scrolled off screen has no view: its bean is cleared and its
                        // button shows that when the row is bound again.
                        if (item.getCateg().equals(currentData.getCateg()) && c!=position)
                        {
                            item.setEnabled(false);
                            if (mGetRow != null)
                            {
                                ((RadioButton) mGetRow.findViewById(R.id.radioButtonPref)).setChecked(false);
                            }
                        }
                    }
                }
            });

            System.out.println("counter add on:"+countGroup);

        }
        catch (Exception e)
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
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mAddOnItemHead, mAddOnItemRate, mAddOnItemName;
        private RadioButton mAddOnSelect;
        private RelativeLayout mLinHeading, mRelItemBack;

        public ViewHolder(View itemView) {
            super(itemView);

            mAddOnItemHead = (TextView) itemView.findViewById(R.id.subCategoryHead);
            mAddOnItemRate = (TextView) itemView.findViewById(R.id.addOnRate);
            mAddOnItemName = (TextView) itemView.findViewById(R.id.addOnText);
            mAddOnSelect = (RadioButton) itemView.findViewById(R.id.radioButtonPref);
            mLinHeading = (RelativeLayout) itemView.findViewById(R.id.linHeading);
            mRelItemBack = (RelativeLayout) itemView.findViewById(R.id.relItemBack);

        }

        @Override
        public void onClick(View v) {
        }
    }

}
