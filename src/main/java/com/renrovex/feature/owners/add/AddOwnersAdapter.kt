/*
 * Backs a RecyclerView of contacts for picking new robot owners, followed by two fixed rows: a
 * help row and, last, a hint row. A parallel list of selection flags, one per contact, tracks
 * checks. A row click flips the flag and reports the position to the Listener, and deselect lets
 * callers undo a check. A contact whose robotsList already contains robotId is drawn disabled with
 * an "already added" label and consumes touches. The owner count is computed on first request and
 * then cached.
 */
package com.renrovex.feature.owners.add

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel

class AddOwnersAdapter(private val listener: Listener, private val context: Context, private val contacts: MutableList<ContactModel>, private val robotId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Sized once in init to match contacts. It is indexed by adapter position, which for contact
     * rows equals the contact index.
     */
    private lateinit var selected: MutableList<Boolean?>
    /**
     * -1 means not yet counted; getOwnerCount replaces it on its first call.
     */
    private var robotCount = -1

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private enum class TYPE(val value: Int) {
        CONTACT(0), HELP(1), HINT(2)
    }

    interface Listener {
        fun onHelpClick()
        fun onContactChecked(position: Int)
        fun onContactUnchecked(position: Int)

    }

    init {
        initSelection()
    }

    private fun isOwner(model: ContactModel): Boolean {
        return model.robotsList.contains(robotId)
    }

    private fun initSelection() {
        selected = ArrayList(contacts.size)
        for (i in 0 until contacts.size) {
            selected.add(false)
        }
    }

    /**
     * Rebinds one row and leaves its selection flag unchanged.
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Clears a check from outside the adapter and redraws the row. Unlike a click, it does not
     * notify the Listener.
     */
    fun deselect(position: Int) {
        selected[position] = false
        notifyItemChanged(position)
    }

    /**
     * Counted once over all contacts and then cached. For example, three contacts of which one
     * lists robotId yield 1 on this call and on every later call, even if robotsList changes
     * afterwards.
     */
    fun getOwnerCount(): Int {
        if (robotCount == -1) {
            robotCount = 0
            for (i in contacts.indices)
                if (isOwner(contacts[i])) robotCount++
        }
        return robotCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Help rows and contact rows share the same row layout; only the hint row has its own.
        return when {
            viewType == TYPE.HINT.value -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.contacts_hint, parent, false)
                HintViewHolder(view)
            }
            viewType == TYPE.HELP.value -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.owners_add_contact_row, parent, false)
                HelpViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.owners_add_contact_row, parent, false)
                AddOwnersViewHolder(view)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddOwnersViewHolder) {
            val contact: ContactModel = contacts[position]
            val isOwner = isOwner(contact)
            UiUtils.loadAvatar(context, contact.picUrl, contact.initials,
                    holder.avatarTxt, holder.avatarImg, false)
            holder.nameTxt.text = contact.name
            holder.nameTxt.isEnabled = !isOwner
            holder.alreadyAddedTxt!!.visibility = if (isOwner) View.VISIBLE else View.GONE
            // Owners always show the disabled chosen icon whatever their flag is. For other
            // contacts, the flag picks between the empty icon and the checked icon.
            holder.selectBtn.setBackgroundResource(when {
                isOwner -> R.drawable.ic_chosen_disabled
                selected[position] == false -> R.drawable.ic_choose
                else -> R.drawable.ic_chosen
            })
        } else if (holder is HelpViewHolder) {
                // The help row reuses the contact row layout, so it hides the select button and
                // the avatar image. It shows a question-mark text avatar and colors both texts
                // dark blue.
                holder.nameTxt.text = context.getString(R.string.missing_contacts_help_text)
                holder.nameTxt.isEnabled = true
                holder.nameTxt.setTextColor(ContextCompat.getColor(context, R.color.blue_dark))
                holder.alreadyAddedTxt.visibility = View.GONE
                // 4 is the value of View.INVISIBLE.
                UiUtils.setViewsVisibility(4, holder.selectBtn, holder.avatarImg)
                holder.avatarTxt.visibility = View.VISIBLE
                holder.avatarTxt.text = context.getString(R.string.question_mark)
                holder.avatarTxt.setTextColor(ContextCompat.getColor(context, R.color.blue_dark))

        } else if (holder is HintViewHolder) {
                holder.hintText.text = context.resources.getString(R.string.phone_book_sync_hint)
        }
    }

    /**
     * Two extra rows follow the contacts. For example, 5 contacts give 7 items, with the help row
     * at 5 and the hint row at 6.
     */
    override fun getItemCount(): Int {
        return contacts.size+2
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the hint row and the one before it is the help row. Every earlier
        // position maps to a contact by index.
        return if (position == itemCount - 1) TYPE.HINT.value else if (position == itemCount - 2) TYPE.HELP.value
        else TYPE.CONTACT.value
    }

    inner class AddOwnersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnTouchListener {

        val avatarImg: ImageView = itemView.findViewById(R.id.avatarImg)
        val avatarTxt: TextView = itemView.findViewById(R.id.avatarTxt)
        val selectBtn: ImageView = itemView.findViewById(R.id.selectBtn)
        val nameTxt: TextView = itemView.findViewById(R.id.nameTxt)
        val alreadyAddedTxt: TextView? = itemView.findViewById(R.id.alreadyAddedTxt)

        init {
            itemView.setOnTouchListener(this)
            itemView.setOnClickListener(this)
        }

        /**
         * Flips the flag at this row's position and reports the new state. Touch taps on owner
         * rows do not reach here, because onTouch consumes them.
         */
        override fun onClick(view: View) {
            val position = adapterPosition
            selected[position] = !selected[position]!!


            if (selected[position]!!)
                listener.onContactChecked(position)
            else
                listener.onContactUnchecked(position)
        }

        // Contacts that already own the robot consume the touch, so they cannot be selected
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return contacts[adapterPosition].robotsList.contains(robotId)
        }
    }

    inner class HelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val avatarImg: ImageView = itemView.findViewById(R.id.avatarImg)
        val avatarTxt: TextView = itemView.findViewById(R.id.avatarTxt)
        val selectBtn: ImageView = itemView.findViewById(R.id.selectBtn)
        val nameTxt: TextView = itemView.findViewById(R.id.nameTxt)
        val alreadyAddedTxt: TextView = itemView.findViewById(R.id.alreadyAddedTxt)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Only reports the tap; showing the help page is left to the Listener.
         */
        override fun onClick(view: View) {
                listener.onHelpClick()
            }
    }

    /**
     * Holds only the hint text, which onBindViewHolder fills in.
     */
    inner class HintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val hintText: TextView = itemView.findViewById(R.id.hint_text)
    }


}
