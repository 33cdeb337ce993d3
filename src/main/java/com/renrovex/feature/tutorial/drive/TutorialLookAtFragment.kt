/*
 * Tutorial page on tapping a point to look at. It sets the image, title and plain content in
 * onCreate for the base fragment to display.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import com.renrovex.R

class TutorialLookAtFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_lookat
        title = resources.getString(R.string.tap_a_point_of)
        // No spannable or minor text is set, so those parts of the layout show the plain or empty
        // defaults.
        content = resources.getString(R.string.tap_anywhere)
    }

    companion object {
        val tag = TutorialLookAtFragment::class.java.simpleName
        var instance = TutorialLookAtFragment()
    }
}
