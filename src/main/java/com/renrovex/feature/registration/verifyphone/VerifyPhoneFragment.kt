/*
 * Runs the phone-number entry screen of registration: it formats and checks the number against the
 * chosen country, gates submission on a zh-CN terms checkbox, and asks the user to confirm before
 * handing the number to the presenter. selectedCountryCode drives validation, formatting and the
 * confirm dialog, and is set only through setCountryCode, from the picker result or from the
 * presenter via showSelectedCountryCode. Text edits flow from the after-change listener and a
 * swappable PhoneNumberFormattingTextWatcher into formatPhoneInput. The presenter calls back
 * through the contract methods to navigate to PIN entry, report errors or the registration limit.
 * The host activity is assumed to be VerifyPhoneActivity, which also keeps the chosen country
 * across fragment instances.
 */
package com.renrovex.feature.registration.verifyphone

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.databinding.PhoneVerificationFragmentBinding
import com.renrovex.feature.misc.TermsAndServicesActivity
import com.renrovex.feature.registration.VerifyPhoneActivity
import com.renrovex.feature.registration.countrycode.CountryCodeActivity

import java.util.Locale

import timber.log.Timber

class VerifyPhoneFragment : BaseMvpFragment<VerifyPhoneContract.View, VerifyPhoneContract.Presenter>(), VerifyPhoneContract.View {

  companion object {
    val TAG: String = VerifyPhoneFragment::class.java.simpleName

    fun newInstance(): VerifyPhoneFragment = VerifyPhoneFragment()
  }

  /**
   * Non-null only between onCreateView and onDestroyView; reading binding outside that window
   * throws.
   */
  private var _binding: PhoneVerificationFragmentBinding? = null

  private val binding: PhoneVerificationFragmentBinding
    get() = _binding!!

  /**
   * Set from outside via markPendingResume and consumed once on the next onResume, so a resend
   * happens at most once per mark.
   */
  private var pendingResume = false

  private var selectedCountryCode: CountryCode? = null

  /**
   * Kept so setCountryCode can remove the previous watcher before adding one for the new country;
   * otherwise watchers for several regions would stack.
   */
  private var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null

  /**
   * The presenter comes from the user-scoped component, so a user component must already exist for
   * the application context.
   */
  override fun createPresenter(): VerifyPhoneContract.Presenter =
    RemoteamyApplication.getUserComponent(requireContext()).verifyPhoneComponent().presenter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = PhoneVerificationFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    (activity as VerifyPhoneActivity).dismissSnackbar()
    UiUtils.hideKeyboard(requireActivity())
    binding.phoneNumberEt.clearFocus()
    dismissProgressDialog()
    binding.phoneNumberEt.onFocusChangeListener = null
    super.onDestroyView()
    _binding = null
  }

  override fun onResume() {
    super.onResume()
    // The listener is reattached on each resume because onDestroyView clears it; requestFocus then
    // fires it and shows the keyboard.
    attachFocusListener(binding.phoneNumberEt)
    resumePendingPresenter()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.phoneNumberEt.addAfterTextChangedListener { editable -> onPhoneTextChanged(editable) }
    binding.phoneNumberEt.setOnEditorActionListener { _, actionId, _ -> onImeAction(actionId) }
    binding.countryCodeEt.setOnClickListener { openCountryPicker() }
    binding.verifyBtn.setOnClickListener { onVerifyClick() }
    setupTermsLinks()
    // Any verification in progress is cancelled each time the view is created.
    presenter.cancelVerification()
  }

  override fun showRegistrationLimitReached() {
    showTooManyAttemptsDialog()
    dismissProgressDialog()
  }

  private fun openCountryPicker() {
    // Request code 1 must match the check in onActivityResult, or the picked country is ignored.
    CountryCodeActivity.start(this, 1)
  }

  private fun onImeAction(actionId: Int): Boolean {
    // Only the Done action submits; returning false for other actions leaves them to the default
    // handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submitPhoneNumber()
      return true
    }
    return false
  }

  private fun onVerifyClick() {
    val locale = Locale.getDefault()

    // Accepting the terms is only required for the zh-CN locale
    if (locale.language == "zh" && locale.country == "CN") {
      val checkbox = binding.termsCheckbox

      if (checkbox.isChecked) {
        submitPhoneNumber()
      } else {
        Toast.makeText(requireContext(), R.string.chn_login_bottom_agree_hint, Toast.LENGTH_SHORT).show()
      }
    } else {
      submitPhoneNumber()
    }
  }

  private fun setupTermsLinks() {
    val locale = Locale.getDefault()

    // Outside zh-CN the terms row keeps its layout visibility and no links are built.
    if (locale.language == "zh" && locale.country == "CN") {
      binding.termsRl.visibility = View.VISIBLE

      // Define the texts
      val privacyPolicy = getString(R.string.privacy_policy)
      val termsOfService = getString(R.string.label_teamy_terms_and_conditions)

      // Create spannable for privacy policy
      val privacyPolicySpannable = SpannableString(privacyPolicy)
      privacyPolicySpannable.setSpan(
        object : ClickableSpan() {
          override fun onClick(widget: View) {
            val url = "https://company.example/app/privacy_statement.html"
            openTerms(url)
          }

          // Leaves the draw state untouched, so no link underline is applied
          override fun updateDrawState(ds: TextPaint) {}
        },
        0,
        privacyPolicySpannable.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      privacyPolicySpannable.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.green)),
        0,
        privacyPolicySpannable.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )

      // Create spannable for terms of service
      val termsOfServiceSpannable = SpannableString(termsOfService)
      termsOfServiceSpannable.setSpan(
        object : ClickableSpan() {
          override fun onClick(widget: View) {
            val url = "https://company.example/app/eula.html"
            openTerms(url)
          }

          override fun updateDrawState(ds: TextPaint) {}
        },
        0,
        termsOfServiceSpannable.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      termsOfServiceSpannable.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.green)),
        0,
        termsOfServiceSpannable.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )

      // Concatenate the spannables
      binding.termsLinkTxt.append(termsOfServiceSpannable)
      // Terms of service is appended before the privacy policy, so it appears first; each whole
      // label is one clickable span coloured green by the ForegroundColorSpan.
      binding.termsLinkTxt.append(privacyPolicySpannable)

      // Enable movement method for the link to be clickable
      binding.termsLinkTxt.movementMethod = LinkMovementMethod.getInstance()
    }
  }

  private fun openTerms(url: String) {
    TermsAndServicesActivity.start(requireActivity(), url)
  }


  private fun onPhoneTextChanged(text: Editable) {
    // Empty text uses normal spacing and weight so the hint looks ordinary; the first typed
    // character switches to spaced bold, and the 0.2f check skips reapplying it on later edits.
    if (TextUtils.isEmpty(text)) {
      binding.phoneNumberEt.letterSpacing = 0f
      binding.phoneNumberEt.setTypeface(null, Typeface.NORMAL)
    } else if (binding.phoneNumberEt.letterSpacing != 0.2f) {
      binding.phoneNumberEt.letterSpacing = 0.2f
      binding.phoneNumberEt.setTypeface(null, Typeface.BOLD)
    }
    formatPhoneInput(text)
  }

  private fun attachFocusListener(editText: EditText) {
    editText.setOnFocusChangeListener { _, hasFocus ->
      UiUtils.setKeyboardVisible(editText, hasFocus)
    }
    editText.requestFocus()
  }

  private fun submitPhoneNumber() {
    val phoneText = binding.phoneNumberEt.text.toString()
    // Validation needs selectedCountryCode, so a country must have been set before submitting;
    // valid input is reduced to digits before confirmation.
    if (isValidPhone(phoneText)) {
      UiUtils.setKeyboardVisible(binding.phoneNumberEt, false)
      val phone: String = TelephonyUtils.normalizeDigits(binding.phoneNumberEt.text.toString())
      showConfirmDialog(phone, selectedCountryCode!!)
    } else {
      showPhoneError()
    }
  }

  override fun showPhoneError(phoneNumber: String) {
    // The number from the presenter is put back and reformatted; this override only refills the
    // field and leaves the error styling unchanged.
    binding.phoneNumberEt.setText(phoneNumber)
    formatPhoneInput(binding.phoneNumberEt.getText())
  }

  override fun navigateToVerifyPin(phoneNumber: String, countryCode: CountryCode, requestId: String, mockPin: String) {
    (activity as VerifyPhoneActivity).showPinCodeFragment(phoneNumber, countryCode, requestId, mockPin)
  }

  private fun clearPhoneError() {
    binding.phoneNumberErrorTxt.visibility = View.GONE
    // SRC_ATOP tints the field background; clearPhoneError and showPhoneError swap it between
    // colorPrimary and red.
    binding.phoneNumberEt.background.setColorFilter(
      ContextCompat.getColor(requireContext(), R.color.colorPrimary),
      PorterDuff.Mode.SRC_ATOP
    )
  }

  private fun showPhoneError() {
    binding.phoneNumberErrorTxt.visibility = View.VISIBLE
    binding.phoneNumberEt.background.setColorFilter(
      ContextCompat.getColor(requireContext(), R.color.red),
      PorterDuff.Mode.SRC_ATOP
    )
  }

  fun showConfirmDialog(phone: String, countryCode: CountryCode) {
    // The message shows the number with its country prefix, e.g. code 49 and phone 301234567
    // become "+49 301234567" formatted for isoCode.
    val dialog = AlertDialog.Builder(requireContext())
      .setTitle(getString(R.string.label_confirm_verification_title))
      .setMessage(
        getString(R.string.label_confirm_verification_message) +
          PhoneNumberUtils.formatNumber("+${countryCode.code} $phone", countryCode.isoCode)
      )
      .setPositiveButton(android.R.string.ok) { _, _ ->
        presenter.verifyPhoneNumber(phone, countryCode.isoCode!!)
        presenter.validatePhoneNumber(countryCode.isoCode)
        showVerificationProgress()

        presenter.sendPhoneVerification(phone, selectedCountryCode!!)
      }
      .setNegativeButton(R.string.action_edit) { _, _ ->

      }
      .show()

    UiUtils.showDialog(requireContext(), dialog)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      // The extra must exist and be a CountryCode; otherwise the result is dropped. Storing it on
      // the activity lets showSelectedCountryCode prefer it later.
      if (data!!.hasExtra("country_code_code") && data.getParcelableExtra<Parcelable>("country_code_code") is CountryCode) {
        val countryCode = data.getParcelableExtra<CountryCode>("country_code_code")
        (activity as VerifyPhoneActivity?)!!.selectedCountryCode = countryCode

        setCountryCode(countryCode!!)
      }
    }
  }

  override fun showSelectedCountryCode(countryCode: CountryCode) {
    val verifyPhoneActivity = activity as VerifyPhoneActivity?
    if (verifyPhoneActivity?.selectedCountryCode != null) {
      this.setCountryCode(verifyPhoneActivity.selectedCountryCode!!)
    } else {
      setCountryCode(countryCode)
    }
  }

  fun isValidPhone(phone: String?): Boolean {
    return TelephonyUtils.isValidNumber(phone, selectedCountryCode)
  }

  fun setCountryCode(countryCode: CountryCode) {
    selectedCountryCode = countryCode
    // Shown as name and code, e.g. "Germany (+49)" for name Germany and code 49.
    binding.countryCodeEt!!.setText(String.format("%s (+%s)", countryCode.name, countryCode.code))

    binding.phoneNumberEt.removeTextChangedListener(phoneNumberWatcher)
    phoneNumberWatcher = PhoneNumberFormattingTextWatcher(selectedCountryCode!!.isoCode)
    binding.phoneNumberEt.addTextChangedListener(phoneNumberWatcher)
    // The current text is reformatted at once so an existing number matches the new country.
    formatPhoneInput(binding.phoneNumberEt.getText())
  }

  private fun formatPhoneInput(text: Editable) {
    // Only numbers valid for the selected country are rewritten; invalid input is left as typed
    // with just the icon reset, and no error is shown here.
    if (isValidPhone(text.toString())) {
      val phoneNumber = TelephonyUtils.formatPhoneNumber(text.toString(), selectedCountryCode!!)!!
      // setText triggers the text listeners, which call back into this method; the equality guard
      // stops that loop once the text is already formatted. Clearing then appending puts the
      // cursor at the end.
      if (!phoneNumber.contentEquals(binding.phoneNumberEt.getText())) {
        binding.phoneNumberEt.setText("")
        binding.phoneNumberEt.append(phoneNumber)
      }
      clearPhoneError()
      binding.phoneNumberEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0)
    } else {
      binding.phoneNumberEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0)
    }
  }

  fun resumePendingPresenter() {
    if (pendingResume) {
      pendingResume = false
      // The flag is cleared before asking the presenter to resend, so a second onResume without a
      // new mark does nothing.
      presenter.resendVerificationCode()
    }
  }

  fun markPendingResume() {
    pendingResume = true
  }

  override fun showMessage(message: String) {
    // The message text is not shown; any message is reported as the generic verification error and
    // the progress dialog is closed.
    Timber.d("Pincode error 2.2")
    this.showVerificationError()
    this.dismissProgressDialog()
  }

  private fun showVerificationProgress() {
    showProgressDialog(getString(R.string.verification_in_progress))
  }

  private fun showVerificationError() {
    Timber.d("Pincode error 2")
    // A null title shows only the error text.
    showNotificationDialog(null, R.string.error_during_verification_process)
  }

  fun showTooManyAttemptsDialog() {
    showNotificationDialog(null, R.string.too_many_attempts)
  }


}
