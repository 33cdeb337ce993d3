/*
 * Tutorial page on pressing and holding to move. It sets the image, title and plain content in
 * onCreate before the base view setup reads them.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import com.renrovex.R

class TutorialMoveByFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_moveby
        title = resources.getString(R.string.press_and_hold_to)
        // No spannable or minor text is set, so the base fragment shows this plain content and an
        // empty minor line.
        content = resources.getString(R.string.once_white_circle)
    }

    companion object {
        val tag = TutorialMoveByFragment::class.java.simpleName
        var instance = TutorialMoveByFragment()
    }
}
