/*
 * Sets an activity's system UI visibility flags from a single fullscreen switch.
 */
package com.renrovex.common.utils

import android.app.Activity
import android.view.View

class WindowUtils {

    companion object {

        fun setFullscreen(fullscreen: Boolean, context: Activity) {
            val immersiveFlags = when (fullscreen) {
                true ->
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                false ->
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            }

            // Assigning the property replaces any visibility flags set earlier instead of adding
            // to them.
            context.window.decorView.systemUiVisibility = immersiveFlags
        }

    }
}
