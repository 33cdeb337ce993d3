/*
 * Tutorial page on deleting a location. It sets the image, title and plain content in onCreate,
 * for the base onViewCreated to show.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import com.renrovex.R

class TutorialDeleteLocationFragment : TutorialBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // resources is usable here because the fragment is attached by the time onCreate runs.
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_delete
        // Title and content are plain strings, so the spannable fields stay null and the minor
        // line stays empty.
        title = resources.getString(R.string.delete_a_location)
        content = resources.getString(R.string.press_and_hold_any_location)
    }

    companion object {
        val tag = TutorialDeleteLocationFragment::class.java.simpleName
        var instance = TutorialDeleteLocationFragment()
    }
}
