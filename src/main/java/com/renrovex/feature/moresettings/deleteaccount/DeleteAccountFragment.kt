/*
 * Lets the user confirm account deletion by choosing a country code and typing their phone number.
 * Every edit restyles the number field and checks the number against the selected country. A valid
 * number is reformatted, prefixed with the country code's digits and MD5-hashed, and the
 * presenter's validatePassword decides between the checkmark and wrong-number states. The delete
 * button or the keyboard's Done action opens a confirmation dialog, whose Delete button sends the
 * unhashed code-plus-digits string to the presenter. The presenter reports back through
 * showLoading, showError, showCountryCode and showProgress, and the view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.renrovex.feature.moresettings.deleteaccount

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.ConnectivityBannerController
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.utils.getTitleView
import com.renrovex.common.utils.showAlertDialog
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.databinding.FragmentDeleteAccountBinding
import com.renrovex.feature.registration.countrycode.CountryCodeActivity
import com.renrovex.temimessaging.utils.Utils

/**
 * A screen let user delete their account
 */
class DeleteAccountFragment : BaseMvpFragment<DeleteAccountContract.View, DeleteAccountContract.Presenter>(), DeleteAccountContract.View {

    /**
     * Stays null until applyCountryCode runs, and once set it wins over any later code the
     * presenter offers in showCountryCode.
     */
    private var countryCode: CountryCode? = null
    private var _binding: FragmentDeleteAccountBinding? = null
    /**
     * Kept so the previous formatter can be removed when the country changes, leaving one
     * formatting watcher on the field.
     */
    private var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null

    private var connectivityBannerController: ConnectivityBannerController? = null

    /**
     * Injects this fragment from the user component's delete-account subcomponent, then returns
     * that subcomponent's presenter.
     */
    override fun createPresenter(): DeleteAccountContract.Presenter {
        val component = RemoteamyApplication.getUserComponent(requireContext())
            .deleteAccountComponent()
        component.inject(this)
        return component.getPresenter()
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, so view-touching callbacks must
     * run only while the view exists.
     */
    private val binding: FragmentDeleteAccountBinding
        get() = _binding!!

    /**
     * The spinner takes the delete button's place, so the button cannot be tapped again while a
     * request is in flight.
     */
    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progress.visibility = View.VISIBLE
            binding.deleteBtn.visibility = View.GONE
        } else {
            binding.progress.visibility = View.GONE
            binding.deleteBtn.visibility = View.VISIBLE
        }
    }

    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        return TelephonyUtils.isValidNumber(phoneNumber, countryCode)
    }

    /**
     * Each error type maps to its own message under a shared failure title. The OK button has no
     * action beyond closing the dialog.
     */
    override fun showError(errorType: DeleteAccountContract.ErrorType) {
        val messageId: Int = when (errorType) {
            DeleteAccountContract.ErrorType.IS_ROOT -> R.string.setting_item_delete_my_account_alert_content_failed_root
            DeleteAccountContract.ErrorType.API -> R.string.setting_item_delete_my_account_alert_content_failed_api
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.setting_item_delete_my_account_alert_title_failed)
        builder.setMessage(messageId)
        builder.setPositiveButton(R.string.ok) { dialog, which -> }
        val alertDialog = builder.showAlertDialog(requireContext())
        val okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The title view may be absent, hence the safe call, while the positive button is styled
        // directly.
        val title = alertDialog.getTitleView()
        title?.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        okButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text))
    }

    /**
     * The show flag is not read. While the view exists, the call re-runs validation on the current
     * text.
     */
    override fun showProgress(show: Boolean) {
        if (_binding != null) {
            validatePhoneNumber(binding.phoneNumberEt.text)
        }
    }

    /**
     * A code already picked by the user, or applied earlier, is re-applied in place of the
     * presenter's one.
     */
    override fun showCountryCode(countryCode: CountryCode) {
        if (this.countryCode != null) {
            applyCountryCode(this.countryCode!!)
            return
        }
        applyCountryCode(countryCode)
    }

    private fun applyCountryCode(code: CountryCode) {
        countryCode = code
        // For example, a code named "X" with code "1" shows as "X (+1)".
        binding.countryCodeEt.setText(String.format("%s (+%s)", countryCode!!.name, countryCode!!.code))
        binding.phoneNumberEt.removeTextChangedListener(phoneNumberWatcher)
        phoneNumberWatcher = PhoneNumberFormattingTextWatcher(countryCode!!.isoCode)
        binding.phoneNumberEt.addTextChangedListener(phoneNumberWatcher)
        // Re-validates existing text, because a number valid for one country may not be for
        // another.
        validatePhoneNumber(binding.phoneNumberEt.text)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the CountryCodeActivity.start call in onViewCreated. Results
        // whose extra is missing or not a CountryCode are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data!!.hasExtra("country_code_code")
                && data.getParcelableExtra<Parcelable>("country_code_code") is CountryCode
            ) {
                val code = data
                    .getParcelableExtra<Parcelable>("country_code_code") as CountryCode

                applyCountryCode(code)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentDeleteAccountBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        // The banner subscription is released before the binding is cleared.
        connectivityBannerController?.disposeSubscription()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.phoneNumberEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            handleEditorAction(actionId)
        }

        binding.countryCodeEt.setOnClickListener {
            // The picked code comes back through onActivityResult with request code 1.
            CountryCodeActivity.start(this, 1)
        }

        binding.phoneNumberEt.addAfterTextChangedListener { editable ->
            updatePhoneNumberStyle(editable)
        }

        binding.backBtn.setOnClickListener { requireActivity().onBackPressed() }
        binding.deleteBtn.setOnClickListener { confirmDeletion() }
        // All listeners are installed before the presenter is told to start.
        presenter.onConfirm()

        connectivityBannerController = ConnectivityBannerController.create(binding.connectivityBanner.connectivityBannerContainer)
        connectivityBannerController!!.resubscribeAll()
    }

    /**
     * Only Done is consumed, returning true. Other actions return false so the keyboard's default
     * handling applies.
     */
    private fun handleEditorAction(actionId: Int): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                confirmDeletion()
                return true
            }
            else -> {
            }
        }
        return false
    }

    /**
     * A blank invalid field does nothing, and a non-blank invalid one shows the wrong-number
     * state. Only a valid number opens the dialog.
     */
    private fun confirmDeletion() {
        if (isValidPhoneNumber(binding.phoneNumberEt.text.toString())) {
            UiUtils.toggleSoftKeyboard(binding.phoneNumberEt, false)
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.setting_item_delete_my_account_alert_title)
            builder.setMessage(R.string.setting_item_delete_my_account_alert_content)
            builder.setPositiveButton(R.string.delete
            ) { _, _ ->
                presenter.sendDeleteRequest(countryCode!!.code + TelephonyUtils.normalizeDigits(binding.phoneNumberEt.text.toString()))
            }
            builder.setNegativeButton(R.string.cancel
            ) { dialogInterface, i -> }
            val alertDialog = builder.showAlertDialog(requireContext())
            val btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            btnPositive.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            btnNegative.setTextColor(ContextCompat.getColor(requireContext(), R.color.text))
        } else {
            if (binding.phoneNumberEt.text.toString().isBlank()) {
                return
            }
            invalidState()
        }
    }

    /**
     * The letter-spacing check skips reapplying bold and spacing on every keystroke once the
     * styled look is already in place.
     */
    private fun updatePhoneNumberStyle(editable: Editable) {
        if (TextUtils.isEmpty(editable)) {
            binding.phoneNumberEt.letterSpacing = 0f
            binding.phoneNumberEt.setTypeface(null, Typeface.NORMAL)
        } else if (binding.phoneNumberEt.letterSpacing != 0.2f) {
            binding.phoneNumberEt.letterSpacing = 0.2f
            binding.phoneNumberEt.setTypeface(null, Typeface.BOLD)
        }
        validatePhoneNumber(editable)
    }

    /**
     * A blank invalid field keeps its current icons. Whatever the outcome, the root notice follows
     * presenter.isValid on every call.
     */
    private fun validatePhoneNumber(editable: Editable) {
        if (isValidPhoneNumber(editable.toString())) {
            val phoneNumber = TelephonyUtils.formatPhoneNumber(
                editable.toString(),
                countryCode!!
            )!!
            // Rewriting the field fires the text listeners again and re-enters this method. The
            // second pass sees matching text, so the guard stops the loop.
            if (!phoneNumber.contentEquals(binding.phoneNumberEt.text)) {
                binding.phoneNumberEt.setText("")
                binding.phoneNumberEt.append(phoneNumber)
            }
            val phone = countryCode!!.code + TelephonyUtils.normalizeDigits(binding.phoneNumberEt.text.toString())
            // The presenter compares an MD5 of the code-plus-digits string, so the raw number is
            // not what validatePassword receives.
            val hashPhone: String = Utils.md5Converter(phone)
            if (presenter.validatePassword(hashPhone)) {
                validState()
            } else {
                invalidState()
            }

        } else if (!editable.toString().isBlank()) {
            invalidState()
        }
        if (presenter.isValid) {
            binding.rootNoticeText.visibility = View.VISIBLE
        } else {
            binding.rootNoticeText.visibility = View.GONE
        }
    }

    private fun validState() {
        val phoneDrawable: Drawable = resources.getDrawable(R.drawable.ic_phone_light)
        val correctDrawable: Drawable = resources.getDrawable(R.drawable.ic_edt_checkmark)
        binding.phoneNumberEt.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null,
            correctDrawable, null)
        // The button is enabled only when presenter.isValid is false, the same flag that shows the
        // root notice.
        binding.deleteBtn.isEnabled = !presenter.isValid
    }

    private fun invalidState() {
        val phoneDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_phone_light,
            null)
        val wrongDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_edt_wrong, null)
        binding.phoneNumberEt.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null,
            wrongDrawable, null)

        // The delete button is turned off whenever the number is judged wrong.
        binding.deleteBtn.isEnabled = false
    }

    companion object {
        /**
         * Takes no arguments, since the country code and number come from the presenter and the
         * user.
         */
        fun newInstance(): DeleteAccountFragment {
            return DeleteAccountFragment()
        }
    }
}
