/*
 * Shows a list of organization members, each paired with an optional contact, and lets the user
 * pick which owners to remove. Each row shows an avatar and a name, and a tap toggles that
 * member's clientId in a selection set that lives in the adapter. A search runs through
 * ContactFilter, which keeps the full list and hands a filtered list back to the adapter. The
 * adapter reports every toggle to its Listener, which reads the selection state back through
 * isAllSelected, isSelectionEmpty and getSelectedClientIds.
 */
package com.renrovex.feature.members.owners.remove

import android.annotation.SuppressLint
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

class RemoveOwnersAdapter(
      private val listener: Listener
    , private var contacts: List<Pair<Member, ContactModel?>>
): RecyclerView.Adapter<RemoveOwnersAdapter.AddOwnersViewHolder>(), Filterable {

    /**
     * Keyed by clientId rather than row position, so a selection survives filtering and list
     * replacement even when the selected rows are hidden.
     */
    private val selectedClientIds = mutableSetOf<String>()
    private val filter: ContactFilter = ContactFilter(this)

    init {
        // The filter keeps its own copy of the starting list. Later setContacts calls change only
        // what is displayed, so every search runs against this original list.
        filter.setContacts(contacts)
    }

    inner class AddOwnersViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val avatarImg: ImageView = itemView.findViewById(R.id.avatarImg)
        val avatarTxt: TextView = itemView.findViewById(R.id.avatarTxt)
        val selectBtn: ImageView = itemView.findViewById(R.id.selectBtn)
        val nameTxt: TextView = itemView.findViewById(R.id.nameTxt)
    }

    /**
     * Redraws only the tapped row so its icon changes, and only then tells the listener. The
     * listener can then read a selection state that is already updated.
     */
    private fun onItemClick(member: Member, holder: AddOwnersViewHolder){
        if(selectedClientIds.contains(member.clientId)){
            selectedClientIds.remove(member.clientId)
        } else {
            selectedClientIds.add(member.clientId)
        }
        listener.onSelectionChanged(member.clientId)
        this.notifyItemChanged(holder.adapterPosition)
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: AddOwnersViewHolder, position: Int) {
        val context = holder.itemView.context
        val (member, contact) = contacts[position]


        val url = contact?.picUrl
        // Blank or missing contact initials fall back to initials built from the member's
        // username.
        val initials = contact?.initials.takeUnless { it.isNullOrBlank() } ?: StringUtils.getInitialLetters(member.username)
        UiUtils.loadAvatar(context, url, initials, holder.avatarTxt, holder.avatarImg, false)

        // display contact name or remote user name
        val name = contact?.name ?: member.username
        holder.nameTxt.text = name

        holder.selectBtn.setBackgroundResource(
            if(selectedClientIds.contains(member.clientId)) R.drawable.ic_chosen_remove
            else R.drawable.ic_choose
        )

        // The listener is set again on each bind, so a recycled view never toggles the member it
        // showed before.
        holder.itemView.setOnClickListener { onItemClick(member, holder) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOwnersViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.owners_add_contact_row, parent, false)
        return AddOwnersViewHolder(view)
    }

    override fun getItemCount(): Int = contacts.size

    /**
     * Selecting adds only the rows on display now, while clearing empties the whole selection,
     * including hidden members.
     */
    fun selectAll(select: Boolean) {
        if(select) selectedClientIds.addAll(contacts.map { it.first.clientId })
        else selectedClientIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces only the displayed rows. The selection and the filter's full list stay as they
     * were.
     */
    fun setContacts(contacts: List<Pair<Member,ContactModel?>>){
        this.contacts = contacts
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * True when every displayed row's member is in the selection.
     */
    fun isAllSelected() = contacts.all { selectedClientIds.contains(it.first.clientId) }

    fun isSelectionEmpty() = (selectedClientIds.size == 0)

    fun getSelectedClientIds() = selectedClientIds

    interface Listener {
        fun onSelectionChanged(clientId: String)
    }

    class ContactFilter(private val adapter: RemoveOwnersAdapter): Filter() {
        private var contacts: List<Pair<Member, ContactModel?>> = listOf()
        fun setContacts(contacts: List<Pair<Member, ContactModel?>>) {
            this.contacts = contacts
        }

        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()

            // An empty query restores the full list held by the filter.
            if (constraint.isEmpty())
                filterResults.apply {
                    values = contacts
                    count = contacts.size
                }
            else {
                // After trimming, a query of spaces becomes "", and every row's initials contain
                // "", so all rows match.
                val text = constraint.toString().trim()
                val filteredContacts = contacts.filter {
                    val (member, contact) = it
                    val initials = contact?.initials.takeUnless { it.isNullOrBlank() } ?: StringUtils.getInitialLetters(member.username)
                    // Matches on initials only. For example, initials "AB" match the query "b",
                    // but the query "Ann" does not match a member named Ann.
                    initials.contains(text, ignoreCase = true)
                }
                filterResults.apply {
                    values = filteredContacts
                    count = filteredContacts.size
                }
            }
            return filterResults
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Filter calls this on the main thread, so the adapter's list is replaced and redrawn
            // there.
            adapter.setContacts(results.values as List<Pair<Member, ContactModel?>>)
        }
    }
}
