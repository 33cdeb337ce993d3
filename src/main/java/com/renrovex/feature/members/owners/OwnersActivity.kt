/*
 * Hosts the member-management screens for one robot, using the "type" extra to choose the fragment
 * placed in containerLay and the look of the top bar. onCreate sets up the top bar first and then
 * opens the fragment for that type. A tap on the top bar's end option is handled according to the
 * type: add mode moves on to the permission screen, and the other modes hand the tap to their
 * fragment. The child fragments report selection changes through the listener callbacks, which
 * update the counter and end icon.
 */
package com.renrovex.feature.members.owners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.OwnersActivityBinding
import com.renrovex.feature.members.owners.add.AddOwnersFragment
import com.renrovex.feature.members.owners.permission.MemberPermissionSettingsFragment
import com.renrovex.feature.members.owners.remove.RemoveOwnersFragment
import com.renrovex.common.ui.TopbarView
import kotlin.collections.listOf

class OwnersActivity : BaseActivity(),
    AddOwnersFragment.AddOwnersListener,
    RemoveOwnersFragment.RemoveOwnersListener,
    TopbarView.OptionsListener,
    TopbarView.BackClickListener {

    private lateinit var binding: OwnersActivityBinding

    companion object {
        /**
         * projectId and memberId default to empty strings, so all four extras are always present.
         * Only "singlePermission" uses memberId.
         */
        fun start(
            context: Context,
            type: String,
            robotId: String,
            projectId: String = "",
            memberId: String = ""
        ) {
            val intent = Intent(context, OwnersActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("robotId", robotId)
            intent.putExtra("projectId", projectId)
            intent.putExtra("memberId", memberId)
            context.startActivity(intent)
        }
    }

    /**
     * An unrecognised type adds no fragment. Each fragment is added under its tag so onEndOptions
     * can find it again.
     */
    fun openTypeFragment() {
        when (type) {
            "singlePermission" -> {
                val fragment = MemberPermissionSettingsFragment.newInstance(
                    robotId,
                    projectId,
                    MemberPermissionSettingsFragment.Type.TYPE_SINGLE_MEMBER,
                    listOf(memberId),
                )
                replaceFragment(R.id.containerLay, fragment, MemberPermissionSettingsFragment.getTag()).commit()
            }
            "removeMember" -> {
                val fragment =
                    RemoveOwnersFragment.newInstance(robotId)
                replaceFragment(R.id.containerLay, fragment, RemoveOwnersFragment.getTag()).commit()
            }
            "allPermission" -> {
                val fragment = MemberPermissionSettingsFragment.newInstance(
                    robotId,
                    projectId,
                    MemberPermissionSettingsFragment.Type.TYPE_ALL_MEMBER
                )
                replaceFragment(R.id.containerLay, fragment, MemberPermissionSettingsFragment.getTag()).commit()
            }
            "addMember" -> {
                val fragment =
                    AddOwnersFragment.newInstance(robotId = robotId)
                replaceFragment(R.id.containerLay, fragment, AddOwnersFragment.getTag()).commit()
            }
        }
    }

    /**
     * Opening the help replaces the current fragment and adds the change to the back stack, so
     * closing the help returns to that fragment. The top bar drops its end icon and counter while
     * the help is shown.
     */
    fun toggleMissingContactsHelp(helpOpened: Boolean) {
        if (helpOpened) {
            binding.ownersTopbarView.run {
                setOptionTextVisibility(View.GONE)
                setEndOptionIconVisible(false)
                setTitle(getString(R.string.missing_contacts_help_top_bar_title))
                centerTitle()
                hideCounter()
            }
            replaceFragment(
                R.id.containerLay,
                MissingContactsHelpFragment.newInstance(),
                MissingContactsHelpFragment.getLogTag())
                .addToBackStack(AddOwnersFragment.getTag())
                .commit()
        } else {
            // Closing help restores the top bar for the current type and pops the help page off
            // the back stack, which returns to the add screen.
            setupTopbar()
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OwnersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTopbar()
        openTypeFragment()
    }

    /**
     * For example, "addMember" gets add_owners_title and the inactive confirm icon until
     * onOwnersCountChanged makes it active. Any type not listed falls back to the remove title and
     * the active confirm icon.
     */
    fun setupTopbar() {
        binding.ownersTopbarView.run {
            setOptionTextVisibility(View.GONE)

            setBackClickListener(this@OwnersActivity)
            setEndOptionIconVisible(true)

            val titleId = when (type) {
                "removeMember" -> R.string.remove_owners_title
                "addMember" -> R.string.add_owners_title
                "singlePermission", "allPermission" -> R.string.title_manage_permission
                else -> R.string.remove_owners_title
            }
            setTitle(titleId)

            val endIcon = when (type) {
                "addMember" -> R.drawable.ic_confirm_not_active
                "removeMember" -> R.drawable.ic_delete_icon_not_active
                "singlePermission", "allPermission" -> R.drawable.ic_confirm_active
                else -> R.drawable.ic_confirm_active
            }

            setEndOptionIcon(endIcon)

            setOptionsClickListener(this@OwnersActivity)
        }
    }

    /**
     * Cancelling registers this activity again as the top bar's options listener.
     */
    override fun onCancel() = binding.ownersTopbarView.setOptionsClickListener(this)

    /**
     * In add mode, the first tap replaces the add list with the permission screen for the selected
     * ids. Once that screen is added, later taps go to its handleBack instead.
     */
    override fun onEndOptions() {
        when (type) {
            "addMember" -> {
                findFragment(MemberPermissionSettingsFragment.getTag())?.takeIf { it.isAdded }?.let {
                    (it as MemberPermissionSettingsFragment).handleBack()
                    return
                }
                // The cast expects the add fragment to be present under its tag.
                val memberIds =
                    (findFragment(AddOwnersFragment.getTag()) as AddOwnersFragment).getAddedOwnerIds()
                // Adding to the back stack makes back return to the add list.
                replaceFragment(
                    R.id.containerLay,
                    MemberPermissionSettingsFragment.newInstance(
                        robotId,
                        projectId,
                        MemberPermissionSettingsFragment.Type.TYPE_ADD_MEMBER,
                        memberIds
                    ),
                    MemberPermissionSettingsFragment.getTag()
                ).addToBackStack(
                    null
                ).commit()
                binding.ownersTopbarView?.run {
                    hideCounter()
                    setTitle(R.string.title_manage_permission)
                    setOptionsClickListener(this@OwnersActivity)
                }
            }
            "removeMember" -> {
                (findFragment(RemoveOwnersFragment.getTag()) as RemoveOwnersFragment).showConfirmationDialog()
            }
            "allPermission", "singlePermission" -> {
                (findFragment(MemberPermissionSettingsFragment.getTag()) as MemberPermissionSettingsFragment).handleBack()
            }
        }
    }

    override fun onStartOptions() {
    }

    override fun onBackClicked() {
        // The top bar's back button follows the same path as system back, so screens on the back
        // stack, such as the help or permission page, are popped first.
        onBackPressed()
    }

    /**
     * For example, noOwners false gives the active confirm icon and a clickable button, while true
     * gives the inactive icon and turns the button's click off.
     */
    override fun onOwnersCountChanged(ownersCounter: String, noOwners: Boolean) = binding.ownersTopbarView.run {
        setOwnersCounter(ownersCounter)
        setEndOptionIcon(
            if (!noOwners) R.drawable.ic_confirm_active else R.drawable.ic_confirm_not_active
        )
        setEndOptionsClickable(!noOwners)
    }

    /**
     * When no owners are selected, the delete icon turns inactive and cannot be tapped.
     */
    override fun onSelectAllChanged(isOwnersUnselected: Boolean) = binding.ownersTopbarView.run {
        setEndOptionIcon(
            if (isOwnersUnselected) R.drawable.ic_delete_icon_not_active else R.drawable.ic_delete_icon_active
        )
        setEndOptionsClickable(!isOwnersUnselected)
    }

    /**
     * Each extra is read from the intent every time it is used, and start always supplies all
     * four.
     */
    private val robotId get() = intent.extras!!.getString("robotId")!!

    private val type get() = intent.extras!!.getString("type")!!

    private val projectId get() = intent.extras!!.getString("projectId")!!

    private val memberId get() = intent.extras!!.getString("memberId")!!
}
