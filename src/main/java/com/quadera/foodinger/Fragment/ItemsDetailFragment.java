/*
 * Shows the details of one menu dish and lets the user react to it, comment on it and add it to
 * the cart. The dish arrives as a serialized RestaurantMenuBean in the fragment arguments.
 * onCreateView reads it before intializeView binds the views, and updateViews then fills the text
 * and image, installs every listener, requests the comments and highlights the current reaction.
 * Reactions and comments are sent through static HomeActivity methods. Cart additions change
 * HomeActivity.total and pass a copy of the dish to HomeActivity.myOrder. Dishes with add-ons go
 * through showAddOnDialog, which relies on the static AddOnAdapter.countGroup and
 * FoodingerMenu.mAddOnListView.
 */
package com.quadera.foodinger.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Adapter.AddOnAdapter;
import com.quadera.foodinger.Adapter.CommentsAdapterDetailsPage;
import com.quadera.foodinger.Constants;
import com.quadera.foodinger.FoodingerMenu;
import com.quadera.foodinger.Helper.RevealAnimationDialog;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.AddOnBean;
import com.quadera.foodinger.Object.CartItemAddOn;
import com.quadera.foodinger.Object.CommentBean;
import com.quadera.foodinger.Object.PojoAllComments;
import com.quadera.foodinger.Object.PojoMenuNew;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Keeps the dish bean and the views it fills. The bean is changed in place: quantity, add-on cart
 * list and comments are written back to it, so later clicks and dialogs start from the updated
 * values.
 */
public class ItemsDetailFragment extends Fragment {
    private Context mContext;
    private ProgressBar mProgressComment, mCommentProgress, mProgressBar;
    private TextView mDishName, mDishPrice, mDishDesc, mQuantity, mBoughtTimes, mLoveText,
            mYumText, mHappyText, mSadText, mAngryText;
    private Button mAddToCart;
    private KenBurnsView mDishImage;
    private ImageView mProfilePic, mCalcelDialog, mLoveReaction, mYumReaction, mHappyReaction,
            mSadReaction, mAngryReaction;
    private LinearLayout mLinLove, mLinYum, mLinHappy, mLinSad, mLinAngry;
    private RecyclerView mCommentsList;
    private EditText mCommentEdit;
    /**
     * Raw list rebuilt on each successful comment load and then stored on the bean as well.
     */
    private ArrayList allComments;
    /**
     * Set from the "ItemBean" argument in onCreateView and null when there are no arguments. The
     * first dereference in updateViews then throws, and its catch skips the rest of the setup.
     */
    RestaurantMenuBean bean;

    /**
     * The RestaurantMenuBean is put in the arguments as a Serializable, so it survives fragment
     * recreation. If building the fragment throws, null is returned instead.
     */
    public static ItemsDetailFragment getInstance(RestaurantMenuBean item, int index) {
        ItemsDetailFragment f = null;
        try {
            System.out.print("checkpoint 1");
            f = new ItemsDetailFragment();
            Bundle b = new Bundle();
            // The key must match the one onCreateView reads back with getSerializable.
            b.putSerializable("ItemBean", item);
            f.setArguments(b);
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        View layout = inflater.inflate(R.layout.custom_layout_item_details, container, false);
        // The hosting activity serves as context for every toast, dialog, inflater and Picasso
        // call in this class.
        mContext = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bean = (RestaurantMenuBean) bundle.getSerializable("ItemBean");
        }
        // Must run after bean is read, because intializeView ends by calling updateViews, which
        // dereferences bean throughout.
        intializeView(layout);
        return layout;
    }

    /**
     * Looks up every view field from the inflated layout and then fills them. A missing or
     * differently typed view throws a ClassCastException or leaves a field null. The catch only
     * logs it, so the screen can be left partly set up.
     */
    private void intializeView(View layout) {
        try {
            mProgressBar = (ProgressBar) layout.findViewById(R.id.progressBar_reaction);
            mLoveText = (TextView) layout.findViewById(R.id.love_text_details);
            mYumText = (TextView) layout.findViewById(R.id.yum_text_details);
            mHappyText = (TextView) layout.findViewById(R.id.happy_text_details);
            mSadText = (TextView) layout.findViewById(R.id.sad_text_details);
            mAngryText = (TextView) layout.findViewById(R.id.angry_text_details);

            mQuantity = (TextView) layout.findViewById(R.id.quantity_details);
            mDishDesc = (TextView) layout.findViewById(R.id.description);
            mDishName = (TextView) layout.findViewById(R.id.item_name);
            mDishPrice = (TextView) layout.findViewById(R.id.item_price);
            mDishImage = (KenBurnsView) layout.findViewById(R.id.item_image);
            mBoughtTimes = (TextView) layout.findViewById(R.id.ordered_times);

            mCommentsList = (RecyclerView) layout.findViewById(R.id.comment_list_details);
            mProfilePic = (ImageView) layout.findViewById(R.id.profile_pic_item_details);
            mCommentEdit = (EditText) layout.findViewById(R.id.input_comment_details);

            mProgressComment = (ProgressBar) layout.findViewById(R.id.progressBarComment_details);
            mCommentProgress = (ProgressBar) layout.findViewById(R.id.progress_comments);
            mLinLove = (LinearLayout) layout.findViewById(R.id.lin_love);
            mLinHappy = (LinearLayout) layout.findViewById(R.id.lin_happy);
            mLinYum = (LinearLayout) layout.findViewById(R.id.lin_yum);
            mLinSad = (LinearLayout) layout.findViewById(R.id.lin_sad);
            mLinAngry = (LinearLayout) layout.findViewById(R.id.lin_angry);
            mCalcelDialog = (ImageView) layout.findViewById(R.id.cancel_dialog);
            mAddToCart = (Button) layout.findViewById(R.id.add_to_cart);
            mLoveReaction = (ImageView) layout.findViewById(R.id.love_reaction_image);
            mYumReaction = (ImageView) layout.findViewById(R.id.yum_image);
            mHappyReaction = (ImageView) layout.findViewById(R.id.happy_image);
            mSadReaction = (ImageView) layout.findViewById(R.id.sad_image);
            mAngryReaction = (ImageView) layout.findViewById(R.id.angry_image);


            // Called last because it uses every field bound above.
            updateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All setup steps share one try block, in this order: text, image, comment listener, reaction
     * counts, reaction listeners, comment loading, cart button, highlight. An exception in an
     * early step, such as a non-numeric count, skips every later step. Listener bodies run later
     * and are outside this try.
     */
    private void updateViews() {
        try {
            // Prefixing "" turns the int into a String. TextView.setText(int) would otherwise
            // treat the number as a string resource id.
            mQuantity.setText("" + bean.getQuantity());

            mDishName.setText("" + bean.getName());
            mDishPrice.setText(mContext.getResources().getString(R.string.Rs) + " " + bean.getPrice());
            mDishDesc.setText("" + bean.getDescription());
            // The ordered count is stored as a String and parsed here. For example, "3" shows "3
            // times ordered" and "0" hides the label. A non-numeric value throws and ends
            // updateViews at this point.
            if (Integer.parseInt(bean.getTotal_quantity_ordered()) != 0) {
                mBoughtTimes.setVisibility(View.VISIBLE);
                mBoughtTimes.setText(bean.getTotal_quantity_ordered() + " times ordered");
            } else {
                mBoughtTimes.setVisibility(View.GONE);
            }


            // The image name from the bean is appended to a fixed path. default_image shows until
            // loading finishes, and both callbacks are empty, so a failed load leaves the
            // placeholder in place.
            Picasso.with(mContext).load("https://menu-app.example/images/dishes-image/" + bean.getImage())
                    .placeholder(R.drawable.default_image).into(mDishImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                }

            });

            // Only a non-empty profile picture address is loaded. Otherwise the image set in the
            // layout stays.
            if (!Constants.profilePic.equals("")) {
                Picasso.with(mContext).load(Constants.profilePic).into(mProfilePic);
            }


            // Handles only the keyboard's send action. Every login branch returns true, which
            // consumes the event. Any other action returns false, so the EditText's default
            // handling still runs.
            mCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                            // Login is judged by the presence of both saved keys in HomeActivity's
                            // shared preferences. When the username key exists but the password
                            // key does not, the event is consumed without any message.
                            if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)) {
                                if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)) {
                                    // The progress bar is made visible here and passed into
                                    // sendCommentDish together with the list and the input box.
                                    // Hiding it again is left to that method.
                                    mProgressComment.setVisibility(View.VISIBLE);
                                    HomeActivity.sendCommentDish(bean.getId(), HomeActivity.userId, mCommentEdit.getText().toString(), bean, mCommentsList, mProgressComment, mCommentEdit, "details");

                                    handled = true;
                                } else {
                                    handled = true;
                                }
                            } else {
                                Toast.makeText(mContext,"Please login to comment on this dish.",Toast.LENGTH_LONG).show();
                                handled = true;
                            }
                    }

                    return handled;
                }
            });

            // Each label is the reaction name, a line break and the count string straight from the
            // bean, with no parsing.
            mLoveText.setText("Love\n" + bean.getLove());
            mYumText.setText("Yum\n" + bean.getYum());
            mHappyText.setText("Happy\n" + bean.getHappy());
            mSadText.setText("Sad\n" + bean.getSad());
            mAngryText.setText("Angry\n" + bean.getAngry());


            // Does nothing when the current reaction is already love, compared ignoring case.
            // Otherwise it finds the count and label of the previous reaction, shows a custom
            // centred toast and sends the change.
            mLinLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bean.getReaction().equalsIgnoreCase("love")) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // These defaults are passed on unchanged when the previous reaction
                        // matches no case below.
                        int reactionCount = -1;
                        TextView textView = null;
                        // This switch looks up the count and label of the user's previous
                        // reaction. It is case-sensitive, unlike the check above, so a stored
                        // value in other letter case leaves reactionCount at -1 and textView null.
                        switch (bean.getReaction()) {
                            case "love":
                                reactionCount = Integer.parseInt(bean.getLove());
                                textView = mLoveText;
                                break;
                            case "yum":
                                reactionCount = Integer.parseInt(bean.getYum());
                                textView = mYumText;
                                break;
                            case "happy":
                                reactionCount = Integer.parseInt(bean.getHappy());
                                textView = mHappyText;
                                break;
                            case "sad":
                                reactionCount = Integer.parseInt(bean.getSad());
                                textView = mSadText;
                                break;
                            case "angry":
                                reactionCount = Integer.parseInt(bean.getAngry());
                                textView = mAngryText;
                                break;
                            // With no earlier reaction the previous count is 0, and mAngryText is
                            // passed as the previous label.
                            case "no reactions":
                                reactionCount = 0;

                                textView = mAngryText;
                                break;
                        }

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The toast view is inflated with a null parent, so its root layout
                        // parameters come only from the layout file.
                        View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
                        ImageView image = (ImageView) layout.findViewById(R.id.emoji);
                        image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.love_reaction));
                        TextView emojiText = (TextView) layout.findViewById(R.id.emoji_text);
                        emojiText.setText("Wow..!");
                        // A Toast built with new and given a view through setView replaces the
                        // standard text toast, so its duration and position must be set here.
                        Toast toast = new Toast(mContext);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        // Passes the new reaction name with its own label and count string, the
                        // previous reaction's count and label, all five reaction images and the
                        // progress bar. The previous count comes from the switch above, for
                        // example "12" parsed to 12 when the earlier reaction was sad.
                        HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "love", bean, mLoveText, 0, reactionCount, bean.getLove(), mLoveReaction, mYumReaction, mHappyReaction, mSadReaction, mAngryReaction, textView, mProgressBar);

                        return;
                    }
                }
            });
            // Same flow as the love row with yum as the new reaction. Only the drawable, the toast
            // text, the reaction name and the label and count arguments differ.
            mLinYum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bean.getReaction().equalsIgnoreCase("yum")) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        int reactionCount = -1;
                        TextView textView = null;

                        switch (bean.getReaction()) {
                            case "love":
                                reactionCount = Integer.parseInt(bean.getLove());
                                textView = mLoveText;
                                break;
                            case "yum":
                                reactionCount = Integer.parseInt(bean.getYum());
                                textView = mYumText;
                                break;
                            case "happy":
                                reactionCount = Integer.parseInt(bean.getHappy());
                                textView = mHappyText;
                                break;
                            case "sad":
                                reactionCount = Integer.parseInt(bean.getSad());
                                textView = mSadText;
                                break;
                            case "angry":
                                reactionCount = Integer.parseInt(bean.getAngry());
                                textView = mAngryText;
                                break;
                            case "no reactions":
                                reactionCount = 0;

                                textView = mAngryText;
                                break;
                        }

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
                        ImageView image = (ImageView) layout.findViewById(R.id.emoji);
                        // yum_reaction becomes the toast icon. The shared custom_emoji_toast
                        // layout supplies only the image and text slots.
                        image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.yum_reaction));

                        TextView emojiText = (TextView) layout.findViewById(R.id.emoji_text);
                        emojiText.setText("Yum..!");
                        Toast toast = new Toast(mContext);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        // mYumText and bean.getYum() describe the new reaction. textView and
                        // reactionCount describe the reaction being replaced.
                        HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "yum", bean, mYumText, 0, reactionCount, bean.getYum(), mLoveReaction, mYumReaction, mHappyReaction, mSadReaction, mAngryReaction, textView, mProgressBar);

                        return;
                    }
                }
            });
            // Same flow as the love row with happy as the new reaction and its own drawable and
            // toast text.
            mLinHappy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bean.getReaction().equalsIgnoreCase("happy")) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        int reactionCount = -1;
                        TextView textView = null;


                        switch (bean.getReaction()) {
                            case "love":
                                reactionCount = Integer.parseInt(bean.getLove());
                                textView = mLoveText;
                                break;
                            case "yum":
                                reactionCount = Integer.parseInt(bean.getYum());
                                textView = mYumText;
                                break;
                            case "happy":
                                reactionCount = Integer.parseInt(bean.getHappy());
                                textView = mHappyText;
                                break;
                            case "sad":
                                reactionCount = Integer.parseInt(bean.getSad());
                                textView = mSadText;
                                break;
                            case "angry":
                                reactionCount = Integer.parseInt(bean.getAngry());
                                textView = mAngryText;
                                break;
                            case "no reactions":
                                reactionCount = 0;

                                textView = mAngryText;
                                break;
                        }

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
                        ImageView image = (ImageView) layout.findViewById(R.id.emoji);
                        image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.happy_reaction));
                        TextView emojiText = (TextView) layout.findViewById(R.id.emoji_text);
                        emojiText.setText("Happy..!");
                        Toast toast = new Toast(mContext);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        // mHappyText and bean.getHappy() describe the new reaction, and the switch
                        // result describes the old one.
                        HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "happy", bean, mHappyText, 0, reactionCount, bean.getHappy(), mLoveReaction, mYumReaction, mHappyReaction, mSadReaction, mAngryReaction, textView, mProgressBar);
                        return;
                    }
                }
            });
            // Same flow as the love row with sad as the new reaction and its own drawable and
            // toast text.
            mLinSad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bean.getReaction().equalsIgnoreCase("sad")) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        int reactionCount = -1;
                        TextView textView = null;


                        switch (bean.getReaction()) {
                            case "love":
                                reactionCount = Integer.parseInt(bean.getLove());
                                textView = mLoveText;
                                break;
                            case "yum":
                                reactionCount = Integer.parseInt(bean.getYum());
                                textView = mYumText;
                                break;
                            case "happy":
                                reactionCount = Integer.parseInt(bean.getHappy());
                                textView = mHappyText;
                                break;
                            case "sad":
                                reactionCount = Integer.parseInt(bean.getSad());
                                textView = mSadText;
                                break;
                            case "angry":
                                reactionCount = Integer.parseInt(bean.getAngry());
                                textView = mAngryText;
                                break;
                            case "no reactions":
                                reactionCount = 0;

                                textView = mAngryText;
                                break;
                        }

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
                        ImageView image = (ImageView) layout.findViewById(R.id.emoji);
                        image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sad_reaction));
                        TextView emojiText = (TextView) layout.findViewById(R.id.emoji_text);
                        emojiText.setText("Sad..!");
                        Toast toast = new Toast(mContext);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        // mSadText and bean.getSad() describe the new reaction, and the switch
                        // result describes the old one.
                        HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "sad", bean, mSadText, 0, reactionCount, bean.getSad(), mLoveReaction, mYumReaction, mHappyReaction, mSadReaction, mAngryReaction, textView, mProgressBar);

                        return;
                    }
                }
            });
            // Same flow as the love row with angry as the new reaction and its own drawable and
            // toast text.
            mLinAngry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bean.getReaction().equalsIgnoreCase("angry")) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        int reactionCount = -1;
                        TextView textView = null;

                        switch (bean.getReaction()) {
                            case "love":
                                reactionCount = Integer.parseInt(bean.getLove());
                                textView = mLoveText;
                                break;
                            case "yum":
                                reactionCount = Integer.parseInt(bean.getYum());
                                textView = mYumText;
                                break;
                            case "happy":
                                reactionCount = Integer.parseInt(bean.getHappy());
                                textView = mHappyText;
                                break;
                            case "sad":
                                reactionCount = Integer.parseInt(bean.getSad());
                                textView = mSadText;
                                break;
                            case "angry":
                                reactionCount = Integer.parseInt(bean.getAngry());
                                textView = mAngryText;
                                break;
                            case "no reactions":
                                reactionCount = 0;

                                textView = mAngryText;
                                break;
                        }

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
                        ImageView image = (ImageView) layout.findViewById(R.id.emoji);
                        image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.angry_reaction));
                        TextView emojiText = (TextView) layout.findViewById(R.id.emoji_text);
                        emojiText.setText("Angry..!");
                        Toast toast = new Toast(mContext);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        // mAngryText and bean.getAngry() describe the new reaction. When the
                        // previous value was "no reactions", the old label passed here is
                        // mAngryText as well.
                        HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "angry", bean, mAngryText, 0, reactionCount, bean.getAngry(), mLoveReaction, mYumReaction, mHappyReaction, mSadReaction, mAngryReaction, textView, mProgressBar);
                        return;
                    }
                }
            });

            // Comments are requested only after the views and listeners above are set up. The
            // list has an adapter from the start, so a first comment can be added to it.
            mCommentsList.setLayoutManager(new LinearLayoutManager(mContext));
            // This adapter holds nothing until updateComments replaces it with one that carries
            // the loaded comments.
            mCommentsList.setAdapter(new CommentsAdapterDetailsPage(mContext));
            getAllComments();

            mAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A dish without an add-on list goes straight to the cart. A dish with one
                    // opens the selection dialog, which performs the cart update itself once the
                    // user confirms.
                    if (bean.getAddOnList() == null) {
                        // The count starts from the bean, not from the displayed text. For
                        // example, a bean quantity of 2 becomes 3 on screen, in the copy and
                        // finally in the bean.
                        int quantity = bean.getQuantity();
                        quantity = quantity + 1;
                        mQuantity.setText("" + quantity);
                        // The price String is parsed as a float and added to the static running
                        // total. For example, "120" adds 120.0. A non-numeric price throws inside
                        // this click listener, which the try in updateViews does not cover.
                        HomeActivity.total = HomeActivity.total + Float.parseFloat(bean.getPrice());
                        HomeActivity.showTotal();

                        // The cart receives a new bean carrying only the id, price, name, origin
                        // flag and menu position fields, with both add-on lists cleared. Later
                        // changes to this fragment's bean do not reach it.
                        RestaurantMenuBean beanCopy = new RestaurantMenuBean();
                        beanCopy.setId(bean.getId());
                        beanCopy.setQuantity(quantity);
                        beanCopy.setPrice(String.valueOf(bean.getPrice()));
                        beanCopy.setName(bean.getName());
                        beanCopy.setFromDod(bean.getFromDod());
                        beanCopy.setCategoryNumber(bean.getCategoryNumber());
                        beanCopy.setMenuNumber(bean.getMenuNumber());
                        beanCopy.setItemNumber(bean.getItemNumber());
                        beanCopy.setAddOnListCart(null);
                        beanCopy.setAddOnList(null);
                        HomeActivity.myOrder(beanCopy);
                        // When getFromDod() is 1, HomeActivity.mMostLovedList is redrawn so it
                        // reflects the changed quantity.
                        if (bean.getFromDod() == 1) {
                            HomeActivity.mMostLovedList.getAdapter().notifyDataSetChanged();
                        }


                        Toast toast = Toast.makeText(mContext, "Item Added. View in Cart", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // Written back last, so the next click counts up from the new value.
                        bean.setQuantity(quantity);
                    } else {
                        showAddOnDialog(bean.getAddOnList(), mQuantity, bean);
                    }

                }
            });


            // Highlight the user's current reaction: full opacity and larger size
            float density = Constants.mContext.getResources().getDisplayMetrics().density;
            int square_size_large = (int) (32 * density + 0.5f);
            int square_size_small = (int) (28 * density + 0.5f);
            // Only the height is fixed and the width wraps its content. These new parameters
            // replace any margins or weights the images had in the layout.
            LinearLayout.LayoutParams params_large = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, square_size_large);
            LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, square_size_small);
            // With "no reactions", or a value no case matches, the images keep their layout size
            // and opacity.
            if (!bean.getReaction().equalsIgnoreCase("no reactions")) {
                switch (bean.getReaction()) {
                    // Each case gives the chosen image alpha 1 and the large height, and gives the
                    // other four alpha 0.8 and the small height.
                    case "love":
                        mLoveReaction.setAlpha(1f);
                        mYumReaction.setAlpha(0.8f);
                        mHappyReaction.setAlpha(0.8f);
                        mSadReaction.setAlpha(0.8f);
                        mAngryReaction.setAlpha(0.8f);

                        mLoveReaction.setLayoutParams(params_large);
                        mYumReaction.setLayoutParams(params_small);
                        mHappyReaction.setLayoutParams(params_small);
                        mSadReaction.setLayoutParams(params_small);
                        mAngryReaction.setLayoutParams(params_small);
                        break;
                    case "yum":
                        mLoveReaction.setAlpha(0.8f);
                        mYumReaction.setAlpha(1f);
                        mHappyReaction.setAlpha(0.8f);
                        mSadReaction.setAlpha(0.8f);
                        mAngryReaction.setAlpha(0.8f);

                        mYumReaction.setLayoutParams(params_large);
                        mLoveReaction.setLayoutParams(params_small);
                        mHappyReaction.setLayoutParams(params_small);
                        mSadReaction.setLayoutParams(params_small);
                        mAngryReaction.setLayoutParams(params_small);
                        break;
                    case "happy":
                        mLoveReaction.setAlpha(0.8f);
                        mYumReaction.setAlpha(0.8f);
                        mHappyReaction.setAlpha(1f);
                        mSadReaction.setAlpha(0.8f);
                        mAngryReaction.setAlpha(0.8f);

                        mHappyReaction.setLayoutParams(params_large);
                        mYumReaction.setLayoutParams(params_small);
                        mLoveReaction.setLayoutParams(params_small);
                        mSadReaction.setLayoutParams(params_small);
                        mAngryReaction.setLayoutParams(params_small);
                        break;
                    case "sad":
                        mLoveReaction.setAlpha(0.8f);
                        mYumReaction.setAlpha(0.8f);
                        mHappyReaction.setAlpha(0.8f);
                        mSadReaction.setAlpha(1f);
                        mAngryReaction.setAlpha(0.8f);
                        mSadReaction.setLayoutParams(params_large);
                        mYumReaction.setLayoutParams(params_small);
                        mHappyReaction.setLayoutParams(params_small);
                        mLoveReaction.setLayoutParams(params_small);
                        mAngryReaction.setLayoutParams(params_small);
                        break;
                    case "angry":
                        mLoveReaction.setAlpha(0.8f);
                        mYumReaction.setAlpha(0.8f);
                        mHappyReaction.setAlpha(0.8f);
                        mSadReaction.setAlpha(0.8f);
                        mAngryReaction.setAlpha(1f);
                        mAngryReaction.setLayoutParams(params_large);
                        mYumReaction.setLayoutParams(params_small);
                        mHappyReaction.setLayoutParams(params_small);
                        mSadReaction.setLayoutParams(params_small);
                        mLoveReaction.setLayoutParams(params_small);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a dialog listing the dish's add-ons through a new AddOnAdapter. When the
     * select button is pressed, the picked entries are combined into one CartItemAddOn and added
     * to the cart. The mQuantity and bean parameters shadow the fields of the same names, so the
     * dialog updates whatever views and bean are passed in.
     */
    public void showAddOnDialog(final ArrayList addOnList, final TextView mQuantity, final RestaurantMenuBean bean) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_addon_dialog);

            final RelativeLayout mContainer = (RelativeLayout) dialog.findViewById(R.id.container);
            // The list is published through a static field on FoodingerMenu. Each opened dialog
            // overwrites it with its own RecyclerView.
            FoodingerMenu.mAddOnListView = (RecyclerView) dialog.findViewById(R.id.addOnList);
            AddOnAdapter mAddOnAdapter = new AddOnAdapter(mContext);
            FoodingerMenu.mAddOnListView.setLayoutManager(new LinearLayoutManager(mContext));
            FoodingerMenu.mAddOnListView.setAdapter(mAddOnAdapter);
            // The adapter receives the same list object that the select handler later reads.
            // Selection state is kept in each AddOnBean's enabled flag.
            mAddOnAdapter.setItemArrayList(addOnList);
            Button mSelect = (Button) dialog.findViewById(R.id.addOptions);
            // The dialog is shown first, so the container is attached before the posted reveal
            // runs.
            dialog.show();
            // post delays the reveal until the queued layout work for the newly shown dialog has
            // run, so the container has a size to animate.
            mContainer.post(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void run() {
                    // The runtime check guards the call that @RequiresApi marks as Lollipop-only.
                    // On older versions the dialog simply appears without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        RevealAnimationDialog revealAnimation = new RevealAnimationDialog();
                        revealAnimation.enterReveal(mContainer);
                    }
                }
            });
            mSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts empty and is replaced by the bean's existing cart list when there is
                    // one, so new entries are added to that same list object.
                    ArrayList<CartItemAddOn> addOnSelectedList = new ArrayList<>();
                    String result = "";
                    String id = "";
                    // Add-on rates are whole numbers parsed with Integer.parseInt, so a rate like
                    // "20.5" throws inside this click handler.
                    int price = 0;
                    int countSum = 0;
                    // Concatenate the selected add-ons; groups are separated by "-" in names and "-s-" in ids
                    for (int i = 0; i < addOnList.size(); i++) {
                        AddOnBean addOn = (AddOnBean) addOnList.get(i);
                        // Reading a selection also clears it. After the loop no entry is enabled,
                        // whether or not the check below passes.
                        if (addOn.getEnabled()) {
                            countSum = countSum + 1;

                            id = id + addOn.getId();
                            result = result + addOn.getName();
                            price = price + Integer.parseInt(addOn.getRate());
                            addOn.setEnabled(false);
                        }
                        // A group separator is written whenever the next entry's category differs,
                        // whether or not anything in the group was picked. Entries of one category
                        // must therefore sit next to each other in addOnList. Example: A (cat1,
                        // picked, id 7, rate 20), B (cat1), C (cat2, picked, id 9, rate 30) gives
                        // result "A-C", id "7-s-9" and price 50.
                        if (i != addOnList.size() - 1) {
                            AddOnBean nextAddOn = (AddOnBean) addOnList.get(i + 1);
                            if (!addOn.getCateg().equals(nextAddOn.getCateg())) {
                                result = result + "-";
                                id = id + "-s-";
                            }
                        }
                    }
                    // The number of picked entries must equal AddOnAdapter.countGroup, a static
                    // value set elsewhere. For example, with countGroup 2, picking one entry from
                    // each of two groups gives countSum 2 and proceeds.
                    if (countSum == AddOnAdapter.countGroup) {
                        if (bean.getAddOnListCart() != null) {
                            // The bean's existing list object is reused, so the entries below are
                            // changed in place in that list.
                            addOnSelectedList = bean.getAddOnListCart();
                            boolean isSame = false;
                            for (int j = 0; j < bean.getAddOnListCart().size(); j++) {
                                CartItemAddOn itemAddBean = bean.getAddOnListCart().get(j);
                                System.out.println("get add On equals:" + itemAddBean.getAddOnList() + "--" + result);
                                // Entries are matched by the joined name string. On a match, the
                                // id string grows by "-i-" plus the new ids, and the count goes up
                                // by one. For example, addOnId "7-s-9" chosen again becomes
                                // "7-s-9-i-7-s-9" and the count goes from 1 to 2.
                                if (itemAddBean.getAddOnList().equals(result)) {
                                    String addOnId = itemAddBean.getAddOnId();
                                    addOnId = addOnId + "-i-" + id;
                                    itemAddBean.setAddOnId(addOnId);
                                    int countAddOn = itemAddBean.getItemCount();
                                    countAddOn = countAddOn + 1;
                                    int tempAddOnPrice = itemAddBean.getItemPrice() / countAddOn;
                                    // The stored price is the price of one selection, not the
                                    // price multiplied by the count.
                                    itemAddBean.setItemPrice(price);
                                    System.out.println("Add On count" + countAddOn);
                                    itemAddBean.setItemCount(countAddOn);
                                    isSame = true;
                                    break;
                                }
                            }
                            // A combination not yet in the cart list becomes a new entry with
                            // count 1 and its own id and price strings.
                            if (!isSame) {
                                CartItemAddOn itemAddOnBean = new CartItemAddOn();
                                itemAddOnBean.setAddOnId(id);
                                itemAddOnBean.setAddOnList(result);
                                itemAddOnBean.setItemCount(1);
                                itemAddOnBean.setItemPrice(price);
                                addOnSelectedList.add(itemAddOnBean);
                            }
                        } else {
                            // With no earlier cart list, the fresh list gets this selection as its
                            // only entry.
                            CartItemAddOn itemAddOnBean = new CartItemAddOn();
                            itemAddOnBean.setAddOnId(id);
                            itemAddOnBean.setAddOnList(result);
                            itemAddOnBean.setItemCount(1);
                            itemAddOnBean.setItemPrice(price);
                            addOnSelectedList.add(itemAddOnBean);
                        }

                        if (countSum == AddOnAdapter.countGroup) {
                            System.out.println("check same:" + countSum + "--" + AddOnAdapter.countGroup);

                            // Unlike the plain cart path, the count is read back from the
                            // displayed text. The total grows by the dish price plus the add-on
                            // price. For example, a price of "150" with add-ons worth 50 adds 200.
                            int quantity = Integer.parseInt(mQuantity.getText().toString());
                            quantity = quantity + 1;
                            mQuantity.setText("" + quantity);
                            HomeActivity.total = HomeActivity.total + Float.parseFloat(bean.getPrice());
                            HomeActivity.total = HomeActivity.total + price;
                            HomeActivity.showTotal();

                            RestaurantMenuBean beanCopy = new RestaurantMenuBean();
                            beanCopy.setId(bean.getId());
                            beanCopy.setQuantity(quantity);
                            beanCopy.setPrice(String.valueOf(bean.getPrice()));
                            beanCopy.setName(bean.getName());
                            beanCopy.setCategoryNumber(bean.getCategoryNumber());
                            beanCopy.setMenuNumber(bean.getMenuNumber());
                            beanCopy.setItemNumber(bean.getItemNumber());
                            beanCopy.setFromDod(bean.getFromDod());
                            System.out.println("size hai addOn:" + addOnSelectedList.size());
                            // The copy and the fragment's bean end up holding the same add-on list
                            // object, so later dialogs for this bean change the list the cart copy
                            // refers to.
                            beanCopy.setAddOnListCart(addOnSelectedList);
                            HomeActivity.myOrder(beanCopy);
                            if (bean.getFromDod() == 1) {
                                HomeActivity.mMostLovedList.getAdapter().notifyDataSetChanged();
                            }
                            Toast toast = Toast.makeText(mContext, "Item Added. View in Cart", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // The bean is updated only after the cart copy is built, so the next
                            // dialog continues from this list and quantity.
                            bean.setAddOnListCart(addOnSelectedList);
                            bean.setQuantity(quantity);
                            // The dialog closes only on success. On a failed check it stays open.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please select preference from each group", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(mContext, "Please select preference from each group", Toast.LENGTH_LONG).show();
                        // The list is rebuilt from the same addOnList. Since the loop above
                        // cleared every enabled flag, the rebuilt list starts from cleared flags
                        // and the user picks again.
                        FoodingerMenu.mAddOnListView = (RecyclerView) dialog.findViewById(R.id.addOnList);
                        AddOnAdapter mAddOnAdapter = new AddOnAdapter(mContext);
                        FoodingerMenu.mAddOnListView.setLayoutManager(new LinearLayoutManager(mContext));
                        FoodingerMenu.mAddOnListView.setAdapter(mAddOnAdapter);
                        mAddOnAdapter.setItemArrayList(addOnList);
                    }


                }
            });
            // Returns true for every key, so no key reaches the dialog's default handling. Only
            // the back key's down event closes the dialog. Its up event and every other key are
            // consumed with no effect.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                RevealAnimationDialog revealAnimationDialog = new RevealAnimationDialog();
                                // On Lollipop and later, the container and the dialog go to
                                // exitReveal. Below that, the dialog is dismissed at once without
                                // animation.
                                revealAnimationDialog.exitReveal(mContainer, dialog);
                            } else {
                                dialog.dismiss();
                            }
                            return true;
                        } else {
                            return true;
                        }

                    }
                    return true;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the dish's comments asynchronously with the bean id. Both outcomes hide the loading
     * indicator, but only success reaches updateComments. After a failure the list keeps the empty
     * adapter set in updateViews. A new RestAdapter is built on every call.
     */
    public void getAllComments() {
        try {
            // LogLevel.FULL makes Retrofit log the headers and bodies of the request and the
            // response.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://menu-app.example").setLogLevel(RestAdapter.LogLevel.FULL).build();
            GetAllCommentsInterface getAllCommentint = restAdapter.create(GetAllCommentsInterface.class);
            // With Retrofit's callback style the request runs off the main thread, and on Android
            // success and failure are delivered on the main thread, so they can touch views
            // directly.
            getAllCommentint.getAllComment(bean.getId(), new retrofit.Callback<PojoAllComments>() {
                @Override
                public void success(PojoAllComments comments, Response response) {
                    mCommentProgress.setVisibility(View.GONE);
                    updateComments(comments);
                }

                @Override
                public void failure(RetrofitError error) {
                    mCommentProgress.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the server's comments into CommentBeans in reverse order, stores them on the bean
     * and shows them through a new adapter. A null response or list throws, and the catch just
     * logs it.
     */
    private void updateComments(PojoAllComments comments) {
        try {
            // A first entry whose comment reads "no comments" means there is nothing to show, so
            // the list stays empty. An empty list makes get(0) throw, and the catch swallows it.
            if (!comments.getComments().get(0).getComment().equalsIgnoreCase("no comments")) {
                allComments = new ArrayList<>();
                // Walks from the last index down to 0, so the server's order is reversed. For
                // example, server entries [a, b, c] are shown as c, b, a.
                for (int i = comments.getComments().size() - 1; i >= 0; i--) {
                    CommentBean commentBean = new CommentBean();
                    // Only the name, text, picture and date of each comment are carried over.
                    commentBean.setCommentName(comments.getComments().get(i).getName());
                    commentBean.setComment(comments.getComments().get(i).getComment());
                    commentBean.setCommentPic(comments.getComments().get(i).getDp());
                    commentBean.setCommentDate(comments.getComments().get(i).getDate());
                    allComments.add(commentBean);
                }
                // Stored on the bean, so anything holding that bean can reach the loaded comments.
                bean.setAllComments(allComments);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mCommentsList.setLayoutManager(mLayoutManager);
                // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not
                // change the size of the list view itself.
                mCommentsList.setHasFixedSize(true);

                // A new adapter replaces the placeholder one, and the new layout manager replaces
                // the one set in updateViews.
                CommentsAdapterDetailsPage commentAdapter = new CommentsAdapterDetailsPage(mContext);
                mCommentsList.setAdapter(commentAdapter);
                if (bean.getAllComments() != null && bean.getAllComments().size() != 0) {
                    System.out.println("comments size hai:" + bean.getAllComments().size());
                    commentAdapter.setItemArrayList(bean.getAllComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Retrofit interface for the comments request: a form-encoded POST with a single menu_item_id
     * field. The void return type with a trailing Callback makes the call asynchronous, and the
     * path is resolved against the endpoint given to the RestAdapter.
     */
    public interface GetAllCommentsInterface {
        @FormUrlEncoded
        @POST("/json/menu/get-all-comments.php")
        void getAllComment(@Field("menu_item_id") String menu_item_id, retrofit.Callback<PojoAllComments> commentsCallback);
    }

}
