/*
 * Shows a list of activity stream entries and passes user actions on them to a presenter, which
 * calls back into this fragment through the view contract. The presenter starts loading when the
 * view is created. Its showActivityStreams callback builds the adapter and sets up the list, so
 * showList, showRobots and scrollToDate depend on that call having happened first. A broadcast
 * receiver for finished downloads lives from onResume to onPause and forwards each download id to
 * the presenter. A restore flag, set when saved state comes back, changes the first scroll target
 * and stops the next new-items banner from showing.
 */
package com.renrovex.feature.activitystream

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.glide.MediaKey
import com.renrovex.common.utils.ShareUtils
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.databinding.ActivityStreamFragmentBinding
import com.renrovex.feature.activitystream.gifs.GifActivity
import com.renrovex.feature.activitystream.image.MediaStorage
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryActivity
import com.renrovex.feature.activitystream.video.VideoActivity
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.temistatus.OrganizationDialogFragment
import com.renrovex.feature.tutorial.TutorialActivity
import timber.log.Timber

class ActivityStreamFragment : BaseMvpFragment<ActivityStreamContract.View, ActivityStreamContract.Presenter>(), ActivityStreamContract.View,
    ActivityStreamAdapter.Listener {

    /**
     * Late-initialised in showActivityStreams; any use before that call throws.
     */
    private lateinit var adapter: ActivityStreamAdapter

    /**
     * Non-null only between onResume and onPause, so onDetach finds a receiver only if onPause did
     * not run.
     */
    private var downloadReceiver: BroadcastReceiver? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can run after the view is
     * gone use `binding?.` instead of requireBinding.
     */
    private var binding: ActivityStreamFragmentBinding? = null

    /**
     * The presenter comes from the user-scoped component held by the application object.
     */
    override fun createPresenter() = RemoteamyApplication.getUserComponent(requireContext())
        .activityStreamComponent.presenter

    /**
     * Set when the fragment comes back from saved state. showActivityStreams reads it to choose a
     * scroll target, and maybeRevealNotification clears it.
     */
    private var restoringState: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityStreamFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException,
        // which is logged here and not rethrown.
        try {
            downloadReceiver?.let { requireActivity().unregisterReceiver(it) }
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()

        // Cleared to null so that onDetach does not try to unregister the same receiver a second
        // time.
        downloadReceiver?.let {
            requireActivity().unregisterReceiver(it)
            downloadReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()

        // A new receiver is made on each resume. If the broadcast has no id, -1 is what reaches
        // presenter.deleteById.
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                presenter.deleteById(downloadId)
            }
        }

        // From API 26 the registration passes an explicit export flag; older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= 26) {
            requireActivity().registerReceiver(
                downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(
                downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadActivityStreams()
        // Starts the banner hidden; maybeRevealNotification slides it back in later.
        ActivityStreamUiHelper.slideOutUp(requireBinding().activityNotificationLay)
        requireBinding().backBtn.setOnClickListener{
            requireFragmentManager().popBackStack()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle means a fresh start, so the flag stays false.
        if (savedInstanceState != null) {
            restoringState = true
        }
    }

    override fun showDetail(activityStreamModel: ActivityStreamModel) {
        requireBinding().activityRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun deleteModel(activityStreamModel: ActivityStreamModel) {
        showDeleteDialog(activityStreamModel)
    }

    /**
     * Three cases: a non-blank profile image is loaded with Glide, a blank one shows a plain
     * background with initials, and a null image leaves both views unchanged. The click handlers
     * are attached in every case.
     */
    override fun showOrganization(orgFull: OrgFull) {
        orgFull.profileImage?.let {
            if (it.isNotBlank()) {
                Timber.d("ProfileImg $it")
                requireBinding().iconOrganizationInitials.visibility = View.GONE
                Glide.with(this)
                    .load(MediaKey(it)).listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // These values are read only to add detail to the failure log.
                            val alpha = requireBinding().iconOrganization.alpha
                            val visibility = requireBinding().iconOrganization.visibility
                            val width = requireBinding().iconOrganization.width
                            Timber.e(e, "Failed to load $model alpha $alpha $visibility, $width")
                            // Uses `binding?.` because the load can fail after the view has been
                            // destroyed.
                            binding?.iconOrganization?.setImageResource(R.drawable.bg_ball)
                            binding?.iconOrganizationInitials?.visibility = View.VISIBLE
                            binding?.iconOrganizationInitials?.text = StringUtils.getInitialAlphanumerics(orgFull.name)
                            // Returning true tells Glide the failure is handled here, so it does
                            // not apply its own error placeholder.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            Timber.i("Ready")
                            // Returning false lets Glide put the loaded drawable into the target
                            // as usual.
                            return false
                        }

                    }).into(requireBinding().iconOrganization)
            } else {
                requireBinding().iconOrganization.setImageResource(R.drawable.white)
                requireBinding().iconOrganizationInitials.visibility = View.VISIBLE
                requireBinding().iconOrganizationInitials.text = StringUtils.getInitialAlphanumerics(orgFull.name)
            }

        }

        // The initials and the image open the same dialog. A blank result opens the organization
        // list, which assumes the host is MainActivity; any other string goes to
        // presenter.shareActivity.
        requireBinding().iconOrganizationInitials.setOnClickListener{
            OrganizationDialogFragment(
                selectedOrganizationId = orgFull.id,
                callback = {
                    if (it.isBlank()) {
                        (activity as MainActivity).showOrganizationList()
                    } else {
                        presenter.shareActivity(it)
                    }
                }
            ).show(parentFragmentManager, "Org")
        }

        requireBinding().iconOrganization.setOnClickListener{
            OrganizationDialogFragment(
                selectedOrganizationId = orgFull.id,
                callback = {
                    if (it.isBlank()) {
                        (activity as MainActivity).showOrganizationList()
                    } else {
                        presenter.shareActivity(it)
                    }
                }
            ).show(parentFragmentManager, "Org")
        }
        
        // An empty organization id hides both views, overriding any visibility set above.
        if(orgFull.id == ""){
            requireBinding().iconOrganizationInitials.visibility = View.GONE
            requireBinding().iconOrganization.visibility = View.GONE
        }
    }

    override fun showList(activitiesList: List<ActivityStreamModel>, token: String) {
        // Relies on showActivityStreams having created the adapter.
        adapter.refresh(activitiesList, token)
        maybeRevealNotification()
    }


    override fun showOwner(robotId: String) {
        presenter.filterByRobot(robotId)
    }

    override fun startDownload(activityStreamModel: ActivityStreamModel) {
        // Image entries are shared straight from local storage, using a file name made from the
        // entry date plus "0.jpg"; a date "X" looks for "X0.jpg". Every other type is handed to
        // the presenter to save.
        if (activityStreamModel.mediaObject?.mimeType.equals("IMAGE")) {
            val file = MediaStorage.findMediaFile(activityStreamModel.date + "0" + ".jpg", context)
            val uri = Uri.parse(file!!.absolutePath)!!
            ShareUtils.shareFile(context, uri, "IMAGE")
        } else {
            presenter.saveActivityStream(activityStreamModel)
        }
    }

    override fun playVideo(activityStreamModel: ActivityStreamModel) {
        activityStreamModel.mediaObject?.let {
            val uri = Uri.parse(it.uri)
            VideoActivity.start(requireContext(), uri)
        }

    }

    override fun playGif(activityStreamModel: ActivityStreamModel) {
        activityStreamModel.mediaObject?.let {
            val uri = Uri.parse(it.uri)
            GifActivity.start(requireContext(), uri)
        }
    }

    override fun getFileStatus(activityStreamModel: ActivityStreamModel): ActivityStreamPresenter.ActivityStreamFileStatus {
        return presenter.getFileStatus(activityStreamModel)
    }

    override fun isFileReady(activityStreamModel: ActivityStreamModel): Boolean {
        return presenter.isDownloaded(activityStreamModel)
    }

    override fun showMessage(robotId: String) {
        // FIXME : implement
    }


    /**
     * Must run after the adapter is assigned, because the layout manager, the scroll listener and
     * the banner click all use it.
     */
    private fun setupActivityRecyclerView() {
        val layoutManager: LinearLayoutManager =
            (object : LinearLayoutManager(activity) {
                // Layout is wrapped so that an IndexOutOfBoundsException whose text contains
                // "Inconsistency detected" triggers a posted full refresh instead of a crash. Any
                // other exception is rethrown.
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (e: IndexOutOfBoundsException) {
                        if (e.toString().contains("Inconsistency detected")) {
                            // Recover from an inconsistent layout by refreshing the whole list
                            requireBinding().activityRecyclerView.post { adapter.notifyDataSetChanged() }
                        } else throw e
                    }
                }
            })

        requireBinding().activityRecyclerView.layoutManager = layoutManager
        requireBinding().activityRecyclerView.adapter = adapter
        // Tapping the banner scrolls to the top; scrollToTop does nothing unless the banner is
        // visible.
        requireBinding().activityNotificationLay.setOnClickListener { scrollToTop() }
        requireBinding().activityRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // On every scroll event, media is requested for the first visible entry if it has
                // a date. Reaching position 0 clears the new-items banner. A position of -1 means
                // nothing is visible and is skipped.
                val position = layoutManager.findFirstVisibleItemPosition()
                if (position >= 0) {
                    if (adapter.getItem(position).date != null) {
                        presenter.loadMedia(adapter.getItem(position).date)
                    }
                    if (position == 0) {
                        hideActivityNotification()
                    }
                }
            }
        })
    }


    private fun showDeleteDialog(model: ActivityStreamModel) {


        // A custom title view is used so that the font, size, colour and padding can be set
        // directly.
        val view = TextView(context).apply {
            textSize = 20f
            setTextColor(resources.getColor(R.color.text))
            setPadding(70, 40, 70, 40)
            setTypeface(ResourcesCompat.getFont(requireContext(), R.font.open_sans_semibold), 0)
            text = requireContext().getString(R.string.delete_activity_title)
        }


        // OK passes the model to presenter.shareActivityStream; Cancel only closes the dialog.
        val customAlert = AlertDialog.Builder(requireContext())
            .setCustomTitle(view)
            .setMessage(requireContext().getString(R.string.delete_activity_description))
            .setPositiveButton(R.string.ok) { dialog, which ->
                presenter.shareActivityStream(model)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
            }.create()
        UiUtils.showDialog(requireContext(), customAlert)
    }


    override fun showActivityStream(activityStreamModel: ActivityStreamModel) {
        requireBinding().activityRecyclerView.adapter?.notifyDataSetChanged()
    }



    private fun scrollToTop() {
        // Checks binding first so that a click arriving after the view is gone does nothing.
        if (binding != null && requireBinding().activityNotificationLay.visibility == View.VISIBLE) {
            requireBinding().activityRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Shows the banner only when the fragment is visible and the list is not at its top item. The
     * first call after a restore only clears the flag and shows nothing.
     */
    private fun maybeRevealNotification() {
        if (restoringState) {
            restoringState = false
            return
        }
        val layoutManager = (requireBinding().activityRecyclerView.layoutManager) as LinearLayoutManager
        if (layoutManager.findFirstVisibleItemPosition() != 0 || !isVisible) {
            if (isVisible) {
                // Waits 250 ms before sliding the banner in; `binding?.let` skips this if the view
                // was destroyed during the wait.
                requireBinding().activityNotificationLay.postDelayed({
                    binding?.let {
                        it.activityNotificationLay.visibility = View.VISIBLE
                        ActivityStreamUiHelper.slideIn(it.activityNotificationLay)
                    }
                }, 250)
            }
        }
    }


    /**
     * Scans every entry and keeps the last one whose date matches. For dates [a, b, b] and "b" the
     * target is 2. No match and a match only at 0 both leave the position at 0, which means no
     * scroll.
     */
    fun scrollToDate(date: String) {
        var scrollPosition = 0
        for (position in 0 until adapter.models.size) {
            if (date == adapter.getItem(position).date) {
                scrollPosition = position
            }
        }
        if (scrollPosition != 0) {
            requireBinding().activityRecyclerView.smoothScrollToPosition(scrollPosition);
            maybeRevealNotification()
        }
    }

    /**
     * Sets up the list and picks its first position. After a restore it goes to the top; otherwise
     * it goes to the date the presenter supplies.
     */
    override fun showActivityStreams(token: String, activitiesList: List<ActivityStreamModel>, date: String) {
        adapter = ActivityStreamAdapter(requireActivity(), this, activitiesList, token)
        setupActivityRecyclerView()
        if (restoringState) {
            scrollToTop()
        } else {
            scrollToDate(date)
        }
    }

    override fun showRobots(adminsRobots: List<RobotModel>) {
        adapter.setAdminRobots(adminsRobots)
    }

    private fun hideActivityNotification() {

        // Assumes the host is MainActivity; it clears the connection state only while the badge
        // should be shown.
        if((activity as MainActivity).shouldShowActivityStreamBadge()){
            (activity as MainActivity).setConnectionState(false)
        }

        // Slides the banner out only if it is currently visible.
        if (requireBinding().activityNotificationLay.visibility == View.VISIBLE) {
            ActivityStreamUiHelper.slideOutUp(requireBinding().activityNotificationLay)
        }
    }

    override fun showFile(uri: Uri, mimeType: String) {
        ShareUtils.shareFile(context, uri, mimeType)
    }

    override fun requestDownload(activityStreamModel: ActivityStreamModel) {
        presenter.downloadMedia(activityStreamModel)
    }

    override fun openInfoScreen() {
        TutorialActivity.start(requireActivity())
    }

    override fun onMediaLoaded(activityStreamModel: ActivityStreamModel) {
        presenter.removeActivityStream(activityStreamModel)
    }

    override fun openImage(activityStreamModel: ActivityStreamModel) {
        PhotoGalleryActivity.start(requireContext(), activityStreamModel)
    }


    /**
     * Throws if called outside the window between onCreateView and onDestroyView.
     */
    private fun requireBinding() =
        binding!!

    companion object {
        fun newInstance(): ActivityStreamFragment = ActivityStreamFragment()
    }

}
