/*
 * Shows each organization member in a RecyclerView row with four permission switches, and reports
 * every user change as the member's client id plus the full list of checked permissions. The
 * adapter keeps two lists: members is what is displayed, while ContactFilter holds the full list
 * set by updateMembers and pushes filtered subsets back through replaceMembers. ViewHolder tags
 * each switch with its MemberPermission so that checked switches can be turned back into
 * permission values. When the manager switch is on, it forces the other three on and locks them.
 * Callers must call notifyDataSetChanged themselves after updateMembers.
 */
package com.renrovex.feature.members.owners.permission

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.Role
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.robots.model.info.MemberPermission.CUSTOMIZE
import com.renrovex.data.robots.model.info.MemberPermission.EDIT_MAP
import com.renrovex.data.robots.model.info.MemberPermission.MANAGEMENT
import com.renrovex.data.robots.model.info.MemberPermission.MEETING
import com.renrovex.data.robots.model.info.MemberPermission.Companion.MEETING_CONTROL
import timber.log.Timber

// ---- Adapter ----
class MemberPermissionSettingsAdapter(
    private var members: List<Pair<Member, ContactModel?>>,
    private val callback: (String, List<MemberPermission>) -> Unit
) : RecyclerView.Adapter<MemberPermissionSettingsAdapter.ViewHolder>(), Filterable {

    /**
     * Passed to each row on bind; when false, every switch is non-clickable and dimmed. Only
     * updateMembers changes it.
     */
    private var canEdit: Boolean = false
    /**
     * Holds the unfiltered list separately from members, so each search starts from everything
     * updateMembers last supplied rather than from the previous result.
     */
    private val filter = ContactFilter(this).apply { setMembers(members) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_member_permission_settings, parent, false)
        return ViewHolder(view)
    }

    /**
     * Resets both the displayed list and the filter's source list, which drops any active search
     * result. It does not notify the adapter; MemberPermissionSettingsFragment.showMembers calls
     * notifyDataSetChanged afterwards.
     */
    fun updateMembers(members: List<Pair<Member, ContactModel?>>, canEdit: Boolean) {
        this.canEdit = canEdit
        this.members = members
        filter.setMembers(members)
    }

    /**
     * Replaces only the displayed list and leaves the filter's full list and canEdit untouched;
     * ContactFilter.publishResults calls it.
     */
    fun replaceMembers(contacts: List<Pair<Member, ContactModel?>>) {
        this@MemberPermissionSettingsAdapter.members = contacts
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // isLast is computed against the displayed list, so the divider is hidden under whichever
        // row is currently last, e.g. position 2 when 3 rows are shown.
        holder.bindMember(members[position], callback, isLast = members.size - 1 == position, canEdit = canEdit)
    }

    override fun getItemCount() = members.size

    override fun getFilter(): ContactFilter = filter

    // ---- ViewHolder ----
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarImage: ImageView = itemView.findViewById(R.id.avatarImg)
        private val avatarText: TextView = itemView.findViewById(R.id.avatarTxt)
        private val nameText: TextView = itemView.findViewById(R.id.nameTxt)
        private val managerSwitch: Switch = itemView.findViewById(R.id.switchManager)
        private val videoSwitch: Switch = itemView.findViewById(R.id.switchVideo)
        private val mapSwitch: Switch = itemView.findViewById(R.id.switchMap)
        private val settingsSwitch: Switch = itemView.findViewById(R.id.switchSettings)
        private val managerIcon: ImageView = itemView.findViewById(R.id.icManager)
        private val managerText: TextView = itemView.findViewById(R.id.textManager)
        private val infoText: TextView = itemView.findViewById(R.id.infoTxt)
        private val guestNoteText: TextView = itemView.findViewById(R.id.textGuestNote)
        private val bottomDivider: View = itemView.findViewById(R.id.contactBottomDivider)

        // True while bindMember sets switch states, so listeners do not report them.
        private var isBinding = false

        /**
         * The reported permissions follow this order, e.g. manager and map on gives [MANAGEMENT,
         * EDIT_MAP].
         */
        private val switches: List<Switch> = listOf(managerSwitch, videoSwitch, mapSwitch, settingsSwitch)

        /**
         * The tags link each switch to its permission: bind reads them to pick initial states, and
         * the toggle handler maps them back with MemberPermission.valueOf.
         */
        init {
            managerSwitch.tag = MANAGEMENT
            videoSwitch.tag = MEETING
            mapSwitch.tag = EDIT_MAP
            settingsSwitch.tag = CUSTOMIZE
        }

        /**
         * Rebinds a recycled row for one member. member.projectsPermissions must have at least one
         * entry because first() throws on an empty list, and only that first entry is read.
         */
        fun bindMember(
            memberPair: Pair<Member, ContactModel?>,
            callback: (String, List<MemberPermission>) -> Unit,
            isLast: Boolean,
            canEdit: Boolean
        ) {
            with(itemView) {
                val (member, contact) = memberPair

                // Avatar
                UiUtils.loadAvatar(
                    context,
                    contact?.picUrl,
                    (contact?.initials.takeIf { it?.isNotBlank() == true }
                        ?: StringUtils.getInitialLetters(member.username)),
                    avatarText, avatarImage, false
                )

                // Name
                nameText.text = contact?.name ?: member.username

                // Info text (maps role to string)
                infoText.setText(member.role.res())

                // Manager + guest note state
                if (member.role == Role.GUEST) {
                    managerText.alpha = 0.35f
                    managerIcon.setImageResource(R.drawable.ic_permission_manager_36_disabled)
                    guestNoteText.visibility = View.VISIBLE
                } else {
                    managerText.alpha = 1f
                    managerIcon.setImageResource(R.drawable.ic_permission_manager_36)
                    guestNoteText.visibility = View.GONE
                }

                // Switches
                switches.forEach { switch: Switch ->
                    switch.setOnCheckedChangeListener(null)

                    // disable manager switch for guest
                    switch.isEnabled = !(member.role == Role.GUEST && switch.tag == MANAGEMENT)

                    // clickable depends on editable and role rules
                    switch.isClickable =
                        canEdit && !(member.role == Role.ADMIN || member.role == Role.ROOT)
                    // Alpha also records whether bind allowed editing; applyManagerLock reads it
                    // to decide if a switch may become clickable again.
                    switch.alpha = if (!switch.isClickable) 0.35f else 1f

                    // initial states
                    switch.isChecked = when {
                        // A guest's manager switch always shows off, whatever the stored
                        // permissions say.
                        member.role == Role.GUEST && switch.tag == MANAGEMENT -> false
                        // Video shows on only when the stored set contains every permission in
                        // MEETING_CONTROL, not just MEETING, while toggling it reports only the
                        // MEETING tag.
                        switch.tag == MEETING -> {
                            member.projectsPermissions.first().permissions.containsAll(MEETING_CONTROL)
                        }
                        else -> member.projectsPermissions.first().permissions
                            .contains(switch.tag)
                    }

                    // toggle handler
                    fun onPermissionToggled(button: CompoundButton, checked: Boolean) {
                        // Suppresses reports while bind runs applyManagerLock, which checks
                        // switches after their listeners are attached.
                        if (isBinding) return
                        // Turning the manager switch on checks and locks the other three, and each
                        // switch it newly checks fires this handler too, so one tap can run the
                        // callback several times. Turning it off only restores clicks and leaves
                        // the others checked.
                        if (button.tag == MANAGEMENT) {
                            if (checked) applyManagerLock(true) else applyManagerLock(false)
                        }
                        // This only logs; the change is still reported below.
                        if (member.role == Role.ADMIN) {
                            Timber.w("Admin should not be changed!!")
                        }
                        // Reports the full current set, not the change. valueOf relies on each
                        // tag's toString matching an enum constant name.
                        callback(
                            member.clientId,
                            switches.filter(Switch::isChecked)
                                .map { MemberPermission.valueOf(it.tag.toString()) }
                        )
                    }

                    // The previous listener was cleared and isChecked was set before this one is
                    // attached, so restoring state for a recycled row does not fire the earlier
                    // member's callback.
                    switch.setOnCheckedChangeListener { button, checked ->
                        onPermissionToggled(button, checked)
                    }
                }

                // Manager lock for other switches
                val hasManager = member.projectsPermissions.first().permissions.contains(MANAGEMENT) &&
                        member.role != Role.GUEST
                // isBinding brackets applyManagerLock because it may check switches whose
                // listeners already exist. hasManager is false for guests, so their other switches
                // are never locked here.
                isBinding = true
                applyManagerLock(hasManager)
                isBinding = false

                // Divider
                if (isLast) bottomDivider.visibility = View.GONE else bottomDivider.visibility = View.VISIBLE
            }
        }

        private fun applyManagerLock(lock: Boolean) {
            // Never touches the manager switch. Unlocking restores clickability only for switches
            // that bind left at full alpha, so a read-only row (canEdit false, or admin or root)
            // stays locked.
            switches.filter { it.tag != MANAGEMENT }.forEach { sw: Switch ->
                if (lock) {
                    sw.isChecked = true
                    sw.isClickable = false
                } else {
                    if (sw.alpha == 1.toFloat()) sw.isClickable = true
                }
            }
        }
    }

    // ---- Filter ----
    class ContactFilter(private val adapter: MemberPermissionSettingsAdapter) : Filter() {
        /**
         * Full list as last given by setMembers; the adapter's displayed list is a filtered view
         * of it.
         */
        private var members: List<Pair<Member, ContactModel?>> = emptyList()

        fun setMembers(members: List<Pair<Member, ContactModel?>>) {
            this.members = members
        }

        /**
         * Runs on Filter's worker thread. Matching uses initials only: the contact's initials when
         * they are non-blank, otherwise initials derived from username. For example, initials "JD"
         * match keyword "d" because the test is a case-insensitive substring check.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            // The empty check happens before trimming. A constraint of only spaces trims to an
            // empty keyword, which every string contains, so it also returns all members.
            if (constraint.isEmpty()) {
                filterResults.values = members
                filterResults.count = members.size
                return filterResults
            }

            val keyword = constraint.toString().trim()
            val result = members.filter {
                val contact = it.second
                (if (contact?.initials.isNullOrBlank()) {
                    StringUtils.getInitialLetters(it.first.username)
                } else {
                    contact?.initials!!
                }).contains(keyword, ignoreCase = true)
            }

            return FilterResults().apply {
                values = result
                count = result.size
            }
        }

        /**
         * Runs on the main thread. The unchecked cast holds because performFiltering only ever
         * stores a list of member pairs.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            adapter.replaceMembers(results.values as List<Pair<Member, ContactModel?>>)
        }
    }
}
