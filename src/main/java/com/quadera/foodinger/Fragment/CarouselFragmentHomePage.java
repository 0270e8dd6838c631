/*
 * Shows one carousel slide: a rounded image loaded with Picasso from a path given at creation,
 * which opens a description dialog when tapped. getInstance stores the image path and the slide's
 * index in the arguments, and onCreateView reads them back, loads the image and wires the tap. The
 * dialog lists the entry of HomeActivity.carouselDetails at that index. Its link button either
 * opens the menu activity on a given tab or clicks the host screen's tiffin button.
 */
package com.quadera.foodinger.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.quadera.foodinger.Adapter.CarouselDescAdapter;
import com.quadera.foodinger.FoodingerMenu;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.CarouselBean;
import com.quadera.foodinger.R;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CarouselFragmentHomePage extends Fragment {

    SelectableRoundedImageView carouselImage;

    /**
     * Build slides through this factory so the arguments exist, since onCreateView reads "Image"
     * and "From" from them.
     */
    public static CarouselFragmentHomePage getInstance(String image, int from) {
        CarouselFragmentHomePage carouselFragment = null;
        try {
            carouselFragment = new CarouselFragmentHomePage();
            Bundle bundle = new Bundle();
            bundle.putInt("From", from);
            bundle.putString("Image", image);
            carouselFragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return carouselFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.custom_carousel_home_page, container, false);
            carouselImage = (SelectableRoundedImageView) rootView.findViewById(R.id.carouselImage);

            Bundle bundle = getArguments();
            String image = bundle.getString("Image");
            // Final so the click listeners can read it. It is the index into
            // HomeActivity.carouselDetails.
            final int from = bundle.getInt("From");

            System.out.println("image carousel:" + image);

            // The same drawable is the placeholder while the image loads and the fallback if the
            // load fails; the callback adds nothing in either case.
            Picasso.with(getActivity().getApplicationContext())
                    .load("https://tiffin-service.example/" + image)
                    .placeholder(getActivity().getResources().getDrawable(R.drawable.home_page_new_bck_app))
                    .error(getActivity().getResources().getDrawable(R.drawable.home_page_new_bck_app))
                    .into(carouselImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {

                        }
                    });

            carouselImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_carousel_description);
                    CarouselDescAdapter mAdapter = new CarouselDescAdapter(getActivity());
                    RecyclerView mDescList = (RecyclerView) dialog.findViewById(R.id.carouselDescriptionList);
                    final Button mLink = (Button) dialog.findViewById(R.id.linkButton);
                    // The dialog is shown first, and its list then gets a layout manager, an
                    // adapter and the description items while it is already visible.
                    dialog.show();

                    // The slide's index picks its bean, so the list must hold an entry at that
                    // index by the time the image is tapped.
                    final CarouselBean bean = (CarouselBean) HomeActivity.carouselDetails.get(from);

                    mDescList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mDescList.setAdapter(mAdapter);
                    mAdapter.setItemArrayList(bean.getDescription());

                    // An empty link hides the button, so only slides that have a link offer
                    // navigation.
                    if (!bean.getLink().equals("")) {
                        mLink.setVisibility(View.VISIBLE);
                    } else {
                        mLink.setVisibility(View.GONE);
                    }

                    mLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String positionText;
                            int position;
                            // A link has the form page#number. For "menu#2", pos is 4 and the text
                            // after it becomes "2", so position is 2 and goToPage is "menu".
                            int pos = bean.getLink().indexOf("#");
                            positionText = bean.getLink().substring(pos, bean.getLink().length());
                            positionText = positionText.replace("#", "");
                            position = Integer.parseInt(positionText);

                            String goToPage = bean.getLink().substring(0, pos);
                            System.out.println("link page" + goToPage + "--" + position);
                            // "menu" opens the menu on tab <number>; "tiffin" goes where the home
                            // screen's tiffin button goes.
                            if (goToPage.equals("menu")) {
                                Intent intent = new Intent(getActivity(), FoodingerMenu.class);
                                intent.putExtra(FoodingerMenu.TAB, position);
                                startActivity(intent);
                            } else if (goToPage.equals("tiffin")) {
                                // This reaches into the host activity's view tree, so it works
                                // only when that activity has a view with id tgffhome.
                                getActivity().findViewById(R.id.tgffhome).performClick();
                            }
                            // A page name other than the two handled still closes the dialog,
                            // without navigating anywhere.
                            dialog.dismiss();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
