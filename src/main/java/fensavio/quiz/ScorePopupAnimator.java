/*
 * Shows a "+points" label that starts at a button's position inside a FrameLayout, floats up and
 * fades out. The constructor finds the label and its container in parentView and builds the fade
 * once, so later show calls reuse it. Each show call places the container by margins, builds a
 * fresh AnimationSet whose upward move equals the button's distance from the layout top, and
 * starts it. When the set ends the container is hidden and hints are refreshed.
 */
package fensavio.quiz;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensavio.quiz.TextSizes.TextSize;

public class ScorePopupAnimator {
    private LinearLayout popupLayout;
    private Animation fadeAnimation;
    private TranslateAnimation translateAnimation;
    private AnimationSet animationSet;
    private TextView pointsText;
    private Activity activity;

    public ScorePopupAnimator(int pointsTextResourceId, int popupLayoutResourceId, View parentView, Activity activity) {
        this.activity = activity;
        this.fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeAnimation.setInterpolator(new AccelerateInterpolator());
        this.pointsText = (TextView) parentView.findViewById(pointsTextResourceId);
        this.popupLayout = (LinearLayout) parentView.findViewById(popupLayoutResourceId);
        this.pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.giveHints_animText));
    }

    /**
     * Takes the vertical gap between the layout and the button in screen pixels: a layout at y 200
     * and a button at y 650 give a top margin of 450. The left margin is the button's screen x.
     * The cast requires the container to sit in a FrameLayout.
     */
    private int moveBelowButton(Button parentButton, FrameLayout parentLayout) {
        int[] origin = new int[2];
        parentLayout.getLocationOnScreen(origin);
        int y0 = origin[1];
        parentButton.getLocationOnScreen(origin);
        int x = origin[0];
        int y = origin[1];
        int offset = y - y0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.popupLayout.getLayoutParams();
        params.setMargins(x, offset, 0, 0);
        this.popupLayout.requestLayout();
        return offset;
    }

    /**
     * Both animations run together for 2000 ms. The move goes from 0 up to -offset, so the popup
     * rises from the button to the layout's top edge, and it is not kept after the end because the
     * container is hidden then anyway.
     */
    private void buildAnimation(int sourceYOffset) {
        this.animationSet = new AnimationSet(true);
        this.animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                ScorePopupAnimator.this.popupLayout.setVisibility(View.GONE);
                LevelManager.getInstance().refreshHints(ScorePopupAnimator.this.activity);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                ScorePopupAnimator.this.popupLayout.setVisibility(View.VISIBLE);
                ScorePopupAnimator.this.popupLayout.bringToFront();
            }
        });
        this.translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -sourceYOffset);
        this.translateAnimation.setFillAfter(false);
        this.animationSet.addAnimation(this.translateAnimation);
        this.animationSet.addAnimation(this.fadeAnimation);
        this.fadeAnimation.setDuration(2000);
        this.translateAnimation.setDuration(2000);
    }

    /**
     * The position must be set before the animation is built, since the travel distance comes from
     * it.
     */
    public void show(int points, Button parentButton, FrameLayout parentLayout) {
        buildAnimation(moveBelowButton(parentButton, parentLayout));
        this.pointsText.setText("+" + points);
        this.popupLayout.startAnimation(this.animationSet);
    }
}
