/*
 * Narrows the adapter's known contacts by a case-insensitive substring match on the name.
 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI thread,
 * which hands the matched map to ContactsAdapter.showFilteredContacts.
 */
package com.renrovex.feature.contacts.list

import android.widget.Filter
import com.renrovex.data.contacts.model.ContactModel
import java.util.LinkedHashMap

internal class ContactsFilter(
    private val adapter: ContactsAdapter,
    private val contactsList: LinkedHashMap<String, ContactModel>
) : Filter() {

    override fun performFiltering(constraint: CharSequence): FilterResults {
        val filterResults = FilterResults()
        // The emptiness test comes before trimming, so a constraint of only spaces trims to an
        // empty string, which every name contains, and all contacts match.
        if (constraint.isNotEmpty()) {
            val constraintString = constraint.toString().trim { it <= ' ' }

            val filteredContacts = linkedMapOf<String, ContactModel>()

            for (entry in contactsList.entries) {
                val contact = entry.value
                // A null name is searched as an empty string, so it matches only when the trimmed
                // constraint is empty.
                val name = contact.name ?: ""
                if (name.contains(constraintString, ignoreCase = true)) {
                    filteredContacts[entry.key] = contact
                }
            }

            filterResults.values = filteredContacts
            filterResults.count = filteredContacts.size
        } else {
            // An empty constraint returns the source map itself, not a copy.
            filterResults.values = contactsList
            filterResults.count = contactsList.size
        }
        return filterResults
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // Null values publish nothing; otherwise the cast matches the LinkedHashMap built in
        // performFiltering.
        results.values?.let { adapter.showFilteredContacts(it as LinkedHashMap<String, ContactModel>) }
    }

}
