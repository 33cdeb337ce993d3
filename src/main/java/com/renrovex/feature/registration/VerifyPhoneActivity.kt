/*
 * Hosts the phone-verification flow in one container: it opens on VerifyPhoneFragment, and
 * showPinCodeFragment swaps in VerifyPinCodeFragment on the back stack. Back presses, from the
 * system key or the top bar's back button, all go through onBackPressed. On the PIN screen a
 * confirmation dialog either pops back to the phone screen and calls markPendingResume on it, or
 * keeps the user where they are. On any other screen the activity finishes, and callers launch it
 * for a result through start.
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
import com.renrovex.feature.registration.verifyphone.VerifyPhoneFragment
import com.renrovex.feature.registration.verifypin.VerifyPinCodeFragment

class VerifyPhoneActivity : BaseActivity(), TopbarView.BackClickListener {

    var selectedCountryCode: CountryCode? = null
    var snackbar: Snackbar? = null
    private var dialog: AlertDialog? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)
        setBannerState(false)

        (findViewById<TopbarView>(R.id.topbarView)).apply {
            setOptionTextVisibility(View.GONE)
            setBackClickListener(this@VerifyPhoneActivity)
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(
                R.id.containerLay,
                VerifyPhoneFragment.newInstance(),
                VerifyPhoneFragment.TAG
            ).commit()
        }
    }

    fun showPinCodeFragment(
        phoneNumber: String,
        countryCode: CountryCode,
        requestId: String,
        mockPin: String
    ) {
        // Adding to the back stack is what lets the Stop button's popBackStack return to the phone
        // fragment.
        replaceFragment(
            R.id.containerLay,
            VerifyPinCodeFragment.newInstance(phoneNumber, countryCode, requestId, mockPin),
            VerifyPinCodeFragment.logTag
        ).addToBackStack(null).commit()
    }

    fun dismissSnackbar() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
    }

    override fun onBackPressed() {
        if (findFragment(VerifyPinCodeFragment.logTag) != null) {
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.do_you_want_to_stop)
                .setNegativeButton(R.string.stop) { _, _ ->
                    supportFragmentManager.popBackStack()
                    (findFragment(VerifyPhoneFragment.TAG) as VerifyPhoneFragment).markPendingResume()
                }
                .setPositiveButton(R.string.continue_text) { _, _ -> }
                .setOnDismissListener { }
                .show()
            // Styling is applied after show(), so the dialog already exists and dialog is non-null
            // here.
            UiUtils.styleDialog(this, dialog!!)
        } else {
            finish()
        }
    }

    /**
     * The top bar back button follows the same confirmation logic as the system back key.
     */
    override fun onBackClicked() {
        onBackPressed()
    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, VerifyPhoneActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
