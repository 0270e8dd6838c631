/*
 * Binds a list of comment beans into rows of the comment layout, showing name, text, picture and a
 * reformatted date, and shows only the first few entries. The caller hands a list to
 * setItemArrayList, which swaps it in and redraws. RecyclerView then asks getItemCount for the row
 * count, creates holders that cache each row's views, and binds each position by reading the bean
 * at that index. Each step catches and prints its own exceptions, so a bad entry leaves its row
 * unfilled instead of stopping the list.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadera.foodinger.Object.CommentBean;
import com.quadera.foodinger.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder>
{
    static int choice;
    private LayoutInflater mInflater;
    Context context;
    /**
     * Untyped list; every element is cast to CommentBean on bind, so an element of any other type
     * fails there and the error is only printed.
     */
    private ArrayList mMenuArrayList = new ArrayList<>();
    /**
     * Row cap read by getItemCount: with five comments only positions 0 and 1 are bound, and with
     * one comment just position 0.
     */
    int displaySize = 2;

    public CommentAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than a copy, then notifyDataSetChanged makes every row
     * rebind from it.
     */
    public void setItemArrayList(ArrayList mArrayList)
    {
        try
        {
            this.mMenuArrayList = mArrayList;
            notifyDataSetChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        ViewHolder holder = null;

        try
        {
            // If inflation throws, the exception is printed and a null holder is returned.
            View view = mInflater.inflate(R.layout.custom_comment_list, parent, false);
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
            CommentBean currentData = (CommentBean) mMenuArrayList.get(position);
            holder.mCommentName.setText("" + currentData.getCommentName());
            holder.mComment.setText("" + currentData.getComment());
            // A null or empty picture shows the default image, so a recycled row drops the
            // previous comment's picture.
            if(currentData.getCommentPic() != null && !currentData.getCommentPic().equals(""))
            {
                Picasso.with(context).load(currentData.getCommentPic()).into(holder.mCommentPic);
            } else
            {
                Picasso.with(context).load(R.drawable.default_image).into(holder.mCommentPic);
            }

            // The stored date must be in year-month-day form; it is shown as a two-digit day, the
            // month's short name in the default locale and a two-digit year. On a ParseException
            // str stays null, so the row reads the word null.
            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "dd MMM yy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = null;

            try
            {
                date = inputFormat.parse(currentData.getCommentDate());
                str = outputFormat.format(date);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }

            holder.mCommentdate.setText("" + str);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // Shows at most displaySize comments
        return displaySize > mMenuArrayList.size() ? mMenuArrayList.size() : displaySize;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView mCommentName, mComment, mCommentdate;
        private ImageView mCommentPic;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mCommentName = (TextView)itemView.findViewById(R.id.comment_name);
            mComment = (TextView)itemView.findViewById(R.id.comment_text);
            mCommentdate = (TextView)itemView.findViewById(R.id.comment_date);
            mCommentPic = (ImageView) itemView.findViewById(R.id.comment_pic);
        }

        @Override
        public void onClick(View v)
        {
        }
    }

}
