/*
 * Runs the launch flow: it shows a splash, asks the presenter for the registration and session
 * state, and reacts to presenter callbacks that choose the next screen. On Android 12 and later,
 * the system splash stays on screen until the presenter calls showSplashContent, which inflates
 * the layout and wires the terms links and agree button. Agreeing requests permissions, then opens
 * phone verification and finishes the task. With a zh/CN locale, a stored policy agreement or a
 * policy dialog replaces the agree button. Members that touch binding assume showSplashContent has
 * already run.
 */
package com.renrovex.feature.splash

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.getMessageView
import com.renrovex.common.views.activity.BaseMvpActivity
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.UserLocationManager
import com.renrovex.databinding.SplashActivityBinding
import com.renrovex.feature.account.edit.AccountEditActivity
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.misc.TermsAndServicesActivity
import com.renrovex.feature.registration.VerifyPhoneActivity
import com.renrovex.feature.settings.SettingsPasswordDialogUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import me.pushy.sdk.Pushy

class SplashScreenActivity :
    BaseMvpActivity<SplashScreenContract.View, SplashScreenContract.Presenter>(),
    SplashScreenContract.View {

    /**
     * Only assigned in showProgressDialog, so the delayed dismiss in showUpdateDialog relies on
     * that call coming first.
     */
    private lateinit var progressDialog: ProgressDialog
    private var sharedPreferencesManager: SharedPreferencesManager? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Set in showSplashContent; enableSettingsGesture and openVerifyPhoneAndFinish read it and
     * would throw if called before.
     */
    private lateinit var binding: SplashActivityBinding
    private var splashScreen: SplashScreen? = null

    /**
     * Holds the permission subscription and is disposed in onDestroy, so the result no longer
     * navigates after the activity is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keep-on-screen condition returns true, which holds the system splash until
        // showSplashContent switches it to false; older versions use the landing theme instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.AppTheme_Splash)
            splashScreen = installSplashScreen().also { it.setKeepOnScreenCondition { true } }
        } else {
            setTheme(R.style.AppTheme_Landing)
        }
        // The theme is chosen before super.onCreate so that it applies to the window being
        // created.
        super.onCreate(savedInstanceState)
        darkModeEnabled = false
        // When this is not the root of its task, the duplicate closes and the return skips the
        // presenter calls.
        if (!isTaskRoot) {
            finish()
            return
        }
        rxPermissions = RxPermissions(this)
        sharedPreferencesManager =
            RemoteamyApplication.getAppComponent(this).getSharedPreferencesManager()
        // Passes the trimmed version name, for example "2.3.1-beta" becomes "2.3.1".
        presenter.handleRegistrationStatus(getAppVersionName(this))
        presenter.refreshSessionIfRegistered()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun createPresenter(): SplashScreenContract.Presenter {
        val splashScreenComponent =
            RemoteamyApplication.getUserComponent(this).getSplashScreenComponent()
        splashScreenComponent.inject(this)
        return splashScreenComponent.presenter
    }

    private fun setupViews() {
        val mLocale = Locale.getDefault()
        // Both parts must match: zh_CN gives true, while zh_TW or en_CN give false.
        val isChina =
            mLocale.language.equals("zh") && mLocale.country.equals("CN")
        binding.termsCheckbox.visibility = HIDDEN_VISIBILITY
        setupTermsText(binding.termsLinkTxt)
        // Tapping this text toggles the checkbox, even though the checkbox itself is hidden.
        binding.splashTapTxt.setOnClickListener { binding.termsCheckbox.isChecked = !binding.termsCheckbox.isChecked }
        binding.agreeBtn.setOnClickListener {
            // Only the zh/CN locale requires the checkbox; every other locale proceeds on any
            // click.
            if (isChina && !binding.termsCheckbox.isChecked) return@setOnClickListener
            onAgreeAndContinue()
        }
        Pushy.listen(this)

        // For zh/CN the bottom area is hidden and the background fills the layout, so the flow
        // continues from the stored agreement or the policy dialog instead of the button.
        if (isChina) {
            binding.splashBottomLay.visibility = HIDDEN_VISIBILITY
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            binding.splashBgRl.layoutParams = layoutParams
            if (sharedPreferencesManager?.getAgreePolicy() == true) {
                onAgreeAndContinue()
            } else {
                showPolicyDialog()
            }
        }
    }

    private fun onAgreeAndContinue() {
        // Disabling the button blocks a second permission request while one is pending;
        // openVerifyPhoneAndFinish re-enables it.
        binding.termsCheckbox.isChecked = true
        binding.agreeBtn.isEnabled = false
        disposables.add(
            rxPermissions!!.request(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.WAKE_LOCK
            )
                .subscribe {
                    // The emitted grant result is ignored, so navigation happens whether or not
                    // the permissions were granted.
                    openVerifyPhoneAndFinish()
                }
        )
    }

    /**
     * Builds two green links, each span covering its whole string, with link styling suppressed,
     * and appends them as terms, a newline, then privacy policy.
     */
    private fun setupTermsText(termsTextView: TextView) {
        val privacyPolicyLink = getString(R.string.privacy_policy)
        val eulaLink = getString(R.string.label_teamy_terms_and_conditions)
        val string = SpannableString(privacyPolicyLink)
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openTermsPage("https://www.vendor.example/app/privacy_statement.html")
            }

            // Skips the default link styling.
            override fun updateDrawState(ds: TextPaint) {
            }
        }, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(
            ForegroundColorSpan(getColor(R.color.green)),
            0,
            string.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val string2 = SpannableString(eulaLink)
        string2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openTermsPage("https://www.vendor.example/app/eula.html")
            }

            // Skips the default link styling.
            override fun updateDrawState(ds: TextPaint) {
            }
        }, 0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string2.setSpan(
            ForegroundColorSpan(getColor(R.color.green)),
            0,
            string2.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsTextView.append(string2)
        termsTextView.append("\n")
        termsTextView.append(string)
        // Without this movement method the ClickableSpans would receive no clicks.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openTermsPage(url: String) {
        TermsAndServicesActivity.start(this, url)
    }

    override fun navigateToLogin() {
        // Clears the push-token-uploaded flag before the non-cancelable update prompt appears.
        sharedPreferencesManager!!.setPushyTokenUploaded(false)
        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.update_temi_app))
            .setMessage(getString(R.string.update_temi_app_info))
            .setPositiveButton(
                R.string.update
            ) { _, _ ->
                val userPhone = sharedPreferencesManager!!.getUserPhone()
                // With an empty phone the default resource URL is used; a China-prefixed phone
                // reads the zh-localized resource, and any other phone reads the en-localized one.
                val updateUrl: String =
                    if (TextUtils.isEmpty(userPhone)) {
                        getString(R.string.temi_app_url)
                    } else {
                        val locale =
                            Locale(if (TelephonyUtils.hasChinaPrefix(userPhone)) "zh" else "en")
                        val config = UserLocationManager.Companion.getLocalizedResources(this, locale)
                        config.getString(R.string.temi_app_url)
                    }
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)))
                // The splash finishes once the browser intent is started, so returning does not
                // show the prompt again.
                finish()
            }
            .setCancelable(false).show()
        UiUtils.showDialog(this, alertDialog, true)
    }

    private fun showPolicyDialog() {
        val policyDialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.chn_splash_policy_dilog_title)
            .setMessage(R.string.chn_splash_policy_dilog_msg)
            .setPositiveButton(
                R.string.policy_consent
            ) { _, _ ->
                sharedPreferencesManager?.setAgreePolicy(true)
                // The flag saved just above lets setupViews skip this dialog on later launches.
                onAgreeAndContinue()
            }
            .setNegativeButton(R.string.policy_reject) { _, _ -> this@SplashScreenActivity.finish() }
            .setCancelable(false).show()
        UiUtils.showDialog(this, policyDialog)
        // Reuses setupTermsText on the dialog's message view, so the links are appended below the
        // policy text.
        policyDialog.getMessageView()?.let { setupTermsText(it) }
    }

    override fun showSplashContent() {
        binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Releases the system splash now that real content is set.
        splashScreen?.setKeepOnScreenCondition { false }
        setupViews()
    }

    override fun showWelcome() {
        MainActivity.start(this)
        finish()
    }

    override fun showUpdateDialog() {
        showProgressDialog()
        // After 7000 ms the progress dialog is dismissed unless the activity is finishing, and
        // showWelcome runs in either case.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing) {
                progressDialog.dismiss()
            }
            showWelcome()
        }, 7000)
    }

    override fun enableSettingsGesture() {
        binding.settingsImg.setOnTouchListener(object : View.OnTouchListener {
            // The no-argument Handler binds to the looper of the calling thread, which is the main
            // thread here.
            var handler: Handler = Handler()
            var runnable = Runnable { SettingsPasswordDialogUtil.showPasswordDialog(this@SplashScreenActivity) }

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The password dialog is posted 5000 ms after ACTION_DOWN; any ACTION_UP or
                    // ACTION_CANCEL that reaches this listener removes it.
                    handler.postDelayed(runnable, 5000)
                }
                if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(runnable)
                }
                // Returning false leaves the event unconsumed.
                return false
            }
        })
    }

    override fun showNetworkError() {
        ActivationActivity.start(this, ActivationActivity.EntryPoint.REGISTRATION)
        // finishAffinity also closes the activities under this one in the task.
        finishAffinity()
    }

    override fun navigateToHome() {
        TakeSelfieActivity.start(this, "REGISTER_STEP")
        finishAffinity()
    }

    override fun navigateToAccountEdit() {
        AccountEditActivity.launch(
            this,
            sharedPreferencesManager!!.getRegistrationSelfiePhotoPath(),
            ActivationActivity.EntryPoint.REGISTRATION
        )
        finishAffinity()
    }

    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setIndeterminate(true)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    override fun hideProgress() {
        // This presenter callback hides nothing; it moves on to phone verification.
        openVerifyPhoneAndFinish()
    }

    private fun openVerifyPhoneAndFinish() {
        VerifyPhoneActivity.start(this, 1)
        // Restores the button that onAgreeAndContinue disabled.
        binding.agreeBtn.isEnabled = true
        finishAffinity()
    }

    companion object {

        /**
         * Used for both the checkbox and the bottom layout.
         */
        private const val HIDDEN_VISIBILITY = 8

        /**
         * Keeps the text before the first hyphen, for example "1.4.0-rc2" gives "1.4.0", and a
         * name without a hyphen is returned whole; when the package is not found, the result is an
         * empty string.
         */
        fun getAppVersionName(context: Context): String = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
                .versionName.split("-").first()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        fun start(context: Context) {
            with(Intent(context, SplashScreenActivity::class.java)) {
                // CLEAR_TASK together with NEW_TASK starts a fresh task, so the new splash is its
                // root and passes the isTaskRoot check in onCreate.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
