/*
 * Shows one image from its "imageUri" argument, hands that Uri to a presenter and reports
 * presenter results to the hosting GalleryActivity through GalleryListener. showMedia and
 * showPlaybackControls set the trash icon, and showPreview and showEmptyMedia set the download
 * icon. showProgress and hideProgress show the activity's download and delete snackbars, and
 * hidePlaybackControls shares the selected Uri. Click, drag-exit and Y-change events from the
 * DragPhotoView toggle or set the top bar's visibility, or finish the activity. A
 * download-complete receiver is registered in onCreate and removed in onDetach. listener is set in
 * onAttach and cleared in onDetach, so the methods that use it with !! must run between those two
 * calls.
 */
package com.renrovex.feature.gallery

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.DragPhotoView
import com.renrovex.common.utils.AnimUtils
import com.renrovex.common.utils.ShareUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.feature.media.MediaContract

class GalleryFragment : BaseMvpFragment<MediaContract.View, MediaContract.Presenter>(), MediaContract.View {

    private var listener: GalleryListener? = null

     /**
      * When the broadcast has no download id, -1 is forwarded to the presenter.
      */
     private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            presenter.seekTo(downloadId)
        }
    }


    override fun createPresenter(): MediaContract.Presenter {

        return  RemoteamyApplication.getUserComponent(requireContext()).getMediaComponent().presenter

    }

    companion object{
        /**
         * Simple class name, which the activity uses as the tag for the fragment transaction.
         */
        private val TAG = GalleryFragment::class.java.simpleName
        fun getTag():String{
            return TAG
        }

        /**
         * Stores the Uri under the same key that onViewCreated reads.
         */
        fun newInstance(imageUri: Uri): GalleryFragment {

            return GalleryFragment().apply {
                arguments = bundleOf("imageUri" to imageUri)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments are missing or lack the key, the presenter is not called and no view
        // listeners are attached.
        arguments?.takeIf { it.containsKey("imageUri") }?.let {
            val imageUri = it.getParcelable<Uri>("imageUri")!!
            presenter.onMediaSelected(imageUri, true)

            val imageView = view.findViewById<DragPhotoView>(R.id.imageImg)

            // Only the vertical exit position is used; it is passed on to the slide transition.
            imageView.setOnExitListener{view,x,y,_,_ ->

                exitGallery(y)
            }

            imageView.setOnClickListener {
                toggleTopbar()
            }

            imageView.setOnYChangeListener { visible ->
                setTopbarVisible(visible)
            }
        }


    }


    /**
     * Passes true only when the bar is currently INVISIBLE; a bar that is VISIBLE or GONE gets
     * false.
     */
    fun toggleTopbar() {
        if (activity != null) {
            UiUtils.setVisible(
                (activity as GalleryActivity).topbarView,
                (activity as GalleryActivity).topbarView.visibility == View.INVISIBLE
            )
        }
    }

    fun exitGallery(y: Float) {
        activity?.let {
            requireActivity().finish()
            AnimUtils.applySlideTransition(requireActivity(), y)
        }

    }

    /**
     * Returns early when detached, because requireContext would throw; the Uri is loaded as a
     * string.
     */
    override fun showMedia(mediaUri: Uri) {
        if (context == null) return
        Glide.with(requireContext())
            .load(mediaUri.toString())
            .into(requireView().findViewById<ImageView>(R.id.imageImg))

        showTrashIcon()
    }

    fun setTopbarVisible(show : Boolean){
       activity?.let {
           UiUtils.setVisible((activity as GalleryActivity).topbarView,show)
       }

    }

    /**
     * Uses the same detached guard, but loads the Uri object directly.
     */
    override fun showPreview(selectedUri: Uri) {
        if (context == null) return
        Glide
            .with(requireContext())
            .load(selectedUri)
            .into(requireView().findViewById<ImageView>(R.id.imageImg))
        showDownloadIcon()

    }


    /**
     * The activity calls this when the delete snackbar is dismissed without undo.
     */
    fun deleteImage(){
        presenter.onPlayClick()
    }

    override fun showPlaybackControls() {
       showTrashIcon()
    }

    override fun hidePlaybackControls() {
        // Throws if the presenter holds no selected Uri; the file is shared with the type "IMAGE".
        ShareUtils.shareFile(context,presenter.getSelectedUri()!!, "IMAGE")
    }

    override fun showEmptyMedia() {
        showDownloadIcon()
    }

    /**
     * Called from the top bar's onEndOptions through the activity.
     */
    fun disableOption() {
        presenter.setPlaying(false)
    }

    /**
     * Called from the top bar's onStartOptions through the activity.
     */
    fun enableOption() {
        presenter.setPlaying(true)
    }

    fun showDownloadIcon() {
        listener!!. onImageSelected(R.drawable.ic_download)
    }

    fun showTrashIcon() {
        listener!!.onImageSelected(R.drawable.ic_trash)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as GalleryListener
        } catch (e: ClassCastException) {
            // Rethrows with a message that names the context which failed to implement the
            // interface.
            throw ClassCastException("$context must implement GalleryListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On O and above the overload that takes an export flag is used; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
        } else {
            requireActivity().registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    override fun getLayoutResId() = R.layout.gallery_fragment

    override fun showProgress() {
        // Shows the activity's download snackbar.
        listener!!.onBackClick()
    }

    override fun hideProgress() {
        // Shows the delete snackbar, whose dismissal without undo calls back into deleteImage.
        listener!!.onCloseClick()
    }

    override fun onDetach() {
        listener = null
        // Removes the receiver registered in onCreate, so each registration is paired with one
        // unregistration.
        requireActivity().unregisterReceiver(downloadReceiver)
        super.onDetach()

    }

}
