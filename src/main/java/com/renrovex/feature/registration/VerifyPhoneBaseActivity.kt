/*
 * Hosts the phone verification flow in one container. On first creation it adds the phone-entry
 * fragment, and the top bar's back button is routed to the same handling as the system back key.
 * While the PIN-code fragment is present, going back asks for confirmation; otherwise the activity
 * finishes. Subclasses implement onVerificationRequested to act on a submitted number.
 */
package com.renrovex.feature.registration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.feature.registration.verifyphone.VerifyPhoneBaseFragment
import com.renrovex.feature.registration.verifypin.VerifyPinCodeBaseFragment
import kotlinx.android.synthetic.main.general_activity.*

abstract class VerifyPhoneBaseActivity : BaseActivity(), TopbarView.BackClickListener {
    var countryCode: CountryCode? = null

    companion object {
        /**
         * Launches VerifyPhoneActivity for a result, so the caller receives the outcome in
         * onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, VerifyPhoneActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var snackbar: Snackbar? = null
    private var dialog: AlertDialog? = null

    override fun onBackClick() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // The PIN fragment's presence marks a verification in progress, and only then is stopping
        // confirmed.
        val fragmentByTag = findFragmentByTag(VerifyPinCodeBaseFragment.TAG)

        if (fragmentByTag != null) {
            val builder = AlertDialog.Builder(this).apply {
                setTitle(R.string.do_you_want_to_stop)
                // Stopping resets the view model job and the phone fragment's progress. The cast
                // throws if no fragment is found under VerifyPhoneBaseFragment.TAG.
                setPositiveButton(R.string.stop) { _, _ ->
                    verifyPhoneViewModel.resetJob()

                    val fragment = findFragmentByTag(VerifyPhoneBaseFragment.TAG)
                    (fragment as VerifyPhoneBaseFragment).resetProgress()
                }
                // Continuing just closes the dialog and leaves the flow as it is.
                setNegativeButton(R.string.continue_text) { _, _ ->
                }
                setOnDismissListener { }
            }
            dialog = builder.create()

            UiUtils.hideKeyboard(this, dialog!!)
            dialog!!.show()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)

        setDisplayLogoVisible(false)
        topbarView.setOptionTextVisibility(View.GONE)
        topbarView.setBackClickListener(this@VerifyPhoneBaseActivity)
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = VerifyPhoneBaseFragment.newInstance()
            val tag = VerifyPhoneBaseFragment.TAG

            changeFragment(R.id.container, fragment, tag).commit()
        }
    }

    abstract fun onVerificationRequested(
        code: String,
        countryCode: CountryCode,
        formattedNumber: String,
        phoneNumber: String
    )

    // Does nothing when no snackbar is held, or when it is neither shown nor queued.
    fun dismissSnackbar() {
        snackbar?.let {
            if (it.isShownOrQueued) it.dismiss()
        }
    }
}
