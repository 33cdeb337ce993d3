/*
 * Turns the start and end events of a gesture into a rotation value for an OnTouchEventListener.
 * byDistance stores the screen height in a field before any helper runs, because the vertical
 * helpers read it to choose between half and full screen height.
 */
package com.renrovex.feature.telepresence.conference.touch;

import android.view.MotionEvent;

import timber.log.Timber;

/**
 * Let callback know angle to turn by swipe
 */
public class AngleBySwipe {

    /**
     * Pixel distance that at least one axis must reach; shorter moves fire no callback.
     */
    public static final int MIN_SWIPE_DISTANCE = 250;

    private int screenHeight;

    /**
     * Calculate distance
     */
    public void byDistance(MotionEvent e1, MotionEvent e2, OnTouchEventListener callback,
                           int screenHeight) {

        float distanceX = Math.abs(e1.getX() - e2.getX());

        float distanceY = Math.abs(e1.getY() - e2.getY());

        Timber.d("DistanceX - %s, distanceY - %s", distanceX, distanceY);

        this.screenHeight = screenHeight;

        if (distanceX >= MIN_SWIPE_DISTANCE || distanceY >= MIN_SWIPE_DISTANCE) {

            // The larger axis decides the direction; when distanceX equals distanceY, no branch
            // matches and nothing is reported.
            if (e1.getX() < e2.getX() && distanceX > distanceY) {
                callback.onSwipeHorizontal(distanceX, swipeRight());
            } else if (e1.getX() > e2.getX() && distanceX > distanceY) {
                callback.onSwipeHorizontal(distanceX, swipeLeft());
            } else if (e1.getY() < e2.getY() && distanceX < distanceY) {
                callback.onVerticalSwipe(swipeDown(distanceY));
            } else if (e1.getY() > e2.getY() && distanceX < distanceY) {
                callback.onVerticalSwipe(swipeUp(distanceY));
            }
        }
    }

    private int swipeLeft() {
        return 90;
    }

    private int swipeRight() {
        return -90;
    }

    /**
     * True when the swipe covers less than half the screen. With screenHeight 2000 and distanceY
     * 800, 1200 > 1000, so swipeDown returns 1000. With distanceY 1200, 800 is not above 1000, so
     * it returns 2000.
     */
    private boolean isSmallVerticalSwipe(float distanceY) {
        float middleScreenPixels = screenHeight / 2;
        float speedHeight = screenHeight - distanceY;

        return speedHeight > middleScreenPixels;
    }

    private int swipeDown(float distanceY) {
        return isSmallVerticalSwipe(distanceY) ? screenHeight / 2 : screenHeight;
    }

    private int swipeUp(float distanceY) {
        return -1 * (isSmallVerticalSwipe(distanceY) ? screenHeight / 2 : screenHeight);
    }
}
