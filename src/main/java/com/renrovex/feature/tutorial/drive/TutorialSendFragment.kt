/*
 * Tutorial page on sending the robot to a location. It sets the image and title, a spannable
 * content built from two strings and the location icon, and a minor line. The base fragment
 * displays all of these.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.renrovex.R
import com.renrovex.common.utils.StringUtils

class TutorialSendFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_send_temi
        title = resources.getString(R.string.send_temi_to)
        // This spannable takes precedence over content in the base fragment. The icon is loaded
        // with the attached context.
        contentSpannable = StringUtils.joinWithIcon(
                resources.getString(R.string.tap_on_the),
                resources.getString(R.string.to_see_the),
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_location)
        )
        // This page and TutorialTurnByFragment are the only ones that fill the minor text line.
        contentMinor = getString(R.string.select_and_send)
    }

    companion object {
        val tag = TutorialSendFragment::class.java.simpleName
        var instance = TutorialSendFragment()
    }
}
