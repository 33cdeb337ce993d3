/*
 * Shows the contacts already picked as owners and lets the user remove one by tapping its row. The
 * adapter owns the list: addContact appends, removeContact removes by client id, and a tap removes
 * the row at its position and then reports the contact to the Listener. After each removal it
 * calls onContactsEmpty if the list has become empty. For a tap, that call comes before
 * onContactRemoved.
 */
package com.renrovex.feature.members.owners.add

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class AddedOwnersAdapter(private val listener: Listener, private val context: Context) :
    RecyclerView.Adapter<AddedOwnersAdapter.AddOwnersViewHolder>() {

    companion object

    /**
     * Indexes here match adapter positions, so each change is followed by the matching notify
     * call.
     */
    private val contacts = ArrayList<ContactModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddOwnersViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.owners_added_item, parent, false)
        )

    override fun getItemCount() = contacts.size

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: AddOwnersViewHolder, position: Int) {
        val item = contacts[position]

        UiUtils.loadAvatar(context, item.picUrl, item.initials, holder.avatarTxt!!, holder.avatarImg!!, false)

        // A null name throws here during binding.
        holder.nameTxt!!.text = abbreviateName(item.name!!)
    }

    fun getClientIds(): ArrayList<String> {
        val clientIds = ArrayList<String>(contacts.size)

        contacts.forEach { clientIds.add(it.clientId) }

        return clientIds
    }

    fun addContact(contact: ContactModel) {
        contacts.add(contact)

        // The new contact is always last. Adding to a list of 3 notifies position 3.
        notifyItemInserted(contacts.size - 1)
    }

    fun removeContact(contact: ContactModel) {
        val position = contacts.indexOfFirst { it.clientId == contact.clientId }

        if (position != -1) {
            contacts.removeAt(position)
            notifyItemRemoved(position)
        }

        // Runs even when no client id matched, so removing from an empty list calls
        // onContactsEmpty again.
        notifyListenerIfEmpty()
    }

    private fun removeContactAt(position: Int) {
        contacts.removeAt(position)
        notifyItemRemoved(position)

        notifyListenerIfEmpty()
    }

    private fun abbreviateName(name: String): String {
        // Names longer than 8 characters show only their first word, so "Alexandra Smith" becomes
        // "Alexandra" while "Ann Lee" stays whole. A name made only of spaces splits into nothing
        // and is kept as it is.
        if (name.length > 8) {
            val splittedName = name.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            return splittedName.firstOrNull() ?: name
        }

        return name
    }

    private fun notifyListenerIfEmpty() {
        if (contacts.size == 0) {
            listener.onContactsEmpty()
        }
    }

    inner class AddOwnersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var avatarImg: ImageView? = itemView.findViewById(R.id.avatarImg)
        var avatarTxt: TextView? = itemView.findViewById(R.id.avatarTxt)
        var nameTxt: TextView? = itemView.findViewById(R.id.nameTxt)

        init {
            // Repeat taps within 500 ms of the first are ignored, so a quick double tap is handled
            // once.
            RxView.clicks(itemView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe { onClick(itemView) }
        }

        override fun onClick(itemView: View) {
            val position = adapterPosition
            // The holder is not bound to a current item, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) return
            // Read before removal, because removeContactAt shifts the list.
            val contact = contacts[position]

            removeContactAt(position)

            listener.onContactRemoved(contact)
        }
    }

    interface Listener {
        fun onContactsEmpty()
        fun onContactRemoved(contact: ContactModel)
    }
}
