/*
 * Tutorial page on sorting locations and patrol. It sets the image and title, then builds the
 * content as a spannable from two strings and the options button drawable. The base fragment then
 * shows that spannable.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.renrovex.R
import com.renrovex.common.utils.StringUtils

class TutorialSortDeleteFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_sort
        title = resources.getString(R.string.sort_locations)
        // Because contentSpannable is set, the base fragment shows it instead of the plain content
        // string, which stays empty here.
        contentSpannable = StringUtils.joinWithIcon(
                resources.getString(R.string.in_the_locations),
                resources.getString(R.string.button_for_patrol),
                ContextCompat.getDrawable(requireContext(), R.drawable.btn_options))
    }

    companion object {
        val tag = TutorialSortDeleteFragment::class.java.simpleName
        var instance = TutorialSortDeleteFragment()
    }
}
