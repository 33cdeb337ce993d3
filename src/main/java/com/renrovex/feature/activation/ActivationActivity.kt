package com.renrovex.feature.activation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.GeneralActivityBinding
import com.renrovex.feature.accountbinding.BindingSuccessFragment
import com.renrovex.feature.accountbinding.tencent.ConnectToTencentFragment
import com.renrovex.feature.activation.scanqr.ScanQRFragment
import com.renrovex.feature.main.MainActivity
import com.tencent.ai.tvs.LoginProxy

/**
 * Hosts the robot activation flow in containerLay: the start screen, the QR scanner and the
 * completion screen; then the Tencent account binding (China phones) or the email screens, and
 * finally the main screen.
 */
class ActivationActivity : BaseActivity(), TopbarView.BackClickListener {

    /**
     * Where the activation (or an email / binding screen hosted elsewhere) was opened from.
     */
    enum class EntryPoint {
        REGISTRATION,
        MAIN_TAB,
        SETTINGS_MENU_ACTIVATION,
        SIDE_MENU,
        CONFIRM_FRAG,
        VERIFY_FRAG
    }

    companion object {

        fun start(context: Context, entryPoint: EntryPoint) {
            val intent = Intent(context, ActivationActivity::class.java)
            intent.putExtra("entryPoint", entryPoint)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: GeneralActivityBinding
    private var entryPoint: EntryPoint = EntryPoint.REGISTRATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GeneralActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        (intent.getSerializableExtra("entryPoint") as? EntryPoint)?.let { entryPoint = it }

        setBannerState(true)
        binding.topbarView.setOptionTextVisibility(View.GONE)
        binding.topbarView.setBackClickListener(this)

        // After recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            replaceFragment(R.id.containerLay, ActivationInitFragment.newInstance(), ActivationInitFragment.TAG)
                .commit()
        }
    }

    /**
     * During registration the start screen cannot be left from the topbar.
     */
    fun onInitScreenShown() {
        binding.topbarView.setBackButtonVisibility(
            if (entryPoint == EntryPoint.REGISTRATION) View.GONE else View.VISIBLE
        )
    }

    /**
     * The scanner goes on the back stack, so back returns to the start screen.
     */
    fun openScanQr(entryPoint: EntryPoint) {
        binding.topbarView.setBackButtonVisibility(View.VISIBLE)
        replaceFragment(R.id.containerLay, ScanQRFragment.newInstance(entryPoint.toString()), ScanQRFragment.getTagName())
            .addToBackStack(null)
            .commit()
    }

    /**
     * A robot was activated: the scanner is dropped from the back stack and the completion screen
     * shown.
     */
    fun showActivationComplete(robotName: String) {
        binding.topbarView.setBackButtonVisibility(View.GONE)
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(
            R.id.containerLay,
            ActivationCompleteFragment.newInstance(robotName, entryPoint),
            ActivationCompleteFragment.TAG
        ).commit()
    }

    /**
     * China phones bind their Tencent account next.
     */
    fun completeActivationWithPhone() {
        replaceFragment(
            R.id.containerLay,
            ConnectToTencentFragment.newInstance(entryPoint),
            "ConnectToTencentFragment"
        ).commit()
    }

    fun onTencentAccountBound() {
        replaceFragment(
            R.id.containerLay,
            BindingSuccessFragment.newInstance(entryPoint),
            "BindingSuccessFragment"
        ).commit()
    }

    fun onBindingCompleted() {
        completeActivation()
    }

    /**
     * The flow is done: the main screen replaces the whole task.
     */
    fun completeActivation() {
        MainActivity.startClearTop(this)
        finishAffinity()
    }

    /**
     * The email screens are left only through their own buttons.
     */
    fun onEmailScreenShown() {
        binding.topbarView.setBackButtonVisibility(View.GONE)
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The WeChat sign-in of the Tencent binding answers here.
        if (LoginProxy.getInstance().onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
