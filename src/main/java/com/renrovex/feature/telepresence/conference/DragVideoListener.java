/*
 * Lets the user drag a floating video view and, on release, snaps it to one of four corners of its
 * container. The constructor captures the container size, status-bar height and call-buttons
 * height. onTouch records a grab offset on down, follows the finger on move, and on release picks
 * the next corner from the current corner and the release point. That corner is kept in position,
 * so the menu, location and notification callbacks can re-run the same corner animation after
 * their inputs change. animatePosition computes all corner coordinates from margin, bottomY and
 * the notification state.
 */
package com.renrovex.feature.telepresence.conference;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class DragVideoListener implements View.OnTouchListener {

    /**
     * Snap animation length in milliseconds, handed to the view animator's setDuration.
     */
    private static final int DURATION = 500;
    /**
     * Corner codes stored in position and returned by animatePosition; any other code is treated
     * as the top-left corner.
     */
    private static final int TOP_LEFT_CORNER = 1;
    private static final int TOP_RIGHT_CORNER = 2;
    private static final int BOTTOM_LEFT_CORNER = 3;
    private static final int BOTTOM_RIGHT_CORNER = 4;
    /**
     * Multiples of margin used as the top offset at the top-right corner, so the view sits lower
     * when one or two notifications, or the locations, are shown.
     */
    private static final int ONE_NOTIFICATION_MARGIN_MULTIPLE = 6;
    private static final int TWO_NOTIFICATIONS_MARGIN_MULTIPLE = 9;

    /**
     * Offset from the finger's raw screen point to the view's x/y, set on down so the view keeps
     * its grab point instead of jumping under the finger.
     */
    private float xDelta;
    private float yDelta;
    private float margin;

    /**
     * Current corner; only a touch release changes it, while the other callers only re-animate to
     * it.
     */
    private int position = TOP_LEFT_CORNER;
    private int callBtnsLayHeight;
    /**
     * Lower edge of the usable area; the bottom corners place the view one margin above it.
     * setMoveValues recomputes it.
     */
    private int bottomY;
    /**
     * Container size is read once here, so later resizes of the container are not seen by the
     * corner maths.
     */
    private int groupWidth;
    private int groupHeight;
    private int statusBarHeight;
    private int systemButtonsBarHorizontalMargin = 0;

    /**
     * While true, the top corners sit below the status bar, and in portrait the bottom corners sit
     * above the call-buttons strip.
     */
    private boolean isMenuOpened = true;
    private boolean isLocationsShowing = false;
    /**
     * When false, releases from top-left, top-right or bottom-right never choose the bottom-left
     * corner.
     */
    private boolean enableBottomLeft;

    private View draggableView;
    /**
     * Gate for onTouch; while false, every event is consumed without moving the view.
     */
    public boolean allowTouch = false;

    private final int orientation;

    private int amountOfNotifications = 0;

    public DragVideoListener(ViewGroup viewGroup, int statusBarHeight, int callBtnsLayHeight, float margin, int orientation, View draggableView, boolean enableBottomLeft) {
        this.callBtnsLayHeight = callBtnsLayHeight;
        this.statusBarHeight = statusBarHeight;
        this.margin = margin;
        this.draggableView = draggableView;
        this.groupWidth = viewGroup.getWidth();
        this.groupHeight = viewGroup.getHeight();
        this.orientation = orientation;
        this.bottomY = groupHeight - callBtnsLayHeight;
        this.enableBottomLeft = enableBottomLeft;
    }

    private void animateDragMotions(View view, float finalX, float finalY, int duration) {
        if(view!= null){
            view.animate()
                    .x(finalX)
                    .y(finalY)
                    .setDuration(duration)
                    .start();
        }
    }

    /**
     * Starts the move to the given corner and returns the corner used. Top-right example: width
     * 1080, view 300 wide, margin 10, two notifications, status bar 24 with the menu open gives x
     * = 1080-300-10-0 = 770 and y = 24+10*9 = 114.
     */
    private int animatePosition(View draggableView, int animatePosition) {

        float marginMultiplier;

        int topMargin = isMenuOpened ? statusBarHeight : 0;

        switch (animatePosition) {
            case TOP_LEFT_CORNER:
                animateDragMotions(draggableView, margin,
                        topMargin + margin, DURATION);

                return TOP_LEFT_CORNER;

            case TOP_RIGHT_CORNER:

                // Showing locations takes priority over the notification count and uses the
                // one-notification multiple.
                if(isLocationsShowing){
                    marginMultiplier = ONE_NOTIFICATION_MARGIN_MULTIPLE;
                }else if(amountOfNotifications > 0) {
                    marginMultiplier = amountOfNotifications > 1 ? TWO_NOTIFICATIONS_MARGIN_MULTIPLE : ONE_NOTIFICATION_MARGIN_MULTIPLE;
                }else{
                    marginMultiplier = 1;
                }

                animateDragMotions(draggableView, ((float) groupWidth - draggableView.getWidth() - margin - systemButtonsBarHorizontalMargin),
                        topMargin + (margin * marginMultiplier), DURATION);

                return TOP_RIGHT_CORNER;

            case BOTTOM_LEFT_CORNER:

                animateDragMotions(draggableView, margin,
                        ((float) bottomY - draggableView.getHeight() - margin), DURATION);

                return BOTTOM_LEFT_CORNER;

            case BOTTOM_RIGHT_CORNER:

                animateDragMotions(draggableView, ((float) groupWidth - draggableView.getWidth() - margin - systemButtonsBarHorizontalMargin),
                        ((float) bottomY - draggableView.getHeight() - margin), DURATION);

                return BOTTOM_RIGHT_CORNER;
            // Unknown codes land at the top-left, but y is just margin, without the status-bar
            // offset.
            default:

                animateDragMotions(draggableView, margin, margin, DURATION);

                return TOP_LEFT_CORNER;
        }

    }

    /**
     * Recomputes bottomY from the current menu state and must run before animatePosition so the
     * bottom corners use the new value. In portrait with the menu closed, the full container
     * height is used; in landscape, room is always left for the call buttons.
     */
    private void setMoveValues(){
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            systemButtonsBarHorizontalMargin = 0;
            bottomY = isMenuOpened ? groupHeight - callBtnsLayHeight : groupHeight;
        }else{
            systemButtonsBarHorizontalMargin = 0;
            bottomY = groupHeight - callBtnsLayHeight;
        }
    }

    /**
     * Re-snaps to the current corner with the new menu state; position itself is not changed.
     */
    public void onMenuVisibilityChanged(View draggableView, boolean isMenuOpened) {
        this.isMenuOpened = isMenuOpened;
        setMoveValues();

        switch (position) {
            case TOP_LEFT_CORNER:
                animatePosition(draggableView, TOP_LEFT_CORNER);
                break;
            case TOP_RIGHT_CORNER:
                animatePosition(draggableView, TOP_RIGHT_CORNER);
                break;
            case BOTTOM_LEFT_CORNER:
                animatePosition(draggableView, BOTTOM_LEFT_CORNER);
                break;
            case BOTTOM_RIGHT_CORNER:
                animatePosition(draggableView, BOTTOM_RIGHT_CORNER);
                break;
            default:
                animatePosition(draggableView, TOP_LEFT_CORNER);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are screen-relative, and the thresholds below compare them with the
        // container's size.
        if(allowTouch) {
            final float x = event.getRawX();
            final float y = event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:

                    xDelta = view.getX() - x;
                    yDelta = view.getY() - y;

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:

                    // bottomY is refreshed before a corner is chosen, because the menu may have
                    // toggled since the last snap.
                    setMoveValues();

                    switch (position) {
                        // From bottom-right, a release more than 20% of the width from the right
                        // edge counts as left, and more than 35% of the height from the bottom
                        // counts as up. In a 1000x2000 container, a release at (500, 1000) gives
                        // 500 > 200 and 1000 > 700, so top-left.
                        case BOTTOM_RIGHT_CORNER:

                            if (groupWidth - x > groupWidth * 0.2f &&
                                    groupHeight - y > groupHeight * 0.35f) {
                                position = animatePosition(view, TOP_LEFT_CORNER);
                            } else if (groupHeight - y > groupHeight * 0.35f) {
                                position = animatePosition(view, TOP_RIGHT_CORNER);
                            } else if (groupWidth - x > groupWidth * 0.2f && enableBottomLeft) {
                                position = animatePosition(view, BOTTOM_LEFT_CORNER);
                            } else {
                                position = animatePosition(view, BOTTOM_RIGHT_CORNER);
                            }

                            break;

                        // From bottom-left, a release past 20% of the width counts as right.
                        // Staying at bottom-left is the fallback here even when enableBottomLeft
                        // is false.
                        case BOTTOM_LEFT_CORNER:

                            if (groupWidth * 0.2f < x &&
                                    groupHeight - y > groupHeight * 0.35f) {
                                position = animatePosition(view, TOP_RIGHT_CORNER);
                            } else if (groupHeight - y > groupHeight * 0.35f) {
                                position = animatePosition(view, TOP_LEFT_CORNER);
                            } else if (groupWidth * 0.2f < x) {
                                position = animatePosition(view, BOTTOM_RIGHT_CORNER);
                            } else {
                                position = animatePosition(view, BOTTOM_LEFT_CORNER);
                            }

                            break;

                        // From top-left, the rightward test comes first, so a release that is
                        // right and low goes straight to bottom-right; a release that is low and
                        // left with enableBottomLeft false stays top-left.
                        case TOP_LEFT_CORNER:

                            if (groupWidth * 0.2f < x && groupHeight * 0.35f < y) {
                                position = animatePosition(view, BOTTOM_RIGHT_CORNER);
                            } else if (groupWidth * 0.2f < x) {
                                position = animatePosition(view, TOP_RIGHT_CORNER);
                            } else if (groupHeight * 0.35f < y && enableBottomLeft) {
                                position = animatePosition(view, BOTTOM_LEFT_CORNER);
                            } else {
                                position = animatePosition(view, TOP_LEFT_CORNER);
                            }

                            break;

                        // From top-right, a release that is left and low with enableBottomLeft
                        // false matches only the final branch and stays top-right.
                        case TOP_RIGHT_CORNER:

                            if (groupWidth - x > groupWidth * 0.2f &&
                                    groupHeight * 0.35f < y && enableBottomLeft) {
                                position = animatePosition(view, BOTTOM_LEFT_CORNER);
                            } else if (groupHeight * 0.35f < y && groupWidth - x < groupWidth * 0.2f) {
                                position = animatePosition(view, BOTTOM_RIGHT_CORNER);
                            } else if (groupWidth - x > groupWidth * 0.2f &&
                                    groupHeight * 0.35f > y) {
                                position = animatePosition(view, TOP_LEFT_CORNER);
                            } else {
                                position = animatePosition(view, TOP_RIGHT_CORNER);
                            }

                            break;
                    }

                    break;


                case MotionEvent.ACTION_MOVE:

                    // Duration 0 makes the view track the finger immediately, shifted by the grab
                    // offset.
                    animateDragMotions(view, x + xDelta, y + yDelta, 0);
                    break;

                default:
                    // Other actions, such as cancel, are reported as unhandled, and position is
                    // left as it was.
                    return false;
            }
        }

        return true;
    }

    /**
     * Only the top-right corner uses this flag, so only that position is re-animated, using the
     * view given to the constructor.
     */
    public void setIsLocationsAvailable(boolean isLocationsShowing) {
        this.isLocationsShowing = isLocationsShowing;
        if (position == TOP_RIGHT_CORNER) animatePosition(draggableView, position);
    }

    /**
     * A count above one uses the larger multiple; zero returns to a plain margin unless the
     * locations are showing.
     */
    public void setIsNotificationVisible(int amountOfNotifications) {
        this.amountOfNotifications = amountOfNotifications;
        if(position == TOP_RIGHT_CORNER) animatePosition(draggableView, position);
    }
}
