/*
 * Shows one GIF in R.id.gifImg with Glide and links the presenter to the host activity.
 * newInstance stores the Uri under "uri", and onViewCreated hands it to presenter.onMediaSelected.
 * The presenter answers through the MediaContract.View methods, which load the image and have the
 * host swap its topbar icon between download and trash. Topbar requests and image taps go to the
 * presenter. showProgress, hideProgress and the icon changes go back out through listener, which
 * is set in onAttach and cleared in onDetach. onDetach also removes the DOWNLOAD_COMPLETE receiver
 * that onCreate registers.
 */
package com.renrovex.feature.activitystream.gifs

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.ShareUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.feature.media.MediaContract
import timber.log.Timber

class GifFragment : BaseMvpFragment<MediaContract.View, MediaContract.Presenter>(),
    MediaContract.View {

    var showStill: Boolean = true
    var listener: GifListener? = null

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // A broadcast without the extra yields -1, which is still passed on.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            presenter.seekTo(id)
        }
    }

    companion object {

        val TAG = GifFragment::class.java.simpleName

        fun newInstance(uri: Parcelable): GifFragment {
            return GifFragment().apply {
                arguments = bundleOf("uri" to uri)
            }
        }
    }

    override fun showMedia(uri: Uri) {
        // Returns when the fragment is detached or has no view yet, since requireView and
        // requireContext below would throw.
        if (context == null || view == null) return

        val gifImg = requireView().findViewById<ImageView>(R.id.gifImg)

        Glide.with(requireContext()).asGif()
            .load(uri.toString()).into(gifImg)

        showTrashIcon()
    }

    override fun showPreview(uri: Uri) {
        if (context == null || view == null) return

        val gifImg = requireView().findViewById<ImageView>(R.id.gifImg)

        Glide.with(requireContext()).asGif()
            .load(uri).into(gifImg)

        showDownloadIcon()
    }

    override fun showEmptyMedia() {
        showDownloadIcon()
    }

    override fun createPresenter(): MediaContract.Presenter {
        return RemoteamyApplication.getUserComponent(requireContext())
            .mediaComponent.presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement GifListener fails here with a message that names it.
            listener = context as GifListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement GifListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= 26)
            requireActivity().registerReceiver(downloadReceiver,
                IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED
            )
        else
            requireActivity().registerReceiver(downloadReceiver,
                IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")
            )
    }

    override fun onDetach() {
        listener = null
        requireActivity().unregisterReceiver(downloadReceiver)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a "uri" argument, onMediaSelected is not called.
        if (arguments != null && requireArguments().containsKey("uri")) {
            val mediaUri = requireArguments().getParcelable<Uri>("uri")!!
            presenter.onMediaSelected(mediaUri, false)
        }

        view.findViewById<View>(R.id.gifImg).setOnClickListener {
            toggleGifPlayback()
        }
    }

    /**
     * onDeleteConfirmed, requestDelete and requestDownload are called from GifActivity.
     * requestDelete and requestDownload only pass false or true to presenter.setPlaying.
     */
    fun onDeleteConfirmed() {
        presenter.onPlayClick()
    }

    fun requestDelete() {
        presenter.setPlaying(false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.gif_fragment
    }

    // Switches between a still frame with the GIF badge and the animated GIF
    private fun toggleGifPlayback() {
        // selectedUri!! throws while the presenter's selectedUri is null.
        Timber.e("mediaUri -> %s", presenter.selectedUri!!.toString())

        val gifImg = requireView().findViewById<ImageView>(R.id.gifImg)
        val gifLogoImg = requireView().findViewById<View>(R.id.gifLogoImg)

        // showStill starts true, so the first tap loads a still bitmap and shows the badge. Each
        // later tap flips it.
        if (showStill) {
            Glide.with(requireContext()).asBitmap()
                .load(presenter.selectedUri!!.toString())
                .into(gifImg)

            gifLogoImg.visibility = View.VISIBLE

            showStill = false
        } else {
            Glide.with(requireContext()).asGif()
                .apply(RequestOptions())
                .load(presenter.selectedUri!!.toString())
                .into(gifImg)

            gifLogoImg.visibility = View.GONE

            showStill = true
        }
    }

    fun requestDownload() {
        presenter.setPlaying(true)
    }

    override fun showPlaybackControls() {
        showTrashIcon()
    }

    private fun showDownloadIcon() {
        // listener!! throws if the presenter calls back after onDetach has cleared it.
        listener!!.onProgress(R.drawable.ic_download)
    }

    override fun hidePlaybackControls() {
        // Shares the presenter's selected file, passing "GIF" to ShareUtils.
        ShareUtils.shareFile(context, presenter.selectedUri!!, "GIF")
    }

    private fun showTrashIcon() {
        listener!!.onProgress(R.drawable.ic_trash)
    }

    /**
     * In GifActivity, onStart2 shows the download snackbar and onFinish shows the delete snackbar.
     */
    override fun showProgress() = listener!!.onStart2()

    override fun hideProgress() = listener!!.onFinish()
}
