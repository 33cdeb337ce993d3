/*
 * Presents the recent-calls screen: attaching a view subscribes to the repository's aggregated
 * recent calls and shows either the list or an empty state. Starting a call waits for the
 * telepresence service, reads the first organization emission for the call's robot id, checks
 * whether this client has meeting permission in the robot's project, and then launches the built
 * intent through the view when it is a Fragment. canCall combines a contact-type check with an
 * organization lookup into one Single. Deletes, client id and device name pass straight through to
 * the repository and preferences.
 */
package com.renrovex.feature.recentcalls

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.robots.RobotsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import timber.log.Timber

@SuppressLint("ThrowableNotAtBeginning")
class RecentCallsPresenter(
    private val recentCallsRepository: RecentCallsRepository,
    private val mediator: Mediator,
    private val robotsRepository: RobotsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val organizationRepository: OrganizationRepository
) : MvpBasePresenter<RecentCallsContract.View>(), RecentCallsContract.Presenter {

    /**
     * Holds both the list subscription from attachView and every subscription made by
     * startCallFromRecent, so clearing it on detach also cancels call starts that are still
     * pending.
     */
    private val disposables = CompositeDisposable()

    override fun startCallFromRecent(recentCall: AggregatedRecentCallModel) {
        disposables.add(
            mediator.observeTelepresenceService()
                .flatMap { telepresenceService ->
                    organizationRepository.observeOrganizationByRobotId(recentCall.md5PhoneNumber)
                        .take(1)
                        .map { organization -> Pair(telepresenceService, organization.firstOrNull()) }
                }
                .subscribe({ (telepresenceService, organization) ->
                    // A robot call is only allowed when this client may hold meetings in the robot's project
                    val isSharedWithPermission = if (recentCall.contactType == "contactRobot" && organization != null) {
                        // If this client is not a member, or the robot has no blank-free
                        // projectId, the result is false; for example, a robot with projectId ""
                        // never grants permission.
                        val clientMember = organization.members.find { it.clientId == getClientId() }
                        val robot = organization.robots.find { it.id == recentCall.md5PhoneNumber }
                        val projectId = robot?.projectId
                        !projectId.isNullOrBlank() && (clientMember?.hasMeetingPermissionForProjectId(projectId) ?: false)
                    } else {
                        false
                    }

                    Timber.d("hasMeetingPermission $isSharedWithPermission, linkId ${recentCall.linkId}, robotId ${recentCall.md5PhoneNumber}")
                    when {
                        // A link call starts when the link belongs to another client, or to this
                        // client together with project permission; the recent call's own linkId is
                        // passed as the link.
                        recentCall.isLinkCall && (recentCall.linkId != getClientId() || isSharedWithPermission) -> {
                            val intent = telepresenceService.buildCallIntent(
                                recentCall.md5PhoneNumber, recentCall.name, recentCall.linkId!!, recentCall.region
                            )
                            (view as? Fragment)?.startActivity(intent)
                        }
                        // A non-link robot call with permission is placed under this client's id;
                        // any other case matches no branch and does nothing.
                        isSharedWithPermission -> {
                            val intent = telepresenceService.buildCallIntent(
                                recentCall.md5PhoneNumber, recentCall.name, sharedPreferencesManager.clientId, recentCall.region
                            )
                            (view as? Fragment)?.startActivity(intent)
                        }
                    }
                }) { Timber.d(it, "Can't start call") })
    }

    override fun deleteRecentCall(aggregatedRecentCallModel: List<AggregatedRecentCallModel>) {
        recentCallsRepository.deleteAggregatedRecentCalls(aggregatedRecentCallModel)
    }

    override fun detachView() {
        // Cleared, not disposed, so the list subscription from a later attachView on this
        // instance can run.
        disposables.clear()
        super.detachView()
    }

    override fun canCall(aggregatedRecentCallModel: AggregatedRecentCallModel): Single<Boolean> {
        val isRobotObservable: Single<Boolean> = Single.just(aggregatedRecentCallModel.contactType == "contactRobot")
        // take(1) followed by firstOrError makes this Single fail if the stream completes without
        // emitting; otherwise it is true when the first emission lists at least one organization.
        val isOwnerObservable: Single<Boolean> =
            organizationRepository.observeOrganizationByRobotId(aggregatedRecentCallModel.md5PhoneNumber)
                .take(1)
                .firstOrError()
                .map { organization ->
                    return@map organization.isNotEmpty()
                }
        // Only a robot contact with a known organization yields true; a robot with an empty
        // organization list yields false and triggers showRecentCallsError, while any non-robot
        // contact yields false without an error.
        return Single.zip(isRobotObservable, isOwnerObservable, BiFunction { isRobot: Boolean, isOwner: Boolean ->
            Timber.d("RecentCall isRobot $isRobot, isOwner $isOwner")
            isRobot && isOwner
        }).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { showShare ->
                if (aggregatedRecentCallModel.contactType == "contactRobot" && !showShare) {
                    ifViewAttached { view -> view.showRecentCallsError() }
                }
            }
    }

    override fun attachView(view: RecentCallsContract.View) {
        super.attachView(view)
        // The subscription is added after super.attachView so that ifViewAttached in the callbacks
        // can already see the view.
        disposables.add(loadRecentCallsList())
    }

    private fun loadRecentCallsList(): Disposable = recentCallsRepository.getAggregatedRecentCallsModel()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ items ->
            if (items.isEmpty()) {
                ifViewAttached { view ->
                    view.showEmptyState()
                }
            } else {
                ifViewAttached { view ->
                    view.showRecentCalls(items)
                }
            }
        }, { error ->
            Timber.d(error, "Error during loading recent calls")
        })

    /**
     * Reads the MQTT connection state at the moment of the call rather than observing it.
     */
    override fun isEnabled(): Boolean = mediator.mqttHandler.isConnected

    override fun getClientId(): String = sharedPreferencesManager.clientId

    override fun deleteAllRecentCall() {
        recentCallsRepository.deleteAllAggregatedRecentCalls()
    }

    override fun getDeviceName(): String {
        // Returns a single space when no user name is stored.
        return sharedPreferencesManager.userName ?: " "
    }
}
