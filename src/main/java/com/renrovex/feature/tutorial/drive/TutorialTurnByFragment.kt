/*
 * Tutorial page on swiping to turn. It sets the image, title, main content and a minor line in
 * onCreate for the base fragment to display.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import com.renrovex.R

class TutorialTurnByFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_turnby
        title = resources.getString(R.string.swipe_horizontally)
        content = resources.getString(R.string.swipe_left)
        // This page and TutorialSendFragment are the only ones that fill the minor text line.
        contentMinor = resources.getString(R.string.swipe_up)
    }

    companion object {
        val tag = TutorialTurnByFragment::class.java.simpleName
        var instance = TutorialTurnByFragment()
    }
}
