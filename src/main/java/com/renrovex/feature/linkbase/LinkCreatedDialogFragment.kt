/*
 * A dialog that walks the user through saving a link-based meeting: a spinner while saving, a
 * failure screen with retry, the created invitation link with share/copy/delete actions, a delete
 * confirmation, and an unsaved-changes prompt. The host CreateLinkBasedMeetingActivity switches
 * states by calling the public show methods, and the factory arguments choose the first state in
 * onViewCreated. Each show method rewires the same buttons, so the last call decides what every
 * button does. The status string records the last state, and the exit handlers use it to decide
 * whether to also finish the activity. Share clicks are Rx subscriptions held until onDestroyView.
 */
package com.renrovex.feature.linkbase

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.jakewharton.rxbinding2.view.RxView
import com.renrovex.R
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CreateLinkBaseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import com.renrovex.databinding.DialogLinkMeetingCreatedBinding
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LinkCreatedDialogFragment : DialogFragment() {

    /**
     * Set to "failed", "success" or "unsaved" by the state methods and empty until one runs.
     * onDoneClick and onCancelClick skip finishing the activity only for "unsaved".
     */
    private var status = ""

    /**
     * Collects the throttled share-button subscriptions that showCreatedLink creates, so they can
     * be dropped together with the view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access goes through
     * a safe call.
     */
    private var binding: DialogLinkMeetingCreatedBinding? = null

    /**
     * Lets the host activity ask which state the dialog last displayed.
     */
    fun getStatus() = status

    /**
     * The binding is null before the view exists, so these updates do nothing if called too early.
     */
    fun showFailedState() {
        status = "failed"
        binding?.loader?.visibility = View.GONE
        binding?.buttonShareLink?.visibility = View.GONE
        binding?.buttonCopyLink?.visibility = View.GONE
        binding?.buttonDeleteLink?.visibility = View.GONE
        binding?.buttonSave?.visibility = View.GONE
        binding?.buttonExit?.visibility = View.VISIBLE
        binding?.buttonTryAgain?.visibility = View.VISIBLE

        binding?.title?.apply {
            visibility = View.VISIBLE
            setTextColor(
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.red,
                    null
                )
            )
            setText(R.string.create_link_failed_to_create)
        }
        binding?.subtitle?.apply {
            setText(R.string.create_link_failed_to_create_subtitle)
            visibility = View.VISIBLE
        }
        // Retry hands control back to the activity's save(), which decides what the dialog shows
        // next.
        binding?.buttonTryAgain?.setOnClickListener(::onRetryClick)
        binding?.buttonExit?.setOnClickListener(::onDismissClick)
        binding?.passcodeText?.visibility = View.GONE
        binding?.imageCopyPasscode?.visibility = View.GONE
        binding?.imageCopyLink?.visibility = View.GONE
    }

    /**
     * The cast requires the host to be CreateLinkBasedMeetingActivity; any other host throws
     * ClassCastException.
     */
    private fun onRetryClick(view: View?) {
        (requireActivity() as CreateLinkBasedMeetingActivity).save()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * Unlike the other state methods, this one needs the view to exist: a null view fails the cast
     * before any binding check.
     */
    fun showLoading() {
        (view as ViewGroup).children.forEach {
            it.visibility = View.GONE
        }

        binding?.loader?.visibility = View.VISIBLE
    }

    fun showCreatedLink(
        linkId: String,
        region: String,
        deleteLinkId: String?,
        robotName: String,
        meetingTopic: String,
        passcode: String,
        isPrivate: Boolean?
    ) {
        status = "success"
        binding?.loader?.visibility = View.GONE
        binding?.title?.apply {
            visibility = View.VISIBLE
            // A null isPrivate marks a link shown by the activity or restored after cancelling a
            // delete. Non-null means it came from call-details arguments and gets the copy-info
            // title.
            if (isPrivate == null) {
                setText(R.string.create_link_title_created)
            } else {
                setText(R.string.meeting_copy_info)
            }
        }
        binding?.buttonTryAgain?.visibility = View.GONE
        binding?.buttonSave?.visibility = View.GONE
        binding?.buttonShareLink?.visibility = View.VISIBLE
        binding?.buttonCopyLink?.visibility = View.VISIBLE
        binding?.buttonDeleteLink?.apply {
            visibility = View.VISIBLE
            setText(R.string.create_link_delete)
        }

        binding?.buttonExit?.visibility = View.VISIBLE

        // For example, linkId "abc" with isPrivate true becomes "private/abc". With isPrivate
        // false or null it stays "abc".
        val id = if(isPrivate == true) "private/$linkId" else linkId

        // Only the exact region "chn" picks the China host. Any other value, including an empty
        // one, uses the global host.
        val invitationUrl =
            if (region == "chn") "${ServerHosts.chinaMeetingsUrl}$id"
            else "${ServerHosts.globalMeetingsUrl}$id"

        binding?.subtitle?.apply {
            setText(invitationUrl)
            visibility = View.VISIBLE
        }
        binding?.imageCopyLink?.apply {
            visibility = View.VISIBLE
            setOnClickListener { copyUrl(invitationUrl, it) }
        }
        // An empty passcode hides both the passcode text and its copy icon, so no empty field is
        // offered for copying.
        if (passcode.isEmpty()) {
            binding?.passcodeText?.visibility = View.GONE
            binding?.imageCopyPasscode?.visibility = View.GONE
        } else {
            binding?.passcodeText?.apply {
                visibility = View.VISIBLE
                text = passcode
            }
            binding?.imageCopyPasscode?.apply {
                visibility = View.VISIBLE
                setOnClickListener { copyPasscode(passcode, it) }
            }
        }


        binding?.buttonShareLink?.apply {
            // Whenever isPrivate is known, meaning the argument-driven path, sharing is hidden and
            // only copying is offered.
            if (isPrivate != null) isVisible = false

            // throttleFirst passes the first click and drops any others within the next 500 ms.
            // For example, taps at 0 ms and 300 ms open one chooser, while a tap at 600 ms opens
            // another.
            RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ShareClickConsumer(
                        this@LinkCreatedDialogFragment,
                        passcode,
                        robotName,
                        meetingTopic,
                        invitationUrl
                    )
                )
                .addTo(disposables)
        }

        binding?.buttonCopyLink?.apply {
            setOnClickListener {
                copyInvitation(
                    passcode,
                    robotName,
                    meetingTopic,
                    invitationUrl
                )
            }
        }

        binding?.buttonDeleteLink?.apply {
            setText(R.string.create_link_delete)
            // A null deleteLinkId means the link cannot be deleted from here, so the button is
            // removed. This also guarantees onDeleteClick only ever receives a non-null id.
            visibility = if (deleteLinkId == null) View.GONE else View.VISIBLE
            setOnClickListener {
                showDeleteConfirm(
                    meetingTopic,
                    deleteLinkId,
                    linkId,
                    region,
                    robotName,
                    passcode
                )
            }
        }

        binding?.buttonExit?.apply {
            setText(R.string.exit)
            // On the argument-driven path, onViewCreated later replaces this listener with
            // onCancelClick.
            setOnClickListener { onDoneClick(isPrivate, deleteLinkId, it) }
        }
    }

    /**
     * The activity is finished only after a link the activity created itself: not unsaved, no
     * isPrivate flag, and a delete id present. Otherwise the dialog just closes.
     */
    private fun onDoneClick(isPrivate: Boolean?, deleteLinkId: String?, view: View?) {
        dismiss()
        if (status != "unsaved" && isPrivate == null && deleteLinkId != null)
            requireActivity().finish()
    }

    fun showUnsavedState() {
        status = "unsaved"
        val activity = requireActivity() as CreateLinkBasedMeetingActivity
        // A missing model value counts as invalid, so the discard wording is shown and Save stays
        // hidden.
        val linkIsValid = (activity.linkBasedModel.value as CreateLinkBaseModel?)?.isValid() == true

        binding?.loader?.visibility = View.GONE
        binding?.title?.apply {
            visibility = View.VISIBLE
            if (linkIsValid)
                setText(R.string.create_link_unsaved_title)
            else
                setText(R.string.create_link_unsaved_title_discard)
        }
        binding?.subtitle?.apply {
            visibility = View.VISIBLE
            setText(R.string.create_link_unsaved_subtitle)
        }
        binding?.buttonDeleteLink?.apply {
            visibility = View.VISIBLE
            setText(R.string.create_link_discard)
            setOnClickListener(::onDiscardClick)
        }
        binding?.buttonExit?.visibility = View.VISIBLE
        binding?.buttonSave?.apply {
            // Save appears only for a valid link, while Discard is always offered in this state.
            isVisible = linkIsValid
            setOnClickListener { onSaveClick(activity, it) }
        }
        binding?.passcodeText?.visibility = View.GONE
        binding?.imageCopyPasscode?.visibility = View.GONE
        binding?.imageCopyLink?.visibility = View.GONE
    }

    /**
     * Discarding closes both the dialog and the creation screen, so no unsaved input survives.
     */
    private fun onDiscardClick(view: View?) {
        dismiss()
        requireActivity().finish()
    }

    private fun onSaveClick(activity: CreateLinkBasedMeetingActivity, view: View?) {
        activity.save()
    }

    companion object {

        /**
         * No arguments, so onViewCreated picks no state and onCancelClick treats the missing
         * region as a signal to finish the activity.
         */
        fun newEmptyInstance(): DialogFragment = LinkCreatedDialogFragment()

        /**
         * The region stored here is later read with a non-null assertion in onViewCreated, so this
         * factory must always supply it.
         */
        fun newInstance(callDetails: CallDetails, region: String): DialogFragment =
            LinkCreatedDialogFragment().apply {
                arguments = bundleOf().apply {
                    putParcelable("callDetails", callDetails)
                    putString("region", region)
                }
            }

        /**
         * Only this flag, read in onViewCreated, makes the dialog open in the unsaved state.
         */
        fun newUnsavedInstance(): DialogFragment = LinkCreatedDialogFragment().apply {
            arguments = bundleOf("unsaved" to true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLinkMeetingCreatedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Disposing before the view goes away stops the share subscriptions from holding on to
        // buttons that are about to be released.
        disposables.clear()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The unsaved check runs first. A bundle from newInstance has no such flag, so at most one
        // of these two branches applies for the factories shown.
        if (arguments?.getBoolean("unsaved", false) == true) {
            showUnsavedState()
        }

        arguments?.getParcelable<CallDetails>("callDetails")?.let {
            val idArg = it.linkId.orEmpty()
            // matches needs the whole string to fit, so the id must be either exactly 32 lowercase
            // hex characters, or 24 lowercase hex characters followed by '@' and anything.
            // Uppercase hex or other lengths give false.
            val isPrivate = idArg.matches(Regex("[0-9a-f]{32}\$")) || idArg.matches(Regex("[0-9a-f]{24}@.*\$"))
            showCreatedLink(
                idArg,
                requireArguments().getString("region")!!,
                null,
                it.robotName.orEmpty(),
                it.displayName.orEmpty(),
                it.passcode.orEmpty(),
                isPrivate
            )
        }

        // This runs after showCreatedLink or showUnsavedState, so it overrides the exit listener
        // they set. Registration order decides which handler runs.
        view.findViewById<View>(R.id.buttonExit)?.setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
        // A missing region means the dialog was not built by newInstance. Outside the unsaved
        // state, leaving it also closes the activity.
        if (status != "unsaved" && arguments?.getString("region") == null)
            requireActivity().finish()
    }

    private fun copyInvitation(
        passcode: String,
        robotName: String,
        meetingTopic: String,
        invitationUrl: String
    ) {
        // A non-empty passcode always uses the passcode template. Without one, a blank robot name
        // picks the two-argument template and otherwise the robot name is included.
        val text = if (passcode.isEmpty()) {
            if (robotName.isBlank()) getString(R.string.create_link_share_text_without_robot, meetingTopic, invitationUrl)
            else getString(R.string.create_link_share_text, meetingTopic, robotName, invitationUrl)
        } else {
            getString(
                R.string.create_link_share_text_with_passcode,
                meetingTopic,
                robotName,
                invitationUrl,
                passcode
            )
        }

        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(ClipData.newPlainText("meetbot telepresence invite", text))

        Toast.makeText(
            requireContext(),
            R.string.create_link_toast_invitation_copied,
            Toast.LENGTH_SHORT
        ).show()

        // The invitation text may contain the meeting passcode, so it is not logged
        Timber.i("Copy invitation text")
    }

    /**
     * Reuses the same title, subtitle and buttons as a confirmation page, with the link's topic as
     * the subtitle.
     */
    private fun showDeleteConfirm(
        meetingTopic: String,
        deleteLinkId: String?,
        linkId: String,
        region: String,
        robotName: String,
        passcode: String
    ) {
        binding?.title?.apply {
            setText(R.string.create_link_delete_title)
            setTextColor(
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.text,
                    null
                )
            )
        }
        binding?.subtitle?.setText(meetingTopic)
        binding?.buttonDeleteLink?.apply {
            setText(R.string.delete)
            setOnClickListener { onDeleteClick(it, deleteLinkId) }
            // Share and copy are hidden so that only Delete and Cancel act on this page.
            binding?.buttonShareLink?.visibility = View.GONE
            binding?.buttonCopyLink?.visibility = View.GONE
        }
        binding?.buttonExit?.apply {
            setOnClickListener {
                // Cancel rebuilds the created-link page from the same values, rebinding every
                // button back to its normal action.
                restoreCreatedLink(linkId, region, deleteLinkId, robotName, meetingTopic, passcode)
            }
            setText(R.string.cancel)
        }

        binding?.passcodeText?.visibility = View.GONE
        binding?.imageCopyPasscode?.visibility = View.GONE
        binding?.imageCopyLink?.visibility = View.GONE
    }

    private fun restoreCreatedLink(
        linkId: String,
        region: String,
        deleteLinkId: String?,
        robotName: String,
        meetingTopic: String,
        passcode: String
    ) {
        // Passing null for isPrivate restores the default created title and makes the share button
        // visible.
        showCreatedLink(
            linkId,
            region,
            deleteLinkId,
            robotName,
            meetingTopic,
            passcode,
            null
        )
    }

    private fun sendShareIntent(
        robotName: String,
        meetingTopic: String,
        passcode: String,
        invitationUrl: String
    ) {
        val shareIntent: Intent =
            Intent().apply {
                action = Intent.ACTION_SEND
                // Builds the same text as copyInvitation, with the passcode template taking
                // priority and the robot name dropped when it is blank.
                val text = if (passcode.isEmpty()) {
                    if (robotName.isBlank()) getString(R.string.create_link_share_text_without_robot, meetingTopic, invitationUrl)
                    else getString(R.string.create_link_share_text, meetingTopic, robotName, invitationUrl)
                } else {
                    getString(
                        R.string.create_link_share_text_with_passcode,
                        meetingTopic,
                        robotName,
                        invitationUrl,
                        passcode
                    )
                }
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
            }
        // A null chooser title lets the system use its default heading.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    private fun copyUrl(invitationUrl: String, view: View) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(ClipData.newPlainText("meetbot telepresence url", invitationUrl))

        Toast.makeText(
            requireContext(),
            R.string.create_link_toast_copied,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun copyPasscode(passcode: String, view: View) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(ClipData.newPlainText("meetbot telepresence passcode", passcode))

        Toast.makeText(
            requireContext(),
            R.string.create_link_toast_passcode_copied,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun onDeleteClick(view: View, linkId: String?) {
        (view as TextView).text = ""
        (activity as CreateLinkBasedMeetingActivity).deleteLink(linkId!!)
        binding?.deleteLoader?.visibility = View.VISIBLE
    }

    /**
     * The view field holds the fragment itself, which the consumer uses to start the share intent
     * with the values captured when it was subscribed.
     */
    private inner class ShareClickConsumer(
        val view: LinkCreatedDialogFragment,
        val passcode: String,
        val robotName: String,
        val meetingTopic: String,
        val invitationUrl: String
    ) : Consumer<Any> {

        /**
         * The emitted click value is ignored. Each click that survives the throttle opens one
         * share chooser.
         */
        override fun accept(t: Any?) {
            view.sendShareIntent(robotName, meetingTopic, passcode, invitationUrl)
        }
    }
}
