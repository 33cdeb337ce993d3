/*
 * Keeps an in-memory list of contacts chosen as owners and shows each one in a RecyclerView row as
 * an avatar and a shortened name. Callers add and remove contacts, and tapping a row removes it
 * too. A tapped row is taken out first and only then reported to the listener. Any removal that
 * leaves the list empty calls the listener's onListEmpty, and getClientIds returns the ids in row
 * order.
 */
package com.renrovex.feature.owners.add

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
class AddedOwnersAdapter(
    private val listener: AddedOwnersAdapter.Listener,
    private val context: Context
) : RecyclerView.Adapter<AddedOwnersAdapter.AddOwnersViewHolder>() {

  /**
   * Backing list for all rows; a row position indexes straight into it.
   */
  private val contacts = ArrayList<ContactModel>()

  fun addContact(contact: ContactModel) {
    contacts.add(contact)
    c(contacts.size - 1)
  }

  fun removeContact(contact: ContactModel) {
    // Looks up by clientId, so another instance of the same contact still matches; a contact that
    // is not in the list changes nothing but still runs the empty check.
    val index = contacts.indexOfFirst { it.clientId == contact.clientId }
    if (index != -1) {
      contacts.removeAt(index)
      d(index)
    }
    notifyIfEmpty()
  }

  private fun removeAt(index: Int) {
    contacts.removeAt(index)
    d(index)

    notifyIfEmpty()
  }

  private fun notifyIfEmpty() {
    if (contacts.size == 0) {
      listener.onListEmpty()
    }
  }

  fun getClientIds(): ArrayList<String> {
    val clientIds = ArrayList<String>(contacts.size)
    // The ids come out in display order, in a list presized to the contact count.
    contacts.indices.mapTo(clientIds) { contacts[it].clientId }
    return clientIds
  }

  @SuppressLint("DefaultLocale")
  override fun onBindViewHolder(holder: AddOwnersViewHolder, position: Int) {
    val contact = contacts[position]

    UiUtils.showAvatar(
        context,
        contact.picUrl,
        contact.initials,
        holder.initialsView!!,
        holder.avatarView!!,
        false
    )

    // Throws if the contact has no name; the holder's views are also assumed to exist.
    val name = contact.name!!
    holder.nameView!!.text = name.abbreviateName()
  }

  // Splits long names on spaces and returns the first piece.
  private fun String.abbreviateName(): String {
    // Names of eight characters or fewer stay whole; "Ann Marie Smith" (15 characters) splits into
    // Ann, Marie and Smith and shows "Ann", while a 12-character name with no space is kept as it
    // is.
    if (length > 8) {
      val pieces = this.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      return pieces.firstOrNull() ?: this
    }
    return this
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOwnersViewHolder {
    val contactView = LayoutInflater.from(parent.context)
        .inflate(R.layout.owners_added_item, parent, false)

    return AddOwnersViewHolder(contactView)
  }

  override fun getItemCount(): Int = contacts.size

  inner class AddOwnersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
      View.OnClickListener {
    /**
     * Looked up once per inflated row; binding dereferences these with !!, so the layout must
     * contain all three ids.
     */
    var avatarView: ImageView? = itemView.findViewById(R.id.avatarView)
      private set
    var initialsView: TextView? = itemView.findViewById(R.id.initialsView)
      private set
    var nameView: TextView? = itemView.findViewById(R.id.nameView)
      private set

    init {
      // Clicks reach onClick through the RxView stream built here, set up with a 500 millisecond
      // value, not through a plain click listener.
      RxView.a(itemView).a(500, TimeUnit.MILLISECONDS).c {
        this.onClick(itemView)
      }
    }

    override fun onClick(view: View) {
      // The contact is read before removeAt runs, because removal shifts later entries; when this
      // was the last row, onListEmpty fires before onContactClicked.
      val contact = contacts[f()]
      removeAt(f())
      listener.onContactClicked(contact)
    }
  }

  /**
   * Both callbacks run after the list has already changed.
   */
  interface Listener {
    fun onContactClicked(contact: ContactModel)
    fun onListEmpty()
  }

  companion object
}
