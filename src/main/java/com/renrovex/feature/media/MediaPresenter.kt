/*
 * Shows one selected media item, choosing between a locally cached file and a preview address, and
 * exposes the choice through getSelectedUri. onMediaSelected stores the URI and remote flag and
 * calls handleToken, and onSessionReady then loads the media if a URI has been set. setPlaying
 * starts a MediaStorage download when there is no local copy and keeps its id, and seekTo with
 * that same id switches localUri to the stored file and updates the view. All cache lookups use
 * the last path segment of mediaUri, so every method except attachView and onSessionReady needs a
 * selected URI first or throws.
 */
package com.renrovex.feature.media

import android.net.Uri
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.views.fragment.BaseMvpActivitiesPresenter
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.feature.activitystream.image.MediaStorage
import com.renrovex.network.NetworkController
import com.renrovex.network.SessionController
import com.renrovex.network.api.AccessRequestApi

class MediaPresenter(
        mediaStorage: MediaStorage,
        accessRequestApi: AccessRequestApi,
        sharedPreferencesManager: SharedPreferencesManager,
        networkController: NetworkController,
        private val sessionDataManager: SessionDataManager,
        sessionController: SessionController
)
    : BaseMvpActivitiesPresenter<MediaContract.View>(networkController, accessRequestApi, sharedPreferencesManager, sessionDataManager, sessionController), MediaContract.Presenter {

    /**
     * Cache entries are keyed by the URI's last path segment, so two URIs ending in the same
     * segment share one cached file.
     */
    companion object

    private val storage: MediaStorage = mediaStorage

    private var mediaUri: Uri? = null
    private var localUri: Uri? = null
    private var downloadId: Long = 0
    private var downloading = false
    private var isRemote = false
    private var showOnComplete = false

    override fun attachView(view: MediaContract.View) {
        super.attachView(view)
        handleToken()
    }

    override fun onSessionReady() {
        if (mediaUri != null) {
            loadMedia(isRemote)
        }
    }

    private val isCached: Boolean
        get() {
            mediaUri!!.lastPathSegment
            return storage.hasMedia(mediaUri!!.lastPathSegment)
        }

    private val hasLocalCopy: Boolean
        get() = isCached

    /**
     * With no cached copy, remote=true shows mediaUri itself, while remote=false builds a server
     * address that carries the media URI and the session token as query values, e.g.
     * "…activity/media/get?media=<mediaUri>&authorization=<token>".
     */
    private fun loadMedia(remote: Boolean) {
        if (hasLocalCopy) {
            // file is cached, get local URI
            localUri = Uri.parse(storage.getMediaFileFor(mediaUri!!.lastPathSegment)!!.absolutePath)
            ifViewAttached { v -> v.showMedia(getSelectedUri()!!) }
        } else {
            // not yet cached, get remote URI
            localUri = if (remote) {
                mediaUri
            } else {
                Uri.parse("${ServerHosts.globalRestUrl}activity/media/get?media=%s&authorization=%s".format(mediaUri, sessionDataManager.sessionToken))
            }
            ifViewAttached { v -> v.showPreview(getSelectedUri()!!) }
        }
    }

    /**
     * Drops the cached file and points localUri back at the original URI, so a later setPlaying
     * sees no local copy and downloads again.
     */
    override fun onPlayClick() {
        // delete cached media
        storage.deleteMedia(mediaUri!!.lastPathSegment)
        localUri = mediaUri
        ifViewAttached { v -> v.showEmptyMedia() }
    }

    /**
     * Acts only when pos equals the id returned by the last downloadMedia call; any other value is
     * ignored.
     */
    override fun seekTo(pos: Long) {
        if (downloadId == pos) {
            downloading = false
            localUri = Uri.parse(storage.getMediaFileFor(mediaUri!!.lastPathSegment)!!.absolutePath)

            // show playback controls
            ifViewAttached { v -> v.showPlaybackControls() }

            ifViewAttached { v -> v.showProgress() }

            // showOnComplete is set only when setPlaying(true) started the download, and it is
            // cleared here so the controls are hidden once per download.
            if (showOnComplete) {
                ifViewAttached { v -> v.hidePlaybackControls() }
                showOnComplete = false
            }
        }
    }

    /**
     * While there is no local copy, or a download is running, the downloading flag allows at most
     * one download at a time. A failed start clears the flag so a later call can retry. With a
     * local copy and no download, the call only changes what the view shows.
     */
    override fun setPlaying(playing: Boolean) {
        if (!hasLocalCopy || downloading) {
            if (!downloading) {
                try {
                    if (playing) {
                        showOnComplete = true
                    }

                    // start download
                    downloading = true
                    downloadId = storage.downloadMedia(mediaUri!!.toString(), mediaUri!!.lastPathSegment, sessionDataManager.sessionToken, isRemote)
                } catch (ex: Exception) {
                    downloading = false
                }
            }
        } else {
            if (playing) {
                // hide playback controls
                ifViewAttached { v -> v.hidePlaybackControls() }
            } else {
                ifViewAttached { v -> v.hideProgress() }
            }
        }
    }

    /**
     * Only stores the selection; loading happens when onSessionReady runs.
     */
    override fun onMediaSelected(uri: Uri, remote: Boolean) {
        mediaUri = uri
        isRemote = remote

        handleToken()
    }

    override fun getSelectedUri(): Uri? = localUri
}
