package com.renrovex.feature.chat

import android.net.Uri
import android.text.TextUtils
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.findAgent
import com.renrovex.common.utils.getChatLogId
import com.renrovex.common.utils.getId
import com.renrovex.common.utils.getLastModifiedTimestamp
import com.renrovex.common.utils.getParticipant
import com.renrovex.common.utils.getType
import com.renrovex.common.utils.isDelivered
import com.renrovex.data.chat.ChatLogRepository
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.ChatWorkingHour
import com.renrovex.data.manager.BottomNotificationManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.SupportManager
import com.renrovex.feature.activitystream.image.MediaStorage
import com.zendesk.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.io.File
import java.util.TreeMap
import zendesk.chat.AccountStatus
import zendesk.chat.Agent
import zendesk.chat.Chat
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant
import zendesk.chat.ChatState
import zendesk.chat.ConnectionStatus
import zendesk.chat.Providers
import zendesk.chat.VisitorInfo

class ChatPresenter(
    private val mediaStorage: MediaStorage,
    private val supportManager: SupportManager,
    private val chatLogRepository: ChatLogRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val bottomNotificationManager: BottomNotificationManager
) : MvpBasePresenter<ChatContract.View>(), ChatContract.Presenter {
    private val disposables = CompositeDisposable()

    companion object {
        val MAX_CHAT_ITEMS = 8
    }

    private var previousChatItems = TreeMap<String, ChatLogModel>()
    override fun onAttachClicked() {
        supportManager.pdfLeave = true
        supportManager.pdfLeaveFirstTime = true
    }

    override fun onItemClicked(itemCount: Int) {
        val unreadCount = sharedPreferencesManager.unreadChat.plus(itemCount)
        sharedPreferencesManager.unreadChat = unreadCount
        Timber.d("Load unread 1: $unreadCount")
        bottomNotificationManager.unreadChatRelay.accept(unreadCount)
    }

    override fun onImageSelected(data: Uri) {
        val photoFile = mediaStorage.saveFromUri(data, DateUtils.timestampForFileName())
        onDraftChanged(photoFile.toString())
    }

    override fun onDraftChanged(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            supportManager.sendAttachment(file)
        }
    }

    override fun onSendClicked() {
        sharedPreferencesManager.unreadChat = 0
        Timber.d("Load unread 2: ${0}")
        bottomNotificationManager.unreadChatRelay.accept(0)
    }

    override fun onAgentChatLog(chatLog: ChatLogModel?, agent: Agent?) {
        supportManager.notSentItems.remove(chatLog?.getId())
        updateChatLog()
    }

    private fun updateChatLog() {
        Timber.d("onUpdateChatLog()")

        var item: Map.Entry<String, ChatLogModel>

        // move the attachments of the current chat into the media storage
        val chatStateSaveAttachment = supportManager.currentChatItems
        val iter = chatStateSaveAttachment.entries.iterator()
        while (iter.hasNext()) {
            item = iter.next()
            if (item.value.getType() == ChatLog.Type.ATTACHMENT_MESSAGE) {
                val message = item.value.chatLog as ChatLog.AttachmentMessage
                val visitorAttachment = message.attachment

                if (visitorAttachment.file != null && visitorAttachment.file.exists() && !TextUtils.isEmpty(visitorAttachment.file.toString())) {
                    if (visitorAttachment.file != mediaStorage.moveToCategory(visitorAttachment.file)) {
                        Timber.d("visitorAttachment.file.absolutePath - %s", visitorAttachment.file.absolutePath)
                        mediaStorage.copyFile(visitorAttachment.file)
                        Timber.d("visitorAttachment.file.absolutePath - %s", visitorAttachment.file.absolutePath)
                    }
                }
            }
        }
//-------------------------------------------------------------------------- to remove the duplicate local logs of attachment --------------------------------------------------------------------------
        var dupicalteLogTobeRemove = TreeMap<String, ChatLogModel>()
        val itemsremoved = supportManager.currentChatItems.entries.iterator()
        while (itemsremoved.hasNext()) {
            val removeDuplicate = itemsremoved.next()
            if (removeDuplicate.value.getParticipant() == ChatParticipant.VISITOR) {
                if (removeDuplicate.value.getType() == ChatLog.Type.MESSAGE) {
                    val message = removeDuplicate.value.chatLog as ChatLog.Message
                    val visitorMessage = message.message

                    if (visitorMessage.contains("Visitor uploaded:")) {
                        dupicalteLogTobeRemove[removeDuplicate.value.getId()] = removeDuplicate.value
                        val itemsFindAttachment = supportManager.currentChatItems.entries.iterator()
                        while (itemsFindAttachment.hasNext()) {
                            val findAttachmentChatlog = itemsFindAttachment.next()
                            if (findAttachmentChatlog.value.getParticipant() === ChatParticipant.VISITOR) {

                                if (findAttachmentChatlog.value.getType() == ChatLog.Type.ATTACHMENT_MESSAGE) {
                                    val attachmentMessage = findAttachmentChatlog.value.chatLog as ChatLog.AttachmentMessage
                                }

                            }
                        }

                    }
                }
            }
        }
        // remove the duplicate
        val newIterRemove = dupicalteLogTobeRemove.entries.iterator()
        while (newIterRemove.hasNext()) {
            var removed = newIterRemove.next()
            supportManager.currentChatItems.remove(removed.key)
        }
        dupicalteLogTobeRemove.clear()
        //-------------------------------------------------------------------------- END to remove the duplicate local logs of attachment --------------------------------------------------------------------------


        val items = TreeMap<String, ChatLogModel>()
        items.putAll(supportManager.chatItemsHistory)
        items.putAll(supportManager.currentChatItems)

        for (entry1 in supportManager.chatItemsHistory.entries) {
            for (entry2 in supportManager.currentChatItems.entries) {
                if ((entry1.value.id == entry2.value.id) && (entry1.key != entry2.key)) {
                    items.remove(entry2.key)
                }
            }
        }// end for

        //masukkin notSentItems ke list
        items.putAll(supportManager.notSentItems)

        mNewAttachmentCount = 0
        mFirstLoadPending = false

        if ((SupportManager.getAgentMessageCount(items) > SupportManager.getAgentMessageCount(previousChatItems) && !supportManager.firstTime
            || SupportManager.getVisitorMessageCount(items) > SupportManager.getVisitorMessageCount(previousChatItems) && supportManager.sentMsgs.size > 0)) {
            supportManager.showLeftEvent = false
            supportManager.initShowLeftEvent = false
            val it = items.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val type = entry.value.getType()
                if (entry.value.getParticipant() == ChatParticipant.VISITOR && (type == ChatLog.Type.ATTACHMENT_MESSAGE || type == ChatLog.Type.MESSAGE) && supportManager.isAgentOnline) {
                    try {
                        supportManager.lastCommunicateTime = maxOf(maxOf(supportManager.lastCommunicateTime, entry.key.toLong()), entry.value.getLastModifiedTimestamp())
                    } catch (e: Exception) {
                        Timber.w("Error parsing timestamp")
                    }
                }
            }
            if (!supportManager.firstTime) {
                mNewAttachmentCount = SupportManager.getAgentMessageAttachmentCount(items) - SupportManager.getAgentMessageAttachmentCount(previousChatItems)
            } else {
                mFirstLoadPending = true
            }
        }
        supportManager.firstTime = false
        supportManager.updateItemDelivered()
        supportManager.saveLog()
        if (SupportManager.getAgentMessageCount(items) > SupportManager.getAgentMessageCount(previousChatItems) && SupportManager.getAgentMessageCount(previousChatItems) > 0) {
            supportManager.sessionIsAlive = true
        }

        previousChatItems = items

        val flagCondition = supportManager.showLeftEvent || supportManager.initShowLeftEvent && supportManager.isAgentOnline && !supportManager.pdfLeave
        if (!supportManager.pdfLeaveFirstTime && supportManager.pdfLeave) {
            supportManager.pdfLeave = false
        }
        if (supportManager.pdfLeaveFirstTime && supportManager.pdfLeave) {
            supportManager.pdfLeaveFirstTime = false
        }

        if (items.isNotEmpty() && !flagCondition && supportManager.showWorkingHour && !supportManager.sessionIsAlive) {
            items["9223372036854775806"] = ChatWorkingHour("9223372036854775806", 9223372036854775806L)
        }

        ifViewAttached { presenter -> presenter.showChatLogs(items, supportManager.isAgentOnline, mFirstLoadPending, mNewAttachmentCount) }

    }

    override fun attachView(view: ChatContract.View) {
        super.attachView(view)

        ifViewAttached { presenter ->
            presenter.showEmpty()
            reconnectChat()
        }
        supportManager.dataSourceReadyObs
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ifViewAttached { subscribeToSupportEvents() } },
                { Timber.e(it) }
            )
            .addTo(disposables)
        setupLoadingView()
    }

    private fun updateVisitorInfo() {
        val providers: Providers? = Chat.INSTANCE.providers()
        providers?.profileProvider()?.let {
            val visitorInfo = VisitorInfo.builder()
                .withPhoneNumber(sharedPreferencesManager.getUserPhone())
                .withEmail(sharedPreferencesManager.getUserEmail())
                .withName(sharedPreferencesManager.getUserName()).build()
            it.setVisitorInfo(visitorInfo, null)
        }
    }

    fun reconnectChat() {
        supportManager.unbind()

        updateVisitorInfo()
        val providers: Providers? = Chat.INSTANCE.providers()
        if (providers == null) {
            Logger.i("chat", "You must initialise Chat before using it. Try calling zendesk.chat.Chat.INSTANCE.init()")
            return
        } else {
            providers.connectionProvider().connect()
        }
        supportManager.install(MyChatListener(), providers.chatProvider(), providers.connectionProvider(), providers.accountProvider())
    }

    fun setupLoadingView() {
        ifViewAttached { presenter ->
            chatLogRepository.getChatLog()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val isLoading = it.isNotEmpty()
                    Timber.d("handle loading view $isLoading")
                    presenter.setLoading(isLoading)
                }, {
                    Timber.e(it)
                })
        }
    }

    override fun sendMessage(message: String) {
        supportManager.sendMessage(message)
    }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    inner class MyChatListener : SupportManager.ChatListener {
        override fun onUpdateChatState(chatState: ChatState?) {
            val items = TreeMap<String, ChatLogModel>()
            val logs = chatState!!.chatLogs
            logs.forEach { chatLog ->
                val agent = chatLog.findAgent(chatState.agents)
                items[chatLog.getChatLogId()] = ChatLogModel(chatLog.id, chatLog, agent, chatLog.lastModifiedTimestamp, chatLog.isDelivered())
            }
            // Back removes the chat, but its session goes on: agent messages that arrive while the
            // view is gone count as unread.
            val agentMessages = SupportManager.getAgentMessageAttachmentCount(items)
            if (!isViewAttached && agentMessages > seenAgentMessages) onItemClicked(agentMessages - seenAgentMessages)
            seenAgentMessages = agentMessages
            ifViewAttached { presenter ->
                presenter.showChatLogs(items, supportManager.isAgentOnline, mFirstLoadPending, mNewAttachmentCount)
            }
        }


        override fun onUpdateConnection(connection: ConnectionStatus) {
            supportManager.currentConnectionState = connection
            when (connection) {
                ConnectionStatus.DISCONNECTED, ConnectionStatus.FAILED, ConnectionStatus.UNREACHABLE -> ifViewAttached { presenter -> presenter.setSendEnabled(false) }
                ConnectionStatus.CONNECTED -> {
                    ifViewAttached { presenter ->
                        presenter.setSendEnabled(true)
                        presenter.setLoading(false)
                    }
                }
                else -> {
                }
            }

        }
    }

    private fun subscribeToSupportEvents() {
        disposables.addAll(
            supportManager.accountStatusObs.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAccountStatus(it != AccountStatus.OFFLINE) },
                    { Timber.e(it) }
                ),
            supportManager.updateLogObs
                .subscribe(
                    { updateChatLog() },
                    { Timber.e(it) }
                ),
            supportManager.updateTimeoutObs
                .subscribe(
                    { notifyViewTimeout() },
                    { Timber.e(it) }
                )
        )

    }

    private fun onAccountStatus(isOnline: Boolean) {
        Timber.d("Handle Account status $isOnline")
        ifViewAttached { presenter -> presenter.setSendEnabled(isOnline) }
    }

    private fun notifyViewTimeout() {
        ifViewAttached { presenter -> presenter.timeout() }
    }

    private var mNewAttachmentCount: Int = 0
    private var mFirstLoadPending: Boolean = false
    private var seenAgentMessages = 0

}
