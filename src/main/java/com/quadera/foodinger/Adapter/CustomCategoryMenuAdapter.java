/*
 * Builds a vertical list of menu categories; each row shows a category title with its header image
 * and a nested horizontal list of that category's menu items. setItemArrayList supplies the
 * categories and the activity. onBindViewHolder sets the plain title and loads the header image
 * asynchronously; when the load succeeds it rewrites the title with the image inlined. It then
 * gives the row a fresh MenuListAdapter fed with the category's items and the stored activity.
 */
package com.quadera.foodinger.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadera.foodinger.Object.CustomCategoryMenuBean;
import com.quadera.foodinger.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomCategoryMenuAdapter extends RecyclerView.Adapter<CustomCategoryMenuAdapter.ViewHolder>
{
    private Dialog mDialog;
    Activity activity;
    private LayoutInflater mInflater;
    Context context;
    private ArrayList mMenuArrayList = new ArrayList<>();

    public CustomCategoryMenuAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rows read activity when they bind, so it has to be set through this call before binding.
     */
    public void setItemArrayList(ArrayList mArrayList, Activity mActivity)
    {
        try
        {
            this.mMenuArrayList = mArrayList;
            notifyDataSetChanged();
            this.activity = mActivity;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public CustomCategoryMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewHolder holder = null;

        try
        {
            View view = mInflater.inflate(R.layout.custom_category_menu_list, parent, false);
            holder = new ViewHolder(view);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        try
        {
            CustomCategoryMenuBean currentData =  (CustomCategoryMenuBean)mMenuArrayList.get(position);
            // The plain title goes in first, so the row has text even when the image load fails,
            // since onError does nothing.
            holder.mCategoryHead.setText(""+currentData.getTextHead());

            final String popularDishTitle = currentData.getTextHead()+".";
            // The image name is appended to a fixed base address, and the placeholder shows until
            // the load finishes; the callback needs the final holder to reach the row's views.
            Picasso.with(context).load("https://menu-app.example/" + currentData.getImageHead()).placeholder(R.drawable.default_image).into(holder.mCategoryHeadImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Reads the loaded bitmap back from the ImageView and turns it into a 58 by 58
                    // pixel drawable for inline use.
                    Bitmap bm = ((BitmapDrawable) holder.mCategoryHeadImage.getDrawable()).getBitmap();

                    Drawable d = new BitmapDrawable(context.getResources(), bm);
                    d.setBounds(0, 0, 58, 58);
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(" " + popularDishTitle + "\n");
                    // For a title of Soup the text is " Soup.\n", seven characters long; the span
                    // runs from index 5 to 6, so the image replaces the trailing period right
                    // after the name.
                    builder.setSpan(span, popularDishTitle.length(), popularDishTitle.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mCategoryHead.setText(builder);
                }

                @Override
                public void onError() {

                }
            });

            MenuListAdapter mAdapter = new MenuListAdapter(context);
            // Each bind builds a new inner adapter and a horizontal layout manager; with nested
            // scrolling off, the inner list takes no part in the outer list's nested scrolling.
            holder.mCategoryMenuList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.mCategoryMenuList.setAdapter(mAdapter);
            holder.mCategoryMenuList.setNestedScrollingEnabled(false);
            holder.mCategoryMenuList.setHasFixedSize(true);
            mAdapter.setItemArrayList(currentData.getMenuItemList(),1, activity);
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mCategoryHead;
        private ImageView mCategoryHeadImage;
        private RecyclerView mCategoryMenuList;

        public ViewHolder(View itemView) {
            super(itemView);
            mCategoryHead = (TextView) itemView.findViewById(R.id.category_head);
            mCategoryHeadImage = (ImageView) itemView.findViewById(R.id.category_head_image);
            mCategoryMenuList = (RecyclerView) itemView.findViewById(R.id.category_menu_list);
        }
    }

}
