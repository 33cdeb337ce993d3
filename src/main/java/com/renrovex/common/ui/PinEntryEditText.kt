package com.renrovex.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The PIN field of the verification screen: tells its listener the entered text once the text
 * reaches the PIN length (the layout's android:maxLength, else 6).
 */
class PinEntryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    fun interface OnPinEnteredListener {
        fun onPinEntered(str: CharSequence)
    }

    private val pinLength: Int =
        attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_PIN_LENGTH)
            ?: DEFAULT_PIN_LENGTH

    private var onPinEnteredListener: OnPinEnteredListener? = null

    fun setOnPinEnteredListener(listener: OnPinEnteredListener?) {
        onPinEnteredListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null && text.length == pinLength) {
            onPinEnteredListener?.onPinEntered(text)
        }
    }

    companion object {
        private const val DEFAULT_PIN_LENGTH = 6
    }
}
