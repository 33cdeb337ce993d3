/*
 * Provides shared binding steps for the chat row wrappers. Each function finds its views by id in
 * a row's view and fills them, so one helper serves any layout that has those ids. Functions that
 * check the view's type first do nothing when the view is missing, while the avatar and name
 * functions assume it exists. The visitor avatar is read from the app's shared preferences, not
 * from the chat log.
 */
package com.renrovex.feature.chat.items

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.chat.model.ChatLogModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BinderHelper {

    companion object {

        /**
         * The formatter is created once, so the locale in effect at that moment is used for every
         * later date; a date formats as, for example, Tue, 05 Mar.
         */
        private val dateFormat = SimpleDateFormat("EEE, dd MMM", Locale.getDefault())

        fun bindDate(itemView: View, rowItem: ChatLogModel) {
            val dateTxt = itemView.findViewById<View>(R.id.dateTxt)
            if (dateTxt is TextView) {
                val timeStamp = rowItem.lastModifiedTimestamp
                val todayTimeStamp = DateUtils.getStartOfDay(Date().time)
                // Yesterday's value comes from stepping one millisecond back from today's value
                // and passing the result to getStartOfDay again.
                val yesterdayTimeStamp = DateUtils.getStartOfDay(todayTimeStamp - 1L)

                // A label is used only when the timestamp exactly equals one of these two values;
                // any other value, even one later on the same day, is shown as a formatted date.
                when (timeStamp) {
                    todayTimeStamp -> {
                        dateTxt.text = itemView.context.getString(R.string.today)
                    }
                    yesterdayTimeStamp -> {
                        dateTxt.text = itemView.context.getString(R.string.yesterday)
                    }
                    else -> {
                        val date = Date(timeStamp)
                        val dateString = dateFormat.format(date)
                        dateTxt.text = dateString
                    }
                }
            }
        }

        fun bindAttachmentLoading(itemView: View, visible: Boolean) {
            val attachmentLoadingVg =
                itemView.findViewById<View>(R.id.attachmentLoadingProgress) as? ProgressBar
            attachmentLoadingVg?.let {
                // The flag is inverted, so passing false shows the progress bar and passing true
                // hides it; a missing view or one that is not a ProgressBar is skipped.
                UiUtils.setVisible(!visible, it)
            }
        }

        fun bindResendButton(itemView: View, visible: Boolean) {
            val resendBtn = itemView.findViewById<View>(R.id.resendBtn)
            if (resendBtn is ImageView) {
                // This enables or disables the button rather than hiding it.
                UiUtils.setViewEnabled(resendBtn, visible)
            }
        }

        fun bindAgentName(itemView: View, agentName: String) {
            val agentNameTxt = itemView.findViewById<TextView>(R.id.chatLogAgentName)
            // The result is the support label, a dash and the name; an empty name leaves a
            // trailing dash.
            agentNameTxt.text = String.format(
                "%s - %s", itemView.context.resources.getString(R.string.label_support),
                agentName
            )
        }

        fun bindAgentAvatar(itemView: View, picUrl: String, name: String, fileName: String) {
            val nameTv = itemView.findViewById<TextView>(R.id.chatLogAgentHolderTxt)
            val avatarIv = itemView.findViewById<ImageView>(R.id.chatLogAgentHolderAvatar)

            // Initials taken from the name are passed along with the picture URL and file name,
            // for loadAvatar to use.
            UiUtils.loadAvatar(
                itemView.context,
                picUrl,
                StringUtils.getInitialLetters(name),
                nameTv,
                avatarIv,
                true,
                fileName
            )
        }

        fun bindVisitorAvatar(itemView: View) {
            val nameTv = itemView.findViewById<TextView>(R.id.chatLogVisitorHolderTxt)
            val avatarIv = itemView.findViewById<ImageView>(R.id.chatLogVisitorHolderAvatar)

            val userManager =
                RemoteamyApplication.getAppComponent(itemView.context).getSharedPreferencesManager()
            UiUtils.loadAvatar(
                itemView.context,
                userManager.userPicLocalPath,
                StringUtils.getInitialLetters(userManager.userName),
                nameTv,
                avatarIv,
                true
            )
        }

        fun displayWorkingHour(itemView: View, rowItem: ChatLogModel, listener: ViewHolderWrapper.Listener) {
            val workingHourTxt = itemView.findViewById<View>(R.id.workingHourTxt)
            if (workingHourTxt is TextView) {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        listener.onChatLogClick(rowItem)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The parent method is not called, so the default link underline and link
                        // color are left out and the span is only turned green.
                        ds.color = ContextCompat.getColor(workingHourTxt.context, R.color.green)
                    }
                }
                val noAgentMsgTxt = workingHourTxt.resources.getString(R.string.no_agent_msg_log)
                val workingTxt = workingHourTxt.resources.getString(R.string.operating_hours)
                val spannableString =
                    SpannableString("$noAgentMsgTxt $workingTxt")
                // The span starts right after the no-agent text, so it covers the joining space
                // and all of the operating-hours text; with a 10-character first part it runs from
                // index 10 to the end.
                spannableString.setSpan(
                    clickableSpan,
                    noAgentMsgTxt.length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Without LinkMovementMethod the span would still be drawn, but taps would not
                // reach onClick.
                workingHourTxt.movementMethod = LinkMovementMethod.getInstance()
                workingHourTxt.text = spannableString
            }
        }
    }
}
