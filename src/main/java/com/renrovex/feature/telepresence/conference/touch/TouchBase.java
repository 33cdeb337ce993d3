/*
 * Maps screen touch points to pixel coordinates in a camera image that is scaled to fill the
 * screen. Subclasses supply the screen and camera sizes.
 */
package com.renrovex.feature.telepresence.conference.touch;

import android.graphics.Point;

public abstract class TouchBase {

    public abstract Point getCameraDimens();

    public abstract Point getScreenDimens();

    public boolean isBottomTap(int pointY) {
        // The integer division runs first: with a height of 2000, 2000 / 4 * 3 is 1500, so any y
        // above 1500 counts.
        return pointY > getScreenDimens().y / 4 * 3;
    }

    /**
     * Calculate touch position on screen into camera space
     *
     * @return position in pixels
     */
    public Point calculatePosition(int rawX, int rawY) {

        Point clickPoint = new Point();

        Point screenDimens = getScreenDimens();
        Point cameraDimens = getCameraDimens();

        int screenWidth = screenDimens.x;
        int screenHeight = screenDimens.y;
        int cameraWidth = cameraDimens.x;
        int cameraHeight = cameraDimens.y;

        // The larger ratio scales the camera so it covers the screen, cropping one axis. diffX and
        // diffY hold half of the cropped overflow.
        float scale = Math.max(
                (float) screenWidth / (float) cameraWidth,
                (float) screenHeight / (float) cameraHeight
        );

        float scaledCameraHeight = scale * cameraHeight;
        float scaledCameraWidth = scale * cameraWidth;

        float diffY = Math.abs((scaledCameraHeight - screenHeight) / 2);
        float diffX = Math.abs((scaledCameraWidth - screenWidth) / 2);

        // Example: screen 1000x2000 and camera 1000x1000 give scale 2 and scaled size 2000x2000,
        // so diffX is 500 and diffY is 0. A touch at 100,1000 then maps to (100+500)/2 = 300 and
        // 1000/2 = 500.
        float x = (rawX + diffX) / (scaledCameraWidth / cameraWidth);
        float y = (rawY + diffY) / (scaledCameraHeight / cameraHeight);

        clickPoint.set(Math.round(x), Math.round(y));

        return clickPoint;

    }
}
