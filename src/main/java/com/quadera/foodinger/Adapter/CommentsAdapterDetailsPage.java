/*
 * Fills every row of a RecyclerView with one comment each, using the comment layout and no row
 * limit. setItemArrayList installs the list and triggers a full rebind, and getItemCount reports
 * the list's whole size. onCreateViewHolder inflates a row and wraps it in a holder that looks up
 * its four views once, and onBindViewHolder reads the bean at the position and fills those views.
 * Exceptions in each step are printed and swallowed.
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

public class CommentsAdapterDetailsPage extends RecyclerView.Adapter<CommentsAdapterDetailsPage.ViewHolder>
{
    static int choice;
    private LayoutInflater mInflater;
    Context context;
    /**
     * Untyped list; onBindViewHolder casts each element to CommentBean, and a failed cast is
     * caught and printed, leaving the row unbound.
     */
    private ArrayList mMenuArrayList = new ArrayList<>();

    public CommentsAdapterDetailsPage(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged rebinds every row from
     * it.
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
    public CommentsAdapterDetailsPage.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        ViewHolder holder = null;

        try
        {
            // custom_comment_list must hold the four ids the holder looks up; if inflation fails,
            // the exception is printed and null comes back.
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
            // An index outside the list or a non-CommentBean element throws here, and the outer
            // catch prints it, leaving the row's views as they were.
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

            // Expects a year-month-day string and rewrites it as day, short month name in the
            // default locale and two-digit year; a ParseException leaves str null and the view
            // shows null as text.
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
        // Every element is shown, so an empty list gives no rows.
        return mMenuArrayList.size();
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
