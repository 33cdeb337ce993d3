/*
 * Writes the given cutout mode into the passed WindowManager.LayoutParams, changing that object in
 * place and returning nothing.
 */
package com.renrovex.feature.telepresence.conference.usernote;

import android.view.WindowManager;

public final class WindowLayoutParamsHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
