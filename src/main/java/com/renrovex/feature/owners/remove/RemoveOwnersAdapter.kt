/*
 * Shows contacts with a per-row check mark for picking owners to remove, keeping one Boolean per
 * contact in a list parallel to contacts. A row tap flips that row's flag in the view holder and
 * reports the position to the Listener, which is expected to call toggleItem so the row is rebound
 * and its check drawable follows the flag. The aggregate queries and getSelectedClientIds read the
 * same flags, and setAllSelected overwrites all of them.
 */
package com.renrovex.feature.owners.remove

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel

class RemoveOwnersAdapter(private val listener: Listener,
                          context: Context,
                          contacts: List<ContactModel>)
    : RecyclerView.Adapter<RemoveOwnersAdapter.AddOwnersViewHolder>() {

    // Selection state per contact, same order as contacts
    private var selections: MutableList<Boolean> = mutableListOf()
    /**
     * Kept for avatar loading in onBindViewHolder.
     */
    private val context: Context
    private val contacts: List<ContactModel>

    /**
     * The holder is its own click listener, registered on the whole row view in init.
     */
    inner class AddOwnersViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val avatarView: ImageView? = view.findViewById(R.id.avatarImageView)
        val initialsView: TextView? = view.findViewById(R.id.initialTextView)
        val checkView: ImageView? = view.findViewById(R.id.check)
        val nameView: TextView? = view.findViewById(R.id.nameTextView)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val currentPosition = adapterPosition
            // The flag is flipped here, before the listener hears of it; toggleItem only redraws
            // and does not flip it again.
            selections[currentPosition] = selections[currentPosition].not()
            listener.onContactToggled(currentPosition)
        }
    }

    /**
     * Assignment must come before initSelections, which sizes the flags from contacts.
     */
    init {
        this.context = context
        this.contacts = contacts
        initSelections()
    }

    private fun initSelections() {
        // For example, 3 contacts give [false, false, false], so nothing starts selected.
        selections = ArrayList(contacts.size)
        for (i in 0 until contacts.size) {
            selections.add(false)
        }
    }

    fun toggleItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Counts the true flags and compares the count with the total; an empty list returns true here
     * and also from areNoneSelected.
     */
    fun areAllSelected(): Boolean {
        var result = 0
        for (i in 0 until selections.size) {
            if (selections[i]) {
                result++
            }
        }
        return result == selections.size
    }

    fun areNoneSelected(): Boolean {
        var result = 0
        for (i in 0 until selections.size) {
            if (selections[i]) {
                result++
            }
        }
        return result == 0
    }

    /**
     * Walks contacts by index against the flags, so flags [true, false, true] give the clientIds
     * of contacts 0 and 2, in list order.
     */
    fun getSelectedClientIds(): ArrayList<String> {
        val ids = mutableListOf<String>()
        for (i in 0 until contacts.size) {
            if (selections[i]) {
                ids.add(contacts[i].clientId)
            }
        }
        return ArrayList(ids)
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: AddOwnersViewHolder, position: Int) {
        val contact: ContactModel = contacts[position]
        // The !! calls throw if the row layout lacks any of these ids.
        UiUtils.loadContactAvatar(context, contact.picUrl, contact.initials, holder.initialsView!!, holder.avatarView!!, false)
        holder.nameView!!.text = contact.name
        // Unselected rows show ic_choose and selected rows show ic_chosen_remove.
        val checkResource = if (!selections[position]) R.drawable.ic_choose else R.drawable.ic_chosen_remove
        holder.checkView!!.setBackgroundResource(checkResource)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AddOwnersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.owners_add_contact_row, parent, false))

    override fun getItemCount() = contacts.size

    /**
     * Does not call the Listener; the caller must report the new selection state itself.
     */
    fun setAllSelected(selected: Boolean) {
        for (i in 0 until selections.size) {
            selections[i] = selected
        }
        notifyDataSetChanged()
    }

    interface Listener {
        fun onContactToggled(position: Int)
    }
}
