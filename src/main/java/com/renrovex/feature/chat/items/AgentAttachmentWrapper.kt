/*
 * Binds an agent's attachment row: first the sender's avatar and name, then either a PDF entry or
 * an image preview, chosen from the attachment URL. Opening either one goes through Belvedere,
 * which looks up the stored file by name and grants read access on its URI to the outgoing intent
 * before another app is started.
 */
package com.renrovex.feature.chat.items

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.getAgentAvatarPath
import com.renrovex.common.utils.getAttachmentFile
import com.renrovex.common.utils.getAttachmentName
import com.renrovex.common.utils.getAttachmentUrl
import com.renrovex.common.utils.getChatLogNick
import com.renrovex.common.utils.getDisplayName
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.feature.activitystream.image.MediaStorage
import zendesk.belvedere.Belvedere
import zendesk.chat.Agent
import zendesk.chat.ChatLog

class AgentAttachmentWrapper(
    rowItem: ChatLogModel,
    agent: Agent?,
    listener: ViewHolderWrapper.Listener,
    private val context: Context
) : ViewHolderWrapper<ChatLog.AttachmentMessage>(
    ItemType.AGENT_ATTACHMENT, rowItem, agent, listener
) {
    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        return false
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val displayName: String?

        var pictureUrl: String? = ""
        // The picture URL is chosen in steps: it starts empty, becomes the locally stored image
        // for the log's nick when there is no agent, and is then replaced by the agent's avatar
        // path whenever that path is set.
        if (agent == null && MediaStorage.getImageFile(
                chatLogModel.getChatLogNick(),
                context
            ) != null
        ) {
            pictureUrl =
                MediaStorage.getImageFile(chatLogModel.getChatLogNick(), context).toString()
        }
        if (agent?.getAgentAvatarPath() != null) {
            pictureUrl = agent.getAgentAvatarPath()
        }

        // With no agent, the name comes from the log model, and an agent without a display name
        // gets the temi_name string resource.
        if (agent == null) {
            displayName = chatLogModel.getDisplayName()
        } else {
            if (agent.displayName != null) {
                displayName = agent.displayName
            } else {
                displayName = holder.itemView.context.getString(R.string.temi_name)
            }
        }

        BinderHelper.bindAgentAvatar(
            holder.itemView,
            pictureUrl.orEmpty(),
            displayName.orEmpty(),
            chatLogModel.getChatLogNick().orEmpty()
        )

        // attachment
        val attachmentImg = holder.itemView.findViewById<ImageView>(R.id.chatLogAgentAttachmentImg)
        val pdfLay = holder.itemView.findViewById<LinearLayout>(R.id.pdfLay)

        // The URL goes through a string template, so a null URL reaches the PDF check as the text
        // null.
        val isPdf = MediaStorage.isPdf("${chatLogModel.getAttachmentUrl()}")

        // Both views sit in the same layout, so on every bind one is shown and the other hidden;
        // otherwise a recycled holder could keep the wrong one visible.
        UiUtils.setVisible(isPdf, pdfLay)
        UiUtils.setVisible(!isPdf, attachmentImg)

        if (isPdf) {
            val tv = holder.itemView.findViewById<TextView>(R.id.pdfTxt)
            tv.text = chatLogModel.getAttachmentName()
            pdfLay.setOnClickListener {
                // The click does nothing when the model has no attachment file or when Belvedere
                // finds no stored file under its name.
                if (chatLogModel.getAttachmentFile() != null) {
                    val belvedere = Belvedere.from(it.context)
                    val result = belvedere.getFile(
                        "",
                        chatLogModel.getAttachmentFile()!!.name
                    )
                    if (result != null) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(result.uri, "application/pdf")
                        belvedere.grantPermissionsForUri(intent, result.uri)
                        // The viewer is not kept in the back stack, and a chooser lets the user
                        // pick which app opens the PDF.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        val newIntent = Intent.createChooser(intent, "Open File")
                        try {
                            it.context.startActivity(newIntent)
                            // The listener is told only after the chooser starts without an
                            // ActivityNotFoundException.
                            listener.onUnsentDelete()
                        } catch (e: ActivityNotFoundException) {
                            // no app can open the file; the click is ignored
                        }
                    }
                }
            }
        } else {
            val uri = Uri.parse("${chatLogModel.getAttachmentUrl()}")
            // Non-PDF attachments are loaded as images straight from the attachment URL.
            PicassoHelper.loadUri(attachmentImg, uri)
            attachmentImg.setOnClickListener { view ->
                if (chatLogModel.getAttachmentFile() != null) {
                    val belvedere = Belvedere.from(view.context)
                    val result = belvedere.getFile(
                        "",
                        chatLogModel.getAttachmentFile()!!.name
                    )
                    if (result != null) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(result.uri, "image/*")
                        belvedere.grantPermissionsForUri(intent, result.uri)
                        try {
                            view.context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // no app can open the file; the click is ignored
                        }
                    }
                }
            }
        }
    }
}
