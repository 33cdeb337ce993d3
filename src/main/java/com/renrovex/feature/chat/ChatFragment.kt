/*
 * Shows the support chat and hands every user action to a presenter taken from the user
 * component's chat component. The presenter answers through showChatLogs, setSendEnabled,
 * setLoading, showEmpty and timeout, which update the rows in LogAdapter and the visible layouts.
 * Two pieces of state decide the buttons: the sendEnabled flag set by the presenter and the text
 * in the input. Photos come back from TakeSelfieActivity as a file path that goes to
 * onDraftChanged, the same route a retried unsent attachment takes.
 */
package com.renrovex.feature.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.UnsentChatModel
import com.renrovex.databinding.ChatFragmentBinding
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import com.renrovex.feature.chat.items.ViewHolderWrapper
import java.io.File
import java.util.TreeMap
import zendesk.chat.Agent

/**
 * Support chat: the log of the conversation with the support agents, a text input and an
 * attachment button that sends a photo.
 */
class ChatFragment : BaseMvpFragment<ChatContract.View, ChatContract.Presenter>(),
    ChatContract.View, ViewHolderWrapper.Listener {

    /**
     * Set only between onCreateView and onDestroyView; callbacks that arrive outside that span
     * find null and return early.
     */
    private var binding: ChatFragmentBinding? = null
    private lateinit var adapter: LogAdapter
    /**
     * Handed to LogAdapter when the view is created, so the adapter renders rows from this list.
     */
    private val items = mutableListOf<ViewHolderWrapper<*>>()
    /**
     * Starts false, so both buttons stay disabled until the presenter calls setSendEnabled(true).
     */
    private var sendEnabled = false

    override fun createPresenter(): ChatContract.Presenter {
        // inject runs before the presenter is returned, so the fragment's injected fields are
        // filled first.
        val component = RemoteamyApplication.getUserComponent(requireContext()).chatComponent
        component.inject(this)
        return component.presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChatFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        adapter = LogAdapter(items, requireContext(), this)
        // stackFromEnd keeps a short log pinned to the bottom, next to the input, instead of the
        // top.
        binding.chatRecycler.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.chatRecycler.adapter = adapter
        binding.chatRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The jump button shows while the newest message is out of sight.
                binding.scrollDownBtn.visibility =
                    if (recyclerView.canScrollVertically(1)) View.VISIBLE else View.GONE
            }
        })
        binding.scrollDownBtn.setOnClickListener { scrollToBottom() }
        binding.backBtn.setOnClickListener { requireActivity().onBackPressed() }

        // Each edit checks the send button again, so it turns on and off as the input gains or
        // loses non-blank text.
        binding.chatInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateSendButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.chatSendBtn.setOnClickListener {
            // Trimming means an input of "  hi  " sends "hi", while an input of only spaces
            // becomes empty and sends nothing.
            val message = binding.chatInput.text.toString().trim()
            if (message.isNotEmpty()) {
                presenter.sendMessage(message)
                presenter.onSendClicked()
                // Clearing the input triggers afterTextChanged, which disables the send button
                // again.
                binding.chatInput.setText("")
            }
        }
        binding.chatAttachmentBtn.setOnClickListener {
            // Leaving for the photo screen is flagged, so the chat is not treated as closed.
            presenter.onAttachClicked()
            // The request code lets onActivityResult pick out this result from any others.
            TakeSelfieActivity.startForResult(this, "CHAT", REQUEST_ATTACHMENT)
        }
        updateSendButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, other request codes and a missing path extra are all ignored.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("photo_path_code")?.let { presenter.onDraftChanged(it) }
        }
    }

    private fun updateSendButton() {
        val binding = binding ?: return
        // For example, with sendEnabled true and an input of "   ", send stays disabled; the
        // attachment button depends only on the flag.
        binding.chatSendBtn.isEnabled = sendEnabled && binding.chatInput.text.isNotBlank()
        binding.chatAttachmentBtn.isEnabled = sendEnabled
    }

    private fun scrollToBottom() {
        // Without this check an empty list would scroll to position -1.
        if (adapter.itemCount > 0) {
            binding?.chatRecycler?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun setSendEnabled(sendEnabled: Boolean) {
        this.sendEnabled = sendEnabled
        updateSendButton()
    }

    override fun showChatLogs(
        chatLogs: TreeMap<String, ChatLogModel>,
        jumpTop: Boolean,
        jumpBottom: Boolean,
        indexOfRobot: Int
    ) {
        val binding = binding ?: return
        adapter.updateChatLogs(chatLogs)
        // An empty map shows the first-time layout in place of the log.
        binding.firstTimeLay.visibility = if (chatLogs.isEmpty()) View.VISIBLE else View.GONE
        // When both flags are true, jumpTop wins; with an empty list it falls through to
        // scrollToBottom, which then does nothing.
        if (jumpTop && adapter.itemCount > 0) {
            binding.chatRecycler.scrollToPosition(0)
        } else if (jumpBottom) {
            scrollToBottom()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        binding?.loadingProgress?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showEmpty() {
        val binding = binding ?: return
        // Also hides the spinner, since an empty result ends loading.
        binding.firstTimeLay.visibility = View.VISIBLE
        binding.loadingProgress.visibility = View.GONE
    }

    override fun timeout() {
        // The chat session ended; sending stays off until the connection is back.
        setLoading(false)
        // Goes through setSendEnabled, so both buttons are disabled at once.
        setSendEnabled(false)
    }

    /**
     * The link in the working-hours row invites the user to leave a message.
     */
    override fun onChatLogClick(item: ChatLogModel) {
        // The safe calls make this a no-op once the view is gone.
        binding?.chatInput?.requestFocus()
    }

    override fun onUnsentRetry(sentItem: UnsentChatModel, agent: Agent?) {
        val message = sentItem.unsentMessage
        val attachment: File? = sentItem.attachment
        // The unsent row goes; sending again makes a new row, or a new unsent one.
        presenter.onAgentChatLog(sentItem, agent)
        // Text wins over the file: an entry with both resends only the text, and an entry with
        // neither is only passed to onAgentChatLog.
        if (!message.isNullOrBlank()) {
            presenter.sendMessage(message)
        } else if (attachment != null) {
            presenter.onDraftChanged(attachment.absolutePath)
        }
    }

    /**
     * An attachment was opened in another app; that leave is flagged like the attachment picker.
     */
    override fun onUnsentDelete() {
        presenter.onAttachClicked()
    }

    companion object {
        /**
         * Matched in onActivityResult against the request started from the attachment button.
         */
        private const val REQUEST_ATTACHMENT = 1

        fun newInstance(): ChatFragment = ChatFragment()
    }
}
