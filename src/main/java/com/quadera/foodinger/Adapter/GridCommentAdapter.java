/*
 * Feeds up to two comments into a BaseAdapter-backed list or grid, each as a comment-layout view
 * with name, text, picture and a reformatted date. The list comes in through the constructor and
 * is kept by reference. getView builds each row straight from the bean at its position.
 */
package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadera.foodinger.Object.CommentBean;
import com.quadera.foodinger.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GridCommentAdapter extends BaseAdapter
{
    Context context;
    private LayoutInflater mInflater;
    private ArrayList mMenuArrayList = new ArrayList<>();

    public GridCommentAdapter(Context applicationContext, ArrayList mArrayList)
    {
        this.context = applicationContext;
        this.mMenuArrayList = mArrayList;
        mInflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount()
    {
        // Shows at most the first two comments
        return mMenuArrayList.size() < 2 ? mMenuArrayList.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on each call, so when the picture load is skipped the image view
        // shows whatever the layout itself sets.
        View v = mInflater.inflate(R.layout.custom_comment_list, null);
        TextView mCommentName = (TextView)v.findViewById(R.id.comment_name);
        TextView mComment = (TextView)v.findViewById(R.id.comment_text);
        TextView mCommentdate = (TextView)v.findViewById(R.id.comment_date);
        ImageView mCommentPic = (ImageView) v.findViewById(R.id.comment_pic);
        // Callers only request positions below getCount, so position here is 0 or 1.
        CommentBean currentData = (CommentBean) mMenuArrayList.get(position);

        mCommentName.setText("" + currentData.getCommentName());
        mComment.setText("" + currentData.getComment());

        // A null or empty picture skips the image load.
        if(currentData.getCommentPic() != null && !currentData.getCommentPic().equals(""))
        {
            Picasso.with(context).load(currentData.getCommentPic()).into(mCommentPic);
        }

        // Only ParseException is caught here; a year-month-day value becomes day, short month name
        // and two-digit year, and an unparseable one leaves str null, which shows as the word
        // null.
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

        mCommentdate.setText("" + str);

        return v;
    }
}
