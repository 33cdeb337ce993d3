/*
 * Shows two status rows, for drawing overlays and for ignoring battery optimizations, each with an
 * on/off label coloured by whether that permission is currently granted. Tapping a row opens an
 * explanation dialog only when its permission is missing, and the dialog's allow button hands off
 * to PermissionsUtil to request it. Because the grant happens outside this screen, onResume
 * re-reads both states each time the user comes back, which refreshes the labels. Layout, title
 * and topbar come from BaseBindingActivity through the three overrides.
 */
package com.renrovex.feature.misc

import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.activity.BaseBindingActivity
import com.renrovex.databinding.ActivityNotificationsBinding
import com.renrovex.databinding.DialogPushNotificationsBinding
import timber.log.Timber

class NotificationsActivity : BaseBindingActivity<ActivityNotificationsBinding>() {

    override fun getLayoutId() = R.layout.activity_notifications
    override fun getTitleResId() = R.string.notifications
    override val topbarView: TopbarView
        get() = getBinding().topbarView

    private fun onFloatLayClicked(v: View) {
        showOverlayDialog()
    }

    private fun onIgnoreBatteryLayClicked(v: View) {
        showIgnoreBatteryDialog()
    }

    private fun onOverlayAllowClicked(dialog: DialogInterface, which: Int) {
        PermissionsUtil.requestOverlayPermission(this)
    }

    /**
     * Cancel does nothing beyond the dialog closing itself after the button press.
     */
    private fun onOverlayCancelClicked(dialog: DialogInterface, which: Int) {}

    private fun onIgnoreAllowClicked(dialog: DialogInterface, which: Int) {
        PermissionsUtil.requestIgnoreBatteryOptimizations(this)
    }

    private fun onIgnoreCancelClicked(dialog: DialogInterface, which: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBinding().floatLay.setOnClickListener { v -> onFloatLayClicked(v) }
        getBinding().ignoreBatOptLay.setOnClickListener { v -> onIgnoreBatteryLayClicked(v) }
    }

    override fun onResume() {
        super.onResume()

        // Read here rather than in onCreate so the labels pick up changes made in system settings
        // while this screen was in the background.
        val ignoringBatteryOpt = PermissionsUtil.isIgnoringBatteryOptimizations(this)
        Timber.d("ignore onResume $ignoringBatteryOpt")
        // A granted permission shows the on text in colorPrimary, otherwise the off text in
        // red_off; the overlay row below follows the same rule.
        getBinding().ignoreBatOptSwitch.text = getString(if (ignoringBatteryOpt) R.string.on else R.string.off)
        getBinding().ignoreBatOptSwitch.setTextColor(getColor(if (ignoringBatteryOpt) R.color.colorPrimary else R.color.red_off))

        val canDrawOverlays = Settings.canDrawOverlays(this)
        getBinding().floatSwitch.text = getString(if (canDrawOverlays) R.string.on else R.string.off)
        getBinding().floatSwitch.setTextColor(getColor(if (canDrawOverlays) R.color.colorPrimary else R.color.red_off))
    }

    private fun showOverlayDialog() {
        // Returns with no dialog when overlay permission is already granted, so tapping a granted
        // row does nothing.
        if (Settings.canDrawOverlays(this)) return
        val popupBinding = DataBindingUtil.inflate<DialogPushNotificationsBinding>(layoutInflater, R.layout.dialog_push_notifications, null, false)
        // The page indicator and checkbox of the shared dialog layout are hidden, so the indicator
        // text set below is not displayed.
        popupBinding.pageIndicatorText.visibility = View.GONE
        popupBinding.checkbox.visibility = View.GONE
        popupBinding.pageIndicatorText.text = getString(R.string.fraction, 2, 2)
        // Only the overlay dialog sets its message; the battery dialog keeps whatever message the
        // layout itself holds.
        popupBinding.alertMessage.setText(R.string.request_overlay)
        val alertDialog = AlertDialog.Builder(this)
                .setView(popupBinding.root)
                .setPositiveButton(R.string.allow, ::onOverlayAllowClicked)
                .setNegativeButton(R.string.cancel, ::onOverlayCancelClicked)
                .show()
        UiUtils.setupDialog(this, alertDialog)
    }

    private fun showIgnoreBatteryDialog() {
        // Same early return as the overlay dialog, here keyed on battery optimizations already
        // being ignored.
        if (PermissionsUtil.isIgnoringBatteryOptimizations(this)) return
        val popupBinding = DataBindingUtil.inflate<DialogPushNotificationsBinding>(layoutInflater, R.layout.dialog_push_notifications, null, false)
        popupBinding.pageIndicatorText.visibility = View.GONE
        popupBinding.checkbox.visibility = View.GONE
        popupBinding.pageIndicatorText.text = getString(R.string.fraction, 1, 2)
        val alertDialog = AlertDialog.Builder(this)
                .setView(popupBinding.root)
                .setPositiveButton(R.string.allow, ::onIgnoreAllowClicked)
                .setNegativeButton(R.string.cancel, ::onIgnoreCancelClicked)
                .show()
        UiUtils.setupDialog(this, alertDialog)
    }

}
