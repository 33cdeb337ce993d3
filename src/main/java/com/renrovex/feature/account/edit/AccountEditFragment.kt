/*
 * Drives the screen where a user enters a full name, an email and an avatar picture, either while
 * registering or when editing an existing account. The IS_REGISTER_STEP argument decides which
 * mode applies. In registration mode the fields start empty, and a successful save moves on to
 * activation. Text-change listeners validate both fields as the user types. submit hands valid
 * input to the presenter, and the results come back through onSaveResult, onVerifyResult,
 * onEmailTaken and onSaveFailed, each of which first dismisses the progress dialog and then picks
 * the next screen. photoPath is the shared avatar state: it is written by the arguments, the
 * selfie result, the presenter's stored path and resetAvatar, and read by loadAvatar,
 * showAvatarMenu and submit.
 */
package com.renrovex.feature.account.edit

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.addOnTextChangedListener
import com.renrovex.common.utils.setOnEditDoneListener
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.databinding.AccountInfoFragmentBinding
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activation.verifyemail.ConfirmedEmailFragment
import com.renrovex.feature.activation.verifyemail.VerifyEmailFragment
import com.renrovex.feature.main.MainActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import org.apache.commons.io.FileUtils

/**
 * The view half of AccountEditContract; createPresenter supplies the presenter from the
 * user-scoped component.
 */
class AccountEditFragment : BaseMvpFragment<AccountEditContract.View, AccountEditContract.Presenter>(), AccountEditContract.View {

    /**
     * Created in onViewCreated and dismissed in onDestroyView; showAvatarMenu force-unwraps it, so
     * the menu works only while the view exists.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Path of the avatar file to save; null means no picture, which also hides the delete option
     * in the avatar menu.
     */
    private var photoPath: String? = null
    /**
     * True only when the entry point argument is REGISTRATION; it controls prefill, the button
     * label, the resend button and navigation after a save.
     */
    private var isRegistration: Boolean = false
    /**
     * Holds the camera-permission subscription and is cleared in onDestroyView, so a grant that
     * arrives after the view is gone does not start the camera.
     */
    private val disposables = CompositeDisposable()
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! outside that window
     * throws.
     */
    private var binding: AccountInfoFragmentBinding? = null

    /**
     * Reopens the selfie screen on an existing picture, and its result returns to onActivityResult
     * under PHOTO_TAKEN_REQUEST_CODE, the same as a fresh camera shot.
     */
    override fun onPhotoPathReady(photoPath: String) {
        TakeSelfieActivity.startWithPhotoForResult(this, photoPath, "ACCOUNT_EDIT", PHOTO_TAKEN_REQUEST_CODE)
    }

    override fun createPresenter(): AccountEditContract.Presenter {
        return RemoteamyApplication.getUserComponent(requireContext()).accountEditComponent().getPresenter()
    }

    /**
     * Clearing photoPath means the next save passes no picture path, while the placeholder
     * drawable is shown directly rather than loaded from a file.
     */
    private fun resetAvatar() {
        photoPath = null
        glideImage(R.drawable.ic_user_placeholder, RequestOptions.centerCropTransform(), binding!!.avatarImg)
    }

    /**
     * The branches are checked in order, so registration wins over every email flag, and an
     * unverified email wins over the close and verify branches.
     */
    override fun onSaveResult(emailChanged: Boolean, skipVerify: Boolean, emailNotVerified: Boolean) {
        dismissProgressDialog()
        when {
            isRegistration -> {
                ActivationActivity.start(requireContext(), ActivationActivity.EntryPoint.REGISTRATION)
                requireActivity().finish()
            }
            emailNotVerified -> {
                notifyBaseActivity()
                showEmailVerification(false)
            }
            (!emailChanged && !isConfirmFragmentStep()) && !isVerifyFragmentStep() || skipVerify -> if (activity is ActivationActivity) {
                MainActivity.startClearTop(requireActivity())
                requireActivity().finishAffinity()
            } else {
                requireActivity().finish()
            }
            else -> {
                // Only an unchanged email reached from the confirm step shows
                // ConfirmedEmailFragment; a changed email, or any other entry point, shows
                // VerifyEmailFragment, and both receive the same entry point.
                if (emailChanged || !isConfirmFragmentStep()) {
                    replaceFragment(R.id.containerLay, VerifyEmailFragment.newInstance(requireArguments().getSerializable(IS_REGISTER_STEP) as ActivationActivity.EntryPoint), VerifyEmailFragment.getTag()).commit()
                } else {
                    replaceFragment(R.id.containerLay, ConfirmedEmailFragment.newInstance(requireArguments().getSerializable(IS_REGISTER_STEP) as ActivationActivity.EntryPoint), ConfirmedEmailFragment.getTag()).commit()
                }
                if (activity is AccountEditActivity) {
                    (activity as AccountEditActivity).hideBackButton()
                }
            }
        }
    }

    private fun clearEmailError() {
        binding!!.emailEt.background.clearColorFilter()
        binding!!.emailErrorTxt.visibility = View.GONE
    }

    /**
     * requireArguments throws when no arguments were set; a missing IS_REGISTER_STEP value simply
     * returns false.
     */
    private fun isConfirmFragmentStep(): Boolean {
        requireArguments().let { arguments ->
            val isRegisterStep = arguments.getSerializable(IS_REGISTER_STEP)
            if (isRegisterStep != null && isRegisterStep as ActivationActivity.EntryPoint == ActivationActivity.EntryPoint.CONFIRM_FRAG) {
                return true
            }
        }
        return false
    }

    private fun isVerifyFragmentStep(): Boolean {
        requireArguments().let { arguments ->
            val isRegisterStep = arguments.getSerializable(IS_REGISTER_STEP)
            if (isRegisterStep != null && isRegisterStep as ActivationActivity.EntryPoint == ActivationActivity.EntryPoint.VERIFY_FRAG) {
                return true
            }
        }
        return false
    }

    /**
     * A null path becomes an empty name so getFile still gets a non-null argument; a file that
     * fails to load shows the placeholder through error().
     */
    private fun loadAvatar(path: String?) {
        val file = FileUtils.getFile(path ?: "")
        glideImage(file, RequestOptions.placeholderOf(R.drawable.ic_user_placeholder).centerCrop().error(R.drawable.ic_user_placeholder), binding!!.avatarImg)
    }

    /**
     * Registration starts with a blank name and email; a photo path from the arguments or the
     * selfie result is kept, and only an empty one falls back to the presenter's stored local
     * path.
     */
    private fun populateFields() {
        if (!isRegistration) {
            binding!!.nameEt.setText(presenter.userName)
            binding!!.emailEt.setText(presenter.userEmail)
        }
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = presenter.userPicLocalPath
        }
        loadAvatar(photoPath)
    }

    /**
     * The keyboard is hidden before checking. Email problems are reported before name problems:
     * with both fields empty, the empty-email error shows and the email field takes focus.
     * isReverification is true only from the resend button.
     */
    private fun submit(isReverification: Boolean) {
        val email = binding!!.emailEt.text.toString()
        val fullName = binding!!.nameEt.text.toString().trim()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding!!.emailEt.windowToken, 0)
        if (!TextUtils.isEmpty(fullName) && presenter.isNameValid(fullName) && !TextUtils.isEmpty(email) && presenter.isEmailValid(email)) {
            presenter.saveAndUploadInfo(fullName, photoPath, email, isReverification, isRegistration)
        } else if (!TextUtils.isEmpty(email) && !presenter.isEmailValid(email)) {
            showInvalidEmailError()
            binding!!.emailEt.requestFocus()
        } else if (TextUtils.isEmpty(email)) {
            showEmptyEmailError()
            binding!!.emailEt.requestFocus()
        } else if (!StringUtils.isValidEmail(email)) {
            showInvalidEmailError()
            binding!!.emailEt.requestFocus()
        } else if (TextUtils.isEmpty(fullName)) {
            showEmptyNameError()
            binding!!.nameEt.requestFocus()
        }
    }

    /**
     * Runs on every email edit. The confirming message is hidden first, so the not-verified text
     * can replace it further down.
     */
    private fun validateEmail() {
        if (!TextUtils.isEmpty(binding!!.emailEt.text)) {
            showConfirmingEmail(false)
            binding!!.emailEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail, 0, 0, 0)
            if (presenter.isEmailValid(binding!!.emailEt.text.toString())) {
                clearEmailError()
                setupEmailValidHighlight()
            } else {
                showInvalidEmailError()
            }
            if (presenter.isPendingVerification(binding!!.emailEt.text.toString())) {
                showEmailVerification(true)
                setupResendButton()
            } else {
                showEmailVerification(false)
                binding!!.resendEmailBtn.visibility = View.GONE
            }
            // This final call overrides the highlights set above: a valid address that is still
            // pending verification ends up red, not colorPrimary.
            setEmailHighlight(presenter.isEmailValid(binding!!.emailEt.text.toString()) && !presenter.isPendingVerification(binding!!.emailEt.text.toString()))
        } else {
            clearEmailError()
            binding!!.emailEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail_light, 0, 0, 0)
        }
    }

    private fun validateName() {
        // The counter uses the untrimmed length: "Ann " leaves 25 - 4 = 21. The checks below use
        // the trimmed text, so a name of only spaces counts as empty.
        binding!!.charsCounterTxt.text = (maxFullNameCharLength - binding!!.nameEt.text.toString().count()).toString()
        val fullName = binding!!.nameEt.text.toString().trim()
        when {
            fullName.isEmpty() -> showEmptyNameError()
            !presenter.isNameValid(binding!!.nameEt.text.toString().trim()) -> showIllegalNameError()
            else -> clearNameError()

        }
    }

    /**
     * The selfie screen opens only when CAMERA is granted; a denial does nothing.
     */
    private fun openSelfieCamera() {
        disposables.add(RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {
                        TakeSelfieActivity.startForResult(this, "ACCOUNT_EDIT", PHOTO_TAKEN_REQUEST_CODE)
                    }
                })
    }

    /**
     * Any image type may be picked; the chosen URI returns under GALLERY_RESULT_SELECT and goes to
     * the presenter.
     */
    private fun openGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, GALLERY_RESULT_SELECT)
    }

    /**
     * Showing the not-verified text turns the field red, and hiding it restores colorPrimary. The
     * text view is shared with showConfirmingEmail, so whichever runs last decides its content.
     */
    private fun showEmailVerification(
            emailVerification: Boolean) {
        setEmailHighlight(!emailVerification)
        binding!!.emailVerificationTxt.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red))
        UiUtils.setVisible(emailVerification, binding!!.emailVerificationTxt)
        binding!!.emailVerificationTxt.text = resources.getString(R.string.you_have_not_verified)
    }

    /**
     * Nothing shows before onViewCreated creates progressDialog, or while it is already showing,
     * so repeated saves don't stack dialogs; reverification uses the sending label.
     */
    override fun showSavingProgress(isReverification: Boolean) {
        if (progressDialog != null && !progressDialog!!.isShowing) {
            if (isReverification) {
                showProgressDialog(getString(R.string.sending))
            } else {
                showProgressDialog(getString(R.string.updating_user_info))
            }
        }
    }

    private fun showConfirmingEmail(emailVerification: Boolean) {
        UiUtils.setVisible(emailVerification, binding!!.emailVerificationTxt)
        val emailVerificationStr = resources.getString(R.string.email_verification)
        val confirmingEmailMsg = resources.getString(R.string.confirming_your_email)
        // The label and message are joined by one space. The first span covers the label, from 0
        // to its length. The second starts at the label's end and runs to the
        // end of the text. For a 6-character label that is 0–6 and 6–end.
        val spannable = SpannableString("$emailVerificationStr $confirmingEmailMsg")
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.text)), 0,
                emailVerificationStr.count(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.grey200)),
                emailVerificationStr.count(),
                spannable.count(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding!!.emailVerificationTxt.text = spannable
    }

    /**
     * Only edit mode with a pending verification gets the resend button, and its clicks resubmit
     * with isReverification set to true.
     */
    private fun setupResendButton() {
        if (!isRegistration && presenter.needsEmailVerification) {
            showEmailVerification(true)
            UiUtils.setVisible(true, binding!!.resendEmailBtn)
            binding!!.resendEmailBtn.setOnClickListener { submit(true) }
        }
    }
    /**
     * A disabled resend button is dimmed to alpha 0.2, and the field highlight is set to valid
     * either way.
     */
    override fun setResendButtonEnabled(emailNotVerified: Boolean) {
        setEmailHighlight(true)
        binding!!.resendEmailBtn.alpha = if (emailNotVerified) 1.0f else 0.2f
        binding!!.resendEmailBtn.isEnabled = emailNotVerified
    }

    @SuppressLint("InflateParams")
    private fun showAvatarMenu() {
        // A fresh layout is inflated on every open, so the listeners and the visibility of the
        // delete option match the current photoPath; the null root has no parent to attach to,
        // hence the suppressed lint warning.
        val dialogLayout = requireActivity().layoutInflater.inflate(R.layout.account_bottom_sheet_menu, null) as LinearLayout
        bottomSheetDialog!!.setContentView(dialogLayout)
        dialogLayout.findViewById<View>(R.id.bottomSheetTakePhotoTxt).setOnClickListener {
            bottomSheetDialog!!.hide()
            openSelfieCamera()
        }
        dialogLayout.findViewById<View>(R.id.bottomSheetChoosePhotoTxt).setOnClickListener {
            bottomSheetDialog!!.hide()
            openGallery()
        }
        // A placeholder avatar offers no delete option
        if (photoPath != null) {
            if (!photoPath!!.contains("avatarPlaceholder")) {
                dialogLayout.findViewById<View>(R.id.bottomSheetDeletePhotoTxt).setOnClickListener {
                    bottomSheetDialog!!.hide()
                    resetAvatar()
                }
            } else {
                dialogLayout.findViewById<View>(R.id.bottomSheetDeletePhotoTxt).visibility = View.GONE
            }
        } else {
            dialogLayout.findViewById<View>(R.id.bottomSheetDeletePhotoTxt).visibility = View.GONE
        }
        bottomSheetDialog!!.show()
    }

    private fun showEmptyEmailError() {
        setEmailHighlight(false)
        showEmailError(R.string.invalid_empty_email_error)
    }

    private fun showInvalidEmailError() {
        setEmailHighlight(false)
        showEmailError(R.string.invalid_email)
    }

    /**
     * The parameter is a string resource id; besides showing the text, this also turns the email
     * field red, which is what onEmailTaken relies on.
     */
    private fun showEmailError(@StringRes int: Int) {
        binding!!.emailErrorTxt.visibility = View.VISIBLE
        binding!!.emailErrorTxt.text = getString(int)
        setEmailHighlight(false)
    }

    /**
     * Tints the field's background drawable with SRC_ATOP: colorPrimary when valid, red otherwise.
     */
    private fun setEmailHighlight(valid: Boolean) {
        binding!!.emailEt.background.setColorFilter(ContextCompat.getColor(requireContext(),
                if (valid) R.color.colorPrimary else R.color.red), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * The two request codes are checked independently; a selfie result reads the new path from the
     * extras under the same key used for fragment arguments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHOTO_TAKEN_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK && data != null &&
                data.extras != null) {
            photoPath = data.extras!!.getString(KEY_PHOTO_PATH_CODE)
            loadAvatar(photoPath)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_RESULT_SELECT) {
            presenter.saveGalleryPhoto(data!!.data!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AccountInfoFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Unregistering, dismissing and clearing happen while binding still exists, because the
     * unregister call reads avatarImg; binding is nulled last.
     */
    override fun onDestroyView() {
        unregisterForContextMenu(binding!!.avatarImg)
        bottomSheetDialog?.dismiss()
        disposables.clear()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetDialog = BottomSheetDialog(requireContext())
        // When arguments exist they must carry IS_REGISTER_STEP, because casting a null value to
        // the non-null EntryPoint type throws.
        if (arguments != null) {
            if (requireArguments().getString(KEY_PHOTO_PATH_CODE) != null) {
                photoPath = requireArguments().getString(KEY_PHOTO_PATH_CODE)
            }
            val registerState = requireArguments().getSerializable(IS_REGISTER_STEP) as ActivationActivity.EntryPoint
            isRegistration = registerState == ActivationActivity.EntryPoint.REGISTRATION
        }
        // Runs after the arguments are read, because both the label and populateFields depend on
        // isRegistration and photoPath.
        binding!!.profileContinueBtn.setText(if (isRegistration) R.string.action_complete else R.string.action_update)
        progressDialog = ProgressDialog(context)
        registerForContextMenu(binding!!.avatarImg)
        binding!!.profileContinueBtn.setOnClickListener { submit(false) }
        binding!!.avatarImg.setOnClickListener { onAvatarClick() }
        // Fields are filled before the text listeners are attached, so the prefilled text triggers
        // no validation; for the same reason the counter is set by hand on the next line.
        populateFields()
        binding!!.charsCounterTxt.text = (maxFullNameCharLength - binding!!.nameEt.text.toString().count()).toString()
        binding!!.emailEt.setOnFocusChangeListener { _, hasFocus -> scrollOnFocus(hasFocus) }
        UiUtils.setupKeyboard(binding!!.nameEt, requireActivity())
        binding!!.nameEt.addOnTextChangedListener { validateName() }
        binding!!.emailEt.addOnTextChangedListener { validateEmail() }
        binding!!.emailEt.setOnEditDoneListener { submit(false) }
        // Registration opens with the confirming-email message visible.
        if (isRegistration) {
            showConfirmingEmail(true)
        }
        // In edit mode with a pending verification, the resend button and the not-verified text
        // appear on the first display.
        setupResendButton()
    }

    private fun setupEmailValidHighlight() {
        binding!!.emailEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail, 0, 0, 0)
        binding!!.emailEt.background.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP)
    }

    override fun onEmailTaken() {
        dismissProgressDialog()
        showEmailError(R.string.email_taken)
    }

    /**
     * Shows a generic error dialog; the entered values stay in the fields for a retry.
     */
    override fun onSaveFailed() {
        dismissProgressDialog()
        showNotificationDialog(R.string.error, R.string.try_again_later)
    }

    private fun showEmptyNameError() {
        highlightNameError()
        binding!!.nameErrorTxt.text = getString(R.string.invalid_empty_name_error)
        binding!!.nameErrorTxt.visibility = View.VISIBLE
    }

    /**
     * Differs from onSaveResult: registration starts activation without finishing this activity,
     * and a changed email or the confirm step shows ConfirmedEmailFragment unless skipVerify is
     * set.
     */
    override fun onVerifyResult(emailChanged: Boolean, skipVerify: Boolean, emailNotVerified: Boolean) {
        dismissProgressDialog()
        when {
            isRegistration -> ActivationActivity.start(requireContext(), ActivationActivity.EntryPoint.REGISTRATION)
            emailNotVerified -> {
                notifyBaseActivity()
                showEmailVerification(false)
            }
            (emailChanged || isConfirmFragmentStep()) && !skipVerify -> {
                // commitAllowingStateLoss lets the replacement go ahead even after the host has
                // saved its state, at the cost of it not being restored.
                replaceFragment(R.id.containerLay, ConfirmedEmailFragment.newInstance(requireArguments().getSerializable(IS_REGISTER_STEP) as ActivationActivity.EntryPoint), ConfirmedEmailFragment.getTag()).commitAllowingStateLoss()
                if (activity is AccountEditActivity) {
                    (activity as AccountEditActivity).hideBackButton()
                }
            }
            // Reached with a verified email and no confirmation screen to show, so the edit screen
            // simply closes.
            !emailNotVerified -> requireActivity().finish()
            else -> {
                notifyBaseActivity()
                showEmailVerification(false)
            }
        }
    }

    private fun showIllegalNameError() {
        highlightNameError()
        binding!!.nameErrorTxt.text = getString(R.string.alpha_numeric_input_illegal_char)
        binding!!.nameErrorTxt.visibility = View.VISIBLE
    }

    /**
     * Error state for the name field: the light user icon and a red tint; clearNameError restores
     * the normal icon and colorPrimary.
     */
    private fun highlightNameError() {
        binding!!.nameEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_light, 0, 0, 0)
        binding!!.nameEt.background.setColorFilter(ContextCompat.getColor(requireContext(), R.color.red),
                PorterDuff.Mode.SRC_ATOP)
    }

    private fun clearNameError() {
        binding!!.nameEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user, 0, 0, 0)
        binding!!.nameEt.background.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP)
        binding!!.nameErrorTxt.visibility = View.GONE
    }

    /**
     * When the email field gains focus, the form scrolls to the bottom.
     */
    private fun scrollOnFocus(hasFocus: Boolean) {
        if (hasFocus) {
            binding!!.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    private fun onAvatarClick() {
        showAvatarMenu()
    }

    /**
     * Assumes the host activity is a BaseActivity; any other host throws ClassCastException.
     */
    private fun notifyBaseActivity() {
        (activity as BaseActivity).showResendSuccessSnackbar()
    }

    companion object {

        private val TAG: String = AccountEditFragment::class.java.simpleName
        /**
         * These two request codes keep selfie results and gallery results apart in
         * onActivityResult.
         */
        private const val PHOTO_TAKEN_REQUEST_CODE = 1
        private const val GALLERY_RESULT_SELECT = 2
        /**
         * Used only to compute the remaining-characters counter.
         */
        private const val maxFullNameCharLength = 25
        /**
         * Serves both as the fragment argument key and as the extra key read from the selfie
         * result.
         */
        private const val KEY_PHOTO_PATH_CODE = "photo_path_code"
        private const val IS_REGISTER_STEP = "is_register_step"

        /**
         * The photo path is stored under KEY_PHOTO_PATH_CODE and copied into photoPath by
         * onViewCreated; the entry point decides the registration or edit mode.
         */
        fun newInstance(photoPath: String,
                        isRegisterStep: ActivationActivity.EntryPoint): AccountEditFragment {
            val fragment = AccountEditFragment()
            val args = Bundle()
            args.putString(KEY_PHOTO_PATH_CODE, photoPath)
            args.putSerializable(IS_REGISTER_STEP, isRegisterStep)
            fragment.arguments = args
            return fragment
        }

        fun getTag(): String {
            return TAG
        }
    }
}
