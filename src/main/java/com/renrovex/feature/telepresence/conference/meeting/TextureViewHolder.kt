package com.renrovex.feature.telepresence.conference.meeting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children

class TextureViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setContent(view: View) {
        // Only the first child's tag is compared. Two null tags count as equal, but an empty
        // holder always takes the view.
        if (childCount > 0 && children.first().tag == view.tag) return
        
        removeAllViews()
        (view.parent as? ViewGroup)?.removeAllViews()
        addView(view)
    }
}
