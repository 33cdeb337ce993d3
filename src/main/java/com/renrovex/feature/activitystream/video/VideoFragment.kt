/*
 * Plays a single video Uri with ExoPlayer and reports UI changes to the host through
 * VideoListener, whose onSeek receives a drawable id for the top-bar icon. onViewCreated gives the
 * argument Uri to the presenter. The presenter-facing view methods create or rebuild the player,
 * and initializePlayer does nothing while presenter.selectedUri is null. Between builds,
 * releasePlayer keeps the autoplay flag, window index, position and track-selector parameters in
 * fields. onSaveInstanceState also writes the first three, and initializePlayer seeks back to
 * them. A download-complete receiver, registered in onCreate and unregistered in onDetach,
 * forwards download ids to presenter.seekTo.
 */
package com.renrovex.feature.activitystream.video

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.ShareUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.feature.media.MediaContract
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class VideoFragment :
    BaseMvpFragment<MediaContract.View, MediaContract.Presenter>(),
    MediaContract.View,
    PlayerControlView.VisibilityListener  {

    //region Companion Objects
    companion object {
        /**
         * VideoActivity uses this tag both to add the fragment and to find it again after
         * recreation.
         */
        val tag: String = VideoFragment::class.java.simpleName

        /**
         * There is one manager per process, created when the companion object is initialized.
         * ACCEPT_ORIGINAL_SERVER accepts only cookies set by the host they came from.
         */
        private val cookieManager: CookieManager

        /**
         * onViewCreated reads the Uri back from the "uri" key.
         */
        fun newInstance(mediaUri: Uri): VideoFragment = VideoFragment().apply {
            arguments = bundleOf("uri" to mediaUri)
        }


        init {
            cookieManager = CookieManager()
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }
    //endregion

    //region Override Properties
    override fun getLayoutResId(): Int = R.layout.player_fragment
    override fun createPresenter(): MediaContract.Presenter = RemoteamyApplication.getUserComponent(requireContext()).mediaComponent.presenter
    //endregion

    //region Override Methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement VideoListener fails at attach time with a message naming
        // it, not later at a listener!! call.
        listener =
            try {
                context as VideoListener
            } catch (e: ClassCastException) {
                throw ClassCastException("$context must implement VideoListener")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flags overload exists from API 26. The receiver is exported so the download manager,
        // which runs outside this app, can deliver ACTION_DOWNLOAD_COMPLETE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }

        // This must run before any media source is built, because createMediaSource2 dereferences
        // the factory with !!.
        dataSourceFactory = createDataSourceFactory()

        // The identity check avoids reinstalling the handler on every onCreate. Setting the
        // default replaces the process-wide java.net cookie handler.
        if (CookieHandler.getDefault() !== cookieManager) {
            CookieHandler.setDefault(cookieManager)
        }

        // Without saved state, clearStartPosition turns autoplay on and leaves the index and time
        // unset, so playback starts at the default position.
        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean("auto_play")
            startWindowIndex = savedInstanceState.getInt("window")
            startPositionMs = savedInstanceState.getLong("position")
        } else {
            clearStartPosition()
        }

        // The track-selector parameters survive player rebuilds through
        // updateTrackSelectorParameters, but they are not written to the saved-state bundle.
        trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()
    }

    override fun onDetach() {
        // This call is paired with the registration in onCreate.
        requireActivity().unregisterReceiver(downloadReceiver)
        listener = null
        super.onDetach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An interrupted permission request delivers empty arrays, and in that case nothing
        // changes.
        if (grantResults.isEmpty()) {
            return
        }

        // Only the first result is checked. A denial closes the host activity.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * With Util.SDK_INT > 23 the player lives from onStart to onStop. Otherwise it lives from onResume
     * to onPause. The callbacks below must keep that pairing.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // The player == null check also covers API above 23 when onStart built nothing, for
        // example because selectedUri was still null.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The live player's state is copied into the fields before they are written out. onCreate
        // restores them.
        updateTrackSelectorParameters()
        updateStartPosition()
        outState.putBoolean("auto_play", startAutoPlay)
        outState.putInt("window", startWindowIndex)
        outState.putLong("position", startPositionMs)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<PlayerView>(R.id.playerView)?.setControllerVisibilityListener(this) //player-controls-visibility
        view.findViewById<PlayerView>(R.id.playerView)?.requestFocus()                        //player-controls-focus
        // The Uri is passed to the presenter with false as the second argument.
        if (arguments != null && requireArguments().containsKey("uri")) {
            val mediaData = requireArguments().getParcelable<Uri>("uri")
            presenter.onMediaSelected(mediaData!!, false)
        }
    }

    fun preparePlayback() {
        initializePlayer()
    }

    /**
     * VideoActivity shows its download snackbar in response.
     */
    override fun showProgress() {
        listener!!.onPlay()
    }

    /**
     * VideoActivity shows its delete snackbar in response.
     */
    override fun hideProgress() {
        listener!!.showDeleteSnackbar()
    }
    //endregion

    //region MediaContract View - Properties

    override fun showPreview(uri: Uri) {
        // The player is created only if missing; an existing player and its position are kept.
        if (player == null) {
            initializePlayer()
        }
        showDownloadIcon()
    }

    override fun showMedia(uri: Uri) {
        if (player == null) {
            initializePlayer()
        }
        showTrashIcon()
    }

    /**
     * The player is rebuilt for the current selectedUri. releasePlayer saves the position, so
     * initializePlayer seeks back to it.
     */
    override fun showEmptyMedia() {
        showDownloadIcon()
        releasePlayer()
        initializePlayer()
    }

    override fun showPlaybackControls() {
        showTrashIcon()
        releasePlayer()
        initializePlayer()
    }

    override fun hidePlaybackControls() {
        // The presenter's selected Uri is shared with the type label "VIDEO".
        ShareUtils.shareFile(context, presenter.selectedUri!!, "VIDEO")
    }
    //endregion

    //region VISIBILITY-EVENTS:PlayerControlView:PlayerView
    override fun onVisibilityChange(visibility: Int) {

    }
    //endregion

    //region Private Methods
    private fun createDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(
            requireActivity(),
            Util.getUserAgent(requireActivity(), getString(R.string.app_name))
        )
    }

    /**
     * The source type is chosen from the Uri, typically its extension. For example, ".m3u8" gives
     * TYPE_HLS and an HlsMediaSource, and ".mp4" gives TYPE_OTHER and a progressive source. Smooth
     * Streaming and DASH get a fresh factory for manifests.
     */
    private fun createMediaSource2(uri: Uri): MediaSource {
        val mediaSource: BaseMediaSource
        val type = Util.inferContentType(uri)
        mediaSource = when (type) {
            C.TYPE_SS -> SsMediaSource.Factory(DefaultSsChunkSource.Factory(dataSourceFactory!!), createDataSourceFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_DASH -> DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory!!), createDataSourceFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory!!)
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(MediaItem.fromUri(uri))
            else -> throw IllegalStateException("Unsupported type: $type")
        }

        return mediaSource
    }

    /**
     * A null player means no player is currently built. initializePlayer builds one only in that
     * state.
     */
    private var player: SimpleExoPlayer? = null

    private var mediaSource: MediaSource? = null

    private var trackSelector: DefaultTrackSelector? = null

    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null

    private var trackGroups: Tracks? = null

    private var startAutoPlay = false

    /**
     * C.INDEX_UNSET here means there is no saved position to seek to.
     */
    private var startWindowIndex = 0

    private var startPositionMs: Long = 0

    private var listener: VideoListener? = null

    private var dataSourceFactory: DataSource.Factory? = null

    /**
     * The download id is -1 when the extra is absent.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1
            )
            presenter.seekTo(downloadId)
        }
    }

    private fun clearStartPosition() {
        startAutoPlay = true
        startWindowIndex = C.INDEX_UNSET
        startPositionMs = C.TIME_UNSET
    }

    /**
     * Only a missing player is built. An existing player is prepared again, from the saved
     * position if there is one.
     */
    private fun initializePlayer() {
        if (null != presenter.selectedUri) {
            if (null == player) {
                if (null == arguments) {
                    requireActivity().finish()
                    return
                }

                val renderersFactory = DefaultRenderersFactory(requireActivity())
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

                trackSelector = DefaultTrackSelector(requireContext())
                trackSelector!!.setParameters(trackSelectorParameters!!)

                val bandwidthMeter = DefaultBandwidthMeter.Builder(requireContext()).build()

                // The field is cleared so the first onTracksChanged from the new player is stored.
                trackGroups = null

                player = SimpleExoPlayer.Builder(requireContext(), renderersFactory)
                    .setTrackSelector(trackSelector!!)
                    .setBandwidthMeter(bandwidthMeter)
                    .build()

                player!!.apply {
                    addListener(PlayerEventListener())
                    playWhenReady = startAutoPlay
                    // view is null before onViewCreated or after the view is destroyed, and then
                    // the player is not attached to the PlayerView.
                    view?.findViewById<PlayerView>(R.id.playerView)?.player = player
                }

                mediaSource = createMediaSource2(presenter.selectedUri!!)
            }

            // After a release at 12000 ms in window 0, this calls seekTo(0, 12000) and prepares
            // without resetting the position. After clearStartPosition the index is INDEX_UNSET,
            // so there is no seek and resetPosition is true.
            val haveStartPosition = startWindowIndex != C.INDEX_UNSET
            if (haveStartPosition) {
                player!!.seekTo(startWindowIndex, startPositionMs)
            }

            player!!.prepare(mediaSource!!, /* resetPosition= */ !haveStartPosition, /* resetState= */ false)
        }
    }

    private fun updateTrackSelectorParameters() {
        if (null != trackSelector) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    private fun updateStartPosition() {
        if (null != player) {
            startAutoPlay = player!!.playWhenReady
            startWindowIndex = player!!.currentMediaItemIndex
            // The position is clamped so a negative value is never stored as the start position.
            startPositionMs = Math.max(0, player!!.contentPosition)
        }
    }

    /**
     * Parameters and position are captured before release because the released player can no
     * longer report them. Clearing player lets initializePlayer build again.
     */
    private fun releasePlayer() {
        if (null != player) {
            updateTrackSelectorParameters()
            updateStartPosition()
            player!!.release()
            player = null
            mediaSource = null
            trackSelector = null
        }
    }

    /**
     * VideoActivity calls this when the delete snackbar closes without undo or on back press. It
     * calls the presenter's onPlayClick.
     */
    fun deleteMedia() {
        presenter.onPlayClick()
    }

    fun hideMedia() {
        presenter.setPlaying(false)
    }

    fun showMedia() {
        presenter.setPlaying(true)
    }

    private fun showDownloadIcon() {
        // The icon id travels through onSeek, and VideoActivity uses it as the top bar's end icon.
        listener!!.onSeek(R.drawable.ic_download)
    }

    private fun showTrashIcon() {
        listener!!.onSeek(R.drawable.ic_trash)
    }
    //endregion

    //region Private Classes
    inner class PlayerEventListener : Player.Listener {
        override fun onPlayerStateChanged(z: Boolean, i: Int) {}

        override fun onTracksChanged(trackGroups: Tracks) {
            if (trackGroups !== this@VideoFragment.trackGroups) {
                this@VideoFragment.trackGroups = trackGroups
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // On error, the current position is recorded so a later prepare resumes from there.
            if (null != player!!.playerError) {
                updateStartPosition()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // For a live stream that has fallen behind, the saved position is dropped and the
            // existing player is prepared again at the default live position. Other errors keep
            // the recorded position.
            if (error is ExoPlaybackException && isBehindLiveWindow(error)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }

        /**
         * Only source errors qualify. The loop walks the cause chain from sourceException looking
         * for BehindLiveWindowException.
         */
        private fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
            if (e.type != ExoPlaybackException.TYPE_SOURCE) {
                return false
            }
            var cause: Throwable? = e.sourceException
            while (cause != null) {
                if (cause is BehindLiveWindowException) {
                    return true
                }
                cause = cause.cause
            }
            return false
        }
    }
    //endregion
}
