/*
 * Runs a six-digit PIN check for a phone number, acting as the view half of a presenter pair.
 * onViewCreated reads the phone number, country code and request id from the arguments, then
 * starts verification on the presenter. It also wires the resend button and long-press paste. A
 * complete code reaches submitPin through the pin-entered listener and is sent with the country
 * code joined to the number. The presenter then calls back to switch the countdown and resend
 * controls, show progress or error dialogs, or open the selfie screen.
 */
package com.renrovex.feature.registration.verifypin

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.PinEntryEditText
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity

import kotlinx.android.synthetic.main.verification_code_input_fragment.*

import java.util.Objects

abstract class VerifyPinCodeBaseFragment : BaseMvpFragment<VerifyPinCodeContract.View, VerifyPinCodeContract.Presenter>(), VerifyPinCodeContract.View {

    companion object {
        /**
         * Takes the simple name of VerifyPinCodeFragment, not of this abstract class.
         */
        val TAG: String = VerifyPinCodeFragment::class.java.simpleName
    }

    private var phoneNumber: String? = null
    private var countryCode: CountryCode? = null

    private var requestId: String? = null

    /**
     * Acts only when exactly six characters are present and the connection check passes; shorter
     * input is ignored without feedback.
     */
    private fun verifyPin(sequence: CharSequence) {
        if (sequence.length == 6)
            if (isInternetConnectionTurnedOn(NO_CONNECTION_INFO.VERIFICATION_FAILED_BECAUSE, NO_CONNECTION_TITLE.CHECK_YOUR_INTERNET)) {
                submitPin(sequence)
            }
    }

    /**
     * Kept nullable so onDetach can drop it. It is attached to the pin field only inside
     * showVerifyNumberTitle, which runs only when arguments exist.
     */
    private var pinEnteredListener: PinEntryEditText.OnPinEnteredListener? = PinEntryEditText.OnPinEnteredListener { sequence -> verifyPin(sequence) }

    override fun getLayoutResId(): Int {
        return R.layout.verification_code_input_fragment
    }

    override fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    /**
     * Open, so subclasses may supply the id another way; startVerification and verifyPinCode both
     * read it through this getter.
     */
    open fun getRequestId(): String? {
        return requestId
    }

    override fun createPresenter(): VerifyPinCodePresenter {
        return RemoteamyApplication.getAppComponent(context!!).verifyPinCodeComponent().presenter
    }

    override fun navigateToSelfie() {
        TakeSelfieActivity.start(context!!, "REGISTER_STEP")
        activity!!.finishAffinity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            phoneNumber = arguments!!.getString("phone_number_extra")
            countryCode = arguments!!.getParcelable("country_code_extra")

            setRequestId(arguments!!.getString("request_id_extra"))

            showVerifyNumberTitle(phoneNumber, countryCode)
        }

        // Requires the arguments to carry all three values, since each non-null assertion throws
        // when its value is missing.
        presenter.startVerification(phoneNumber!!, countryCode!!, getRequestId()!!)

        resendBtn.setOnClickListener { resendVerificationCode() }
        pincodeEt.setOnLongClickListener { pasteFromClipboard() }
    }

    private fun submitPin(sequence: CharSequence) {
        if (sequence.length == 6) {
            UiUtils.showKeyboard(pincodeEt, false)
            // The dial code and number are joined with no plus sign or separator, so code "44" and
            // number "7700900123" become "447700900123".
            presenter.verifyPinCode(sequence.toString(), countryCode!!.code!! + phoneNumber!!, getRequestId()!!)
        }
    }

    private fun resendVerificationCode() {
        pincodeEt.setText("")
        pincodeEt.requestFocus()
        // Unlike verification, resend passes the number and the country code as separate values.
        presenter.resendVerificationCode(phoneNumber!!, countryCode!!)
    }

    override fun showVerboseError(error: String) {
        // The error text is not shown; the same generic dialog as showErrorDialog appears.
        showVerboseErrorDialog()
    }

    override fun updateCountDown(time: String) {
        countDownTxt.text = time
    }

    override fun showResendButton() {
        // showResendButton and showTimer show exactly one of the timer row and the resend button,
        // each hiding the other.
        timerLay.visibility = View.GONE
        resendBtn.visibility = View.VISIBLE
    }

    override fun showTimer() {
        timerLay.visibility = View.VISIBLE
        resendBtn.visibility = View.GONE
    }

    override fun enableResend() {
        resendBtn.isEnabled = true
        resendProgressBar.visibility = View.GONE
    }

    override fun showResendInProgress() {
        resendBtn.isEnabled = false
        resendProgressBar.visibility = View.VISIBLE
    }

    override fun showVerifyingProgress() {
        showProgressDialog(getString(R.string.verification_in_progress))
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    /**
     * However the dialog closes, the field is cleared and the keyboard reopened so the user can
     * type again.
     */
    override fun showWrongCodeDialog() {
        val alertDialog = AlertDialog.Builder(Objects.requireNonNull<Context>(context))
                .setTitle(R.string.error)
                .setMessage(R.string.the_pin_code_you_inserted)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .setOnDismissListener {
                    pincodeEt.text.clear()
                    UiUtils.showKeyboard(pincodeEt, true)
                }
                .create()
        UiUtils.showDialog(context!!, alertDialog!!)
    }

    override fun showErrorDialog() {
        showVerboseErrorDialog()
    }

    private fun showVerboseErrorDialog() {
        val alertDialog = AlertDialog.Builder(Objects.requireNonNull<Context>(context))
                .setMessage(R.string.error_during_verification_process)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .setOnDismissListener {
                    pincodeEt.text.clear()
                    UiUtils.showKeyboard(pincodeEt, true)
                }
                .create()
        UiUtils.showDialog(context!!, alertDialog!!)
    }

    private fun showVerifyNumberTitle(phoneNumber: String?, countryCode: CountryCode?) {
        // Builds "+code number" and lets PhoneNumberUtils group the digits by the ISO region.
        titleTxt.text = String.format(
                this@VerifyPinCodeBaseFragment.getString(R.string.verify_number),
                PhoneNumberUtils.formatNumber("+" + countryCode!!.code + " " + phoneNumber, countryCode.isoCode))
        if (pincodeEt != null)
            pincodeEt.setOnPinEnteredListener(pinEnteredListener)
    }


    override fun onResume() {
        super.onResume()
        requestFocusAndShowKeyboard(pincodeEt)
    }

    private fun requestFocusAndShowKeyboard(view: View) {
        // The listener is set before requestFocus so that the first focus change already opens the
        // keyboard.
        view.setOnFocusChangeListener { _, hasFocus -> UiUtils.showKeyboard(view, hasFocus) }
        view.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // Hides the keyboard while the activity is still reachable, before the fragment detaches.
        UiUtils.hideKeyboard(activity!!)
        pinEnteredListener = null
        super.onDetach()
    }

    // Always consumes the long click, whether or not a valid code was pasted
    private fun pasteFromClipboard(): Boolean {
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clip = clipboard.primaryClip
        if (clip != null && clip.itemCount > 0) {
            val item = clip.getItemAt(0)
            val pasteData = item.text
            // Only clipboard text that passes isValidPinCode replaces the field's content;
            // anything else leaves it unchanged.
            if (pasteData != null && StringUtils.isValidPinCode(pasteData.toString())) {
                pincodeEt.setText(pasteData)

            }
        }
        return true
    }
}
