/*
 * Renders the contact details list in a RecyclerView. Each RecyclerViewItem reports a view type,
 * onCreateViewHolder inflates a matching layout and holder, and onBindViewHolder casts the item to
 * the type that holder expects. Rows cover the contact header with its avatar, date headers and
 * entries of the call history, the history footer, robots to connect to, and extra contact info.
 * Robot rows report a tap on their connect button through the ContactClickListener given at
 * construction.
 */
package com.renrovex.feature.contacts.details

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.renrovex.R
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.Robot
import com.renrovex.data.recentcalls.model.RecentCallModel
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.gallery.GalleryActivity

class ContactDetailsAdapter(
    private val clickListener: ContactClickListener
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * View type ids returned by the items; any other value is treated as an extra-info row in both
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        const val CONTACT_INFO_ITEM = 1
        const val CALL_HISTORY_HEADER_ITEM = 2
        const val CALL_HISTORY_ITEM = 3
        const val CALL_HISTORY_FOOTER_ITEM = 4
        const val ROBOT_ITEM = 5
    }

    interface ContactClickListener {
        fun onRobotConnect(id: String, name: String, activityStatus: ActivityStatus?)
    }

    /**
     * The adapter owns this list and setItems swaps it whole; every position lookup reads it.
     */
    private var items: List<RecyclerViewItem> = listOf()

    /**
     * Replaces the list and redraws every row with no diffing, so even a one-item change rebinds
     * all visible holders.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(value: List<RecyclerViewItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The holder class chosen from the view type decides the cast, so an item whose viewType
        // does not match its own class throws ClassCastException here. The footer has nothing to
        // bind.
        when (holder) {
            is ContactInfoViewHolder -> holder.bind(item as ContactInfoItem)
            is CallHistoryHeaderViewHolder -> holder.bind(item as CallHistoryHeader)
            is CallHistoryFooterViewHolder -> Unit
            is CallHistoryViewHolder -> holder.bind(item as CallHistoryItem)
            is RobotItemViewHolder -> holder.bind(item as RobotItem)
            else -> (holder as ContactExtraInfoViewHolder).bind(item as ContactExtraInfoItem)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CONTACT_INFO_ITEM -> ContactInfoViewHolder(
                inflater.inflate(
                    R.layout.item_contact_header_avatar,
                    parent,
                    false
                )
            )
            CALL_HISTORY_HEADER_ITEM -> CallHistoryHeaderViewHolder(
                inflater.inflate(
                    R.layout.item_call_header_date,
                    parent,
                    false
                )
            )
            CALL_HISTORY_ITEM -> CallHistoryViewHolder(
                inflater.inflate(
                    R.layout.contact_details_recent_call_item,
                    parent,
                    false
                )
            )
            CALL_HISTORY_FOOTER_ITEM -> CallHistoryFooterViewHolder(
                inflater.inflate(
                    R.layout.contact_details_recent_call_footer,
                    parent,
                    false
                )
            )

            // Robot rows use the row_contact_details layout; the else branch below catches every
            // unknown view type.
            ROBOT_ITEM -> RobotItemViewHolder(inflater.inflate(R.layout.row_contact_details, parent, false))

            // contact extra info item
            else -> ContactExtraInfoViewHolder(
                inflater.inflate(
                    R.layout.item_call_footer_user_extra_info,
                    parent,
                    false
                )
            )
        }
    }

    inner class ContactInfoViewHolder(itemView: View) : ViewHolder(itemView) {
        val avatarTxt: TextView = itemView.findViewById(R.id.avatarTxt)
        val avatarImg: ImageView = itemView.findViewById(R.id.avatarImg)
        val nameTxt: TextView = itemView.findViewById(R.id.nameTxt)

        private fun openGallery(context: Context, contact: ContactModel, view: View) {
            GalleryActivity.start(context, Uri.parse(contact.picUrl))
        }

        fun bind(contactInfoItem: ContactInfoItem) = with(itemView) {
            val context: Context = context
            val contact: ContactModel = contactInfoItem.contact
            val member: Member? = contactInfoItem.member

            // Prefers the contact's own name when it is not blank, then the member's username. For
            // example, a name of "  " with username "ann" shows "ann", and with no usable name the
            // row shows an empty string.
            val displayName = when {
                contact.name.isNullOrBlank().not() -> contact.name
                member != null -> member.username ?: ""
                else -> ""
            }

            nameTxt.text = displayName

            // The picture follows its own fallback, whichever name was chosen: the contact's
            // picUrl first, then the member's profile image.
            val pictureUrl: String? = contact.picUrl ?: member?.profileImage

            UiUtils.loadAvatar(
                context,
                pictureUrl,
                StringUtils.getInitialLetters(displayName),
                avatarTxt,
                avatarImg,
                true
            )

            // Only the contact's own picture opens the gallery; an avatar taken from the member
            // profile gets no click listener.
            if (contact.picUrl != null) {
                avatarImg.setOnClickListener { openGallery(context, contact, it) }
            }
        }
    }

    inner class CallHistoryFooterViewHolder(itemView: View) : ViewHolder(itemView)

    inner class CallHistoryHeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The whole row layout is a single TextView that holds the date label.
         */
        fun bind(callHistoryHeader: CallHistoryHeader) = with(itemView) {
            val context: Context = context
            (itemView as TextView).text = DateUtils.getDateLabel(context, callHistoryHeader.date)
        }
    }

    inner class CallHistoryViewHolder(itemView: View) : ViewHolder(itemView) {
        val startTimeTxt: TextView = itemView.findViewById(R.id.callStartTimeTxt)
        val typeTxt: TextView = itemView.findViewById(R.id.callTypeTxt)
        val durationTxt: TextView = itemView.findViewById(R.id.callDurationTxt)

        fun bind(callHistoryItem: CallHistoryItem) = with(itemView) {
            val context: Context = context

            // The phone icon marks a contactPerson call; any other contact type, null included,
            // gets the other semi-light icon.
            val recentCall: RecentCallModel = callHistoryItem.recentCall

            // Set call type icon according to contact type
            typeTxt.setCompoundDrawablesWithIntrinsicBounds(
                /* left */
                if ("contactPerson" == recentCall.contactType) {
                    R.drawable.ic_phone_semi_light
                } else {
                    R.drawable.ic_temi_semi_light
                },
                /* top */0,
                /* right */0,
                /* bottom */0
            )

            // An empty duration string is treated below as a call that never connected; the start
            // time is shown in either case.
            val duration = DateUtils.formatDuration(context, recentCall.timestamp, recentCall.endCallTimestamp)
            val startTimeStr = DateUtils.formatTimeOfDay(recentCall.timestamp)
            startTimeTxt.text = startTimeStr

            // Update status text
            when {
                // An unconnected call shows cancelled when callStatus is true or the call was not
                // incoming; only an incoming call with callStatus false counts as missed.
                duration.isEmpty() -> {
                    durationTxt.text = duration
                    if (recentCall.callStatus || recentCall.recentCallType != CallType.INCOMING_CALL) {
                        typeTxt.text = context.getString(R.string.cancelled)
                    } else {
                        typeTxt.text = context.getString(R.string.missed)
                    }
                }
                else -> {
                    // A connected call shows outgoing only for OUTGOING_CALL; any other type,
                    // incoming included, gets the incoming label.
                    typeTxt.setText(
                        when (recentCall.recentCallType) {
                            CallType.OUTGOING_CALL -> R.string.label_outgoing
                            else -> R.string.label_incoming
                        }
                    )
                    durationTxt.text = duration
                }
            }
        }
    }

    inner class RobotItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val nameTxt: TextView = itemView.findViewById(R.id.nameTxt)
        val statusImg: ImageView = itemView.findViewById(R.id.numberImg)
        val connectBtn: TextView = itemView.findViewById(R.id.contactBtn)

        /**
         * Passes the robot's display name, using the same name, then serial number, then empty
         * string fallback as bind, along with the item's activity status, which may be null.
         */
        private fun onConnectClick(adapter: ContactDetailsAdapter, robot: Robot, robotItem: RobotItem, view: View) {
            adapter.clickListener.onRobotConnect(
                robot.id,
                robot.name ?: robot.serialNumber ?: "",
                robotItem.activityStatus
            )
        }

        fun bind(robotItem: RobotItem) = with(itemView) {
            val context: Context = context
            val robot: Robot = robotItem.robot
            // The status icon is always the unavailable drawable, whatever the item's state.
            statusImg.setImageResource(R.drawable.ic_details_temi_small_unavailable)
            nameTxt.text = robot.name ?: robot.serialNumber ?: ""
            connectBtn.text = context.getString(R.string.connect_btn_label)

            // The listener is attached on every bind; whether a tap reaches it depends on the
            // isEnabled value set next.
            connectBtn.setOnClickListener { onConnectClick(this@ContactDetailsAdapter, robot, robotItem, it) }
            // Enabled when the row is selected, and otherwise only when the activity status
            // reports a meeting call; a null status leaves it disabled.
            connectBtn.isEnabled = when {
                robotItem.selected -> true
                else -> robotItem.activityStatus?.havingMeetingCall == true
            }
            // The look follows the enabled flag: full opacity with the green background, or 0.35
            // alpha with the grey one.
            when (connectBtn.isEnabled) {
                true -> {
                    connectBtn.alpha = 1F
                    connectBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_rectangle_green_tgl)
                }
                else -> {
                    connectBtn.alpha = 0.35F
                    connectBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_rectangle_grey_tgl)
                }
            }
        }
    }

    inner class ContactExtraInfoViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Like the date header, this row's root view is itself the TextView that shows the
         * formatted phone number.
         */
        fun bind(contactExtraInfoItem: ContactExtraInfoItem) = with(itemView) {
            (itemView as TextView).text = contactExtraInfoItem.formattedPhoneNumber
        }
    }
}
