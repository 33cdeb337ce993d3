/*
 * Shows the gallery pages in a ViewPager and acts as the view for the gallery presenter. It turns
 * presenter callbacks into top-bar icons, snackbars and file shares through the host's
 * PhotoGalleryListener. Pages are built only when the presenter passes a session token to
 * showMediaPath. While the fragment is attached, a download-complete receiver forwards each
 * finished download id to the presenter. The page under the user is tracked in currentPageHolder,
 * which the activity also reads.
 */
package com.renrovex.feature.activitystream.photogallery

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.ShareUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryContract.Presenter
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryContract.View

class PhotoGalleryFragment : BaseMvpFragment<View, Presenter>(), View {

    companion object {
        val logTag: String = PhotoGalleryFragment::class.java.simpleName
        fun newInstance(model: Parcelable): PhotoGalleryFragment {
            val fragment = PhotoGalleryFragment()
            val args = bundleOf("photo_gallery_card" to model)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept in an array so the activity, through getCurrentPageHolder, reads the live value that
     * the page listener updates.
     */
    private val currentPageHolder = intArrayOf(0)
    var listener: PhotoGalleryListener? = null

    override fun showLoading() {
        // The presenter calls this once a download completes. The end option then shows the icon
        // for the page still on screen, since the user may have scrolled away.
        listener!!.showDownloadSnackbar()
        showError(currentPageHolder[0])
    }

    /**
     * Only refreshes the icon if the page the presenter just acted on is still on screen.
     */
    override fun showVideoControls(position: Int) {
        if (currentPageHolder[0] == position) {
            showDownloadIcon()
        }
    }

    /**
     * isVideoAt is true when the page's image file is stored locally. Stored pages get the trash
     * icon, others the download icon.
     */
    override fun showError(position: Int) {
        if (!presenter.isVideoAt(position)) {
            showDownloadIcon()
        } else {
            showDeleteIcon()
        }
    }

    override fun showPageNumber(number: Int) {
        // Shares the locally stored file for that page; getUri throws if storage has no file for
        // it.
        ShareUtils.shareFile(context, presenter.getUri(number), "IMAGE")
    }

    override fun showMediaPath(sessionToken: String) {
        if (arguments != null) {
            val streamModel = requireArguments().getParcelable<ActivityStreamModel>("photo_gallery_card")
            // Resets the activity's position and title to the first page before the pager is
            // built.
            listener!!.onRangeChanged(0, 1)
            presenter.loadModel(streamModel!!)
            val adapter = GalleryImageAdapter(requireActivity(), streamModel, sessionToken)
            showError(currentPageHolder[0])
            view?.findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // State 0 is ViewPager's idle state. Once scrolling settles, the last scrolled
                    // position becomes the activity's current position and the icon is refreshed.
                    if (state == 0) {
                        (activity as PhotoGalleryActivity).onRangeChanged(currentPageHolder[0], 1)
                        showError(currentPageHolder[0])
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Updated on every scroll frame, so after settling it holds the index of the
                    // leftmost visible page.
                    currentPageHolder[0] = position
                }

                override fun onPageSelected(position: Int) {}
            })
            view?.findViewById<ViewPager>(R.id.viewPager)?.setAdapter(adapter)
        }
    }

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // A missing id yields -1, which the presenter ignores unless it recorded that id.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            presenter.onItemDeleted(id)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(
                downloadReceiver, IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE
                ), Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(
                downloadReceiver, IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE
                )
            )
        }
        // The host must implement PhotoGalleryListener. Otherwise attaching fails with a
        // ClassCastException naming the context.
        listener = try {
            context as PhotoGalleryListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PhotoGalleryListener")
        }
    }

    override fun onDetach() {
        // Clears the listener and unregisters the receiver registered in onAttach, so no
        // completion broadcast reaches a detached fragment.
        listener = null
        requireActivity().unregisterReceiver(downloadReceiver)
        super.onDetach()
    }

    override fun createPresenter(): Presenter {
        return RemoteamyApplication.getUserComponent(requireContext())
            .photoGalleryComponent
            .presenter
    }

    override fun getLayoutResId(): Int {
        return R.layout.photo_gallery_fragment
    }

    fun getCurrentPageHolder(): IntArray {
        return currentPageHolder
    }

    fun deleteImageAt(currentPosition: Int) {
        // The presenter clears this position's preference flag and deletes its stored file.
        presenter.onPageSelected(currentPosition)
    }

    fun downloadImage(currentPosition: Int) {
        // false means download only; downloadAndShareImage passes true so the file is shared once
        // it is ready.
        presenter.setItemSelected(currentPosition, false)
    }

    fun downloadAndShareImage(currentPosition: Int) {
        presenter.setItemSelected(currentPosition, true)
    }

    fun showDownloadIcon() {
        listener!!.onPositionChanged(R.drawable.ic_download)
    }

    fun showDeleteIcon() {
        listener!!.onPositionChanged(R.drawable.ic_trash)
    }

    override fun hideLoading() {
        // The presenter calls this when the end option is picked on a page already stored. The
        // snackbar's dismissal then deletes it.
        listener!!.showDeleteSnackbar()
    }

    override fun finish() {
        requireActivity().finish()
    }
}
