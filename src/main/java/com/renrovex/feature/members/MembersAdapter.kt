/*
 * Lists organization members in a RecyclerView, each paired with an optional contact, and shows an
 * avatar, name, role and permission icons per row. ContactFilter keeps its own source list, which
 * updateMembers replaces. A search runs over that list, and the filter hands the result to
 * setContacts, which swaps the shown items and refreshes the whole list. ownerMode is read on each
 * bind for icon opacity, but holders receive it only once, at creation, and use it to choose where
 * a permission tap leads.
 */
package com.renrovex.feature.members

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.Role
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.feature.account.AccountActivity
import com.renrovex.feature.contacts.details.ContactDetailsActivity
import com.renrovex.feature.members.owners.OwnersActivity
import timber.log.Timber

class MembersAdapter(private val robotId: String, private val projectId: String, private val clientId: String, adminId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Changing this refreshes nothing by itself; it affects rows bound or created afterwards.
     */
    private var ownerMode: Boolean = false
    /**
     * The rows currently shown, which after a search can be a subset of the filter's source list.
     */
    private var items: List<Pair<ContactModel?, Member>> = emptyList()
    private val filter: ContactFilter = ContactFilter(this, adminId)

    init {
        filter.setItems(items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val viewType = getItemViewType(position)) {
            TYPE_ITEM -> {
                val item = items[position]
                val viewHolder = holder as MemberViewHolder
                // The final row hides its bottom divider.
                val lastItem = items.size == position + 1
                viewHolder.bind(item, lastItem, ownerMode)
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)
                return MemberViewHolder(view, clientId, ownerMode, robotId, projectId)
            }
            else -> {
                throw IllegalArgumentException("Unknown view type " + viewType)
            }
        }
    }

    fun setContacts(contacts: List<Pair<ContactModel?, Member>>) {
        this.items = contacts
        notifyDataSetChanged()
    }

    /**
     * Replaces both the shown list and the filter's source so later searches cover the new
     * members; unlike setContacts it sends no notify call.
     */
    fun updateMembers(members: List<Pair<ContactModel?, Member>>) {
        this.items = members
        filter.setItems(members)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }

    override fun getFilter(): Filter {
        return filter
    }

    fun setOwnerMode(ownerMode: Boolean) {
        this.ownerMode = ownerMode
    }

    /**
     * The owner flag is fixed when the holder is created, so recycled holders keep the value they
     * were built with.
     */
    class MemberViewHolder(itemView: View, private val clientId: String, private val owner: Boolean, private val robotId: String, private val projectId: String) : RecyclerView.ViewHolder(itemView) {

        private val avatarImage: ImageView = itemView.findViewById(R.id.avatarImg)
        private val avatarText: TextView = itemView.findViewById(R.id.avatarTxt)
        private val nameText: TextView = itemView.findViewById(R.id.nameTxt)
        private val contactLayout: ViewGroup = itemView.findViewById(R.id.contactLay)

        private val permissionLayout = itemView.findViewById<View>(R.id.permissionLayout)
        private val managementIcon: ImageView = itemView.findViewById(R.id.permissionIconManager)
        private val videoIcon: ImageView = itemView.findViewById(R.id.permissionIconVideo)
        private val mapIcon: ImageView = itemView.findViewById(R.id.permissionIconMap)
        private val settingsIcon: ImageView = itemView.findViewById(R.id.permissionIconSettings)
        private val infoText: TextView = itemView.findViewById(R.id.infoTxt)
        private val bottomDivider: View = itemView.findViewById(R.id.contactBottomDivider)
        private val guestNote: View = itemView.findViewById(R.id.textGuestNote)

        private val permissionIcons: List<ImageView>

        init {
            // Each icon's tag names the permission it stands for, and bind reads the tags to
            // decide which icons are enabled.
            permissionIcons = listOf(managementIcon, videoIcon, mapIcon, settingsIcon)

            managementIcon.tag = MemberPermission.MANAGEMENT
            videoIcon.tag = MemberPermission.MEETING
            mapIcon.tag = MemberPermission.EDIT_MAP
            settingsIcon.tag = MemberPermission.CUSTOMIZE
        }

        /**
         * The contact's clientId takes precedence over the member's. When it matches the viewer's
         * own clientId the account screen opens; otherwise contact details open.
         */
        private fun openContact(model: ContactModel?, context: Context, member: Member, view: View) {
            if (clientId == (model?.clientId ?: member.clientId)) {
                AccountActivity.launch(context)
            } else {
                ContactDetailsActivity.start(context, model?.clientId ?: member.clientId)
            }
        }

        /**
         * In owner mode a tap opens OwnersActivity for this member's single permission; otherwise
         * it behaves like a tap on the contact.
         */
        private fun onPermissionClick(context: Context, member: Member, view: View) {
            if (owner) {
                OwnersActivity.start(context, "singlePermission", robotId, projectId, member.clientId)
            } else {
                if (clientId == member.clientId) {
                    AccountActivity.launch(context)
                } else {
                    ContactDetailsActivity.start(context, member.clientId)
                }
            }
        }

        fun bind(ownerInfo: Pair<ContactModel?, Member>, isLast: Boolean, ownerMode: Boolean) {
            val context = itemView.context

            val model = ownerInfo.first
            val member = ownerInfo.second

            val picUrl = model?.picUrl
            // Initials come from the contact when they are non-blank, else from the member's
            // username, e.g. a contact with blank initials falls back to the initials of the
            // username.
            val initials = model?.run {
                if (initials.isNullOrBlank()) {
                    StringUtils.getInitialLetters(member.username)
                } else {
                    initials
                }
            } ?: StringUtils.getInitialLetters(member.username)

            UiUtils.loadAvatar(context, picUrl, initials, avatarText, avatarImage, false)
            permissionLayout.visibility = View.VISIBLE
            // A contact whose clientId equals the viewer's gets a "(you)" suffix. Other contacts
            // show their name, or the username if the name is null, and members with no contact
            // show the username.
            nameText.text = when {
                clientId == model?.clientId -> "${model.name} (${context.getString(R.string.you)})"
                model != null -> model.name ?: member.username
                else -> member.username
            }

            contactLayout.setOnClickListener {
                openContact(model, context, member, it)
            }

            val admin = member.role == Role.ROOT || member.role == Role.ADMIN

            if (member.role == Role.GUEST) {
                guestNote.visibility = View.VISIBLE
                managementIcon.setImageResource(R.drawable.ic_permission_manager_guest)
            } else {
                guestNote.visibility = View.GONE
                managementIcon.setImageResource(R.drawable.ic_permission_manager)
            }

            infoText.setText(member.role.res())
            infoText.visibility = View.VISIBLE

            val projectsPermissions = member.projectsPermissions
            // With no project permissions every icon is disabled at full opacity and taps on the
            // permission area do nothing.
            if (projectsPermissions.isNullOrEmpty()) {
                permissionIcons.forEach { permissionIcon ->
                    permissionIcon.isEnabled = false
                    permissionIcon.alpha = 1.0F
                }
                permissionLayout.setOnClickListener(null)

            } else {
                // Only the first project's permissions are checked. The meeting icon needs every
                // MEETING_CONTROL permission, and a guest's management icon is always disabled.
                // Icons are dimmed to 0.35 for ROOT or ADMIN members or when ownerMode is off. For
                // example, in owner mode a GUEST row shows at full opacity with management
                // disabled.
                permissionIcons.forEach { permissionIcon ->
                    permissionIcon.isEnabled = when {
                        member.role == Role.GUEST && permissionIcon.tag == MemberPermission.MANAGEMENT -> false
                        permissionIcon.tag == MemberPermission.MEETING -> projectsPermissions.first().permissions.containsAll(MemberPermission.MEETING_CONTROL)
                        else -> {
                            projectsPermissions.first().permissions.contains(permissionIcon.tag)
                        }
                    }
                    permissionIcon.alpha = when {
                        admin || !ownerMode -> 0.35F
                        else -> 1.0F
                    }
                }

                permissionLayout.setOnClickListener {
                    onPermissionClick(context, member, it)
                }
            }

            bottomDivider.visibility = if (isLast) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    }

    class ContactFilter(private val adapter: MembersAdapter, private val adminId: String) : Filter() {
        private var items: List<Pair<ContactModel?, Member>> = emptyList()

        fun setItems(items: List<Pair<ContactModel?, Member>>) {
            this.items = items
        }

        /**
         * An empty constraint returns the whole source list. Otherwise the trimmed text is matched
         * case-insensitively against initials only, either the contact's or those built from the
         * username, and never against full names. The member whose clientId equals adminId is
         * always kept. For example, "jd" keeps a contact with initials "JD".
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            if (constraint.isEmpty()) {
                results.values = items
                results.count = items.size
            } else {
                val search = constraint.toString().trim()
                val filtered = arrayListOf<Pair<ContactModel?, Member>>()
                items.forEach { pair ->
                    val contact = pair.first
                    val member = pair.second
                    val name = if (contact?.initials.isNullOrBlank()) {
                        StringUtils.getInitialLetters(member.username)
                    } else {
                        contact?.initials!!
                    }
                    if (name.contains(search, true) || member.clientId == adminId) {
                        filtered.add(pair)
                    }
                }
                results.values = filtered
                results.count = filtered.size
            }
            return results
        }

        /**
         * The cast relies on performFiltering always storing a List of pairs in values.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            val items: List<Pair<ContactModel?, Member>> = results.values as List<Pair<ContactModel?, Member>>
            adapter.setContacts(items)
            constraint.let { Timber.d("Constraint: $it, results: ${items.size}") }
        }
    }

    companion object {
        /**
         * The only view type; onCreateViewHolder and onBindViewHolder reject any other value.
         */
        const val TYPE_ITEM = 2
    }
}
