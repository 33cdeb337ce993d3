/*
 * Tutorial page on adding a new location. It sets the image and title in onCreate. Its content is
 * a spannable that combines two strings with the add-location button drawable, which the base
 * fragment shows in place of plain content.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.renrovex.R
import com.renrovex.common.utils.StringUtils

class TutorialSaveLocationFragment : TutorialBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = R.drawable.bg_tutorial_save_location
        title = resources.getString(R.string.add_a_new)
        // Because contentSpannable is set, the base fragment ignores content. requireContext is
        // safe to call here, as the fragment is attached during onCreate.
        contentSpannable = StringUtils.joinWithIcon(
                resources.getString(R.string.when_in_desired),
                resources.getString(R.string.to_present_a),
                ContextCompat.getDrawable(requireContext(), R.drawable.btn_addlocation))
    }

    companion object {
        val tag = TutorialSaveLocationFragment::class.java.simpleName
        var instance = TutorialSaveLocationFragment()
    }
}
