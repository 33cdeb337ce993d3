package com.renrovex.feature.splash

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NoCrashTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Ignores a NullPointerException the framework may throw during a long click.
    override fun performLongClick(): Boolean = try {
        super.performLongClick()
    } catch (npe: NullPointerException) {
        // The long click is reported as not handled when the framework call throws.
        false
    }
}
