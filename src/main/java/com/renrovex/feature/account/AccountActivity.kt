/*
 * Hosts the account screen and a top bar whose option button opens the edit screen. On first
 * creation onCreate places AccountFragment into the shared container. On every resume the top bar
 * is rewired and its option dot is redrawn from the stored email-verified flag, so a change made
 * on the edit screen shows on return. The top bar back arrow and the home menu item both close the
 * activity.
 */
package com.renrovex.feature.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.databinding.GeneralActivityBinding
import com.renrovex.feature.account.edit.AccountEditActivity
import com.renrovex.feature.activation.ActivationActivity

class AccountActivity :
    BaseActivity(),
    TopbarView.BackClickListener,
    TopbarView.OptionClickListener {
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var binding: GeneralActivityBinding

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AccountActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched in onCreate so it is ready before onResume calls refreshTopbar, which reads it.
        sharedPreferencesManager = RemoteamyApplication.getAppComponent(this).getSharedPreferencesManager()

        binding = GeneralActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.containerLay, AccountFragment.newInstance(), AccountFragment.getFragmentTag())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun refreshTopbar() {
        binding.topbarView.setBackClickListener(this)

        val title = getString(R.string.action_edit)
        binding.topbarView.setOptionText(title)
        // The dot marks an unverified email and shows whenever isEmailVerified is false.
        binding.topbarView.setOptionBtnDot(!sharedPreferencesManager.isEmailVerified)
        binding.topbarView.setOptionClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        refreshTopbar()
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onOptionClicked() {
        // An empty photo path and a non-registration entry point make the edit screen show its
        // back button.
        AccountEditActivity.launch(this, "", ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION)
    }
}
