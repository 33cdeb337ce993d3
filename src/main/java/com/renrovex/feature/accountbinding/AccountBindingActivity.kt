/*
 * Hosts the Tencent account-binding flow in one container, swapping between the status screen, the
 * connect screen and the success screen, the last two created with the SIDE_MENU entry point.
 * Child fragments call its public show methods to move between screens, and results from other
 * activities go to the Tencent login proxy first.
 */
package com.renrovex.feature.accountbinding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.feature.accountbinding.tencent.ConnectToTencentFragment
import com.renrovex.feature.activation.ActivationActivity.EntryPoint.SIDE_MENU
import com.tencent.ai.tvs.LoginProxy

class AccountBindingActivity : BaseActivity(), TopbarView.BackClickListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AccountBindingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.owners_activity)

        setBannerState(true)
        setupTopbar()

        // Adds the first screen only on a fresh start; after recreation the fragment manager
        // restores the current fragment, so adding it again would stack a duplicate.
        savedInstanceState ?: showAccountBindingFragment()
    }

    private fun setupTopbar() = with(findViewById<TopbarView>(R.id.ownersTopbarView)) {
        setOptionTextVisibility(View.GONE)
        setTitle(getString(R.string.connect_to_tencent))
        setBackClickListener(this@AccountBindingActivity)
    }

    override fun onBackClicked() = onBackPressed()

    fun showAccountBindingFragment() = replaceFragment(
            R.id.containerLay,
            AccountBindingFragment.newInstance(),
            AccountBindingFragment.TAG
    ).commit()

    fun showBindingSuccessFragment() = replaceFragment(
            R.id.containerLay,
            BindingSuccessFragment.newInstance(SIDE_MENU),
            "BindingSuccessFragment"
    ).commit()

    fun showConnectToTencentFragment() = replaceFragment(
            R.id.containerLay,
            ConnectToTencentFragment.newInstance(SIDE_MENU),
            "ConnectToTencentFragment"
    ).commit()

    /**
     * The login proxy sees every result first; when it returns true the result was meant for it
     * and the base class never gets it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (LoginProxy.getInstance().onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
