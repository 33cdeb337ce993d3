/*
 * Base for every tutorial page. Subclasses fill the public fields in their onCreate. onViewCreated
 * then copies them into the shared drive_tutorial_item_view layout: one image, a title, main
 * content and a minor line. A spannable title or content, when set, is shown in place of the plain
 * string.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renrovex.R

open class TutorialBaseFragment : Fragment() {
    /**
     * Stays 0 unless a subclass sets a drawable in onCreate.
     */
    var imageResId = 0
    var title: String = ""
    var titleSpannable: SpannableString? = null
    var content: String = ""
    var contentSpannable: SpannableString? = null
    var contentMinor: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.drive_tutorial_item_view, container, false)

    /**
     * onCreate always runs before this, so the values set by subclasses are in place when read
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.image).setImageResource(imageResId)
        val titleTextView = view.findViewById<TextView>(R.id.title)
        titleTextView.text = titleSpannable ?: title
        val contentTextView = view.findViewById<TextView>(R.id.content)
        // A null contentSpannable falls back to content, which is empty unless a subclass sets it.
        contentTextView.text = contentSpannable ?: content
        val contentMinorTextView = view.findViewById<TextView>(R.id.contentMinor)
        // Only some pages set contentMinor, so on the others this text view shows an empty string.
        contentMinorTextView.text = contentMinor
    }

}
