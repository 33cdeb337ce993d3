/*
 * Tutorial page on double-tap zoom. It sets the image, title and plain content in onCreate for the
 * base fragment to show.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import com.renrovex.R

class TutorialZoomFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_zoom
        title = resources.getString(R.string.double_tap)
        // No spannable or minor text is set, so the minor line stays empty.
        content = resources.getString(R.string.double_tap_and)
    }

    companion object {
        val tag = TutorialZoomFragment::class.java.simpleName
        var instance = TutorialZoomFragment()
    }
}
