/*
 * Shows a round bubble at a tap point that jumps there, then grows and fades out. animate picks a
 * background by whether a listener is given and moves the view with a zero-length translation
 * animation. When that ends, it notifies the listener and starts the shared grow-and-fade
 * animator, which resets scale and hides the view when it finishes. The isCancelling flag is
 * cleared by animate and set by cancelAnimation, and it decides whether the listener hears about
 * the move.
 */
package com.renrovex.feature.telepresence.conference.touch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renrovex.R;

/**
 * Bubble under the user's pointer to visualize a tap.
 */
public class SingleTapView extends View {

    private boolean isCancelling = false;
    private static final int ANIMATION_DURATION = 300;

    public SingleTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built once during construction and reused for every tap, so a new tap restarts the same
     * animator.
     */
    private final ObjectAnimator upSizeAnimator = setupUpSizeAnimator();

    private ObjectAnimator setupUpSizeAnimator() {

        // Grows to 2.85 times its size while alpha drops to 0, over 300 ms at constant speed.
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(SCALE_X, 2.85f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(SCALE_Y, 2.85f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(ALPHA, 0f);

        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(this, alpha, sx, sy);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale snaps back to 1 at once so the next tap starts from normal size; alpha is
                // restored separately by setAlpha in animate.
                animate().scaleX(1).scaleY(1).setDuration(0).start();
                setVisibility(View.INVISIBLE);
                clearAnimation();
                refreshDrawableState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animation;
    }

    public void animate(int x, int y, CircleAnimationListener listener) {

        if (listener != null) {
            // Passing a listener selects the long-press background; a null listener means a plain
            // tap circle.
            setBackground(getContext().getDrawable(R.drawable.bg_longpress));
        } else {
            setBackground(getContext().getDrawable(R.drawable.bg_touch_circle));
        }

        setAlpha(1.0f);

        // Translation sets the top-left corner, so half the size is subtracted to center the
        // bubble on the point. A view 100 pixels wide tapped at x 500 moves to 450.
        x -= getWidth() / 2;
        y -= getHeight() / 2;

        isCancelling = false;

        ObjectAnimator moveAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(TRANSLATION_X, x),
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, y)
        ).setDuration(0);
        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is skipped if cancelAnimation ran after this animate call, but the
                // grow animation starts either way.
                if (!isCancelling && listener != null) {
                    listener.onAnimationEnd();
                }
                upSizeAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        moveAnimator.start();
    }

    public void cancelAnimation() {
        isCancelling = true;
        if (upSizeAnimator.isRunning()) {
            // Cancelling an animator also triggers onAnimationEnd, so a cancelled bubble still
            // gets its scale reset and is hidden.
            upSizeAnimator.cancel();
        }
    }

    public interface CircleAnimationListener {
        void onAnimationEnd();
    }
}
