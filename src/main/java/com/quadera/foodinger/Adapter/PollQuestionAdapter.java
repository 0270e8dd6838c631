package com.quadera.foodinger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.CartActivity;
import com.quadera.foodinger.Object.PollBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

/**
 * Adapter for poll questions. Each row has up to four radio options, a suggestion field and its
 * own submit button.
 */
public class PollQuestionAdapter extends RecyclerView.Adapter<PollQuestionAdapter.ViewHolder>
{
    private ArrayList mMenuArrayList = new ArrayList();
    private LayoutInflater mInflater;
    static int choice=0;
    Context context;
    // data is passed into the constructor
    public PollQuestionAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the backing list with the one passed in. It is kept by reference, not copied, and
     * the whole list is signalled as changed. Any exception is printed and swallowed.
     */
    public void setItemArrayList(ArrayList mMenuArrayList) {

        try
        {
            this.mMenuArrayList = mMenuArrayList;
            notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public PollQuestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Returns null if inflation throws, because the exception is only printed.
        ViewHolder holder =null;
        try {
            View view = mInflater.inflate(R.layout.custom_poll_ques, parent, false);
            holder = new ViewHolder(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return holder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final PollQuestionAdapter.ViewHolder holder, final int position)
    {
        try
        {
            // Entries must be PollBean. Any other type throws ClassCastException here, which the
            // catch prints, leaving the row unbound.
            final PollBean currentData = (PollBean) mMenuArrayList.get(position);
            // The question reads as "<number>. <text>", e.g. 2 and "Taste?" give "2. Taste?".
            holder.mQuestion.setText(currentData.getQuesNo()+". "+currentData.getQuestion());
            holder.mOption1.setText(""+currentData.getOption1());
            holder.mOption2.setText(""+currentData.getOption2());
            holder.mOption3.setText(""+currentData.getOption3());
            holder.mOption4.setText(""+currentData.getOption4());

            // An empty option3 or option4 hides that option. A null one throws here, so the
            // listeners below are not attached.
            if(currentData.getOption3().equalsIgnoreCase("")) {
                holder.mOption3.setVisibility(View.GONE);
            }else {
                holder.mOption3.setVisibility(View.VISIBLE);
            }
            if(currentData.getOption4().equalsIgnoreCase("")) {
                holder.mOption4.setVisibility(View.GONE);
            }else {
                holder.mOption4.setVisibility(View.VISIBLE);
            }
            // The suggestion field shows only while this question's pick is option 4.
            holder.mSuggestion.setVisibility(currentData.getCheckedOption() == 4 ? View.VISIBLE : View.GONE);

            // Each option stores its 1-based index and its label with spaces turned into
            // underscores, e.g. "Very good" becomes "Very_good". The listener captures this row's
            // bean, so a recycled row gets new listeners on rebind.
            holder.mOption1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentData.setCheckedOption(1);
                    currentData.setAnswerGiven(holder.mOption1.getText().toString().replace(" ","_"));
                }
            });

            holder.mOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentData.setCheckedOption(2);
                    currentData.setAnswerGiven(holder.mOption2.getText().toString().replace(" ","_"));
                }
            });

            holder.mOption3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentData.setCheckedOption(3);
                    currentData.setAnswerGiven(holder.mOption3.getText().toString().replace(" ","_"));
                }
            });

            holder.mOption4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only option 4 reveals the suggestion field. A rebind hides it for a
                    // question whose pick is not option 4.
                    holder.mSuggestion.setVisibility(View.VISIBLE);
                    currentData.setCheckedOption(4);
                    currentData.setAnswerGiven(holder.mOption4.getText().toString().replace(" ","_"));
                }
            });

            holder.mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

            // A checked option of 0 means nothing was picked, so submit only shows a toast.
            if(currentData.getCheckedOption()==0){
                Toast.makeText(context, "Please select an option", Toast.LENGTH_LONG).show();
            }else
            {
                // The answer is appended straight after the current pollAnswer with no
                // separator, e.g. "Good" then "Very_bad" gives "GoodVery_bad".
                CartActivity.pollSubmitted =2;
                CartActivity.pollAnswer=CartActivity.pollAnswer+currentData.getAnswerGiven();
                CartActivity cartActivity = new CartActivity();
                cartActivity.finishPoll();
            }
                }
            });
        }
        catch(Exception e)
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
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private EditText mSuggestion;
        private TextView mQuestion;
        private RadioButton mOption1,mOption2,mOption3,mOption4;
        private Button mSubmit;


        /**
         * Looks up the row widgets once per holder so binding does not repeat findViewById.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
           mSuggestion=(EditText)itemView.findViewById(R.id.suggestion_poll);
           mQuestion=(TextView)itemView.findViewById(R.id.question);
           mOption1=(RadioButton)itemView.findViewById(R.id.option1);
           mOption2=(RadioButton)itemView.findViewById(R.id.option2);
           mOption3=(RadioButton)itemView.findViewById(R.id.option3);
           mOption4=(RadioButton)itemView.findViewById(R.id.option4);
           mSubmit=(Button)itemView.findViewById(R.id.submit_poll);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
