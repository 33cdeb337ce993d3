/*
 * Binds a visitor attachment row built from either a logged ChatLog.AttachmentMessage or an
 * UnsentChatModel. Binding sets the avatar, the loading state and the resend state, then shows the
 * image. It prefers a local file and falls back to the message URL for logged rows, and once the
 * row is delivered a tap opens the file in an external viewer. needsRebuildFor compares delivery
 * status, so the row is rebuilt when an upload changes state.
 */
package com.renrovex.feature.chat.items

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.getAttachment
import com.renrovex.common.utils.getChatAttachmentFile
import com.renrovex.common.utils.getMessageUrl
import com.renrovex.common.utils.isLogFailed
import com.renrovex.common.utils.isModelDelivered
import com.renrovex.common.utils.isModelFailed
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.UnsentChatModel

import timber.log.Timber

import zendesk.belvedere.Belvedere
import zendesk.chat.Agent
import zendesk.chat.ChatLog

class VisitorAttachmentWrapper(
    rowItem: ChatLogModel,
    agent: Agent?,
    listener: ViewHolderWrapper.Listener,
    private val context: Context
) : ViewHolderWrapper<ChatLog.AttachmentMessage>(ItemType.VISITOR_ATTACHMENT, rowItem, agent, listener) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {

            BinderHelper.bindVisitorAvatar(this)
            // The flag is true once sending has ended either way, whether delivered or failed.
            BinderHelper.bindAttachmentLoading(
                this,
                chatLogModel.isModelDelivered() || chatLogModel.isModelFailed()
            )

            // Failure comes from the unsent model's own flag, or from the log status for logged
            // rows.
            val isFailed = if (chatLogModel is UnsentChatModel) {
                (chatLogModel as UnsentChatModel).isFailed
            } else {
                chatLog.isLogFailed()
            }
            BinderHelper.bindResendButton(this, isFailed)

            val attachmentImg = findViewById<ImageView>(R.id.chatLogVisitorAttachmentImg)
            val updatedItem = chatLogModel.getChatAttachmentFile()

            // A local file that still exists wins even for logged rows, so a delivered upload
            // whose file is still on disk loads from disk rather than from the network.
            if (updatedItem?.exists() == true) {
                Timber.d("rowItem.file.absolutePath - %s", updatedItem.absolutePath)
                PicassoHelper.loadFile(attachmentImg, updatedItem)
            } else if (chatLogModel !is UnsentChatModel ) {
                // The non-null assertion makes a message URL a precondition for a logged row
                // without a local file; an unsent row without a file gets no image loaded here.
                val uploadUrl = chatLogModel.getMessageUrl()!!
                Timber.d("rowItem.uploadUrl.toString() - %s", uploadUrl.toString())
                PicassoHelper.loadUri(attachmentImg, Uri.parse(uploadUrl.toString()))
            }

            // Only delivered rows open the image on tap, and only if the local file still exists;
            // it is shared through the "com.renrovex.provider" FileProvider authority so the
            // viewer receives a content URI.
            if (chatLogModel.isModelDelivered()) {
                attachmentImg.setOnClickListener {
                    // The file is looked up again when tapped, because it may have been removed
                    // after the row was bound.
                    if(chatLogModel.getChatAttachmentFile() != null){
                        chatLogModel.getChatAttachmentFile()?.let { file ->
                            if (file.exists()) {
                                // getUriForFile throws if the file lies outside the paths
                                // configured for this FileProvider authority.
                                val fileProviderUri = FileProvider.getUriForFile(it.context, "com.renrovex.provider", file)
                                try {
                                    it.context.startActivity(
                                        Belvedere.from(it.context)
                                            .getViewIntent(fileProviderUri,chatLogModel.getAttachment()?.mimeType)
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    // no app can open the file; the click is ignored
                                }
                            }
                        }
                    }
                }
            }
            //resend button
            findViewById<ImageView>(R.id.resendBtn).let{
                UiUtils.setVisible(it,isFailed)
                // Only UnsentChatModel rows reach onUnsentRetry; a tap on a failed logged row does
                // nothing.
                it.setOnClickListener { _ ->
                    (chatLogModel as? UnsentChatModel)?.let { model -> listener.onUnsentRetry(model, agent) }
                }
            }
        }
    }

    /**
     * True when the incoming attachment's delivery status differs from the one stored on this
     * row; a row with no stored ChatLog compares against null.
     */
    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        if(rowItem is ChatLog.AttachmentMessage){
            if(rowItem.deliveryStatus != chatLogModel.chatLog?.deliveryStatus )
                return true
        }
        return false
    }

}
