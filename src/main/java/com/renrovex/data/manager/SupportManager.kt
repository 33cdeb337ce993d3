package com.renrovex.data.manager

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.findAgent
import com.renrovex.common.utils.getChatLogId
import com.renrovex.common.utils.getId
import com.renrovex.common.utils.getParticipant
import com.renrovex.common.utils.getType
import com.renrovex.common.utils.isDelivered
import com.renrovex.common.utils.isVisitorMessage
import com.renrovex.common.utils.setLastModifiedTimestamp
import com.renrovex.data.chat.ChatLogRepository
import com.renrovex.data.chat.model.AgentTypingItem
import com.renrovex.data.chat.model.ChatDateItem
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.UnsentChatModel
import com.renrovex.feature.chat.ChatPresenter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import timber.log.Timber
import zendesk.chat.Account
import zendesk.chat.AccountProvider
import zendesk.chat.AccountStatus
import zendesk.chat.Agent
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant
import zendesk.chat.ChatProvider
import zendesk.chat.ChatState
import zendesk.chat.ConnectionProvider
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import zendesk.chat.Observer

class SupportManager(private val chatLogRepository: ChatLogRepository) {
    companion object {
        private const val LEFT_THE_CHAT_MSG = "left the chat"

        /**
         * Counts MESSAGE and ATTACHMENT_MESSAGE items from any participant, not only agents. An
         * empty map gives 0.
         */
        fun getAgentMessageCount(treeMap: TreeMap<String, ChatLogModel>): Int {
            var agentMessageCount = 0
            treeMap.forEach {
                val itType = it.value.getType()
                if (itType == ChatLog.Type.ATTACHMENT_MESSAGE || itType == ChatLog.Type.MESSAGE) {
                    agentMessageCount += 1
                }
            }
            return agentMessageCount
        }

        fun getVisitorMessageCount(treeMap: TreeMap<String, ChatLogModel>): Int {
            var count = 0
            treeMap.forEach {
                val itType = it.value.getType()
                if (it.value.getParticipant() == ChatParticipant.VISITOR) {
                    if (itType == ChatLog.Type.ATTACHMENT_MESSAGE || itType == ChatLog.Type.MESSAGE) {
                        count += 1
                    }
                }
            }
            return count
        }

        /**
         * Counts only agent MESSAGE and ATTACHMENT_MESSAGE items.
         */
        fun getAgentMessageAttachmentCount(treeMap: TreeMap<String, ChatLogModel>): Int {
            var agentMessageCount = 0
            treeMap.forEach {
                val itType = it.value.getType()
                if (it.value.getParticipant() == ChatParticipant.AGENT &&
                        (itType == ChatLog.Type.ATTACHMENT_MESSAGE || itType == ChatLog.Type.MESSAGE)) {
                    agentMessageCount += 1
                }
            }
            return agentMessageCount
        }

        fun isAgentAttachmentNull(treeMap: List<ChatLog>): Boolean {
            treeMap.forEach {
                val type = it.type
                if (it.chatParticipant == ChatParticipant.AGENT &&
                        type == ChatLog.Type.ATTACHMENT_MESSAGE) {
                    // The cast holds because the type was checked to be ATTACHMENT_MESSAGE.
                    // Returns true at the first agent attachment with no file, and false for an
                    // empty list.
                    if ((it as ChatLog.AttachmentMessage).attachment.file == null) {
                        return true
                    }
                }
            }
            return false
        }
    }

    private val updateTimeoutRelay: PublishRelay<Void> = PublishRelay.create()

    private val accountStatusRelay: BehaviorRelay<AccountStatus> = BehaviorRelay.create()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Chat [State] controller.
     */
    private lateinit var chatProvider: ChatProvider

    /**
     * UI controller. The class that handles updates from [ChatProvider]
     */
    private var chatListener: ChatListener? = null
    var connectionProvider: ConnectionProvider? = null
    private var accountProvider: AccountProvider? = null

    /**
     * Chat [State] observers
     */
    private var chatStateObservationScope: ObservationScope? = null

    /**
     * Connection state observer
     */
    private var connectionObservationScope: ObservationScope? = null

    /**
     * Account state observer
     */
    private var accountObservationScope: ObservationScope? = null
    /**
     * Connection state
     */
    var currentConnectionState: ConnectionStatus = ConnectionStatus.CONNECTING

    /**
     * Update behavior relay by state.
     */
    internal val updateLogRelay: BehaviorRelay<ChatState> = BehaviorRelay.create()

    /**
     * Update ready.
     */
    private val dataSourceReadyRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()

    /**
     * Whether the chat session is active. Cleared when a new left event arrives.
     */
    var sessionIsAlive = false

    /**
     * Not sent item list [UnsentChatModel].
     */
    val notSentItems: TreeMap<String, ChatLogModel> = TreeMap()

    /**
     * Chat items of the current chat state.
     */
    val currentChatItems: TreeMap<String, ChatLogModel> = TreeMap()

    /**
     * Chat history. It contains past chat history
     */
    val chatItemsHistory: TreeMap<String, ChatLogModel> = TreeMap()

    /**
     * Save current left event count
     */
    private var currentLeftCount = 0

    /**
     * Typing item list [ChatLogModel].
     */
    internal val agentTypingItems: TreeMap<String, ChatLogModel> = TreeMap()

    /**
     * The last state
     */
    var mChatState: ChatState? = null

    /**
     * Last chat message time.
     */
    var lastCommunicateTime = 0L

    /**
     * Reset on every chat state update.
     */
    internal var refreshed = false

    var firstTime = true

    /**
     * Messages sent while connected.
     */
    var sentMsgs: ArrayList<String> = ArrayList()

    var isAgentOnline = false
    var showWorkingHour = true

    /**
     * Whether to show the left event for a chat loaded from history.
     */
    var initShowLeftEvent = false

    /**
     * Set when a new member leave event arrives.
     */
    var showLeftEvent = false

    var pdfLeave = false
    var pdfLeaveFirstTime = false

    /**
     * Return current account status obs. The [zendesk.chat.ObservationScope] will made in [bindChatListener].
     */
    val accountStatusObs: Flowable<AccountStatus>
        get() = accountStatusRelay.toFlowable(BackpressureStrategy.LATEST)

    val dataSourceReadyObs: Flowable<Boolean>
        get() = dataSourceReadyRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Return chat current [ChatState] obs. The [zendesk.chat.ObservationScope] will made in [bindChatListener].
     */
    val updateLogObs: Flowable<ChatState>
        get() = updateLogRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Return update chat items timeout obs.
     */
    val updateTimeoutObs: Flowable<Void>
        get() = updateTimeoutRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Create date item and put into [TreeMap].
     */
    private fun addDate(list: List<ChatLogModel>): TreeMap<String, ChatLogModel> {
        // Create TreeMap which sorted by dictionary
        val treeMap: TreeMap<String, ChatLogModel> = TreeMap()
        list.forEach {
            treeMap[it.getId()] = it
        }
        // The result of map is discarded; only its iteration is used. Messages from the same day
        // all write the same date key, so each day gets one ChatDateItem.
        list.map {
            val startOfDay = DateUtils.getStartOfDay(it.lastModifiedTimestamp)

            treeMap[startOfDay.toString()] = ChatDateItem(
                startOfDay.toString(),
                startOfDay
            )
        }
        return treeMap
    }

    /**
     * Convert chat log items to [ChatLogModel] items under the same keys.
     * @param agentList Agents which chat with you.
     * @param chatLogList Chat log items.
     */
    internal fun filterForPossibleDuplicates(
        chatLogList: TreeMap<String, ChatLog>, agentList: List<Agent>
    ): TreeMap<String, ChatLogModel> {
        val filteredList = TreeMap<String, ChatLogModel>()
        chatLogList.forEach {
            // Keys are kept unchanged, so the result lines up with currentChatItems and
            // chatItemsHistory.
            filteredList[it.key] = ChatLogModel(
                it.value.id,
                it.value,
                it.value.findAgent(agentList),
                it.value.lastModifiedTimestamp,
                it.value.isDelivered()
            )
        }
        return filteredList
    }

    /**
     * Update filtered chat log item to UI.
     */
    private fun bindChatListener() {
        chatStateObservationScope = ObservationScope()
        val callback1 = Observer<ChatState> {
            updateChatListener(object : UpdateChatLogListener {
                override fun update(listener: ChatListener?) {
                    listener?.onUpdateChatState(it)
                    mChatState = it
                    updateIsTyping(it.agents)
                    refreshed = false

                    // Leave detection must run before the session check. A new leave sets
                    // sessionIsAlive to false, and a newer message in the same state can set it
                    // back to true.
                    updateLeftEventFromMessage(it)
                    // This must run before currentChatItems is rebuilt below. A log counts as new
                    // only while it is still missing from the previous snapshot.
                    updateSessionFromMessage(it)

                    // Logs that share a getChatLogId collapse into one entry, and the last one in
                    // list order is kept.
                    val logListTreeMap: TreeMap<String, ChatLog> = TreeMap()
                    it.chatLogs.forEach { chatLog ->
                        logListTreeMap[chatLog.getChatLogId()] = chatLog
                    }
                    val filteredChatList =
                        filterForPossibleDuplicates(logListTreeMap, it.agents)

                    // Typing items go in first so that a chat log with the same key replaces them.
                    // Chat logs always win a key collision.
                    currentChatItems.clear()
                    currentChatItems.putAll(agentTypingItems)
                    currentChatItems.putAll(filteredChatList)
                    // Emitted only after currentChatItems is rebuilt, so subscribers never read
                    // the map of the previous state.
                    updateLogRelay.accept(it)
                }
            })
        }
        // chatProvider is lateinit. This line throws if install has not assigned it yet.
        chatProvider.observeChatState(chatStateObservationScope!!, callback1)

        connectionObservationScope = ObservationScope()
        /**
         * Forward [ConnectionStatus] updates.
         */
        val callback2 = Observer<ConnectionStatus> {
            updateChatListener(object : UpdateChatLogListener {
                override fun update(listener: ChatListener?) {
                    listener?.onUpdateConnection(it)
                    Timber.d("connectStatus $it")
                }
            })
        }
        connectionProvider?.observeConnectionStatus(
            connectionObservationScope!!, callback2
        )

        accountObserver = Observer {
            it?.let { account ->
                isAgentOnline = account.status != AccountStatus.OFFLINE
                Timber.d("Account status - ${account.status}")
                accountStatusRelay.accept(account.status)
            }
        }
        accountObservationScope?.cancel()
        val scope = ObservationScope()
        accountObservationScope = scope
        accountProvider?.observeAccount(scope, accountObserver)
    }

    /**
     * Update current typing agent.
     *
     * @param agents Current agents in chat.
     */
    internal fun updateIsTyping(agents: List<Agent>) {
        agents.forEach { agent ->
            if (agent.isTyping == true) {
                // The key is the current time in milliseconds. A re-inserted entry therefore moves
                // to the end of the sorted map, as long as keys keep the same digit count. Two
                // agents typing in the same millisecond share one key, and the later one replaces
                // the earlier.
                val timestamp = System.currentTimeMillis()
                val key = timestamp.toString()
                val fixedAgent = agent
                var beRemoveKey: String? = null
                agentTypingItems.forEach { (itemKey, value) ->
                    val itemAgent = value.agent
                    if (itemAgent?.nick == fixedAgent.nick) {
                        beRemoveKey = itemKey
                        Timber.d("agent isTyping remove ${fixedAgent.displayName}")
                    }
                }
                // If several entries match the nick, only the last one in key order is removed.
                beRemoveKey?.let { agentTypingItems.remove(it) }
                agentTypingItems[key] =
                    AgentTypingItem(key, timestamp, fixedAgent)
                Timber.d("agent isTyping ${fixedAgent.displayName}")
            } else {
                // Each non-typing agent removes at most one of its own AgentTypingItems, the one
                // with the greatest key.
                var typingItemKey: String? = null
                agentTypingItems.forEach { (key, chatLogModel) ->
                    if (chatLogModel is AgentTypingItem && chatLogModel.agent?.nick == agent.nick) {
                        typingItemKey = key
                        Timber.d("agent isTyping remove ${agent.displayName}")
                    }
                }
                typingItemKey?.let { agentTypingItems.remove(it) }
            }
        }
    }

    /**
     * @param it The latest [ChatState]; its [ChatLog.Type.MEMBER_LEAVE] logs are counted.
     * If the count is above [currentLeftCount], it means it has new left message.
     */
    internal fun updateLeftEventFromMessage(it: ChatState?) {

        // Compare count
        var leftCount = 0
        var lastLeftTimestamp = 0L
        it?.chatLogs?.filter { chat ->
            chat.type == ChatLog.Type.MEMBER_LEAVE
        }?.forEach { item ->
            leftCount += 1
            lastLeftTimestamp = Math.max(
                lastLeftTimestamp,
                item.lastModifiedTimestamp
            )
        }
        // Only an increase counts as a new leave. For example, going from 1 to 2 leave logs sets
        // the flags, while going from 2 to 0 just lowers the baseline. A null state resets the
        // baseline to 0.
        if (leftCount > currentLeftCount) {
            showLeftEvent = true
            sessionIsAlive = false
            initShowLeftEvent = false
        }

        currentLeftCount = leftCount
    }

    /**
     * @param it The latest [ChatState].
     * If one of the [ChatState.getChatLogs] of type [ChatLog.Type.MESSAGE], [ChatLog.Type.ATTACHMENT_MESSAGE]
     * or [ChatLog.Type.MEMBER_JOIN] is not in [chatItemsHistory] and [currentChatItems], [sessionIsAlive] = true.
     *
     * Then records the latest id/timestamp of attachment messages, and of messages while
     * [sessionIsAlive], as [lastCommunicateTime].
     */
    fun updateSessionFromMessage(it: ChatState?) {

        it?.chatLogs?.forEach { item ->
            when (item.type) {
                // This pass only ever sets sessionIsAlive to true. Clearing it happens in
                // updateLeftEventFromMessage.
                ChatLog.Type.MESSAGE, ChatLog.Type.ATTACHMENT_MESSAGE, ChatLog.Type.MEMBER_JOIN -> {
                    if (!currentChatItems.containsKey(item.getChatLogId()) &&
                        !chatItemsHistory.containsKey(item.id)
                    ) {
                        sessionIsAlive = true
                    }
                }
                else -> false
            }
        }

        it?.chatLogs?.forEach { item ->
            val type = item.type
            // Attachments update the time even when no session is alive. Plain messages update it
            // only while a session is alive.
            if (type == ChatLog.Type.ATTACHMENT_MESSAGE || (type == ChatLog.Type.MESSAGE && sessionIsAlive)) {
                try {
                    Timber.d(
                        "lastCommunicateTime - %s, it.key.toLong() - %s, it.value.timestamp - %s",
                        lastCommunicateTime,
                        item.id.toLong(),
                        item.createdTimestamp
                    )
                    // Takes the largest of the stored time, the id read as a number and the
                    // modified timestamp. For example, 100, "150" and 120 give 150. A non-numeric
                    // id throws NumberFormatException, and that item is skipped.
                    lastCommunicateTime = Math.max(
                        Math.max(lastCommunicateTime, item.id.toLong()),
                            item.lastModifiedTimestamp
                    )
                } catch (e: Exception) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * Store the providers, then start observing chat state, history and agent status.
     */
    fun install(
        chatListener: ChatPresenter.MyChatListener,
        chatApi: ChatProvider,
        dataSource: ConnectionProvider,
        accountProvider: AccountProvider
    ) {
        this.chatListener = chatListener
        // Must be set before bindChatListener, which dereferences chatProvider.
        this.chatProvider = chatApi
        this.connectionProvider = dataSource
        this.accountProvider = accountProvider
        // Readiness is emitted before any observer is bound.
        this.dataSourceReadyRelay.accept(true)
        bindChatListener()
        loadHistory()
        subscribeToAgentEvent()
    }

    /**
     * Load saved history from [ChatLogRepository].
     */
    @SuppressLint("CheckResult")
    private fun loadHistory() {
        chatLogRepository.chatLog
            .subscribe(
                {
                    chatItemsHistory.putAll(
                        addDate(it)
                    )

                    // Show left event if it has history chat message in local database
                    initShowLeftEvent = chatItemsHistory.size > 0
                },
                { throwable -> Timber.e(throwable) })
    }

    /**
     * Listen and handle account changes.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToAgentEvent() {
        accountStatusObs
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Same as setting showWorkingHour to whether the status is OFFLINE.
                    if (it != AccountStatus.OFFLINE) {
                        showWorkingHour = false
                    } else if (it == AccountStatus.OFFLINE) {
                        showWorkingHour = true
                    }
                    // Re-emits the last state so observers redraw with the new showWorkingHour.
                    mChatState?.let { state -> updateLogRelay.accept(state) }
                },
                { throwable -> Timber.e(throwable) })
    }

    /**
     * MainHandler to call ui change of [chatListener].
     */
    private fun updateChatListener(listener: UpdateChatLogListener) {
        // With no chatListener the whole update is dropped, including the bookkeeping in the chat
        // state callback. Posting to the main looper runs every state change on that one thread,
        // in order.
        chatListener?.let {
            mainHandler.post { listener.update(it) }
        }
    }

    /**
     * Save chat log to [ChatLogRepository].
     */
    fun saveLog() {
        // Only MESSAGE and ATTACHMENT_MESSAGE items are persisted. Typing, date, join and leave
        // items are left out.
        val chatDataTree: TreeMap<String, ChatLogModel> = TreeMap()
        currentChatItems.forEach {
            when (it.value.getType()) {
                ChatLog.Type.ATTACHMENT_MESSAGE,
                ChatLog.Type.MESSAGE -> {
                    chatDataTree[it.key] = it.value
                }
                else -> {
                }
            }
        }
        chatLogRepository.saveChatLog(chatDataTree)
        chatDataTree.clear()
    }

    fun sendMessage(message: String) {
        // Sending anything hides both the live and the history left-event notices.
        showLeftEvent = false
        initShowLeftEvent = false
        // Messages are queued locally unless the state is exactly CONNECTED.
        if (currentConnectionState == ConnectionStatus.CONNECTED) {
            chatProvider.sendMessage(message.trim())
            sentMsgs.add(message.trim()) // store msg
        } else {
            val localTimestamp = Date().time
            val unsentModel = UnsentChatModel(localTimestamp.toString(), message.trim(), null)
            unsentModel.setLastModifiedTimestamp(localTimestamp)
            // Keyed by local millisecond time. Two sends in the same millisecond overwrite each
            // other.
            notSentItems[localTimestamp.toString()] = unsentModel
            // Re-emits the last state so observers redraw with the unsent item. Nothing is emitted
            // before the first state arrives.
            mChatState?.let { updateLogRelay.accept(it) }
        }
    }

    fun sendAttachment(file: File) {
        showLeftEvent = false
        initShowLeftEvent = false
        if (currentConnectionState == ConnectionStatus.CONNECTED) {
            chatProvider.sendFile(file, null)
        } else {
            val localTimestamp = Date().time
            // Create a temporary data for progress UI.
            val chatModel = UnsentChatModel(localTimestamp.toString(), null, file)
            chatModel.setLastModifiedTimestamp(localTimestamp)
            chatModel.isFailed = false
            notSentItems[localTimestamp.toString()] = chatModel
            mChatState?.let { updateLogRelay.accept(it) }

            Flowable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // When the timer emits, the placeholder is switched to failed
                        // and observers are told again, on the main thread as every state change.
                        chatModel.isFailed = true
                        notSentItems[localTimestamp.toString()] = chatModel
                        mChatState?.let { updateLogRelay.accept(it) }
                    },
                    { throwable -> Timber.e(throwable) })
        }
    }

    private lateinit var accountObserver: Observer<Account>

    fun refresh() {
    }

    fun unbind() {
        chatStateObservationScope?.cancel()
        connectionObservationScope?.cancel()
        accountObservationScope?.cancel()
    }

    /**
     * Mark visitor items up to [lastCommunicateTime] as delivered.
     */
    fun updateItemDelivered() {
        currentChatItems.forEach {
            if (it.value.isVisitorMessage()) {
                // Every key must parse as a Long, or NumberFormatException escapes this method.
                // Keys are compared as millisecond times, and equality counts as delivered.
                if (it.key.toLong() <= lastCommunicateTime) {
                    it.value.delivered = true
                }
            }
        }
        chatItemsHistory.forEach {
            if (it.value.isVisitorMessage()) {
                if (it.key.toLong() <= lastCommunicateTime) {
                    it.value.delivered = true
                }
            }
        }
        // The repository is updated as well, so stored items match this in-memory marking.
        chatLogRepository.setPreviousMessageDelivered(lastCommunicateTime)
    }

    interface ChatListener {
        /**
         * When you send something or received somthing, you call onUpdateChatState
         *
         * @param state Chat [State].
         */
        fun onUpdateChatState(state: ChatState?)

        /**
         * Called when [connectionProvider] update the network state,
         * use can know the current connection state.
         *
         * @param connectionStatus [connectionProvider.observeConnectionStatus] update. To check [ConnectionStatus].
         */
        fun onUpdateConnection(connectionStatus: ConnectionStatus)
    }

    fun interface UpdateChatLogListener {
        fun update(listener: ChatListener?)
    }
}
