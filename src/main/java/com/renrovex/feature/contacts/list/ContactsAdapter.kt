/*
 * Backs a RecyclerView list of contacts that can be narrowed by a name search. setKnownContacts
 * keeps only known contacts with a name and a local contact, sorted by name, in knownContacts and
 * copies them into displayedContacts. The ContactsFilter built over knownContacts later calls
 * showFilteredContacts to replace displayedContacts and redraw the list. Contact rows come first
 * in map order, and when knownContacts is non-empty an invite row and a hint row follow them.
 */
package com.renrovex.feature.contacts.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel
import java.util.LinkedHashMap
import java.util.Locale
import timber.log.Timber

internal class ContactsAdapter(
    private val listener: ContactListItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Every contact that passed the checks in setKnownContacts, keyed by clientId in sorted order;
     * the filter searches this map, and getItemCount uses its size to decide whether the invite
     * and hint rows are shown.
     */
    internal val knownContacts = linkedMapOf<String, ContactModel>()
    /**
     * The contacts shown as rows, in the same key order; contact row n binds the n-th entry.
     */
    internal val displayedContacts = linkedMapOf<String, ContactModel>()

    private var filter: Filter = ContactsFilter(this, knownContacts)

    fun setContacts(contactsList: List<ContactModel>) {
        setKnownContacts(contactsList)
    }

    fun setKnownContacts(contactsList: List<ContactModel>) {
        knownContacts.clear()
        // Sorting happens before insertion because the LinkedHashMap keeps insertion order; "anna"
        // and "Anna" both lowercase to "anna", so the one with the smaller clientId comes first.
        contactsList
            .sortedWith(compareBy({ it.name?.lowercase(Locale.getDefault()) }, { it.clientId }))
            .forEach {
                // Contacts that are not known, have a null or empty name, or lack a local contact
                // are dropped; a repeated clientId keeps the later value at the position of its
                // first insertion.
                if (it.isKnownContact && !it.name.isNullOrEmpty() && it.localContact != null) {
                    knownContacts[it.clientId] = it
                }
            }
        // The filter is rebuilt so that it searches the map just filled.
        filter = ContactsFilter(this, knownContacts)
        displayedContacts.clear()
        // Every known contact starts out displayed, as if no search were applied.
        displayedContacts.putAll(knownContacts)
        Timber.d("size of filtered contacts: ${knownContacts.size}")
    }

    /**
     * ContactsFilter.publishResults calls this with the matched entries. Copying keeps the
     * filter's order, and each key comes from the map's own key set, so the lookup finds its
     * value.
     */
    fun showFilteredContacts(filteredContactsList: LinkedHashMap<String, ContactModel>) {
        displayedContacts.clear()
        for (key in filteredContactsList.keys) {
            displayedContacts[key] = filteredContactsList[key]!!
        }

        // The whole list is redrawn because the trailing invite and hint rows shift with the
        // number of contacts.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: 3 known contacts and a search matching 1 give 2 + 1 = 3 rows: one contact, then
        // the invite row, then the hint row.
        return if (knownContacts.size > 0) {
            2 + displayedContacts.size
        } else {
            displayedContacts.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With known contacts, the last two rows are the invite row and the hint row
        if (knownContacts.size > 0) {
            // With 5 rows, position 4 is the hint and position 3 is the invite, leaving positions
            // 0 to 2 for contacts.
            return when (position) {
                itemCount - 1 -> Type.TYPE_HINT.typeValue
                itemCount - 2 -> Type.TYPE_INVITE.typeValue
                else -> Type.TYPE_CONTACT.typeValue
            }
        }
        return Type.TYPE_CONTACT.typeValue
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (holder) {
            is HintItemHolder -> {
                holder.hintText.text = context.resources.getString(R.string.phone_book_sync_hint)
                holder.itemView.setOnClickListener(null)
            }
            is InviteItemHolder -> {
                holder.shareAppText.text = context.resources.getString(R.string.invite_contacts)
                holder.itemView.setOnClickListener { listener.onAddContactClick() }
            }
            is ContactItemHolder -> {
                // Contact rows sit at positions 0 to size-1, so the position indexes
                // displayedContacts directly; the map is turned into a list on each bind to reach
                // that entry.
                if (displayedContacts.isNotEmpty())
                    displayedContacts.toList()[position].second.also { contact ->
                        holder.nameText.text = contact.name
                        holder.itemView.setOnClickListener { listener.onContactClick(contact) }
                        UiUtils.loadAvatar(
                            context,
                            contact.picUrl,
                            contact.initials,
                            holder.avatarText,
                            holder.avatarImage,
                            false
                        )
                    }
            }
            else -> Timber.w("Invalid holder type")
        }
    }

    /**
     * The view type from getItemViewType picks the layout, and any unmatched value inflates a
     * contact row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        Type.TYPE_INVITE.typeValue -> InviteItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.contacts_invite, parent, false)
        )
        Type.TYPE_HINT.typeValue -> HintItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.contacts_hint, parent, false)
        )
        else -> ContactItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
        )
    }

    override fun getFilter(): Filter = filter

    /**
     * getItemViewType returns these integer values, and onCreateViewHolder matches on them.
     */
    private enum class Type(val typeValue: Int) {
        TYPE_CONTACT(0), TYPE_INVITE(1), TYPE_HINT(2)
    }

    internal class InviteItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var shareAppText: TextView = itemView.findViewById(R.id.share_app_text)
        internal var avatarImage: ImageView = itemView.findViewById(R.id.avatar_img)
    }

    internal class HintItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var hintText: TextView = itemView.findViewById(R.id.hint_text)
    }

    internal class ContactItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val nameText: TextView = itemView.findViewById(R.id.nameTxt)
        internal val avatarImage: ImageView = itemView.findViewById(R.id.avatarImg)
        internal val avatarText: TextView = itemView.findViewById(R.id.avatarTxt)
    }
}
