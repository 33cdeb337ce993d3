/*
 * Hosts the selfie flow and routes its result by a start type passed in the intent. On first
 * creation it shows SelfieDoneFragment when a photo path was passed, and otherwise
 * TakeSelfieFragment; both receive the start type. As the fragments' SelfieListener, it lets them
 * toggle the topbar and receives the finished photo path. A registration start saves that path and
 * a completed flag in shared preferences and opens account editing, while any other start returns
 * the path to the caller. The companion helpers write the same intent keys that onCreate reads.
 */
package com.renrovex.feature.account.selfie.takeselfie

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.GeneralActivityBinding
import com.renrovex.feature.account.edit.AccountEditActivity
import com.renrovex.feature.account.selfie.SelfieListener
import com.renrovex.feature.account.selfie.selfiedone.SelfieDoneFragment
import com.renrovex.feature.activation.ActivationActivity

class TakeSelfieActivity : BaseActivity(), TopbarView.BackClickListener, TopbarView.OptionClickListener, SelfieListener {

    private lateinit var binding: GeneralActivityBinding
    private var startType: String? = null
    /**
     * True only for start type "REGISTER_STEP"; it picks the branch in onSelfieReady and in
     * onOptionClicked.
     */
    private var isRegisterStep: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GeneralActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("start_type_code")) {
            startType = intent.getStringExtra("start_type_code")
            isRegisterStep = startType == "REGISTER_STEP"
        }

        // Fragments are set up only on first creation. On recreation the fragment manager
        // restores the shown fragment, and the topbar, inflated anew, is set up again.
        if (savedInstanceState == null) {
            if (intent.hasExtra("photo_path_code")) {
                val photoPath = intent!!.extras!!.getString("photo_path_code")
                replaceFragment(R.id.containerLay, SelfieDoneFragment.newInstance(photoPath!!, startType!!), SelfieDoneFragment.logTag)
                        .commit()
            } else {
                replaceFragment(R.id.containerLay, TakeSelfieFragment.newInstance(startType!!), TakeSelfieFragment.getLogTag())
                        .commit()
            }
        }
        setupTopbar()
    }

    private fun setupTopbar() {
        // Example: "ACCOUNT_EDIT" shows back and hides the option text. "REGISTER_STEP" does the
        // reverse and labels the option as skip. "CHAT" hides back and shows a cancel option.
        setOptionTextVisible(startType != "ACCOUNT_EDIT")
        setBackButtonVisible(startType == "ACCOUNT_EDIT")
        binding.topbarView.setBackClickListener(this)
        if (startType == "REGISTER_STEP") {
            binding.topbarView.setOptionText(getString(R.string.action_skip))
        } else if (startType == "CHAT") {
            binding.topbarView.showCancelOption()
        }
        binding.topbarView.setOptionClickListener(this)
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by SelfieDoneFragment after the crop is saved, with the cropped file's path.
     */
    override fun onSelfieReady(photoPath: String) {
        if (isRegisterStep) {
            val appComponent = RemoteamyApplication.getAppComponent(this)
            appComponent.sharedPreferencesManager.registrationSelfiePhotoPath = photoPath
            appComponent.sharedPreferencesManager.registrationSelfieCompleted = true

            AccountEditActivity.launch(this, photoPath, ActivationActivity.EntryPoint.REGISTRATION)

            // In the registration branch the result carries no data, because the path travels
            // through shared preferences and the launched account edit screen instead.
            setResult(RESULT_OK)
        } else {
            val resultIntent = Intent()
            // Uses the same key as the incoming photo path extra, so a caller can pass the
            // returned path back through startWithPhotoForResult.
            resultIntent.putExtra("photo_path_code", photoPath)

            setResult(RESULT_OK, resultIntent)
        }

        finish()
    }

    /**
     * During registration the option acts as skip: the step is marked completed and account
     * editing opens with an empty photo path. For other start types it just closes without setting
     * a result.
     */
    override fun onOptionClicked() {
        if (isRegisterStep) {
            val appComponent = RemoteamyApplication.getAppComponent(this)
            appComponent.sharedPreferencesManager.registrationSelfieCompleted = true

            AccountEditActivity.launch(this, "", ActivationActivity.EntryPoint.REGISTRATION)
        }

        finish()
    }

    /**
     * Part of SelfieListener; SelfieDoneFragment hides both topbar controls through these two
     * methods in its onStart.
     */
    override fun setOptionTextVisible(canHomeUp: Boolean) {
        binding.topbarView.setOptionTextVisibility(if (canHomeUp) View.VISIBLE else View.GONE)
    }

    override fun setBackButtonVisible(canHomeUp: Boolean) {
        binding.topbarView.setBackButtonVisibility(if (canHomeUp) View.VISIBLE else View.GONE)
    }

    override fun onBackPressed() {
        val fragment = findFragment(TakeSelfieFragment.getLogTag()) as TakeSelfieFragment?

        // Unless started from account edit, back is ignored while the take-selfie screen is shown.
        if (startType != "ACCOUNT_EDIT" && fragment != null && fragment.isVisible) {
            return
        }

        super.onBackPressed()
    }

    companion object {

        fun start(context: Context, startType: String) {
            val intent = Intent(context, TakeSelfieActivity::class.java)
            intent.putExtra("start_type_code", startType)

            context.startActivity(intent)
        }

        fun startForResult(fragment: Fragment, startType: String, requestCode: Int) {
            val intent = Intent(fragment.context, TakeSelfieActivity::class.java)
            intent.putExtra("start_type_code", startType)

            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Passing an existing photo skips the camera screen, and the activity opens directly on
         * the crop-and-confirm screen.
         */
        fun startWithPhotoForResult(fragment: Fragment, existPhotoPath: String, startType: String, requestCode: Int) {
            val intent = Intent(fragment.context, TakeSelfieActivity::class.java)
            intent.putExtra("photo_path_code", existPhotoPath)
            intent.putExtra("start_type_code", startType)

            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
