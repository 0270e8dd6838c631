/*
 * Shows one page of a restaurant menu: a vertical list of items, plus rows of tappable
 * sub-category labels. The items come from a list passed in the fragment arguments, and the labels
 * come from HomeActivity.subMenuhead at this page's index. Scrolling the list highlights the label
 * whose name matches the first visible item, and it records that choice in the beans' selected
 * flags and HomeActivity.selectedSubCategory. Tapping a label highlights it and scrolls the list
 * of the page now shown in FoodingerMenu.mMenuPager to that sub-category's scrollTo position.
 * Pages must be built through getInstance, and the static lists in HomeActivity must be filled
 * before onCreateView runs.
 */
package com.quadera.foodinger.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadera.foodinger.Adapter.GridAdapter;
import com.quadera.foodinger.Adapter.MenuListAdapter;
import com.quadera.foodinger.Constants;
import com.quadera.foodinger.FoodingerMenu;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.MenuSubCategoryBean;
import com.quadera.foodinger.Object.RestaurantMenuBean;
import com.quadera.foodinger.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Implements OnClickListener so that every label built in onCreateView sends its taps to onClick
 * on this fragment.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    public RecyclerView mMenuList;
    public MenuListAdapter mAdapter;
    public LinearLayout mLinSubCategory;
    /**
     * Page index read from the arguments. It selects this page's entry in HomeActivity.subMenuhead
     * and forms the list tag "myView" plus the index.
     */
    int fragmentNumber;
    public static TextView mHintText;
    private RecyclerView mGridSubCategory;
    /**
     * Written by the scroll listener. Only pastVisiblesItems is read back, to pick the item whose
     * sub-category drives the highlighting.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount = 0;

    public MenuFragment() {
    }

    /**
     * Packs the item list and page index into the arguments bundle, which onCreateView reads back
     * under the same keys. Returns null only if building the fragment throws.
     */
    public static MenuFragment getInstance(ArrayList<RestaurantMenuBean> mArraylist, int position) {
        MenuFragment mFragment = null;
        try {
            System.out.print("checkpoint 1");
            mFragment = new MenuFragment();
            Bundle args = new Bundle();
            // The list travels as a Serializable, so the bundle can restore it when the fragment
            // is recreated.
            args.putSerializable("ItemList", mArraylist);
            args.putInt("position", position);
            mFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFragment;

    }

    /**
     * Builds the item list and the label rows, then attaches the scroll listener. Any exception is
     * printed and null is returned in place of the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View aView = null;
        try {
            aView = inflater.inflate(
                    R.layout.fragment_menu_new, container,
                    false);

            // The static layout manager is replaced each time a page is created. The scroll
            // listener reads child and item counts from it, while the first visible position comes
            // from this list's own manager.
            HomeActivity.mLayoutManager = new LinearLayoutManager(getActivity());
            mMenuList = (RecyclerView) aView.findViewById(R.id.itemList);
            mMenuList.setLayoutManager(HomeActivity.mLayoutManager);
            mMenuList.setNestedScrollingEnabled(true);
            mMenuList.setHasFixedSize(true);
            mLinSubCategory = (LinearLayout) aView.findViewById(R.id.linSubCategory);
            ArrayList<RestaurantMenuBean> mtempArray = new ArrayList<>();
            // Without arguments, no adapter is set and no labels are built, but the scroll
            // listener is still attached below.
            Bundle b = getArguments();
            if (b != null) {
                fragmentNumber = b.getInt("position");
                ArrayList<RestaurantMenuBean> arrayList = (ArrayList<RestaurantMenuBean>) b.getSerializable("ItemList");
                mAdapter = new MenuListAdapter(getActivity());
                mMenuList.setAdapter(mAdapter);
                // The tag is how onClick finds the list of the page currently shown, using
                // findViewWithTag on the pager.
                mMenuList.setTag("myView" + fragmentNumber);
                mAdapter.setItemArrayList(arrayList, fragmentNumber, getActivity());
                // Three columns, built with Constants.mContext rather than the activity.
                GridLayoutManager gridLayoutsubcategory = new GridLayoutManager(Constants.mContext, 3, GridLayoutManager.VERTICAL, false);
                LinearLayout linearLayout = null;

                // Label rows are built only when subMenuhead has entries, and
                // subMenuhead.get(fragmentNumber) needs fragmentNumber to be below its size. With
                // no rows, the loops in the scroll listener and onClick find no children and
                // change nothing.
                if (HomeActivity.subMenuhead.size() != 0) {
                    // The sub-category grid: a tap scrolls this page's list like the buttons below.
                    mGridSubCategory = (RecyclerView) aView.findViewById(R.id.gridSubCategory);
                    mGridSubCategory.setLayoutManager(gridLayoutsubcategory);
                    mGridSubCategory.setAdapter(new GridAdapter(getActivity(), HomeActivity.subMenuhead.get(fragmentNumber)));
                    for (int i = 0; i < HomeActivity.subMenuhead.get(fragmentNumber).size(); i++) {
                        // every third sub category starts a new row
                        if (i % 3 == 0) {
                            // A new row starts at indices 0, 3, 6 and so on. For seven
                            // sub-categories the rows hold 3, 3 and 1 labels.
                            linearLayout = new LinearLayout(getActivity());
                            int dpValue = 3; // margin in dips
                            float d = getActivity().getResources().getDisplayMetrics().density;
                            // The cast truncates. At density 2.0 the margin is 6 px and the
                            // padding 20 px; at density 1.5 the margin is 4.5, which becomes 4 px.
                            int margin = (int) (dpValue * d); // margin in pixels
                            int dpValuepadding = 10;
                            int paddingvalue = (int) (dpValuepadding * d);
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(paddingvalue, margin, paddingvalue, margin);
                            linearLayout.setLayoutParams(params);
                            linearLayout.setGravity(Gravity.CENTER);
                            mLinSubCategory.addView(linearLayout);
                            TextView aTextButton = new TextView(getActivity());

                            MenuSubCategoryBean mSubCategoryBean = HomeActivity.subMenuhead.get(fragmentNumber).get(i);
                            // The id equals the label's index within this page's sub-category
                            // list. onClick and the scroll listener rely on it to map a label back
                            // to its bean.
                            aTextButton.setId(i);
                            // The starting colours follow the bean's selected flag, so a highlight
                            // set earlier is shown again when the page is recreated.
                            if (!mSubCategoryBean.isSelected()) {
                                aTextButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.home_back));
                                aTextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.fBOX));
                            } else {
                                aTextButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selected_sub_category));
                                aTextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            }

                            LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            aParams.setMargins(margin, 0, margin, 0);

                            // A row's first button uses 13 sp text with 10 dp side padding. The
                            // other buttons use 12 sp with 13 dp.
                            aTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                            aTextButton.setLayoutParams(aParams);
                            aTextButton.setSingleLine(true);
                            aTextButton.setPadding(paddingvalue, margin, paddingvalue, margin);
                            aTextButton.setOnClickListener(MenuFragment.this);
                            SpannableStringBuilder aString
                                    = new SpannableStringBuilder();
                            aString.append(mSubCategoryBean.getSubCategoryName());
                            Typeface typefaceMore = TypefaceUtils.load(
                                    getActivity().getAssets(), "fonts/Quicksand-Regular.otf");
                            CalligraphyTypefaceSpan typefaceSpan1 = new CalligraphyTypefaceSpan(typefaceMore);

                            // The typeface span covers the whole name, from 0 to its length.
                            aString.setSpan(typefaceSpan1, 0, mSubCategoryBean.getSubCategoryName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            aTextButton.setText(aString, TextView.BufferType.SPANNABLE);
                            linearLayout.addView(aTextButton);
                        } else {
                            TextView aTextButton = new TextView(getActivity());
                            aTextButton.setId(i);
                            MenuSubCategoryBean mSubCategoryBean = HomeActivity.subMenuhead.get(fragmentNumber).get(i);
                            if (!mSubCategoryBean.isSelected()) {
                                aTextButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.home_back));
                                aTextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.fBOX));
                            } else {
                                aTextButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selected_sub_category));
                                aTextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            }
                            LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            int dpValue = 3; // margin in dips
                            float d = getActivity().getResources().getDisplayMetrics().density;
                            int margin = (int) (dpValue * d); // margin in pixels
                            int dpValuepadding = 13;
                            // At density 2.0 this padding is 26 px, against 20 px for a row's
                            // first label.
                            int paddingvalue = (int) (dpValuepadding * d);
                            aParams.setMargins(margin, 0, margin, 0);

                            aTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            aTextButton.setLayoutParams(aParams);
                            aTextButton.setPadding(paddingvalue, margin, paddingvalue, margin);
                            aTextButton.setOnClickListener(MenuFragment.this);
                            aTextButton.setSingleLine(true);
                            SpannableStringBuilder aString
                                    = new SpannableStringBuilder();
                            aString.append(mSubCategoryBean.getSubCategoryName());
                            Typeface typefaceMore1 = TypefaceUtils.load(
                                    getActivity().getAssets(), "fonts/Quicksand-Regular.otf");
                            CalligraphyTypefaceSpan typefaceSpan2 = new CalligraphyTypefaceSpan(typefaceMore1);
                            aString.setSpan(typefaceSpan2, 0, mSubCategoryBean.getSubCategoryName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            aTextButton.setText(aString, TextView.BufferType.SPANNABLE);
                            linearLayout.addView(aTextButton);
                        }
                    }
                }
            }
            // View type 0 holders are not kept in the pool, so no view of that type is reused from
            // it.
            mMenuList.getRecycledViewPool().setMaxRecycledViews(0, 0);
            mMenuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                ArrayList<RestaurantMenuBean> arrayList;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The data row comes from the pager's current item, not from fragmentNumber,
                    // so the listener reads whichever page is on screen.
                    int position = FoodingerMenu.mMenuPager.getCurrentItem();
                    arrayList = HomeActivity.allItem.get(position);
                    visibleItemCount = HomeActivity.mLayoutManager.getChildCount();
                    totalItemCount = HomeActivity.mLayoutManager.getItemCount();
                    LinearLayoutManager verticallayout = (LinearLayoutManager)
                            mMenuList.getLayoutManager();
                    pastVisiblesItems = verticallayout.findFirstVisibleItemPosition();
                    // Scrolling down and scrolling up run the same matching steps. A callback with
                    // dy of 0 changes nothing.
                    if (dy > 0) //check for scroll down
                    {
                        // Only the upper end of the index is checked against the current page's
                        // item count before the item is fetched.
                        if (pastVisiblesItems <= HomeActivity.allItem.get(position).size() - 1) {
                            RestaurantMenuBean menuItemBean = HomeActivity.allItem.get(position).get(pastVisiblesItems);
                            String category = menuItemBean.getCategoryName();
                            String subCategory = menuItemBean.getSubCategoryName();
                            // Periods are stripped from the main-menu title and it is trimmed
                            // before a case-insensitive match. For example, "Starters." becomes
                            // "Starters". Items of other categories leave the highlighting
                            // unchanged.
                            if (category.equalsIgnoreCase(HomeActivity.mainmenu.get(position).toString().replace(".", "").trim())) {
                                // p counts labels across all rows, so it runs 0 to n-1 in the same
                                // order as the label ids and picks the matching bean.
                                int p = 0;
                                int clild = mLinSubCategory.getChildCount();
                                for (int j = 0; j < clild; j++) {

                                    LinearLayout mLayout = (LinearLayout) mLinSubCategory.getChildAt(j);
                                    int subClild = mLayout.getChildCount();
                                    for (int k = 0; k < subClild; k++) {
                                        MenuSubCategoryBean itembean;
                                        TextView mTxtCategory = (TextView) mLayout.getChildAt(k);
                                        // Highlighting runs while the pager is on an entry of
                                        // subMenuhead.
                                        if (FoodingerMenu.mMenuPager.getCurrentItem() < HomeActivity.subMenuhead.size()) {
                                            itembean = HomeActivity.subMenuhead.get(FoodingerMenu.mMenuPager.getCurrentItem()).get(p);
                                            // Every label whose text equals the item's
                                            // sub-category, ignoring case, is highlighted and its
                                            // bean selected. All other labels are reset, so at
                                            // most the matching names stay highlighted.
                                            if (subCategory.equalsIgnoreCase(mTxtCategory.getText().toString())) {
                                                // Records the matching label's id, the same index
                                                // onClick uses, so a later tap and the scroll stay
                                                // in step.
                                                HomeActivity.selectedSubCategory = mTxtCategory.getId();
                                                mTxtCategory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selected_sub_category));
                                                mTxtCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                                itembean.setSelected(true);
                                            } else {
                                                itembean.setSelected(false);
                                                mTxtCategory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.home_back));
                                                mTxtCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.fBOX));
                                            }
                                            p++;
                                        }

                                    }
                                }

                            }

                        }
                    } else if (dy < 0) {
                        // Same steps as the downward branch: bounds check, category match, then a
                        // pass over every label.
                        if (pastVisiblesItems <= HomeActivity.allItem.get(position).size() - 1) {
                            RestaurantMenuBean menuItemBean = HomeActivity.allItem.get(position).get(pastVisiblesItems);
                            String category = menuItemBean.getCategoryName();
                            String subCategory = menuItemBean.getSubCategoryName();
                            if (category.equalsIgnoreCase(HomeActivity.mainmenu.get(position).toString().replace(".", "").trim())) {
                                int p = 0;
                                int clild = mLinSubCategory.getChildCount();
                                for (int j = 0; j < clild; j++) {

                                    LinearLayout mLayout = (LinearLayout) mLinSubCategory.getChildAt(j);
                                    int subClild = mLayout.getChildCount();
                                    for (int k = 0; k < subClild; k++) {
                                        MenuSubCategoryBean itembean;
                                        TextView mTxtCategory = (TextView) mLayout.getChildAt(k);
                                        // Labels are updated only while the pager's current item
                                        // indexes an entry of subMenuhead. Otherwise p stays 0 and
                                        // no bean is touched.
                                        if (FoodingerMenu.mMenuPager.getCurrentItem() < HomeActivity.subMenuhead.size()) {
                                            itembean = HomeActivity.subMenuhead.get(FoodingerMenu.mMenuPager.getCurrentItem()).get(p);
                                            if (subCategory.equalsIgnoreCase(mTxtCategory.getText().toString())) {
                                                HomeActivity.selectedSubCategory = mTxtCategory.getId();
                                                mTxtCategory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selected_sub_category));
                                                mTxtCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                                itembean.setSelected(true);
                                            } else {
                                                itembean.setSelected(false);
                                                mTxtCategory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.home_back));
                                                mTxtCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.fBOX));
                                            }
                                            p++;
                                        }

                                    }
                                }

                            }

                        }
                    }
                }


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            aView = null;
        }
        return aView;
    }

    /**
     * Adds 0.5 before truncating, so it rounds to the nearest pixel. For example, 3 dp at density
     * 1.5 gives 5 px, where the truncating code in onCreateView gives 4.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /**
     * First repaints the labels so that only the tapped one is highlighted. It then records the
     * choice, scrolls the current page's list and updates the beans' selected flags.
     */
    @Override
    public void onClick(View view) {
        try {


            int clild, subClild;
            int p = 0;
            clild = mLinSubCategory.getChildCount();
            // Labels are walked row by row, with p as the flat index. The label whose index equals
            // the tapped view's id gets the selected look, and every other label gets the normal
            // one.
            for (int j = 0; j < clild; j++) {

                LinearLayout mLayout = (LinearLayout) mLinSubCategory.getChildAt(j);
                subClild = mLayout.getChildCount();
                for (int k = 0; k < subClild; k++) {
                    TextView mTxtCategory = (TextView) mLayout.getChildAt(k);
                    if (p != view.getId()) {
                        mTxtCategory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.home_back));
                        mTxtCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.fBOX));
                    } else {
                        mTxtCategory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selected_sub_category));
                        mTxtCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    }
                    p++;
                }
            }
            System.out.println("child inside:" + clild);

            // The bean is looked up by the tapped view's id in the entry for the pager's current
            // item. This assumes the tapped labels belong to the page now shown.
            MenuSubCategoryBean subBean = HomeActivity.subMenuhead.get(FoodingerMenu.mMenuPager.getCurrentItem()).get(view.getId());
            // HomeActivity.userScrolling is cleared before the list is moved by code.
            HomeActivity.userScrolling = false;
            HomeActivity.selectedSubCategory = view.getId();
            MenuFragment mFragment;

            // Finds the shown page's list by the tag set in onCreateView. If no view carries the
            // tag, the call on the result throws and the catch below ends the click.
            RecyclerView recyclerView = (RecyclerView) FoodingerMenu.mMenuPager.findViewWithTag("myView" + FoodingerMenu.mMenuPager.getCurrentItem());
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            mFragment = new MenuFragment();
            // A nonzero target is pinned to the top of the list with offset 0. A target of 0 just
            // scrolls to the first item.
            if (subBean.getScrollTo() != 0) {
                mLinearLayoutManager.scrollToPositionWithOffset(subBean.getScrollTo(), 0);
            } else if (subBean.getScrollTo() == 0) {
                recyclerView.getLayoutManager().scrollToPosition(subBean.getScrollTo());

            }
            // Only the bean whose index equals selectedSubCategory stays selected. The labels are
            // rebuilt from these flags the next time the page's view is created.
            for (int i = 0; i < HomeActivity.subMenuhead.get(FoodingerMenu.mMenuPager.getCurrentItem()).size(); i++) {
                MenuSubCategoryBean mSubCategoryBean = HomeActivity.subMenuhead.get(FoodingerMenu.mMenuPager.getCurrentItem()).get(i);
                if (i == HomeActivity.selectedSubCategory) {
                    mSubCategoryBean.setSelected(true);
                } else {
                    mSubCategoryBean.setSelected(false);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. Label colours already changed earlier in the click stay
            // as they are.
            e.printStackTrace();
        }
    }
}
