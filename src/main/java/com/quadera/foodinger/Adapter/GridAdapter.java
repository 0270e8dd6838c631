/*
 * Shows menu sub-categories as tappable cards with a name and an icon, and highlights one of them.
 * Tapping a card records the choice in HomeActivity's static fields and scrolls the list on the
 * menu pager's current page to the sub-category's scrollTo position. It then moves the selected
 * flag to that card alone and redraws. Selection lives in the beans' selected flags, which
 * onBindViewHolder turns into a text colour and a background.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadera.foodinger.FoodingerMenu;
import com.quadera.foodinger.Fragment.MenuFragment;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.MenuSubCategoryBean;
import com.quadera.foodinger.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Held by reference from the constructor; the click handler writes the selection flags
     * straight into these beans.
     */
    private List<MenuSubCategoryBean> mItems;

    public GridAdapter(Context context, List<MenuSubCategoryBean> items) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public GridAdapter.GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.custom_sub_category, viewGroup, false);
        int viewWidth = viewGroup.getMeasuredWidth()/2;
        int widthDimen = viewWidth - mContext.getResources().getDimensionPixelSize(R.dimen.recycler_view_padding);

        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder gridViewHolder, final int position) {
        final MenuSubCategoryBean item = mItems.get(position);

        gridViewHolder.txt_label.setText(item.getSubCategoryName());

        // The listener captures this bind's position; notifyDataSetChanged after a click rebinds
        // every card, so every listener is renewed.
        gridViewHolder.card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                System.out.println("Scroll to pos:"+item.getScrollTo());

                HomeActivity.userScrolling = false;
                HomeActivity.selectedSubCategory = position;

                // The menu page's list is tagged with its pager position
                RecyclerView recyclerView = (RecyclerView) FoodingerMenu.mMenuPager.findViewWithTag("myView" + FoodingerMenu.mMenuPager.getCurrentItem());
                // The cast assumes the tagged list uses a LinearLayoutManager.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                MenuFragment fragment = new MenuFragment();
                // A nonzero target goes through scrollToPositionWithOffset with offset 0, putting
                // that row's top at the list's top edge; a zero target just scrolls to the first
                // row.
                if(item.getScrollTo() != 0)
                {
                    layoutManager.scrollToPositionWithOffset(item.getScrollTo(), 0);
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(item.getScrollTo());
                }

                // With four cards and position 2 tapped, the loop leaves only card 2 selected and
                // clears the other three.
                for (int i=0; i<mItems.size(); i++)
                {
                    if(i == position)
                    {
                        mItems.get(i).setSelected(true);
                    } else
                    {
                        mItems.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Both branches set the colour and the background, so a recycled card never keeps the
        // highlight of the card it showed before.
        if(item.isSelected())
        {
            gridViewHolder.txt_label.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            gridViewHolder.txt_label.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selected_sub_category));
        } else
        {
            gridViewHolder.txt_label.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            gridViewHolder.txt_label.setBackground(ContextCompat.getDrawable(mContext, R.drawable.home_back));
        }

        // The icon address is the item's image name appended to a fixed icons path.
        Picasso.with(mContext).load("https://menu-app.example/images/icons/"+item.getImage()).into(gridViewHolder.img_banner);
    }

    protected class GridViewHolder extends RecyclerView.ViewHolder {
        TextView txt_label;
        ImageView img_banner;
        View card;

        public GridViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.relSubCategory);
            txt_label = (TextView) itemView.findViewById(R.id.subCategoryName);
            img_banner = (ImageView) itemView.findViewById(R.id.subCategoryImage);
        }
    }
}
