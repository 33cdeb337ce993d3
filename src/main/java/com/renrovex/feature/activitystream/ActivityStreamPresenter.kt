/*
 * Drives the activity stream screen: it loads stored activities, tracks media downloads and shows
 * the selected organization. handleActivitiesLoadingFromDB joins the stored activities with the
 * robot ids of the organization in orgId, keeps only the matching items, refreshes the session
 * token if needed and sends the list to the view. Media downloads are tracked in
 * downloadingModels, keyed by the id that mediaStorage returns; deleteById clears an entry and, if
 * that id is in openAfterDownloadIds, opens the file. shareActivity changes orgId and then reruns
 * both organization-based subscriptions, since each one reads orgId when it is built.
 */
package com.renrovex.feature.activitystream

import android.annotation.SuppressLint
import android.net.Uri

import com.renrovex.common.views.fragment.BaseMvpActivitiesPresenter
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.feature.activitystream.image.MediaStorage
import com.renrovex.network.NetworkController
import com.renrovex.network.SessionController
import com.renrovex.network.api.AccessRequestApi

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ActivityStreamPresenter(
        private val robotsRepository: RobotsRepository,
        private val activityStreamManager: ActivityStreamManager,
        private val sharedPreferencesManager: SharedPreferencesManager,
        accessRequestApi: AccessRequestApi,
        networkController: NetworkController,
        private val sessionDataManager: SessionDataManager,
        private val mediaStorage: MediaStorage,
        sessionController: SessionController,
        private val organizationRepository: OrganizationRepository
) : BaseMvpActivitiesPresenter<ActivityStreamContract.View>(
        networkController,
        accessRequestApi,
        sharedPreferencesManager,
        sessionDataManager,
        sessionController
), ActivityStreamContract.Presenter {


    /**
     * Starts as the stored selected organization and is replaced by shareActivity. It must be
     * non-null by the time handleActivitiesLoadingFromDB runs, because that method dereferences it
     * with !!.
     */
    private var orgId: String? = sharedPreferencesManager.getSelectedOrgId()
    // Index appended to the local file names of downloaded images
    private var imageIndex: Int =0
    /**
     * Filled by the single started in onSessionReady.
     */
    private var robots: List<RobotModel> = ArrayList()
    /**
     * Maps each download id from mediaStorage.downloadMedia to its model. getFileStatus and
     * downloadMedia look up models by value, so a model here counts as DOWNLOADING.
     */
    @SuppressLint("UseSparseArrays")
    private val downloadingModels = HashMap<Long, ActivityStreamModel>()
    /**
     * Download ids whose media deleteById should open once their entry is cleared.
     */
    private val openAfterDownloadIds = HashSet<Long>()

    /**
     * Starts already disposed, so the first dispose call or isDisposed check before any
     * subscription does nothing.
     */
    private var robotsDisposable: Disposable = Disposables.disposed()
    private var orgDisposable: Disposable = Disposables.disposed()
    private var activitiesDisposable: Disposable = Disposables.disposed()

    /**
     * Starts the filtered database stream, then hands the view the current token, the manager's
     * cached list and the last item date before subscribing to the admin's robots.
     */
    override fun onSessionReady() {
        handleActivitiesLoadingFromDB()
        ifViewAttached {
            it.showActivityStreams(
                    sessionDataManager.sessionToken,
                    activityStreamManager.activitiesList,
                    sharedPreferencesManager.getLastActivityStreamItemDate()
            )
            subscribeToAdminsRobots()
        }
        // Stores the user's robots when they arrive; a failure is only logged.
        robotsRepository.getRobotsForCurrentUserSingle().subscribe(
                { robots = it },
                { Timber.d(it, "Couldn't get robots for current user") }
        )
    }

    /**
     * Passes the list through unchanged; when the token is stale it fetches a new one and stores
     * it before the list moves on, so showList later reads the new token.
     */
    fun refreshTokenIfNeeded(data: MutableList<ActivityStreamModel>): Single<List<ActivityStreamModel>> {
        return if (sessionDataManager.isTokenUpToDate()) {
            Single.just(data)
        } else {
            getTokenForSession()
                    .doOnSuccess { sessionDataManager.sessionToken = it.token }
                    .map { data }
        }
    }

    /**
     * Duplicates are found by model equality. If the model is already downloading, nothing new
     * starts; every id mapped to it is marked to open on completion, so a second tap with
     * openAfterDownload false still marks it.
     */
    fun downloadMedia(model: ActivityStreamModel, openAfterDownload: Boolean) {
        if (!downloadingModels.containsValue(model)) {
            // Stays 0 if the exception comes before the id is returned, so the cleanup below then
            // removes key 0.
            var downloadId: Long = 0
            try {
                val url = Uri.parse(model.mediaObject!!.uri)
                downloadId = mediaStorage.downloadMedia(url.toString(), url.lastPathSegment, sessionDataManager.sessionToken, false)
                downloadingModels[downloadId] = model

                if (openAfterDownload) {
                    openAfterDownloadIds.add(downloadId)
                }
            } catch (ex: Exception) {
                // On any failure the partial file is deleted, the bookkeeping for this id is
                // dropped and the view shows the item's detail.
                mediaStorage.deleteMedia(Uri.parse(model.mediaObject!!.uri).lastPathSegment)
                openAfterDownloadIds.remove(downloadId)
                downloadingModels.remove(downloadId)
                ifViewAttached({ it.showDetail(model) })
            }
        } else {
            for (pair in downloadingModels.entries) {
                if (pair.value == model) {
                    openAfterDownloadIds.add(pair.key)
                }
            }
        }
    }

    /**
     * Drops any earlier subscription first, so repeated calls leave one active stream.
     * distinctUntilChanged skips a robot list equal to the last one.
     */
    override fun subscribeToAdminsRobots() {
        if (!robotsDisposable.isDisposed) {
            robotsDisposable.dispose()
        }
        robotsDisposable = robotsRepository
                .getRobotsByAdminId(sharedPreferencesManager.getClientId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe({ robots ->
                    val robotsIds = robots.map { it.id }
                    Timber.d("Admin's Robots are: $robotsIds")
                    ifViewAttached({
                        it.showRobots(robots)
                    })
                }, { error ->
                    Timber.d(error, "Subscribe to admin robots failed.")
                })
    }

    /**
     * Opens media that is already on disk; otherwise it downloads it with the open-after-download
     * flag set.
     */
    override fun saveActivityStream(activityStreamModel: ActivityStreamModel) {
        if (getFileStatus(activityStreamModel) == ActivityStreamFileStatus.DOWNLOADED) {
            openActivityMedia(activityStreamModel)
        } else {
            downloadMedia(activityStreamModel, true)
        }
    }

    /**
     * The file name depends on the mime type: non-image files use the URL's last path segment, and
     * images use date + imageIndex + ".jpg". For example, date "1700" with imageIndex 0 gives
     * "17000.jpg". An active download is checked before disk, so a half-written file reports
     * DOWNLOADING.
     */
    override fun getFileStatus(activityStreamModel: ActivityStreamModel): ActivityStreamFileStatus {
        val url = Uri.parse(activityStreamModel.mediaObject!!.uri)
        var fileName: String? = null
        fileName = if (!activityStreamModel.mediaObject!!.mimeType!!.contains("IMAGE"))
            url.lastPathSegment
        else
            activityStreamModel.date + imageIndex + ".jpg"
        return if (downloadingModels.containsValue(activityStreamModel)) {
            ActivityStreamFileStatus.DOWNLOADING
        } else if (mediaStorage.hasMedia(fileName)) {
            ActivityStreamFileStatus.DOWNLOADED
        } else {
            ActivityStreamFileStatus.NO_FILE
        }
    }

    /**
     * Takes a download id. Unknown ids are ignored; a known id is removed, its item is redrawn
     * and, if flagged, its media is opened.
     */
    override fun deleteById(id: Long) {
        if (downloadingModels.containsKey(id)) {
            val activityStreamModel = downloadingModels[id]
            downloadingModels.remove(id)
            ifViewAttached({ it.showActivityStream(activityStreamModel!!) })

            if (openAfterDownloadIds.contains(id)) {
                openActivityMedia(activityStreamModel!!)
            }
        }
    }

    /**
     * orgId is set first because updateOrg and handleActivitiesLoadingFromDB both read it when
     * they subscribe.
     */
    override fun shareActivity(orgId: String) {
        this.orgId = orgId
        updateOrg()
        handleActivitiesLoadingFromDB()
    }

    /**
     * Only the robots subscription is disposed here, then the base class detaches the view.
     */
    override fun detachView() {
        if (!robotsDisposable.isDisposed) {
            robotsDisposable.dispose()
        }
        super.detachView()
    }

    /**
     * Shows the message only when the robot is in the session's robots and isRobotRelevant returns
     * true. An unowned id ends the chain before the repository is queried.
     */
    override fun filterByRobot(robotId: String) {
        Single.just(robotId)
                .filter(::isRobotOwned)
                .flatMapSingleElement(::isRobotRelevant)
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ifViewAttached { it.showMessage(robotId) } }, { Timber.e(it) })
                .addTo(getDisposables())
    }

    /**
     * Subscribes to the organization list each time a view attaches; updateOrg disposes the
     * previous subscription.
     */
    override fun attachView(view: ActivityStreamContract.View) {
        super.attachView(view)
        updateOrg()
    }

    /**
     * Saves the date only when a stored date exists and is numerically smaller. For example,
     * stored "100" with date "150" saves "150", while a missing stored date saves nothing. A
     * non-numeric date throws from toLong.
     */
    override fun loadMedia(date: String) {
        if (sharedPreferencesManager.getLastActivityStreamItemDate() != null &&
                sharedPreferencesManager.getLastActivityStreamItemDate()!!.toLong() < date.toLong()) {
            sharedPreferencesManager.setLastActivityStreamItemDate(date)
        }
    }

    override fun downloadMedia(activityStreamModel: ActivityStreamModel) {
        downloadMedia(activityStreamModel, false)
    }

    /**
     * Images are found by their generated date-based name, and GIF and video files by the URL's
     * last path segment. Any other or null mime type does nothing.
     */
    fun openActivityMedia(activityStreamModel: ActivityStreamModel) {
        when (activityStreamModel.mediaObject?.mimeType) {
            "GIF" -> {
                ifViewAttached({
                    it.showFile(getLocalMediaUri(activityStreamModel), "GIF")
                })
            }
            "IMAGE" -> {
                ifViewAttached({
                    val file = mediaStorage.getMediaFileFor((activityStreamModel.date + imageIndex + ".jpg"))
                    it.showFile(Uri.parse(file!!.absolutePath), "IMAGE")
                })
            }
            "VIDEO" -> {
                ifViewAttached({
                    it.showFile(getLocalMediaUri(activityStreamModel), "VIDEO")
                })
            }

        }
    }

    /**
     * Resolves the local file from the last path segment of the remote URI, which is the name used
     * when downloading.
     */
    fun getLocalMediaUri(activityStreamModel: ActivityStreamModel): Uri {
        val mediaName = Uri.parse(activityStreamModel.mediaObject!!.uri).lastPathSegment
        val file = mediaStorage.getMediaFileFor(mediaName)

        return Uri.parse(file.absolutePath)
    }

    /**
     * Removes the activity through the manager.
     */
    override fun shareActivityStream(activityStreamModel: ActivityStreamModel) {
        activityStreamManager.deleteActivity(activityStreamModel)
    }

    /**
     * Restarts the stream on each call so a new orgId takes effect. combineLatest emits again
     * whenever the activities or the organization's robot set changes, once both have emitted at
     * least once.
     */
    fun handleActivitiesLoadingFromDB() {
        activitiesDisposable.dispose()
        activitiesDisposable = activityStreamManager.getActivitiesFromDBObs()
            .combineLatest(
                    organizationRepository.observeTargetOrganizationRobots(orgId!!)
                            .map { it.robots.map { robot -> robot.id }.toSet() }
                            .distinctUntilChanged()
            )
            .map { (activities, robotIds) ->
                // Activities without a robot are always shown
                activities.filter { it.robotId.isNullOrBlank() || robotIds.contains(it.robotId) }
            }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { refreshTokenIfNeeded(it.toMutableList()) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ifViewAttached({ view ->
                    view.showList(
                            it,
                            sessionDataManager.sessionToken
                    )
                })
            }, { error -> Timber.e(error) })
            .addTo(getDisposables())
    }

    override fun loadActivityStreams() {
        handleToken()
    }

    /**
     * Emits the organization matching orgId if the list has it, otherwise the one matching the
     * fallback id delivered with the list, otherwise OrgFull.empty(""). For example, if orgId "a"
     * is missing but the fallback "b" is present, "b" is shown.
     */
    fun updateOrg() {
        orgDisposable.dispose()
        orgDisposable = organizationRepository.observeOrganizationFullList()
                .subscribeOn(Schedulers.io())
                .map { result ->
                    val (organisations, fallbackOrgId) = result
                    // Prefer the selected organization, otherwise fall back to the id delivered with the list
                    if (organisations.any { it.id == orgId }) {
                        organisations.firstOrNull { it.id == orgId } ?: OrgFull.empty("")
                    } else {
                        organisations.firstOrNull { it.id == fallbackOrgId } ?: OrgFull.empty("")
                    }
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ orgFull ->
                    ifViewAttached({ view -> view.showOrganization(orgFull) })
                }, { error -> Timber.e(error) })
                .addTo(getDisposables())
    }

    /**
     * True when the item has no media URI or its date + imageIndex key is not in the
     * not-auto-download set.
     */
    override fun isDownloaded(activityStreamModel: ActivityStreamModel): Boolean {
        return activityStreamModel.mediaObject?.uri == null
                || !sharedPreferencesManager.getNotAutoDownloadImagesSet()?.contains((activityStreamModel.date + imageIndex))!!
    }

    override fun isRobotOwned(robotId: String): Boolean {
        return sessionDataManager.robots.any { it.id == robotId }
    }

    /**
     * A robot missing from the repository counts as not relevant, as does one whose ownerId is
     * "Removed".
     */
    override fun isRobotRelevant(robotId: String): Single<Boolean> {
        return robotsRepository.getRobotModelById(robotId)
                .map { it.ownerId != "Removed" }
                .defaultIfEmpty(false)
                .toSingle()
    }

    /**
     * Records the item's date + imageIndex key with the flag true, using the same key that
     * isDownloaded checks.
     */
    override fun removeActivityStream(activityStreamModel: ActivityStreamModel) {
        sharedPreferencesManager.saveAutoDownloadImagesSet(activityStreamModel.date + imageIndex,true)
    }

    /**
     * Download state of an item's media, as computed by getFileStatus.
     */
    enum class ActivityStreamFileStatus {
        NO_FILE, DOWNLOADING, DOWNLOADED
    }
}
