/*
 * Collects a six-digit verification code for a phone number, sends it to the presenter, and
 * answers the presenter's callbacks by toggling the timer, resend controls, dialogs and progress.
 * newInstance packs the phone number, country code and request id into the arguments, and
 * onViewCreated reads them back, attaches the pin listener and starts the presenter countdown. The
 * binding and these fields must therefore be set before any presenter callback arrives. Typing six
 * characters runs a connectivity check and then verifyPinCode. The binding lives from onCreateView
 * to onDestroyView, and the pin listener is dropped in onDetach.
 */
package com.renrovex.feature.registration.verifypin

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.PinEntryEditText
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.databinding.VerificationCodeInputFragmentBinding
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import timber.log.Timber

class VerifyPinCodeFragment : BaseMvpFragment<VerifyPinCodeContract.View, VerifyPinCodeContract.Presenter>(),
    VerifyPinCodeContract.View {

    companion object {

        val logTag: String = VerifyPinCodeFragment::class.java.simpleName

        private const val phoneNumberExtra = "phone_number_extra"
        private const val countryCodeExtra = "country_code_extra"
        private const val requestIdExtra = "request_id_extra"
        private const val mockPinExtra = "mock_pin_extra"

        fun newInstance(
            phoneNumber: String,
            countryCode: CountryCode,
            requestId: String,
            mockPin: String
        ) = VerifyPinCodeFragment().apply {

            arguments = Bundle().apply {

                putString(phoneNumberExtra, phoneNumber)
                putParcelable(countryCodeExtra, countryCode)
                putString(requestIdExtra, requestId)
                putString(mockPinExtra, mockPin)
            }
        }
    }

    private var phoneNumber: String? = null

    private var countryCode: CountryCode? = null

    private var requestId: String? = null

    private var binding: VerificationCodeInputFragmentBinding? = null

    /**
     * Attached to pincodeEt in showPhoneNumber and set to null in onDetach.
     */
    private var pinEnteredListener: PinEntryEditText.OnPinEnteredListener? =
        PinEntryEditText.OnPinEnteredListener { verifyPinIfComplete(it) }

    private fun verifyPinIfComplete(sequence: CharSequence) {
        // Only a length of exactly 6 goes on; shorter input is ignored, and submitPin repeats the
        // same check.
        if (sequence.length == 6) {
            // The two arguments pick the info and title shown when there is no connection; the pin
            // is submitted only when this returns true.
            if (isInternetConnectionTurnedOn(
                    BaseMvpFragment.NO_CONNECTION_INFO.VERIFICATION_FAILED_BECAUSE,
                    BaseMvpFragment.NO_CONNECTION_TITLE.CHECK_YOUR_INTERNET
                )) {
                submitPin(sequence)
            }
        }
    }

    override fun createPresenter(): VerifyPinCodePresenter {
        // The presenter comes from the user-scoped component, so a user component must already
        // exist for this context.
        return RemoteamyApplication.getUserComponent(requireContext()).verifyPinCodeComponent().presenter
    }

    private fun pasteCodeFromClipboard(): Boolean {

        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData = clipboard.primaryClip

        // Only the first clip item is read; an empty clipboard leaves the field unchanged.
        if (clipData != null && clipData.itemCount > 0) {

            val text = clipData.getItemAt(0).text

            // Text that StringUtils.isInteger rejects is never pasted, so the field gets no
            // letters or symbols from the clipboard.
            if (text != null && StringUtils.isInteger(text.toString()))
                binding!!
                    .pincodeEt
                    .setText(text)
        }

        // Returns true whether or not anything was pasted, which marks the long click as consumed.
        return true
    }

    private fun resendCode() {
        // The field is cleared and refocused before the resend, so the new code is typed into an
        // empty field.
        binding!!.pincodeEt.setText("")
        binding!!.pincodeEt.requestFocus()
        presenter.resendSms(phoneNumber!!, countryCode!!)
    }

    /**
     * The focus listener is set before requestFocus, so the keyboard opens for this focus gain and
     * closes whenever the field later loses focus.
     */
    private fun requestFocusWithKeyboard(editText: View) {

        editText
            .run {

                setOnFocusChangeListener { _, hasFocus ->

                    UiUtils.setKeyboardVisible(editText, hasFocus)
                }

                requestFocus()
            }
    }

    override fun hideResendProgress() {
        binding!!.resendBtn.isEnabled = true
        binding!!.resendProgressBar.visibility = View.GONE
    }

    override fun showPinCodeSent() {
        Timber.d("Pincode error 1.2")
        showPinErrorDialog()
    }

    private fun showPhoneNumber(phoneNumber: String?, countryCode: CountryCode?) {

        // Builds "+<code> <number>": code 44 and number 2071234567 give "+44 2071234567", which
        // formatNumber formats for the country's ISO code before it fills the verify_number
        // template.
        binding!!
            .titleTxt
            .text = getString(R.string.verify_number)
            .format(PhoneNumberUtils.formatNumber("+" + countryCode!!.code + " " + phoneNumber, countryCode.isoCode))

        binding
            ?.run {

                // The listener is attached only here, so the field reacts to input only when the
                // arguments were present.
                pincodeEt.setOnPinEnteredListener(pinEnteredListener)
            }
    }

    /**
     * On dismiss the field is cleared and the keyboard reopened, ready for a new attempt;
     * showPinCodeSent and showToast both lead here.
     */
    private fun showPinErrorDialog() {
        Timber.d("Pincode error 1")
        UiUtils.styleDialog(
            requireContext(),
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.error_during_verification_process)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .setOnDismissListener { _ ->
                    binding!!.pincodeEt.text!!.clear()
                    UiUtils.setKeyboardVisible(binding!!.pincodeEt, true)
                }
                .show()
        )
    }

    /**
     * Writes the given time text into countDownTxt.
     */
    override fun showPinError(time: String) {

        binding!!
            .countDownTxt
            .text = time
    }

    /**
     * Disables resend and shows its progress bar; hideResendProgress reverses both.
     */
    override fun onVerificationSuccess() {

        binding!!
            .resendBtn
            .isEnabled = false

        binding!!
            .resendProgressBar
            .visibility = View.VISIBLE
    }

    private fun submitPin(sequence: CharSequence) {
        if (sequence.length == 6) {
            UiUtils.setKeyboardVisible(binding!!.pincodeEt, false)
            // The number sent is the country code directly followed by the phone number, so 44 and
            // 2071234567 give 442071234567, with no plus or space unlike the title.
            presenter.verifyPinCode(
                sequence.toString(),
                (countryCode!!.code!! + phoneNumber!!),
                requestId!!
            )
        }
    }

    override fun showResendButton() {
        // Same clear-and-reopen-keyboard dismiss behaviour as showPinErrorDialog, with an error
        // title and the_pin_code_you_inserted message.
        UiUtils.styleDialog(
            requireContext(),
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.error)
                .setMessage(R.string.the_pin_code_you_inserted)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .setOnDismissListener { _ ->
                    binding!!.pincodeEt.text!!.clear()
                    UiUtils.setKeyboardVisible(binding!!.pincodeEt, true)
                }
                .show()
        )
    }

    override fun hideKeyboard() {
        // Hides the timer and shows the resend button; showRetryOption does the opposite.
        binding!!.timerLay.visibility = View.GONE
        binding!!.resendBtn.visibility = View.VISIBLE
    }

    override fun showToast(error: String) {
        Timber.d("Pincode error 1.1")
        showPinErrorDialog()
    }

    override fun showRetryOption() {

        binding!!
            .timerLay
            .visibility = View.VISIBLE

        binding!!
            .resendBtn
            .visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = VerificationCodeInputFragmentBinding.inflate(inflater, container, false)
        // Every binding!! in this class relies on this value, which is set to null again in
        // onDestroyView.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // Runs before super.onDetach, while requireActivity still returns the host.
        UiUtils.hideKeyboard(requireActivity())
        pinEnteredListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Each resume refocuses the pin field and opens the keyboard.
        requestFocusWithKeyboard(binding!!.pincodeEt)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {

            phoneNumber = requireArguments().getString(phoneNumberExtra)
            countryCode = requireArguments().getParcelable(countryCodeExtra)
            // Despite its name, this call stores the request id. It must run before startCountDown
            // below, which asserts the id is non-null.
            showErrorMessage(requireArguments().getString(requestIdExtra))
            showPhoneNumber(phoneNumber, countryCode)
        }

        // The non-null assertions require the fragment to have been built by newInstance; they
        // rely on the fields filled in the block above.
        presenter.startCountDown(phoneNumber!!, countryCode!!, requestId!!)

        binding!!.resendBtn.setOnClickListener { resendCode() }

        // A long press on the pin field pastes a numeric clipboard value.
        binding!!.pincodeEt.setOnLongClickListener { pasteCodeFromClipboard() }
    }

    override fun showErrorMessage(requestId: String?) {
        this.requestId = requestId
    }

    override fun showLoading() {
        // Dismisses the progress dialog that showTimeoutError opens.
        dismissProgressDialog()
    }

    override fun showInvalidPinState() {
        TakeSelfieActivity.start(requireContext(), "REGISTER_STEP")
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, so the selfie screen is left on top.
        requireActivity().finishAffinity()
    }

    override fun showTimeoutError() {
        showProgressDialog(getString(R.string.verification_in_progress))
    }
}
