/*
 * Edit text that passes every key event to an optional KeyImeChange listener before the input
 * method sees it.
 */
package com.renrovex.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class LocationEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    private var keyImeChangeListener: KeyImeChange? = null

    interface KeyImeChange {
        fun onKeyImeChange(keyCode: Int, event: KeyEvent)
    }

    fun setKeyImeChangeListener(listener: KeyImeChange) {
        keyImeChangeListener = listener
    }

    /**
     * Returns false whether or not a listener is set, so the key still reaches the input method
     * and default handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyImeChangeListener != null) {
            keyImeChangeListener!!.onKeyImeChange(keyCode, event)
        }
        return false
    }

}
