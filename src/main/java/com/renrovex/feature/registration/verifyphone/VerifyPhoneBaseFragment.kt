/*
 * Drives the phone-number step of registration: the user picks a country, types a number, confirms
 * it in a dialog, and the presenter saves and verifies it. onViewCreated wires the listeners and
 * asks the presenter for initial data, whose answers come back through the View overrides such as
 * onCountryCodeLoaded and showPhoneNumber. applyCountryCode sets the shared countryCode field, and
 * formatting and submitting then depend on it, since both dereference it with !! once a number
 * passes validation. Every keystroke passes through updatePhoneTextStyle and then formatPhoneText.
 * Failure callbacks close the progress dialog that the confirmation's OK button opened.
 */
package com.renrovex.feature.registration.verifyphone

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextUtils
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.afterTextChanged
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.feature.registration.VerifyPhoneActivity
import com.renrovex.feature.registration.countrycode.CountryCodeActivity

import rx.subscriptions.CompositeSubscription

abstract class VerifyPhoneBaseFragment :
        BaseMvpFragment<VerifyPhoneContract.View, VerifyPhoneContract.Presenter>(),
        VerifyPhoneContract.View {

    companion object {
        /**
         * Uses the simple name of VerifyPhoneFragment, not of this abstract class, so both share
         * one tag.
         */
        private val TAG = VerifyPhoneFragment::class.java.simpleName

        fun logTag(): String {
            return TAG
        }

        /**
         * Returns the concrete VerifyPhoneFragment with an empty arguments Bundle already
         * attached.
         */
        fun newInstance(): VerifyPhoneFragment {
            val fragment = VerifyPhoneFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private val subscriptions = CompositeSubscription()
    private var phoneNumberFormatter: PhoneNumberFormattingTextWatcher? = null
    private var pendingResume = false
    private var countryCode: CountryCode? = null

    override fun getLayoutResId(): Int {
        return R.layout.phone_verification_fragment
    }

    /**
     * The presenter comes from the application-wide component through its verifyPhoneComponent,
     * not from a new instance.
     */
    override fun createPresenter(): VerifyPhonePresenter {
        val appComponent = RemoteamyApplication.getAppComponent(requireContext())
        return appComponent.verifyPhoneComponent().getPresenter()
    }

    /**
     * Only sets a flag; the request is resumed in the next onResume.
     */
    fun markResumePending() {
        pendingResume = true
    }

    /**
     * The flag is cleared before the call, so one markResumePending leads to exactly one
     * resumeVerification.
     */
    private fun resumePendingRequest() {
        if (pendingResume) {
            pendingResume = false
            presenter.resumeVerification()
        }
    }

    private fun openCountryCodePicker() {
        // Result comes back in onActivityResult with request code 1
        CountryCodeActivity.startForResult(this, 1)
    }

    /**
     * Validates the raw text as typed, hides the keyboard, then normalizes the number before it is
     * shown for confirmation. An invalid number only turns the field red and never reaches the
     * presenter.
     */
    private fun submitPhoneNumber() {
        if (isValidNumber(requireView().findViewById<EditText>(R.id.phoneNumberEt).text.toString())) {
            UiUtils.setKeyboardVisible(requireView().findViewById<EditText>(R.id.phoneNumberEt), false)

            val convertedPhoneNumber = TelephonyUtils.normalizeNumber(requireView().findViewById<EditText>(R.id.phoneNumberEt).text.toString())

            showPhoneNumberConfirmationPopup(convertedPhoneNumber, countryCode!!)
        } else {
            markPhoneFieldInvalid()
        }
    }

    private fun isValidNumber(phoneNumber: String): Boolean {
        return TelephonyUtils.isValidNumber(phoneNumber, countryCode)
    }

    private fun markPhoneFieldValid() {
        requireView().findViewById<TextView>(R.id.phoneNumberErrorTxt).visibility = View.GONE
        // SRC_ATOP tints only the drawn parts of the field's background, so its shape stays and
        // only the colour changes.
        requireView().findViewById<EditText>(R.id.phoneNumberEt)
                .background
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP)
    }

    private fun markPhoneFieldInvalid() {
        requireView().findViewById<TextView>(R.id.phoneNumberErrorTxt).visibility = View.VISIBLE

        requireView().findViewById<EditText>(R.id.phoneNumberEt)
                .background
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red),
                        PorterDuff.Mode.SRC_ATOP)
    }


    private fun showProgressMessage() {
        showProgressDialog(getString(R.string.verification_in_progress))
    }

    private fun showTooManyAttemptsError() {
        showNotificationDialog(null, R.string.too_many_attempts)
    }


    /**
     * Also dismisses the progress dialog that showProgressMessage opened when the user confirmed.
     */
    override fun onTooManyAttempts() {
        showTooManyAttemptsError()
        dismissProgressDialog()
    }

    private fun showVerificationError() {
        showNotificationDialog(null, R.string.error_during_verification_process)
    }

    /**
     * Returns true only for IME_ACTION_DONE, which tells the editor the action was handled. Other
     * actions return false and keep their default behaviour.
     */
    private fun handleDoneAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitPhoneNumber()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only when the picker finished with RESULT_OK, the request code matches the 1 used
        // in openCountryCodePicker, and the extra really holds a CountryCode. The pick is also
        // stored in the activity, so a later onCountryCodeLoaded prefers it over the loaded
        // default.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data!!.hasExtra("country_code_code") && data.getParcelableExtra<Parcelable>("country_code_code") is CountryCode) {
            val cc = data.getParcelableExtra<CountryCode>("country_code_code")

            (activity as VerifyPhoneActivity?)!!.setCountryCode(cc)

            applyCountryCode(cc!!)
        }
    }

    /**
     * Clears the focus listener set in requestFocusAndShowKeyboard, so dropping focus here cannot
     * call into the keyboard helper as the view is torn down.
     */
    override fun onDestroyView() {
        (activity as VerifyPhoneActivity).dismissSnackbar()
        UiUtils.hideKeyboard(requireActivity())
        requireView().findViewById<EditText>(R.id.phoneNumberEt).clearFocus()
        dismissProgressDialog()
        requireView().findViewById<EditText>(R.id.phoneNumberEt).onFocusChangeListener = null
        super.onDestroyView()
    }

    override fun onDetach() {
        subscriptions.a()
        super.onDetach()
    }

    /**
     * Focus and keyboard are set up before any pending verification resumes, so the field is ready
     * if that request fails back to the user.
     */
    override fun onResume() {
        super.onResume()
        requestFocusAndShowKeyboard(requireView().findViewById(R.id.phoneNumberEt))
        resumePendingRequest()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every edit goes through updatePhoneTextStyle, which restyles the field and then
        // reformats it.
        requireView().findViewById<EditText>(R.id.phoneNumberEt).afterTextChanged { editable: Editable -> this.updatePhoneTextStyle(editable) }
        requireView().findViewById<EditText>(R.id.phoneNumberEt).setOnEditorActionListener { _, actionId, _ ->
            handleDoneAction(actionId)
        }
        requireView().findViewById<View>(R.id.countryCodeEt)
                .setOnClickListener { openCountryCodePicker() }
        requireView().findViewById<View>(R.id.verifyBtn)
                .setOnClickListener { submitPhoneNumber() }

        // Called after all listeners are attached, so data the presenter delivers is styled and
        // formatted like typed input.
        presenter.loadInitialData()
    }

    /**
     * When the text is valid for the current country, it is replaced with the formatted form and
     * the field is tinted as valid. Both branches set the same phone icon. Invalid text is left as
     * typed and is not tinted red.
     */
    private fun formatPhoneText(editable: Editable) {
        if (isValidNumber(editable.toString())) {
            val formattedNumber = TelephonyUtils.formatNumber(
                    editable.toString(),
                    countryCode!!)!!

            // Only rewrite the field when the formatted number differs, to avoid re-triggering the watchers
            if (!formattedNumber.contentEquals(requireView().findViewById<EditText>(R.id.phoneNumberEt).text)) {
                // Clearing and then appending sets the whole formatted string in place of the old
                // text.
                requireView().findViewById<EditText>(R.id.phoneNumberEt).setText("")
                requireView().findViewById<EditText>(R.id.phoneNumberEt).append(formattedNumber)
            }

            markPhoneFieldValid()
            requireView().findViewById<EditText>(R.id.phoneNumberEt)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0)
        } else {
            requireView().findViewById<EditText>(R.id.phoneNumberEt).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0)
        }
    }

    /**
     * setText fires the text watchers, and the explicit formatPhoneText afterwards applies
     * formatting again for the new number.
     */
    override fun showPhoneNumber(phoneNumber: String) {
        requireView().findViewById<EditText>(R.id.phoneNumberEt).setText(phoneNumber)
        formatPhoneText(requireView().findViewById<EditText>(R.id.phoneNumberEt).text)
    }

    /**
     * Example: a name of Chile and a code of 56 show "Chile (+56)". The old formatting watcher is
     * removed before a new one is built for the new isoCode, so only one country's formatter stays
     * attached. The current text is then reformatted under the new rules.
     */
    private fun applyCountryCode(cc: CountryCode) {

        countryCode = cc
        requireView().findViewById<EditText>(R.id.countryCodeEt)
                .setText(String.format("%s (+%s)", cc.name, cc.code))
        requireView().findViewById<EditText>(R.id.phoneNumberEt)
                .removeTextChangedListener(phoneNumberFormatter)
        phoneNumberFormatter = PhoneNumberFormattingTextWatcher(countryCode!!.isoCode)
        requireView().findViewById<EditText>(R.id.phoneNumberEt)
                .addTextChangedListener(phoneNumberFormatter)
        formatPhoneText(requireView().findViewById<EditText>(R.id.phoneNumberEt).text)
    }

    /**
     * The message shows the number formatted in international form. For example, code 56 and
     * number 912345678 pass "+56 912345678" to PhoneNumberUtils.formatNumber.
     */
    fun showPhoneNumberConfirmationPopup(phoneNumber: String, cc: CountryCode) {
        val alertDialog = AlertDialog.Builder(requireContext())

        alertDialog.setTitle(getString(R.string.label_confirm_verification_title))
        alertDialog.setMessage(getString(R.string.label_confirm_verification_message) +
                PhoneNumberUtils.formatNumber("+" + cc.code + " " + phoneNumber, cc.isoCode))

        // OK saves the number and ISO code, opens the progress dialog, and starts verification
        // with the countryCode field rather than the cc argument.
        alertDialog.setPositiveButton(android.R.string.ok) { _, _ ->
            presenter.savePhoneNumber(phoneNumber, cc.isoCode!!)
            presenter.saveIsoCode(cc.isoCode)
            showProgressMessage()
            presenter.verifyPhoneNumber(phoneNumber, countryCode!!)
        }
        // Edit has an empty handler, so it only closes the dialog and leaves the field for
        // correction.
        alertDialog.setNegativeButton(R.string.action_edit) { _, _ -> }
        val alert = alertDialog.show()
        // Styling is applied after show(), once the dialog and its buttons exist.
        requireContext().let { UiUtils.applyDialogStyle(it, alert) }
    }

    /**
     * Shows the same generic message whatever the error text is, then closes the progress dialog.
     */
    override fun showVerificationFailure(error: String) {
        showVerificationError()
        dismissProgressDialog()
    }

    /**
     * Either branch goes through applyCountryCode, so the formatter and the field label are always
     * rebuilt.
     */
    override fun onCountryCodeLoaded(countryCode: CountryCode) {
        // A country picked earlier in the activity takes precedence over the loaded one
        val activity = this.activity as VerifyPhoneActivity?
        if (activity?.getCountryCode() != null) {
            applyCountryCode(activity.getCountryCode()!!)
        } else {
            applyCountryCode(countryCode)
        }
    }

    /**
     * Empty text gets no letter spacing and normal weight, and any text gets 0.2 spacing and bold.
     * The check against 0.2f skips restyling on later keystrokes once the style is set.
     */
    private fun updatePhoneTextStyle(editable: Editable) {
        if (TextUtils.isEmpty(editable)) {
            requireView().findViewById<EditText>(R.id.phoneNumberEt).letterSpacing = 0.0f
            requireView().findViewById<EditText>(R.id.phoneNumberEt).setTypeface(null, Typeface.NORMAL)
        } else if (requireView().findViewById<EditText>(R.id.phoneNumberEt).letterSpacing != 0.2f) {
            requireView().findViewById<EditText>(R.id.phoneNumberEt).letterSpacing = 0.2f
            requireView().findViewById<EditText>(R.id.phoneNumberEt).setTypeface(null, Typeface.BOLD)
        }
        formatPhoneText(editable)
    }

    /**
     * The listener shows the keyboard while the field has focus and hides it when focus leaves,
     * and requestFocus then triggers it at once.
     */
    private fun requestFocusAndShowKeyboard(editText: View) {
        editText.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus -> UiUtils.setKeyboardVisible(editText, hasFocus) }
        editText.requestFocus()
    }

}
