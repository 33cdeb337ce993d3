/*
 * Hosts the account edit form and chooses its top bar and back behavior from the entry point
 * passed to launch. launch stores a photo path and an EntryPoint in the intent. onCreate reads the
 * entry point first and configures the top bar from it, then on first creation puts an
 * AccountEditFragment built from those values into the container. The registration entry point
 * hides the back button; any other entry point shows it and wires it to onBackClicked.
 */
package com.renrovex.feature.account.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.GeneralActivityBinding
import com.renrovex.feature.account.AccountFragment
import com.renrovex.feature.activation.ActivationActivity.EntryPoint

/**
 * Edit Account Activity
 */
class AccountEditActivity :
    BaseActivity(), TopbarView.BackClickListener {
    private var entryPoint: EntryPoint? = null
    private lateinit var binding: GeneralActivityBinding

    companion object {
        /**
         * Both extras are always written, even when photoPath is null, so the receiving activity
         * sees hasExtra true for each.
         */
        fun launch(context: Context, photoPath: String?, isRegisterStep: EntryPoint) {
            val intent = Intent(context, AccountEditActivity::class.java)
            intent.putExtra("photo_path_code", photoPath)
            intent.putExtra("entryPoint", isRegisterStep)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GeneralActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Requires the extras that launch writes, and must run before setupTopbar, which depends
        // on entryPoint.
        entryPoint = intent?.extras!!.getSerializable("entryPoint") as EntryPoint

        setupTopbar()

        if (savedInstanceState == null) {
            if (intent.hasExtra("photo_path_code") && intent.hasExtra("entryPoint")) {
                // A null stored path, as when launch was given null, becomes "".
                val photoPath = intent.getStringExtra("photo_path_code") ?: ""
                replaceFragment(
                    R.id.containerLay,
                    AccountEditFragment.newInstance(photoPath, entryPoint!!),
                    AccountFragment.getFragmentTag(),
                ).commit()
            } else {
                replaceFragment(
                    R.id.containerLay,
                    AccountEditFragment.newInstance("", EntryPoint.REGISTRATION),
                    AccountFragment.getFragmentTag(),
                ).commit()
            }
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

    private fun setupTopbar() {
        // Enum constants are singletons, so identity comparison gives the same result as equality
        // here.
        val isRegistrationEntryPoint = entryPoint === EntryPoint.REGISTRATION

        binding.topbarView.setOptionTextVisibility(View.GONE)

        if (isRegistrationEntryPoint) {
            binding.topbarView.setBackButtonVisibility(View.GONE)
        } else {
            binding.topbarView.setBackButtonVisibility(View.VISIBLE)
            binding.topbarView.setBackClickListener(this)
        }
    }

    fun hideBackButton() {
        binding.topbarView.setBackButtonVisibility(View.GONE)
    }

    /**
     * Sends the system back press through the same rule as the top bar arrow.
     */
    override fun onBackPressed() {
        onBackClicked()
    }

    override fun onBackClicked() {
        // While isEmailFragmentShown() returns true, back moves the whole task to the background
        // instead of closing this screen.
        if (isEmailFragmentShown()) {
            moveTaskToBack(true)
        } else {
            finish()
        }
    }
}
