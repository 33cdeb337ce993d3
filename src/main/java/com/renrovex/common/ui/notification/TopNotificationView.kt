/*
 * Inflates a banner layout on construction and caches its pin-code TextView, which setPinCode
 * writes to.
 */
package com.renrovex.common.ui.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.renrovex.R

class TopNotificationView(context: Context) : RelativeLayout(context) {

    @JvmField
    var contentView: View? = null
    @JvmField
    var pinCodeText: TextView? = null

    init {
        inflateView(context)
    }

    fun inflateView(context: Context) {
        // Inflated with no parent; the LayoutParams(-1, -2) below make it match the parent's width
        // and wrap its height.
        contentView = LayoutInflater.from(context).inflate(R.layout.market_notification_view, null)
        addView(contentView, LayoutParams(-1, -2))
        pinCodeText = contentView?.findViewById(R.id.marketPinCodeTxt)
    }

    fun setPinCode(pinCode: String) {
        // Does nothing if the layout has no such TextView.
        pinCodeText?.text = pinCode
    }
}
