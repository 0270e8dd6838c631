/*
 * Binds a list of RestaurantMenuBean dishes to menu cards in a RecyclerView. Each card shows the
 * name, price, image, veg mark, stock and order controls, a love heart, five reaction buttons and
 * a comment thread. setItemArrayList supplies the list, a page index and an Activity; until it
 * runs, from is 0 and activity is null, and the add-on dialogs and login prompt receive that
 * activity. Taps change the bean's quantity and pass new bean copies to HomeActivity.myOrder or
 * removeOrder, while HomeActivity.total and showTotal track the bill. Love, reaction and comment
 * actions go to HomeActivity's send methods along with the row's views. Many bind choices read
 * static state in HomeActivity and Constants.
 */
package com.quadera.foodinger.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Constants;
import com.quadera.foodinger.FoodingerMenu;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.ItemsDetailsActivity;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;
import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * One adapter renders one list. ViewHolder is an inner class, so every holder reads mMenuArrayList
 * and from through the adapter that created it.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

	/**
	 * Starts empty, so getItemCount() returns 0 before setItemArrayList runs. After that the
	 * caller's own list object is held rather than a copy, so later changes to it appear on the
	 * next bind or notify.
	 */
	private ArrayList<RestaurantMenuBean> mMenuArrayList = new ArrayList<RestaurantMenuBean>();
	private LayoutInflater mInflater;
	/**
	 * setAnimation sets this to the last position it animated. It starts at -1, before any
	 * animation has run.
	 */
	private int lastPosition = -1;
	Context context;
	/**
	 * Page index from setItemArrayList. When it is 1, dish-of-the-day rows are narrowed during
	 * binding. The detail screen also uses it as an index into HomeActivity.allItem and as
	 * ItemsDetailsActivity.positionFragment.
	 */
	int from;
	/**
	 * Handed to the add-on dialogs and the login prompt. It is null until setItemArrayList has
	 * run.
	 */
	Activity activity;
	public static int fromFragment;
	/**
	 * Records which side the last slide-in started by setAnimation came from, "left" or "right".
	 */
	private String animationType = "right";

	/**
	 * The same context is used later for resources, Glide, Picasso, toasts and a cast to Activity
	 * in the view-details click. On Lollipop and later it must therefore be an Activity, or that
	 * click throws ClassCastException.
	 */
	public MenuListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the whole list at once. Because no changed item range is tracked,
	 * notifyDataSetChanged is called and every visible row is bound again with the new from and
	 * activity.
	 */
	public void setItemArrayList(ArrayList<RestaurantMenuBean> mArrayList, int from, Activity activity) {
		this.mMenuArrayList = mArrayList;
		this.from = from;
		this.activity = activity;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
		// is still passed so the layout's root size attributes are resolved against it.
		View view = mInflater.inflate(R.layout.custom_menu_items, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;

	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// The entire bind sits in one try block. Any exception, such as a non-numeric count or
		// price, or a null type, reaction or discounted price, is printed. The steps after it are
		// then skipped, and those views keep whatever a recycled holder showed for its previous
		// row.
		try {
			final RestaurantMenuBean bean = mMenuArrayList.get(position);

			// Used only in the debug print further down. Before the first layout pass the height
			// is 0.
			int height = holder.mContainer.getHeight();

			// Only the value 1 shows the new badge. Every other value hides it, which clears a
			// badge left by a recycled row.
			if (bean.getNew_item() == 1) {
				holder.mNewItem.setVisibility(View.VISIBLE);
			}else{
				holder.mNewItem.setVisibility(View.GONE);
			}
			// The button text follows the global open flag: pre-order text while closed, order-now
			// text while open. The same button is hidden below when the item is sold out or
			// already has a quantity.
			if (HomeActivity.foodingerOpen == false) {


				holder.mPreOrder.setText(context.getResources().getString(R.string.pre_order));


			}else{

				holder.mPreOrder.setText(context.getResources().getString(R.string.order_now));
			}

			// The ordered count arrives as a string. "0" hides the line and any other number shows
			// it, for example "Bought 12 times". A non-numeric string throws, and the bind ends in
			// the catch.
			if (Integer.parseInt(bean.getTotal_quantity_ordered()) != 0) {

				holder.mBoughtTimes.setVisibility(View.VISIBLE);
				holder.mBoughtTimes.setText("Bought "+ bean.getTotal_quantity_ordered() + " times");

			}else {

				holder.mBoughtTimes.setVisibility(View.GONE);
			}

			// An out-of-stock value of exactly 1 shows only the sold-out mark and hides both
			// ordering controls. Otherwise a quantity of 0 shows the first-order button, and any
			// other quantity shows the plus/minus row. The closed views are hidden in both
			// branches.
			if (bean.getOut_of_stock() == 1){

				holder.mSoldOut.setVisibility(View.VISIBLE);
				holder.mPreOrder.setVisibility(View.GONE);
				holder.mLinPlusMinus.setVisibility(View.GONE);
				holder.mClosedText.setVisibility(View.GONE);
				holder.mLinClosed.setVisibility(View.GONE);

			}else {

				if (bean.getQuantity() == 0){
					holder.mLinPlusMinus.setVisibility(View.GONE);
					holder.mPreOrder.setVisibility(View.VISIBLE);
				}else{
					holder.mPreOrder.setVisibility(View.GONE);
					holder.mLinPlusMinus.setVisibility(View.VISIBLE);
				}

				holder.mClosedText.setVisibility(View.GONE);
				holder.mLinClosed.setVisibility(View.GONE);
				holder.mSoldOut.setVisibility(View.GONE);

			}

			// A null value shows the heart unliked, as the click below treats it.
			if (bean.getLoveDish()!=null) {

				if ( bean.getLoveDish() == true) {

					holder.mLoveButton.setLiked(true);

				}else{

					holder.mLoveButton.setLiked(false);
				}
			}else{

				holder.mLoveButton.setLiked(false);
			}


			// Each bind sets a new listener that captures this position's bean. On a recycled
			// holder it replaces the previous row's listener rather than adding to it.
			holder.mLoveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// One of the two branches below always runs, so the status sent is "love" or
					// "hate" and never the empty starting value.
					String loveStatus = "";

					// A null value, a dish the answer gave no love flag, counts as not loved.
					if (bean.getLoveDish()==null || bean.getLoveDish()==false) {

						loveStatus = "love";
						holder.mLoveButton.setLiked(true);
					}else if (bean.getLoveDish()==true) {

						loveStatus = "hate";
						holder.mLoveButton.setLiked(false);
					}

					// The heart flips at once, but this handler never changes the bean's love
					// flag. sendLoveDish receives the bean and the button along with the status.
					HomeActivity.sendLoveDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, loveStatus, bean, holder.mLoveButton);
				}
			});

			// Concatenating with "" turns a null name into the text "null" instead of throwing.
			holder.mItemName.setText(bean.getName() + "");
			holder.mItemPrice.setText(context.getResources().getString(R.string.Rs) + " " + bean.getPrice());
			// This text is also where the add and subtract handlers read the count back from, so
			// it must stay a plain integer string.
			holder.mQuantity.setText(bean.getQuantity() + "");
			holder.progressBar.setVisibility(View.GONE);

			// The image URL is a fixed base path plus the bean's image name. Glide shows the
			// default image until the load finishes and decodes the picture at a fixed 1080 by
			// 600.
			Glide.with(context).load("https://menu-host.example/images/dishes-image/" + bean.getImage()).
					placeholder(R.drawable.default_image).override(1080, 600).into(holder.mItemImage);

			// A null description leaves the text and visibility as the recycled holder had them.
			// An empty description hides the field, and any other text shows it.
			if (bean.getDescription() != null) {
				holder.mBoxDesciption.setText(bean.getDescription() + "");

				if (bean.getDescription().equalsIgnoreCase("")) {

					holder.mBoxDesciption.setVisibility(View.GONE);

				} else {

					holder.mBoxDesciption.setVisibility(View.VISIBLE);

				}

			}

			// Any type other than "Veg" (ignoring case) gets the non-veg icon. A null type throws
			// here and ends the bind.
			if (bean.getType().equalsIgnoreCase("Veg")) {
				holder.mFoodPreference.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.veg_icon));
			} else {

				holder.mFoodPreference.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonveg_icon_new));
			}

			// Price is parsed as a float, as the add and subtract listeners below do, so "12.50"
			// binds too. A price of 0 hides the details block and the image.
			if (Float.parseFloat(bean.getPrice()) == 0) {

				holder.mRelDetails.setVisibility(View.GONE);
				holder.mItemImage.setVisibility(View.GONE);
			} else {

				holder.mRelDetails.setVisibility(View.VISIBLE);
				holder.mItemImage.setVisibility(View.VISIBLE);
			}

			// 0 shows only items typed "Veg" and 1 shows only the others, compared
			// case-insensitively. Any other value (-1, both) shows every row. Hidden rows still
			// count in getItemCount().
			if (HomeActivity.vegNonVegItems == 0) {
				if (bean.getType().equalsIgnoreCase("Veg")) {
					holder.mContainer.setVisibility(View.VISIBLE);
				} else {
					holder.mContainer.setVisibility(View.GONE);
				}

			} else if (HomeActivity.vegNonVegItems == 1) {

				// This lowercase literal matches the same values as the "Veg" check above, because
				// equalsIgnoreCase ignores case.
				if (bean.getType().equalsIgnoreCase("veg")) {
					holder.mContainer.setVisibility(View.GONE);
				} else {
					System.out.print("visible");
					holder.mContainer.setVisibility(View.VISIBLE);
				}

			} else {

				holder.mContainer.setVisibility(View.VISIBLE);
			}

			// Without add-ons, each tap adds one unit. The count is read from the text and
			// incremented, the bill grows by one unit price, and a new bean carrying the new total
			// quantity goes to HomeActivity.myOrder. With add-ons, the add-on dialog receives the
			// list, the quantity view, the bean and the activity instead.
			holder.mAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (bean.getAddOnList() == null) {
						// The displayed text, not bean.getQuantity(), is the source of the count.
						// Example: text "2" becomes 3, and with a price of "12.50"
						// HomeActivity.total rises by 12.5 before showTotal runs.
						int quantity = Integer.parseInt(holder.mQuantity.getText().toString());
						quantity = quantity + 1;
						holder.mQuantity.setText(quantity + "");
						HomeActivity.total = HomeActivity.total + Float.parseFloat(bean.getPrice());
						HomeActivity.showTotal();

						// myOrder receives a new object rather than the list item itself. Both of
						// its add-on lists are null, and its price is the bean's price string.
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
						// The list item keeps the new count as well, so a later rebind of this row
						// shows the same number and picks the plus/minus row over the order
						// button.
						bean.setQuantity(quantity);
					} else {

						FoodingerMenu.showAddOnDialog(bean.getAddOnList(), holder.mQuantity, bean, activity);
					}
				}
			});

			// Runs the same steps as the add button, then shows the plus/minus row in place of
			// this button. The swap also happens in the add-on branch, right after the dialog
			// opens.
			holder.mPreOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (bean.getAddOnList() == null) {
						int quantity = Integer.parseInt(holder.mQuantity.getText().toString());
						quantity = quantity + 1;
						holder.mQuantity.setText(quantity + "");
						HomeActivity.total = HomeActivity.total + Float.parseFloat(bean.getPrice());
						HomeActivity.showTotal();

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
						bean.setQuantity(quantity);
					} else {

						FoodingerMenu.showAddOnDialog(bean.getAddOnList(), holder.mQuantity, bean, activity);
					}
					holder.mLinPlusMinus.setVisibility(View.VISIBLE);
					holder.mPreOrder.setVisibility(View.GONE);

				}
			});

			// This branch is chosen by getAddOnListCart, not by getAddOnList as in the add
			// handlers. At a count of 0 a tap does nothing. Otherwise it mirrors the add path with
			// removeOrder. Example: text "1" becomes 0, the total falls by one price, and the
			// order button replaces the plus/minus row.
			holder.mSubtract.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (bean.getAddOnListCart() == null) {
						int quantity = Integer.parseInt(holder.mQuantity.getText().toString());
						if (quantity != 0) {

							quantity = quantity - 1;
							holder.mQuantity.setText(quantity + "");
							HomeActivity.total = HomeActivity.total - Float.parseFloat(bean.getPrice());
							HomeActivity.showTotal();
							RestaurantMenuBean beanCopy = new RestaurantMenuBean();
							beanCopy.setId(bean.getId());
							beanCopy.setQuantity(quantity);
							beanCopy.setPrice(String.valueOf(bean.getPrice()));
							beanCopy.setName(bean.getName());
							beanCopy.setFromDod(bean.getFromDod());
							beanCopy.setCategoryNumber(bean.getCategoryNumber());
							beanCopy.setMenuNumber(bean.getMenuNumber());
							beanCopy.setItemNumber(bean.getItemNumber());
							beanCopy.setAddOnList(null);
							beanCopy.setAddOnListCart(null);
							HomeActivity.removeOrder(beanCopy);
							bean.setQuantity(quantity);

							if (quantity == 0){
								holder.mLinPlusMinus.setVisibility(View.GONE);
								holder.mPreOrder.setVisibility(View.VISIBLE);
							}
						}
					} else {

						// The removal dialog also receives the order button and the plus/minus
						// row, the two views the other branch toggles when the count reaches 0.
						FoodingerMenu.showAddOnRemoveDialog(bean.getAddOnListCart(), holder.mQuantity, bean,holder.mPreOrder,holder.mLinPlusMinus, activity);
					}

				}

			});

			// Only dish-of-the-day rows in lists created with from == 1 are narrowed, to
			// screenWidth - 150 px. Example: 1080 gives 930. Other rows there get the layout's
			// full width back.
			if (from == 1) {

				if (bean.getFromDod() == 1) {
					// Debug output only. The height is the value read at the top of the bind.
					System.out.println("Items width:" + (HomeActivity.screenWidth - 200) + "--" + height);

					holder.mLinMenuItem.setLayoutParams(new RelativeLayout.LayoutParams(HomeActivity.screenWidth - 150, RelativeLayout.LayoutParams.WRAP_CONTENT));

				} else {

					// This reset matters because holders are recycled. A holder that was narrowed
					// for a dish-of-the-day row would otherwise keep that width for a regular row
					// in the same list.
					holder.mLinMenuItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
			}

			// Tapping the current reaction again does nothing. Otherwise the spinner shows, the
			// count and label of the reaction being replaced are looked up, and a custom toast is
			// shown. sendReactionDish then gets the new reaction name, its label and stored count,
			// the old count and label, all five images and the spinner.
			holder.mLinLove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String reaction = bean.getReaction();

					// If the reaction matches no case, these stay -1 and null. The switch compares
					// exactly, while the check below ignores case, so a stored "Yum" reaches the
					// switch here but leaves -1 and null. "no reactions" gives 0 with the angry
					// label.
					int reactionCount = -1;
					TextView textView = null;

					// The listener runs after the bind's try block has finished, so a null
					// reaction throws here without being caught.
					if (!reaction.equalsIgnoreCase("love")) {

						holder.mProgressReaction.setVisibility(View.VISIBLE);

						// Count and label of the reaction being replaced
						switch (reaction) {

							case "love":
								reactionCount = Integer.parseInt(bean.getLove());
								textView = holder.mLoveText;
								break;

							case "yum":
								reactionCount = Integer.parseInt(bean.getYum());
								textView = holder.mYumText;
								break;

							case "happy":
								reactionCount = Integer.parseInt(bean.getHappy());
								textView = holder.mHappyText;
								break;

							case "sad":
								reactionCount = Integer.parseInt(bean.getSad());
								textView = holder.mSadText;
								break;

							case "angry":
								reactionCount = Integer.parseInt(bean.getAngry());
								textView = holder.mAngryText;
								break;

							case "no reactions":
								reactionCount = 0;
								textView = holder.mAngryText;
								break;
						}

						final LayoutInflater inflater = (LayoutInflater)
								context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// Inflated with a null parent because a toast view has none. The emoji and
						// text ids are looked up in this toast layout, not in the row.
						final View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
						ImageView image = (ImageView) layout.findViewById(R.id.emoji);
						image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.love_reaction));
						TextView text = (TextView) layout.findViewById(R.id.emoji_text);
						text.setText("Wow..!");

						// A Toast with a custom view is built here, rather than one from makeText,
						// so the emoji image appears, centered on screen.
						Toast toast = new Toast(context);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();

						HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "love", bean, holder.mLoveText, position, reactionCount, bean.getLove(), holder.mLoveReaction, holder.mYumReaction, holder.mHappyReaction,
								holder.mSadReaction, holder.mAngryReaction, textView, holder.mProgressReaction);
					}

				}
			});

			// Same flow as the love handler, using "yum". Only the skip check, the toast image and
			// text, and the new reaction's label and count string differ.
			holder.mLinYum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String reaction = bean.getReaction();

					int reactionCount = -1;
					TextView textView = null;

					if (!reaction.equalsIgnoreCase("yum")) {

						holder.mProgressReaction.setVisibility(View.VISIBLE);

						switch (reaction) {

							case "love":
								reactionCount = Integer.parseInt(bean.getLove());
								textView = holder.mLoveText;
								break;

							case "yum":
								reactionCount = Integer.parseInt(bean.getYum());
								textView = holder.mYumText;
								break;

							case "happy":
								reactionCount = Integer.parseInt(bean.getHappy());
								textView = holder.mHappyText;
								break;

							case "sad":
								reactionCount = Integer.parseInt(bean.getSad());
								textView = holder.mSadText;
								break;

							case "angry":
								reactionCount = Integer.parseInt(bean.getAngry());
								textView = holder.mAngryText;
								break;

							case "no reactions":
								reactionCount = 0;
								textView = holder.mAngryText;
								break;
						}

						final LayoutInflater inflater = (LayoutInflater)
								context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
						ImageView image = (ImageView) layout.findViewById(R.id.emoji);
						image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yum_reaction));
						TextView text = (TextView) layout.findViewById(R.id.emoji_text);
						text.setText("Yum..!");
						Toast toast = new Toast(context);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();

						HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "yum", bean, holder.mYumText, position, reactionCount, bean.getYum(), holder.mLoveReaction, holder.mYumReaction, holder.mHappyReaction,
								holder.mSadReaction, holder.mAngryReaction, textView, holder.mProgressReaction);
					}
				}
			});

			// Same flow as the love handler, using "happy" for the skip check, the toast, the
			// label and the count sent.
			holder.mLinHappy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String reaction = bean.getReaction();

					int reactionCount = -1;
					TextView textView = null;

					if (!reaction.equalsIgnoreCase("happy")) {
						holder.mProgressReaction.setVisibility(View.VISIBLE);

						switch (reaction) {

							case "love":
								reactionCount = Integer.parseInt(bean.getLove());
								textView = holder.mLoveText;
								break;

							case "yum":
								reactionCount = Integer.parseInt(bean.getYum());
								textView = holder.mYumText;
								break;

							case "happy":
								reactionCount = Integer.parseInt(bean.getHappy());
								textView = holder.mHappyText;
								break;

							case "sad":
								reactionCount = Integer.parseInt(bean.getSad());
								textView = holder.mSadText;
								break;

							case "angry":
								reactionCount = Integer.parseInt(bean.getAngry());
								textView = holder.mAngryText;
								break;

							case "no reactions":
								reactionCount = 0;
								textView = holder.mAngryText;
								break;
						}

						final LayoutInflater inflater = (LayoutInflater)
								context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
						ImageView image = (ImageView) layout.findViewById(R.id.emoji);
						image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.happy_reaction));
						TextView text = (TextView) layout.findViewById(R.id.emoji_text);
						text.setText("Happy..!");
						Toast toast = new Toast(context);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();

						HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "happy", bean, holder.mHappyText, position, reactionCount, bean.getHappy(), holder.mLoveReaction, holder.mYumReaction, holder.mHappyReaction,
								holder.mSadReaction, holder.mAngryReaction, textView, holder.mProgressReaction);
					}
				}
			});

			// Same flow as the love handler, using "sad" for the skip check, the toast, the label
			// and the count sent.
			holder.mLinSad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String reaction = bean.getReaction();

					int reactionCount = -1;
					TextView textView = null;

					if (!reaction.equalsIgnoreCase("sad")) {
						holder.mProgressReaction.setVisibility(View.VISIBLE);

						switch (reaction) {

							case "love":
								reactionCount = Integer.parseInt(bean.getLove());
								textView = holder.mLoveText;
								break;

							case "yum":
								reactionCount = Integer.parseInt(bean.getYum());
								textView = holder.mYumText;
								break;

							case "happy":
								reactionCount = Integer.parseInt(bean.getHappy());
								textView = holder.mHappyText;
								break;

							case "sad":
								reactionCount = Integer.parseInt(bean.getSad());
								textView = holder.mSadText;
								break;

							case "angry":
								reactionCount = Integer.parseInt(bean.getAngry());
								textView = holder.mAngryText;
								break;

							case "no reactions":
								reactionCount = 0;
								textView = holder.mAngryText;
								break;
						}

						final LayoutInflater inflater = (LayoutInflater)
								context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
						ImageView image = (ImageView) layout.findViewById(R.id.emoji);
						image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_reaction));
						TextView text = (TextView) layout.findViewById(R.id.emoji_text);
						text.setText("Sad..!");
						Toast toast = new Toast(context);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();

						HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "sad", bean, holder.mSadText, position, reactionCount, bean.getSad(), holder.mLoveReaction, holder.mYumReaction, holder.mHappyReaction,
								holder.mSadReaction, holder.mAngryReaction, textView, holder.mProgressReaction);
					}
				}
			});

			// Same flow as the love handler, using "angry" for the skip check, the toast, the
			// label and the count sent.
			holder.mLinAngry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String reaction = bean.getReaction();

					int reactionCount = -1;
					TextView textView = null;

					if (!reaction.equalsIgnoreCase("angry")) {
						holder.mProgressReaction.setVisibility(View.VISIBLE);

						switch (reaction) {

							case "love":
								reactionCount = Integer.parseInt(bean.getLove());
								textView = holder.mLoveText;
								break;

							case "yum":
								reactionCount = Integer.parseInt(bean.getYum());
								textView = holder.mYumText;
								break;

							case "happy":
								reactionCount = Integer.parseInt(bean.getHappy());
								textView = holder.mHappyText;
								break;

							case "sad":
								reactionCount = Integer.parseInt(bean.getSad());
								textView = holder.mSadText;
								break;

							case "angry":
								reactionCount = Integer.parseInt(bean.getAngry());
								textView = holder.mAngryText;
								break;

							case "no reactions":
								reactionCount = 0;
								textView = holder.mAngryText;
								break;
						}

						final LayoutInflater inflater = (LayoutInflater)
								context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View layout = inflater.inflate(R.layout.custom_emoji_toast, null);
						ImageView image = (ImageView) layout.findViewById(R.id.emoji);
						image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.angry_reaction));
						TextView text = (TextView) layout.findViewById(R.id.emoji_text);
						text.setText("Angry..!");
						Toast toast = new Toast(context);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();

						HomeActivity.sendReactionDish(bean.getId(), HomeActivity.userId, HomeActivity.viewerId, "angry", bean, holder.mAngryText, position, reactionCount, bean.getAngry(), holder.mLoveReaction, holder.mYumReaction, holder.mHappyReaction,
								holder.mSadReaction, holder.mAngryReaction, textView, holder.mProgressReaction);
					}
				}
			});

			// Every row's comment avatar gets the same shared profile picture. With an empty
			// string the avatar is left as it is.
			if (!Constants.profilePic.equals("")) {

				Picasso.with(context).load(Constants.profilePic).into(holder.mProfilePic);
			}

			// Only the keyboard's send action is handled. With both a username and a password
			// stored, the comment is sent. With a username but no password, nothing happens. With
			// no username, the login prompt appears. In every send case true is returned, so the
			// action is consumed.
			holder.mInputComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
										@Override
										public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

											boolean handled = false;
											if (actionId == EditorInfo.IME_ACTION_SEND) {

												if (HomeActivity.sharedpreferences.contains(Constants.usernameInEditor)){

													if (HomeActivity.sharedpreferences.contains(Constants.passwordInEditor)){

														holder.mProgressComment.setVisibility(View.VISIBLE);

														// The typed text is sent with the "menu" source tag.
														// The comment list, the spinner and the input field
														// are passed along with it.
														HomeActivity.sendCommentDish(bean.getId(),HomeActivity.userId,holder.mInputComment.getText().toString(),bean,holder.mCommentList,holder.mProgressComment,holder.mInputComment,"menu");

													}

												}else {

													HomeActivity.showReasonLoginDialog("Please login to comment on this dish.",activity);
												}

												handled = true;
											}
											return handled;

										}
									}
			);

			// Vertical scrolling is turned off so the nested comment list does not scroll inside
			// the outer menu list. Together with the touch listener below, the comments are
			// display only.
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(context) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};

			holder.mCommentList.setLayoutManager(mLayoutManager);

			// Each bind creates a new CommentAdapter and hands it the bean's comment list
			// directly.
			CommentAdapter commentAdapter = new CommentAdapter(context);
			holder.mCommentList.setAdapter(commentAdapter);

			commentAdapter.setItemArrayList(bean.getComment());

			// Swallow all touches on the comment list
			holder.mCommentList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {


					// Returning true means the list's own onTouchEvent is never reached, so its
					// drag and fling handling never starts.
					return true;
				}

			});

			// Each label is the reaction name, a line break, then the count string as stored, for
			// example "Yum\n7".
			holder.mLoveText.setText("Love\n" + bean.getLove());
			holder.mYumText.setText("Yum\n" + bean.getYum());
			holder.mHappyText.setText("Happy\n" + bean.getHappy());
			holder.mSadText.setText("Sad\n" + bean.getSad());
			holder.mAngryText.setText("Angry\n" + bean.getAngry());

			// Converts dp to px with rounding. At a density of 3.0, 32 dp gives 96 px and 28 dp
			// gives 84 px; at 1.5 they give 48 and 42.
			final float scale = context.getResources().getDisplayMetrics().density;
			int largeSize = (int) (32 * scale + 0.5f);
			int smallSize = (int) (28 * scale + 0.5f);

			// Each bind creates new params. The small params object is shared by every image that
			// is not highlighted.
			LinearLayout.LayoutParams bigButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, largeSize);

			LinearLayout.LayoutParams smallButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, smallSize);

			// Highlight the user's current reaction
			if (!bean.getReaction().equalsIgnoreCase("no reactions")){

				String reaction = bean.getReaction();

				// This match is exact. A reaction that differs only in case passes the check above
				// but matches no case here, so the images keep the sizes and alpha from the
				// previous bind.
				switch(reaction){

					case "love":

						// The chosen reaction is fully opaque and 32 dp tall. The other four are
						// at 0.8 alpha and 28 dp; the same pattern repeats in each case below.
						holder.mLoveReaction.setAlpha(1f);
						holder.mYumReaction.setAlpha(0.8f);
						holder.mHappyReaction.setAlpha(0.8f);
						holder.mSadReaction.setAlpha(0.8f);
						holder.mAngryReaction.setAlpha(0.8f);

						holder.mLoveReaction.setLayoutParams(bigButtonParams);
						holder.mYumReaction.setLayoutParams(smallButtonParams);
						holder.mHappyReaction.setLayoutParams(smallButtonParams);
						holder.mSadReaction.setLayoutParams(smallButtonParams);
						holder.mAngryReaction.setLayoutParams(smallButtonParams);

						break;

					case "yum":

						holder.mLoveReaction.setAlpha(0.8f);
						holder.mYumReaction.setAlpha(1f);
						holder.mHappyReaction.setAlpha(0.8f);
						holder.mSadReaction.setAlpha(0.8f);
						holder.mAngryReaction.setAlpha(0.8f);

						holder.mYumReaction.setLayoutParams(bigButtonParams);
						holder.mLoveReaction.setLayoutParams(smallButtonParams);
						holder.mHappyReaction.setLayoutParams(smallButtonParams);
						holder.mSadReaction.setLayoutParams(smallButtonParams);
						holder.mAngryReaction.setLayoutParams(smallButtonParams);

						break;

					case "happy":

						holder.mLoveReaction.setAlpha(0.8f);
						holder.mYumReaction.setAlpha(0.8f);
						holder.mHappyReaction.setAlpha(1f);
						holder.mSadReaction.setAlpha(0.8f);
						holder.mAngryReaction.setAlpha(0.8f);

						holder.mHappyReaction.setLayoutParams(bigButtonParams);
						holder.mYumReaction.setLayoutParams(smallButtonParams);
						holder.mLoveReaction.setLayoutParams(smallButtonParams);
						holder.mSadReaction.setLayoutParams(smallButtonParams);
						holder.mAngryReaction.setLayoutParams(smallButtonParams);

						break;

					case "sad":

						holder.mLoveReaction.setAlpha(0.8f);
						holder.mYumReaction.setAlpha(0.8f);
						holder.mHappyReaction.setAlpha(0.8f);
						holder.mSadReaction.setAlpha(1f);
						holder.mAngryReaction.setAlpha(0.8f);

						holder.mSadReaction.setLayoutParams(bigButtonParams);
						holder.mYumReaction.setLayoutParams(smallButtonParams);
						holder.mHappyReaction.setLayoutParams(smallButtonParams);
						holder.mLoveReaction.setLayoutParams(smallButtonParams);
						holder.mAngryReaction.setLayoutParams(smallButtonParams);

						break;

					case "angry":

						holder.mLoveReaction.setAlpha(0.8f);
						holder.mYumReaction.setAlpha(0.8f);
						holder.mHappyReaction.setAlpha(0.8f);
						holder.mSadReaction.setAlpha(0.8f);
						holder.mAngryReaction.setAlpha(1f);

						holder.mAngryReaction.setLayoutParams(bigButtonParams);
						holder.mYumReaction.setLayoutParams(smallButtonParams);
						holder.mHappyReaction.setLayoutParams(smallButtonParams);
						holder.mSadReaction.setLayoutParams(smallButtonParams);
						holder.mLoveReaction.setLayoutParams(smallButtonParams);

						break;
				}
			} else {

				// No reaction: all five as the layout draws them, none highlighted.
				for (ImageView reactionImage : new ImageView[] {holder.mLoveReaction, holder.mYumReaction, holder.mHappyReaction, holder.mSadReaction, holder.mAngryReaction}) {
					reactionImage.setAlpha(0.8f);
					reactionImage.setLayoutParams(smallButtonParams);
				}
			}

			// The discounted price shows unless its string is exactly "0", so "0.00" would still
			// show. A null value throws and ends the bind.
			if (!bean.getDiscountedPrice().equalsIgnoreCase("0")) {

				holder.mDiscountedPrice.setText(context.getResources().getString(R.string.Rs) + " " +   bean.getDiscountedPrice());
				holder.mDiscountedPrice.setVisibility(View.VISIBLE);

			}else {

				holder.mDiscountedPrice.setVisibility(View.GONE);

			}

			// Strike-through is OR-ed into the existing flags on every bind, even while the view
			// is hidden. Adding the flag again leaves the flags unchanged.
			holder.mDiscountedPrice.setPaintFlags(holder.mDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void bindView(int position) {

	}

	@Override
	public int getItemCount() {
		// Counts every bean, including rows the veg filter hides. Those rows stay in the list as
		// GONE containers.
		return mMenuArrayList.size();
	}

	/**
	 * Loads the framework's left slide for even positions and the app's own right slide for odd
	 * ones. For example, position 4 comes from the left and 5 from the right. The side and
	 * position are stored in animationType and lastPosition.
	 */
	private void setAnimation(View viewToAnimate, int position) {
		// Even positions slide in from the left, odd ones from the right
		if (position % 2 == 0) {
			Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
			viewToAnimate.startAnimation(animation);
			animationType = "left";

		} else {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
			viewToAnimate.startAnimation(animation);
			animationType = "right";

		}

		lastPosition = position;
	}

	/**
	 * This is a non-static inner class, so onClick can read the adapter's list and from. It
	 * implements OnClickListener only for the view-details text.
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * Reaction row: the spinner shown while a reaction is sent, the five tap targets, their
		 * images and their count labels.
		 */
		private ProgressBar mProgressReaction;
		private LinearLayout mLinLove;
		private LinearLayout mLinYum;
		private LinearLayout mLinHappy;
		private LinearLayout mLinSad;
		private LinearLayout mLinAngry;

		private ImageView mLoveReaction;
		private ImageView mYumReaction;
		private ImageView mHappyReaction;
		private ImageView mSadReaction;
		private ImageView mAngryReaction;

		private TextView mLoveText;
		private TextView mYumText;
		private TextView mHappyText;
		private TextView mSadText;
		private TextView mAngryText;
		private TextView mViewDetails;
		private TextView mCommentText;

		/**
		 * These are looked up in the row layout. The reaction toast fills its own inflated copies
		 * of the emoji ids, not these.
		 */
		private LinearLayout mLinEmoji;
		private ImageView mEmojiImage;
		private TextView mEmojiText;

		private RelativeLayout mRelComment;

		private ProgressBar mProgressComment;
		private EditText mInputComment;

		/**
		 * The outer item layout is the one whose width is narrowed or reset for dish-of-the-day
		 * rows.
		 */
		private LinearLayout mLinMenuItem;
		private RelativeLayout mRelDetails;
		private KenBurnsView mItemImage;
		private ImageButton mAdd;
		private ImageButton mSubtract;
		private TextView mQuantity;
		private TextView mItemName;
		private TextView mItemPrice;
		private ImageView mFoodPreference;
		private TextView mBoxDesciption;
		private RelativeLayout mContainer;
		private RelativeLayout mRelLoading;

		private LikeButton mLoveButton;
		private LinearLayout mLinPlusMinus;
		private LinearLayout mLinClosed;
		private TextView mClosedText;

		private ImageView mSoldOut;
		private ImageView mNewItem;

		private Button mPreOrder;
		private ProgressBar progressBar;

		private TextView mBoughtTimes;
		private TextView mDiscountedPrice;

		private CircleImageView mProfilePic;
		private RecyclerView mCommentList;

		/**
		 * Finds each view once per holder, so binds do not search the view tree. A missing id
		 * leaves the field null, and the first bind that uses it stops in its catch.
		 */
		public ViewHolder(View itemView) {

			super(itemView);

			//REACTION
			mProgressReaction = (ProgressBar) itemView.findViewById(R.id.progressBar_reaction);
			mLinLove = (LinearLayout) itemView.findViewById(R.id.lin_love);
			mLinYum = (LinearLayout) itemView.findViewById(R.id.lin_yum);
			mLinHappy = (LinearLayout) itemView.findViewById(R.id.lin_happy);
			mLinSad = (LinearLayout) itemView.findViewById(R.id.lin_sad);
			mLinAngry = (LinearLayout) itemView.findViewById(R.id.lin_angry);

			mLoveReaction = (ImageView) itemView.findViewById(R.id.love_reaction_image);
			mYumReaction = (ImageView) itemView.findViewById(R.id.yum_image);
			mHappyReaction = (ImageView) itemView.findViewById(R.id.happy_image);
			mSadReaction = (ImageView) itemView.findViewById(R.id.sad_image);
			mAngryReaction = (ImageView) itemView.findViewById(R.id.angry_image);

			mLoveText = (TextView) itemView.findViewById(R.id.love_text);
			mYumText = (TextView) itemView.findViewById(R.id.yum_text);
			mHappyText = (TextView) itemView.findViewById(R.id.happy_text);
			mSadText = (TextView) itemView.findViewById(R.id.sad_text);
			mAngryText = (TextView) itemView.findViewById(R.id.angry_text);

			mViewDetails = (TextView) itemView.findViewById(R.id.view_details);
			mCommentText = (TextView) itemView.findViewById(R.id.comment_head);

			mRelComment = (RelativeLayout) itemView.findViewById(R.id.lin_comment);

			mLinEmoji = (LinearLayout) itemView.findViewById(R.id.lin_emoji);
			mEmojiImage = (ImageView) itemView.findViewById(R.id.emoji);
			mEmojiText = (TextView) itemView.findViewById(R.id.emoji_text);

			mProgressComment = (ProgressBar) itemView.findViewById(R.id.progressBarComment);
			mInputComment = (EditText) itemView.findViewById(R.id.input_comment);

			mLinMenuItem = (LinearLayout) itemView.findViewById(R.id.linMenuItem);

			mRelDetails = (RelativeLayout) itemView.findViewById(R.id.relDetails);
			mItemImage = (KenBurnsView) itemView.findViewById(R.id.itemImage);
			mAdd = (ImageButton) itemView.findViewById(R.id.addQuantity);
			mSubtract = (ImageButton) itemView.findViewById(R.id.reduceQuantity);
			mQuantity = (TextView) itemView.findViewById(R.id.quantity);
			mItemName = (TextView) itemView.findViewById(R.id.itemName);
			mItemPrice = (TextView) itemView.findViewById(R.id.itemPrice);
			mFoodPreference = (ImageView) itemView.findViewById(R.id.foodPreference);
			mBoxDesciption = (TextView) itemView.findViewById(R.id.itemDesc);
			mContainer = (RelativeLayout) itemView.findViewById(R.id.container);
			mRelLoading = (RelativeLayout) itemView.findViewById(R.id.loading);
			mLoveButton = (LikeButton) itemView.findViewById(R.id.loveButton);
			mLinPlusMinus = (LinearLayout) itemView.findViewById(R.id.linAddItems);
			mLinClosed = (LinearLayout) itemView.findViewById(R.id.linClosed);
			mClosedText = (TextView) itemView.findViewById(R.id.closedText);
			mSoldOut = (ImageView) itemView.findViewById(R.id.outOfStock);
			mNewItem = (ImageView) itemView.findViewById(R.id.new_item_icon);
			mPreOrder = (Button) itemView.findViewById(R.id.preOrderButton);

			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarImage);
			mBoughtTimes = (TextView) itemView.findViewById(R.id.bought_number_of_time);

			mProfilePic = (CircleImageView) itemView.findViewById(R.id.profile_pic_item);
			mCommentList = (RecyclerView) itemView.findViewById(R.id.comment_list);

			mDiscountedPrice = (TextView) itemView.findViewById(R.id.discounted_price);
			// Only the view-details text opens the detail screen, and the holder itself is its
			// listener.
			mViewDetails.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {


			// getAdapterPosition() picks the item. A dish-of-the-day row (most loved or a custom
			// category) pages through this row's own list, a menu row through its page's list.
			if (mMenuArrayList.get(getAdapterPosition()).getFromDod() == 1) {

				// Dish-of-the-day rows page through this adapter's own list. Other rows use
				// HomeActivity.allItem.get(from), so from must be a valid index there.
				ItemsDetailsActivity.mItemsList = mMenuArrayList;

			} else {
				ItemsDetailsActivity.mItemsList = HomeActivity.allItem.get(from);
			}

			// The detail screen gets its list, page and item through static fields set before it
			// starts, not through intent extras.
			ItemsDetailsActivity.positionFragment = from;
			// getAdapterPosition() returns NO_POSITION (-1) while the row is removed but the
			// layout not yet updated. The list lookup above would then throw.
			ItemsDetailsActivity.positionItem = getAdapterPosition();

			// On Lollipop and later the dish image becomes a shared element named "dishImage", and
			// the detail screen needs a view with the same transition name for it to animate.
			// Earlier versions start the screen without options.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				Intent intent = new Intent(view.getContext(), ItemsDetailsActivity.class);


				ActivityOptionsCompat options = ActivityOptionsCompat.
						makeSceneTransitionAnimation(((Activity) context),

								mItemImage,
								"dishImage");
				view.getContext().startActivity(intent, options.toBundle());
			} else {

				view.getContext().startActivity(new Intent(view.getContext(), ItemsDetailsActivity.class));
			}
		}
	}

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	int mode = NONE;

}
