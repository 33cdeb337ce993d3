/*
 * Shows aggregated recent-call records as RecyclerView rows and keeps a multi-select set keyed by
 * call id. setItems replaces the backing list, swaps each still-selected entry for its new object,
 * drops selections whose ids vanished, then redraws every row. A long press starts selection, and
 * while anything is selected a tap toggles that row instead of reaching onItemClick. Every
 * selection change sends the whole selected list to Listener.onSelectionChanged. Row taps are
 * throttled, and the info icon goes to onContactClick or onCallClick depending on contactType.
 */
package com.renrovex.feature.recentcalls

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.jakewharton.rxbinding2.view.RxView
import com.renrovex.R
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.telepresence.model.CallType
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * CheckResult is suppressed because the Disposable from each row's click subscription is not kept.
 */
@SuppressLint("CheckResult")
class RecentCallsAdapter(private val listener: Listener, private val context: Context, private val clientId: String,
                         private val myName: String) : RecyclerView.Adapter<RecentCallsAdapter.RecentCallViewHolder>() {
    /**
     * Adapter positions index straight into this list, which setItems refills in place.
     */
    private val aggregatedCalls = mutableListOf<AggregatedRecentCallModel>()
    private val missedCallColor: Int = ContextCompat.getColor(context, R.color.missed_call_color)
    private val textColor: Int = ContextCompat.getColor(context, R.color.text)
    /**
     * Keyed by item id, so a call is selected at most once; values come out in hash order, not
     * list order.
     */
    val selectedCalls: MutableMap<String, AggregatedRecentCallModel> = hashMapOf()

    interface Listener {
        fun onItemClick(recentCallModel: AggregatedRecentCallModel)
        fun onContactClick(recentCallModel: AggregatedRecentCallModel)
        fun onCallClick(recentCallModel: AggregatedRecentCallModel)
        fun onSelectionChanged(selectedCalls: List<AggregatedRecentCallModel>)
    }

    /**
     * DefaultLocale is suppressed for the locale-less String.format below.
     */
    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: RecentCallViewHolder, i: Int) {
        val item = aggregatedCalls[i]
        holder.avatarImage!!.visibility = View.VISIBLE
        holder.recentCallAggregation = item
        holder.nameText!!.text = item.recentCallName
        // The label depends on linkId: equal to clientId gives a private meeting named with
        // myName, equal to md5PhoneNumber uses item.name, and otherwise isPrivate decides whether
        // meetingTopic is wrapped or shown raw.
        if (item.isLinkCall) {
            holder.topicText?.visibility = View.VISIBLE
            holder.topicText?.text = when {
                item.linkId == clientId ->
                    context.getString(R.string.private_meeting_name, myName)
                item.linkId == item.md5PhoneNumber ->
                    context.getString(R.string.private_meeting_name, item.name)
                item.isPrivate ->
                    context.getString(R.string.private_meeting_name, item.meetingTopic)
                else ->
                    item.meetingTopic
            }
        } else {
            holder.topicText?.visibility = View.GONE
        }

        // A false callStatus marks a missed call; both branches set the colour because recycled
        // rows keep the last one.
        if (item.callStatus.not()) {
            holder.nameText!!.setTextColor(missedCallColor)
        } else {
            holder.nameText!!.setTextColor(textColor)
        }
        holder.dateText!!.setReferenceTime(item.timestamp)
        updateCallIcon(item,holder)

        // The test uses callsCounter but the text shows recentCallsCounter, so a value of 3 reads
        // " (3)".
        if (item.callsCounter > 1) {
            holder.callsCounterText!!.text = String.format(" (%d)", item.recentCallsCounter)
            holder.callsCounterText!!.visibility = View.VISIBLE
        } else {
            holder.callsCounterText!!.visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the row's layout size the same whether it is selected
        // or not.
        if (selectedCalls.containsKey(item.id)) {
            holder.selectedLayout.visibility = View.VISIBLE
        } else {
            holder.selectedLayout.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecentCallViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_call, parent, false)
        return RecentCallViewHolder(itemView)
    }

    /**
     * Does not call onSelectionChanged, so the listener must be told separately if it needs to
     * know.
     */
    fun clearSelection() {
        selectedCalls.clear()
        notifyDataSetChanged()
    }

    /**
     * Needs at least one item, because indexing position 0 of an empty list throws.
     */
    fun selectFirstItem() {
        selectedCalls[aggregatedCalls[0].id] = aggregatedCalls[0]
        notifyItemChanged(0)
        listener.onSelectionChanged(selectedCalls.values.toList())
    }

    fun updateCallIcon(item: AggregatedRecentCallModel, holder: RecentCallViewHolder) {
        // Missed status is checked first, so a missed outgoing call still gets the missed icon.
        val iconRes = when {
            item.callStatus.not() -> R.drawable.ic_call_missed
            CallType.OUTGOING_CALL.toString() == item.callType -> R.drawable.ic_call_outbound
            else -> R.drawable.ic_call_inbound
        }

        holder.avatarImage?.setImageResource(iconRes)
    }

    fun setItems(aggregatedRecentCallsModel: List<AggregatedRecentCallModel>) {
        aggregatedCalls.clear()
        aggregatedCalls.addAll(aggregatedRecentCallsModel)
        // Keeps the selection pointing at the fresh objects, so later callbacks carry current
        // data.
        for (aggregatedCall in aggregatedRecentCallsModel) {
            if (selectedCalls.containsKey(aggregatedCall.id)) {
                selectedCalls[aggregatedCall.id] = aggregatedCall
            }
        }
        // Drop selections whose calls are no longer in the list
        val ids = aggregatedRecentCallsModel.map { it.id }
        // Set difference: with selected ids {a, b} and new ids [b, c], only a is removed.
        val zombieSelectedCalls = selectedCalls.keys - ids
        zombieSelectedCalls.forEach {
            selectedCalls.remove(it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return aggregatedCalls.size
    }

    override fun getItemId(position: Int): Long {
        // The String id is parsed with toLong, so an id that is not a decimal number throws here.
        return aggregatedCalls[position].id.toLong()
    }

    /**
     * Inner so that it can reach selectedCalls, listener and context of the adapter.
     */
    inner class RecentCallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Assigned in onBindViewHolder before the row is shown, so the click handlers read the
         * item bound last.
         */
        lateinit var recentCallAggregation: AggregatedRecentCallModel

        val avatarImage: ImageView?
        val nameText: TextView?
        val topicText: TextView?
        val dateText: RelativeTimeTextView?
        val callsCounterText: TextView?
        val selectedLayout: View
        val infoImage: ImageView?
        var horizontalMarginSize = 0f

        init {
            avatarImage = itemView.findViewById(R.id.avatarImg)
            nameText = itemView.findViewById(R.id.nameTxt)
            topicText = itemView.findViewById(R.id.topicTxt)
            dateText = itemView.findViewById(R.id.dateTxt)
            callsCounterText = itemView.findViewById(R.id.callsCounterTxt)
            selectedLayout = itemView.findViewById(R.id.selectedLay)
            infoImage = itemView.findViewById(R.id.recentInfoImg)
            horizontalMarginSize = context.resources.getDimension(R.dimen.field_medium_horizontal_margin_size)
            // throttleFirst lets the first tap in each 500 ms window through and drops the rest;
            // errors are only logged.
            RxView.clicks(itemView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe({ onClick(itemView) }) { Timber.e(it) }
            // A long press only adds to the selection, and returning true consumes the event so no
            // tap follows it.
            itemView.setOnLongClickListener {
                selectedCalls[recentCallAggregation.id] = recentCallAggregation
                selectedLayout.visibility = View.VISIBLE
                listener.onSelectionChanged(selectedCalls.values.toList())
                true
            }
            // The info icon ignores selection mode and always opens details.
            infoImage!!.setOnClickListener {
                openCallDetails()
            }
        }

        fun openCallDetails() {
            if (recentCallAggregation.contactType == "contactPerson") {
                listener.onContactClick(recentCallAggregation)
            } else {
                listener.onCallClick(recentCallAggregation)
            }
        }

        /**
         * When the last selected row is toggled off the map is empty again, so the next tap goes
         * back to onItemClick.
         */
        override fun onClick(view: View) {
            if (selectedCalls.isNotEmpty()) {
                if (selectedCalls.containsKey(recentCallAggregation.id)) {
                    selectedCalls.remove(recentCallAggregation.id)
                    selectedLayout.visibility = View.INVISIBLE
                } else {
                    selectedCalls[recentCallAggregation.id] = recentCallAggregation
                    selectedLayout.visibility = View.VISIBLE
                }
                listener.onSelectionChanged(selectedCalls.values.toList())
            } else {
                listener.onItemClick(recentCallAggregation)
            }
        }
    }
}
