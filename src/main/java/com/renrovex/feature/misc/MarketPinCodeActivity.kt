/*
 * Shows the pin_code extra in a dialog closed only by its confirm button, which consumes the pin
 * through MarketManager and ends the activity without animation; with no extra the activity ends
 * at once.
 */
package com.renrovex.feature.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.data.manager.MarketManager

class MarketPinCodeActivity : BaseActivity() {
    lateinit var marketManager: MarketManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("pin_code") != null) {
            showPinDialog(intent.getStringExtra("pin_code")!!)
            // Assigned after the dialog is shown; the confirm listener reads this field only on
            // click, after onCreate has returned.
            marketManager = RemoteamyApplication.getAppComponent(this).getMarketManager()
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    fun showPinDialog(pin: String) {
        val builder = AlertDialog.Builder(this)
        val alertDialog = builder.create()
        val alertView = LayoutInflater.from(this).inflate(R.layout.market_pin_dialog, null)
        alertDialog.setView(alertView)
        // With both flags off, back presses and outside taps do not dismiss the dialog.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        alertView.findViewById<View>(R.id.confirm).setOnClickListener {
            marketManager.consumePin()
            finish()
            overridePendingTransition(0, 0)
        }

        alertView.findViewById<TextView>(R.id.pin_text).text = pin
        alertDialog.show()
    }

    companion object
}
