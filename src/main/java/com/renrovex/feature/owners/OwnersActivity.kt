/*
 * Hosts either the add-owners list or the remove-owners list for one robot, chosen by the
 * "isAddOwners" and "robotId" extras that start() puts into the launch intent. onCreate reads the
 * mode, configures the top bar and then swaps the matching fragment into the container. The
 * fragments report back through listener callbacks, which update the counter and enable or disable
 * the end option icon. A confirm tap detaches the options listener until restoreOptionsListener
 * reattaches it. toggleHelpFragment pushes a help page onto the back stack and later pops it.
 */
package com.renrovex.feature.owners

import android.content.Context
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.feature.owners.add.AddOwnersFragment
import com.renrovex.feature.owners.remove.RemoveOwnersFragment
import kotlinx.android.synthetic.main.owners_activity.*
import org.jetbrains.anko.startActivity

class OwnersActivity : BaseActivity(), AddOwnersFragment.AddOwnersListener, RemoveOwnersFragment.RemoveOwnersListener, TopbarView.OptionsListener, TopbarView.BackClickListener {
    private lateinit var addOwnerFragment: AddOwnersFragment
    private lateinit var removeOwnerFragment: RemoveOwnersFragment
    private var isAddOwners = true

    /**
     * The as String cast needs the robotId extra to be present. Each branch creates only the
     * fragment for its own mode, so the other lateinit field stays unset.
     */
    private fun setupFragment(isAddOwners: Boolean) {
        if (isAddOwners) {
            val robotId = intent.extras?.get("robotId") as String
            addOwnerFragment = AddOwnersFragment.newInstance(robotId)
            showAddFragment()
        } else {
            val robotId = intent.extras?.get("robotId") as String
            removeOwnerFragment = RemoveOwnersFragment.newInstance(robotId)
            showRemoveFragment()
        }
    }

    private fun setupTopbar() {
        ownersTopbarView.setOptionTextVisibility(View.GONE)
        ownersTopbarView.setBackClickListener(this)
        ownersTopbarView.setEndOptionIconVisible(true)
        ownersTopbarView.setTitle(if (isAddOwners) R.string.add_owners_title else R.string.remove_owners_title)
        ownersTopbarView.setEndOptionIcon(if (isAddOwners) R.drawable.ic_confirm_not_active else R.drawable.ic_delete_icon_not_active)
        ownersTopbarView.optionsClickListener = this
    }

    private fun showAddFragment() {
        replace(R.id.container, addOwnerFragment, AddOwnersFragment.getTag()).commit()
    }

    private fun showRemoveFragment() {
        replace(R.id.container, removeOwnerFragment, RemoveOwnersFragment.getTag()).commit()
    }

    /**
     * AddOwnersListener callback that takes ready-made counter text. The confirm option is active
     * and enabled only while the limit is not reached; for example, maxLimitReached true shows the
     * inactive icon and disables the option.
     */
    override fun onOwnersChanged(ownersCounter: String, maxLimitReached: Boolean) {
        ownersTopbarView.setOwnersCounter(ownersCounter)
        ownersTopbarView.setEndOptionIcon(if (!maxLimitReached) R.drawable.ic_confirm_active else R.drawable.ic_confirm_not_active)
        ownersTopbarView.setEndOptionEnabled(!maxLimitReached)
    }

    /**
     * Clearing the listener first means further end-option taps are ignored until
     * restoreOptionsListener runs. The work then goes to whichever fragment setupFragment created
     * for the current mode.
     */
    override fun onConfirmClick() {
        ownersTopbarView.optionsClickListener = null
        if (isAddOwners) {
            addOwnerFragment.let {
                it.addOwnersToRobot(intent.extras?.get("robotId") as String)
            }
        } else {
            removeOwnerFragment.removeOwners()
        }
    }

    override fun onBackClick() {
        onBackPressed()
    }

    override fun restoreOptionsListener() {
        ownersTopbarView.optionsClickListener = this
    }

    override fun onOptionsCancel() {}
    /**
     * RemoveOwnersListener callback. isDisabled true shows the inactive delete icon and disables
     * the option; false shows the active icon and enables it.
     */
    override fun updateEndOption(isDisabled: Boolean) {
        ownersTopbarView.setEndOptionIcon(if (isDisabled) R.drawable.ic_delete_icon_not_active else R.drawable.ic_delete_icon_active)
        ownersTopbarView.setEndOptionEnabled(!isDisabled)
    }

    /**
     * Showing the help page replaces the container's fragment and records the transaction on the
     * back stack, so hiding it can pop back to the previous fragment. The top bar is reconfigured
     * in both directions.
     */
    fun toggleHelpFragment(show: Boolean) {
        if (show) {
            ownersTopbarView.setOptionTextVisibility(View.GONE)
            ownersTopbarView.setEndOptionIconVisible(false)
            ownersTopbarView.setTitle(getString(R.string.missing_contacts_help_top_bar_title))
            ownersTopbarView.setBackFromHelpVisibility()
            ownersTopbarView.setHelpEndOptionVisibility()
            val transaction = replace(R.id.container, MissingContactsHelpFragment.newInstance(), MissingContactsHelpFragment.getTag())
            // The back stack entry is named with the add fragment's tag.
            transaction.addToBackStack(AddOwnersFragment.getTag())
            transaction.commit()

        } else {
            setupTopbar()
            // Pops the help page off the back stack, which returns to the add list.
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.owners_activity)
        // The as Boolean cast needs this extra to be present. The value must be set before
        // setupTopbar, because the title and the icon depend on it.
        isAddOwners = intent.extras?.get("isAddOwners") as Boolean
        setupTopbar()
        setupFragment(isAddOwners)
    }

    /**
     * Restores only the title and the visibility of the end icon. Unlike setupTopbar, it does not
     * reset the icon image, the back listener or the options listener.
     */
    fun refreshTitle() {
        ownersTopbarView.setTitle(if (isAddOwners) R.string.add_owners_title else R.string.remove_owners_title)
        ownersTopbarView.setEndOptionIconVisible(true)
    }

    companion object {
        /**
         * Anko's startActivity builds an intent for OwnersActivity with these pairs as extras. The
         * keys must match the ones read in onCreate, setupFragment and onConfirmClick.
         */
        fun start(context: Context, isAddOwners: Boolean, robotId: String) {
            context.startActivity<OwnersActivity>(*arrayOf(Pair("isAddOwners", isAddOwners),
                    Pair("robotId", robotId)))
        }

    }
}
