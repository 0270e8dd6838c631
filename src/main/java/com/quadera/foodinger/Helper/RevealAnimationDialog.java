package com.quadera.foodinger.Helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Runs circular reveal animations on a dialog's view. exitAnimation stops a second exit reveal
 * from starting while one is still running.
 */
public class RevealAnimationDialog {
    /**
     * This is true from the start of an exit reveal until its onAnimationEnd, and false otherwise.
     */
    Boolean exitAnimation = false;



    /**
     * createCircularReveal needs API 21. A 600x400 view gets its center at (300,200) and a final
     * radius of 300.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void enterReveal(final View myView) {
        // get the center for the clipping circle
        int cx = myView.getMeasuredWidth() / 2;
        int cy = myView.getMeasuredHeight() / 2;

        // get the final radius for the clipping circle
        int finalRadius = Math.max(myView.getWidth(), myView.getHeight()) / 2;

        // create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(400);

        // make the view visible and start the animation
        myView.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Shrinks the view from half its width to zero and then dismisses the dialog. A call made
     * while an exit is running builds an animator but never starts it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void exitReveal(final View myView, final Dialog dialog) {

            // get the center for the clipping circle
            int cx = myView.getMeasuredWidth() / 2;
            int cy = myView.getMeasuredHeight() / 2;

            // get the initial radius for the clipping circle
            int initialRadius = myView.getWidth() / 2;

            // create the animation (the final radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(400);

            // dismiss the dialog when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                }

                @Override
                public void onAnimationEnd(Animator animation) {


                    super.onAnimationEnd(animation);

                    // The flag is cleared before dismissing so that a later exit on this same
                    // instance can run.
                    exitAnimation=false;
                    dialog.dismiss();
                    myView.clearAnimation();
                }
            });

            // start the animation unless an exit animation is already running
            if (!exitAnimation){
                // The flag is set before start, so a repeat call within the 400 ms is ignored.
                exitAnimation = true;
                System.out.println("end animation:");
                anim.start();
            }
    }
}
