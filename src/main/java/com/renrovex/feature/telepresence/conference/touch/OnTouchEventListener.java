package com.renrovex.feature.telepresence.conference.touch;

import android.graphics.Point;

public interface OnTouchEventListener {

    /**
     * schemaPosition is in camera space from TouchBase.calculatePosition; rawPosition is in raw
     * screen pixels.
     */
    void onSingleTap(Point schemaPosition, Point rawPosition);

    void onHold(Point schemaPosition, Point rawPosition);

    void onHoldCanceled();

    void onDoubleTap(Point schemaPosition);

    /**
     * Call back on horizontal swipe
     */
    void onSwipeHorizontal(float distance, int angle);

    /**
     * Call back on vertical swipe
     */
    void onVerticalSwipe(int angle);
}
