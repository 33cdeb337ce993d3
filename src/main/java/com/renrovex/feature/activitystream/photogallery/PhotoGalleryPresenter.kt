/*
 * Presents the gallery for one activity stream model. Each page position maps to a locally stored
 * .jpg, and the file name and preference key both come from the model's date plus the position. It
 * starts downloads through MediaStorage, deletes stored files, and tells the view whether a page
 * is stored and where its file is. Three maps track per-position download state and link
 * DownloadManager ids back to positions, so the completion broadcast forwarded by the fragment can
 * update icons and finish a pending share. loadModel must run first; without a model, actions
 * finish the view.
 */
package com.renrovex.feature.activitystream.photogallery

import android.net.Uri
import com.renrovex.common.views.fragment.BaseMvpActivitiesPresenter
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.feature.activitystream.image.MediaStorage
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryContract.Presenter
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryContract.View
import com.renrovex.network.NetworkController
import com.renrovex.network.SessionController
import com.renrovex.network.api.AccessRequestApi

class PhotoGalleryPresenter(
    private val storage: MediaStorage,
    accessRequestApi: AccessRequestApi,
    sharedPreferencesManager: SharedPreferencesManager,
    networkController: NetworkController,
    private val sessionDataManager: SessionDataManager,
    sessionController: SessionController
) : BaseMvpActivitiesPresenter<View>(
    networkController,
    accessRequestApi,
    sharedPreferencesManager,
    sessionDataManager,
    sessionController
), Presenter {
    private var currentModel: ActivityStreamModel? = null
    /**
     * True from the moment a download for a position starts until its completion or failure is
     * handled.
     */
    private val isDownloaded = HashMap<Int, Boolean>()
    /**
     * Positions whose running download was started for sharing.
     */
    private val downloadMap = HashMap<Int, Boolean>()
    /**
     * Maps each id returned by downloadMedia to the page position it fetches.
     */
    private val downloadIds = HashMap<Long, Int>()
    override fun onPageSelected(currentPosition: Int) {
        if (currentModel == null) {
            ifViewAttached(View::finish)
            return
        }
        // The preference flag is cleared before the file is deleted. The view then refreshes the
        // icon if that page is still shown.
        getSharedPreferencesManager()
            .saveAutoDownloadImagesSet(currentModel!!.date + currentPosition, false)
        storage.deleteMedia("${currentModel!!.date + currentPosition}.jpg")
        ifViewAttached { it.showVideoControls(currentPosition) }
    }

    override fun loadModel(streamModel: ActivityStreamModel) {
        currentModel = streamModel
    }

    override fun attachView(view: View) {
        super.attachView(view)
        handleToken()
    }

    override fun isVideoAt(currentPosition: Int): Boolean {
        return if (currentModel == null) {
            false
        } else storage.hasMedia("${currentModel!!.date + currentPosition}.jpg")
    }

    override fun onSessionReady() {
        ifViewAttached { it.showMediaPath(sessionDataManager.sessionToken) }
    }

    override fun onItemDeleted(id: Long) {
        // Ids from other downloads are ignored.
        if (downloadIds.containsKey(id)) {
            val position = downloadIds[id]!!
            // Clearing the flag lets a later setItemSelected act on this position again. The view
            // then refreshes icons and shows the download snackbar.
            isDownloaded[position] = false
            ifViewAttached { it.showError(position) }
            ifViewAttached { it.showLoading() }
            // A share requested when the download started is carried out now and then cleared.
            if (downloadMap[position] == true) {
                ifViewAttached { it.showPageNumber(position) }
                downloadMap[position] = false
            }
        }
    }

    override fun setItemSelected(currentPosition: Int, toShare: Boolean) {
        if (currentModel == null) {
            ifViewAttached { it.finish() }
            return
        }
        getSharedPreferencesManager()
            .saveAutoDownloadImagesSet(currentModel!!.date + currentPosition, true)
        // A stored file with no download in flight is shared at once. Without sharing, it triggers
        // the delete snackbar instead.
        if (isVideoAt(currentPosition) && isDownloaded[currentPosition] != true) {
            if (toShare) {
                ifViewAttached { it.showPageNumber(currentPosition) }
            } else {
                ifViewAttached { it.hideLoading() }
            }
        } else if (isDownloaded[currentPosition] == null || isDownloaded[currentPosition] == false) {
            try {
                val uri = currentModel!!.mediaObject!!.uri
                if (toShare) {
                    downloadMap[currentPosition] = true
                }
                // The flag is set before the call so the catch block can roll it back if the
                // download fails to start.
                isDownloaded[currentPosition] = true
                val id = storage.downloadMedia(
                    uri, "${currentModel!!.date + currentPosition}.jpg",
                    sessionDataManager.sessionToken, false
                )
                downloadIds[id] = currentPosition
            } catch (e: Exception) {
                isDownloaded[currentPosition] = false
                downloadMap[currentPosition] = false
                ifViewAttached { it.showError(currentPosition) }
            }
        }
    }

    override fun getUri(currentPosition: Int): Uri {
        return if (currentModel == null) {
            Uri.EMPTY
        } else Uri.parse(storage.getMediaFileFor("${currentModel!!.date + currentPosition}.jpg")!!.absolutePath)
    }
}
