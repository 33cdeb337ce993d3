/*
 * Shows a contact list for picking new owners, with a help row and a hint row after the last
 * contact. Contacts whose clientId is in membersId appear disabled. Tapping any other contact
 * toggles its clientId in selectedIds and reports the change through Listener. Search goes through
 * ContactFilter, which holds the full list passed in at construction and pushes each result back
 * through setContacts, replacing the visible list and rebinding every row.
 */
package com.renrovex.feature.members.owners.add

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel
import timber.log.Timber

class AddOwnersAdapter(private val listener: Listener, private var contacts: List<ContactModel>,
                       val robotId: String, val membersId: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {


    /**
     * Keyed by clientId rather than position, so selections survive filtering and stay in place
     * when the visible list shrinks or grows.
     */
    val selectedIds: MutableSet<String> = mutableSetOf()
    private var contactFilter = ContactFilter(this)

    // Lazily counted number of contacts that are already members; -1 means not yet counted
    var memberCount: Int = -1
    get() {
      // The count uses whatever list is visible at the first read and is never recomputed, even
      // after setContacts swaps in a filtered list.
      if (field == -1) {
          field = contacts.asSequence().filter { isMember(it) }.count()
      }
        return field
    }

    init {
        // Seeds the filter with the full list, so every search runs over all contacts and not over
        // the previous result.
        contactFilter.setContacts(contacts)
    }

    fun isMember(model: ContactModel) : Boolean {
        return membersId.contains(model.clientId)
    }

    enum class TYPE(val typeValue: Int) {
        CONTACT(0), HELP(1), HINT(2);
    }

    override fun getItemCount(): Int {
        // With no contacts at all this gives 2, so only the help and hint rows show. With 5
        // contacts and a query matching 2 it gives 4, but a query matching none gives 0, which
        // hides the help and hint rows too.
        return if (contactFilter.getContacts().isEmpty() || contacts.isNotEmpty()) contacts.size + 2 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 visible contacts, itemCount is 5: positions 0 to 2 are contacts, 3 is help and 4
        // is hint.
        return if (position == itemCount - 1) TYPE.HINT.typeValue
         else if (position == itemCount - 2) TYPE.HELP.typeValue
        else TYPE.CONTACT.typeValue
    }


    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (holder is AddOwnersViewHolder) {
            // Contact rows come before the two trailing rows, so the position indexes contacts
            // directly.
            val contact = contacts[position]

            val alreadyAdded = isMember(contact)
            UiUtils.loadAvatar(context, contact.picUrl, contact.initials, holder.getAvatarText(), holder.getAvatarImage(), false)
            holder.getNameText().text = contact.name

            holder.getNameText().isEnabled = !alreadyAdded
            holder.getAlreadyAddedText()!!.visibility = if (alreadyAdded) View.VISIBLE else View.GONE
            // Membership is checked first, so a member shows the disabled icon even if its id is
            // somehow in selectedIds.
            holder.getSelectButton().setBackgroundResource(when {
                alreadyAdded -> R.drawable.ic_chosen_disabled
                selectedIds.contains(contact.clientId) -> R.drawable.ic_chosen
                else -> R.drawable.ic_choose
            })

            // A new listener is set on every bind and captures this bind's contact and
            // alreadyAdded value. Recycled views therefore act on the contact they currently show.
            holder.itemView.setOnClickListener{
                if (!alreadyAdded) {
                    if (selectedIds.contains(contact.clientId)) {
                        selectedIds.remove(contact.clientId)
                        listener.onContactRemoved(contact.clientId)
                        // adapterPosition is read at click time, so the row is refreshed at its
                        // current position rather than the one it was bound at.
                        notifyItemChanged(holder.adapterPosition)
                    } else {
                        selectedIds.add(contact.clientId)
                        listener.onContactAdded(contact.clientId)
                        notifyItemChanged(holder.adapterPosition)
                    }
                }
            } }
        else if (holder is HelpViewHolder) {
            holder.getNameText().text = context.getString(R.string.missing_contacts_help_text)
            holder.getNameText().isEnabled = true
            holder.getNameText().setTextColor(ContextCompat.getColor(context, R.color.blue_dark))
            holder.getAlreadyAddedText().visibility = View.GONE


            // The help row reuses the contact layout, so these views must be hidden or repurposed
            // explicitly. The layout's defaults would otherwise show a select button and avatar.
            UiUtils.setViewsVisibility(View.INVISIBLE, holder.getSelectButton(), holder.getAvatarImage())
            holder.getAvatarText().apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.question_mark)
                setTextColor(ContextCompat.getColor(context, R.color.blue_dark))
            }
        }
        else if (holder is HintViewHolder) {
            holder.getHintText().text = context.resources.getString(R.string.phone_book_sync_hint)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder?
        if (viewType == TYPE.HINT.typeValue) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.contacts_hint,parent, false)
            viewHolder = HintViewHolder(itemView)
        }
       else if (viewType == TYPE.HELP.typeValue) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.owners_add_contact_row, parent, false)
            viewHolder = HelpViewHolder(itemView)
        }
        else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.owners_add_contact_row, parent, false)
            viewHolder = AddOwnersViewHolder(itemView)
        }
        return viewHolder
    }

    fun setContacts(contacts: List<ContactModel>) {
        this.contacts = contacts
        // The list can change length arbitrarily, so the whole adapter is invalidated rather than
        // single rows.
        notifyDataSetChanged()
    }

    override fun getFilter() = contactFilter

    class ContactFilter(private var adapter: AddOwnersAdapter) : Filter() {

        private var contacts: List<ContactModel> = emptyList()

        override fun performFiltering(constraint: CharSequence) = FilterResults().apply {
            // The emptiness check happens before trimming. A spaces-only query therefore takes the
            // else branch, trims to "", and matches every contact with a non-null name while
            // dropping null-name contacts.
            if (constraint.isEmpty()) {
                values = contacts
                count = contacts.size
            }
            else {
                // Matching is a case-insensitive substring test on the name. For example, "ann"
                // matches "Joanna". A null name never matches.
                val queryString = constraint.toString().trim()
                val filtered = contacts.filter {
                    it.name?.contains(queryString, true) ?: false
                }


                values = filtered
                count = filtered.size
            }
        }

        /**
         * Only replaces the source list; nothing is refiltered or redisplayed until filter() runs
         * again.
         */
        fun setContacts(contacts: List<ContactModel>) { this.contacts = contacts}
        fun getContacts() = contacts


        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // performFiltering always stores a List here, so the cast holds. Android's Filter
            // calls this method on the main thread, which makes it safe to update the adapter.
            val list = results.values as List<ContactModel>
            Timber.d("Constraint : $constraint, results: ${list.size} ")
            adapter.setContacts(list)
        }
    }

    interface Listener {
        fun onContactAdded(clientId: String)
        fun onContactRemoved(clientId: String)
        fun onHelpRequested()
    }

    /**
     * This does not call the listener, since the host calls it to drop a selection it already
     * knows about.
     */
    fun removeSelection(clientId: String) {
        selectedIds.remove(clientId)
        notifyDataSetChanged()
    }

    inner class AddOwnersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarImage: ImageView = itemView.findViewById(R.id.avatarImg)
        private val avatarText: TextView = itemView.findViewById(R.id.avatarTxt)
        private val selectButton: ImageView = itemView.findViewById(R.id.selectBtn)
        private val nameText: TextView = itemView.findViewById(R.id.nameTxt)
        private val alreadyAddedText: TextView? = itemView.findViewById(R.id.alreadyAddedTxt)


        fun getAlreadyAddedText() = alreadyAddedText
        fun getAvatarImage() = avatarImage
        fun getAvatarText() = avatarText
        fun getNameText() = nameText
        fun getSelectButton() = selectButton
    }

    inner class HelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The whole help row is clickable; the click is routed to the adapter's listener.
         */
        init {
            itemView.setOnClickListener(this)
        }

        private val avatarImage: ImageView = itemView.findViewById(R.id.avatarImg)
        private val avatarText: TextView = itemView.findViewById(R.id.avatarTxt)
        private val selectButton: ImageView = itemView.findViewById(R.id.selectBtn)
        private val nameText: TextView = itemView.findViewById(R.id.nameTxt)
        private val alreadyAddedText: TextView = itemView.findViewById(R.id.alreadyAddedTxt)

        override fun onClick(view: View) {
            listener.onHelpRequested()
        }

        fun getAlreadyAddedText() = alreadyAddedText
        fun getAvatarImage() = avatarImage
        fun getAvatarText() = avatarText
        fun getNameText() = nameText
        fun getSelectButton() = selectButton
    }

    /**
     * Holds only the text view of the trailing hint row, which onBindViewHolder fills with the
     * phone book sync hint.
     */
    inner class HintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val hintText: TextView = itemView.findViewById(R.id.hint_text)

        fun getHintText() : TextView = hintText
    }

}
