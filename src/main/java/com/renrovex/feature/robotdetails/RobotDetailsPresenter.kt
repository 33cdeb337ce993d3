/*
 * Presenter for a robot-details screen that turns repository, status-manager and organization
 * streams into view calls, which always run on the Android main thread and only while a view is
 * attached. removeRobot merges eight streams into one RobotStatus stream and, as a side effect,
 * stores the first organization's id, which getSerialNumber returns. renameRobot loads the robot
 * model into robotModel and then looks up an aggregated recent call into aggregatedCall.
 * updateRecentCall reads one of those two fields, so one of them must already be set. All
 * subscriptions share one CompositeDisposable, which detachView clears.
 */
package com.renrovex.feature.robotdetails

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.BatteryInfo
import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.Robot
import com.renrovex.data.organization.model.Role
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsSubscriberManager
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.FeatureCompatibility
import com.renrovex.data.robots.model.info.Features
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.robots.model.present.RobotStatus
import com.renrovex.data.robots.model.present.SubscriptionStatus
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Single
import org.joda.time.DateTime
import timber.log.Timber

class RobotDetailsPresenter(
    private val robotsRepository: RobotsRepository,
    private val mediator: Mediator,
    private val recentCallsRepository: RecentCallsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val robotStatusManager: RobotStatusManager,
    private val robotsSubscriberManager: RobotsSubscriberManager,
    private val mqttHandler: MqttHandler,
    private val organizationRepository: OrganizationRepository,
    private val featureCompatibilityManager: FeatureCompatibilityManager
) : RobotDetailsContract.Presenter, MvpBasePresenter<RobotDetailsContract.View>() {

    /**
     * Set on each emission of renameRobot's database stream and null until then; updateRecentCall
     * and refreshStatus read it.
     */
    private var robotModel: RobotModel? = null
    /**
     * Set by loadRobotFromAggregateCalls before the robot lookup; updateRecentCall falls back to
     * its md5PhoneNumber when robotModel is null.
     */
    private var aggregatedCall: AggregatedRecentCallModel? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts already disposed so the first renameRobot call has nothing to dispose; afterwards it
     * holds only the latest details subscription.
     */
    private var detailSubscription: Disposable = Disposables.disposed()
    /**
     * Written from inside removeRobot's combiner; stays "" until an organization list arrives with
     * at least one element.
     */
    private var organizationId: String = ""

    override fun removeRobot(clientId: String) {
        val robotModelObservable = robotsRepository.getRobotModelByIdObs(clientId).toObservable()
        // combineLatest emits nothing until every source has emitted once, so each status stream
        // is seeded with an empty pair; that lets a status be built before this robot's first
        // battery, navigation, activity or telepresence event.
        val batteryInfoObservable = robotStatusManager.getBatteryInfoObservable()
            .filter { it.first == clientId }.startWith(Pair("", BatteryInfo()))
        val navigationInfoObservable = robotStatusManager.getNavigationInfoObservable()
            .filter { it.first == clientId }
            .startWith(Pair("", NavigationInfo()))
        val activityStatusObservable: Observable<Pair<String, ActivityStatus>> =
            robotStatusManager.getActivityStatusObservable()
                .filter { it.first == clientId }.startWith(
                    Pair(
                        "",
                        ActivityStatus()
                    )
                )
        val telepresenceAvailabilityInfoObservable =
            robotStatusManager.getTelepresenceAvailabilityObservable()
                .filter { it.first == clientId }
                .startWith(Pair("", TelepresenceAvailability()))
        // Entry present and paid gives PRO, present and unpaid gives BASIC, absent gives UNKNOWN;
        // distinctUntilChanged drops repeats, so changes that leave this robot's status unchanged
        // do not rebuild the status.
        val organizationStatusObservable = organizationRepository.subscriptionsStatusFlowable
            .map {
                it[clientId]?.let {
                    if (it.isPaid()) SubscriptionStatus.PRO else SubscriptionStatus.BASIC
                } ?: SubscriptionStatus.UNKNOWN
            }.toObservable().distinctUntilChanged().doOnNext {
                Timber.d("1")
            }
        val organizationModelObservable = organizationRepository
            .observeOrganizationByRobotId(clientId).toObservable().distinctUntilChanged().doOnNext {
                Timber.d("2")
            }

        // When no entry has this robotId, a default FeatureCompatibility with empty Features is
        // emitted, so the combine is not held back waiting for a match.
        val featureCompatibilityModelObservable = featureCompatibilityManager
            .observeFeatureCompatibility().subscribeOn(Schedulers.io()).map {
                it.find { feature ->
                    feature.robotId == clientId
                } ?: FeatureCompatibility(Features(), clientId)
            }.toObservable().distinctUntilChanged().doOnNext {
                Timber.d("3")
            }

        // The four status pairs are ignored in the combiner; they only trigger a rebuild, and the
        // current values are read back through robotStatusManager's getters.
        val temiStatusObservable: Observable<RobotStatus> = Observable.combineLatest(
            robotModelObservable,
            batteryInfoObservable,
            navigationInfoObservable,
            activityStatusObservable,
            telepresenceAvailabilityInfoObservable,
            organizationStatusObservable,
            organizationModelObservable,
            featureCompatibilityModelObservable
        ) { robot, _:  Pair<String, BatteryInfo>, _:  Pair<String, NavigationInfo>,
            _: Pair<String, ActivityStatus>, _: Pair<String, TelepresenceAvailability>,
            subscriptionStatus: SubscriptionStatus, listOrg: List<OrgFull>, features: FeatureCompatibility ->


            val meInOrg = listOrg.firstOrNull()?.members?.firstOrNull {
                it.clientId == sharedPreferencesManager.clientId
            }
            // meInOrg is the current client's member entry in the first organization only; an
            // empty list or missing member gives null, which makes every permission flag below
            // false.
            Timber.d("me $meInOrg")
            val optionalRobot: Robot? =
                listOrg.firstOrNull()?.robots?.firstOrNull {
                    it.id == clientId
                }
            // Fallback order is the organization's robot, then the model, then "". Example: no
            // matching org robot and a model projectId of "p1" gives "p1".
            val projectId: String = optionalRobot?.projectId ?: robot.projectId ?: ""
            val isCanManage =
                meInOrg?.hasPermissionsForProjectId(MemberPermission.MANAGEMENT, projectId) ?: false
            // With meInOrg null, the role comparisons both fail, so this is false.
            val isRootOrAdmin: Boolean = (meInOrg?.role == Role.ROOT || meInOrg?.role == Role.ADMIN)
            val isCanCustomize =
                meInOrg?.hasPermissionsForProjectId(MemberPermission.CUSTOMIZE, projectId) ?: false
            val isCanScheduleMeeting =
                meInOrg?.hasMeetingPermissionForProjectId(projectId) ?: false

            // Runs on every combined emission, on the io thread, so organizationId follows the
            // latest organization list.
            setOrganizationId(listOrg.firstOrNull()?.id ?: "")
            // The four Boolean arguments go in the order customize, manage, schedule meeting,
            // root-or-admin; swapping them would silently mix up permissions.
            RobotStatus(
                robot,
                robotStatusManager.getBattery(clientId),
                robotStatusManager.getNavigation(clientId),
                robotStatusManager.getActivityStatus(clientId),
                robotStatusManager.getTelepresenceAvailability(clientId),
                isCanCustomize,
                isCanManage,
                isCanScheduleMeeting,
                isRootOrAdmin,
                subscriptionStatus,
                features,
                listOrg.firstOrNull()?.region ?: "",
                optionalRobot?.customizeIcon
            )
        }.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // An error from any source ends combineLatest, so after a logged error no more status
        // updates reach the view.
        val disposable: Disposable = temiStatusObservable.subscribe(
            { status ->
                ifViewAttached { view ->
                    view.showRobotStatus(status)
                }
            },
            {
                Timber.d(it, "update temi status error - $it")
            }
        )
        // Kept in the shared composite so detachView stops the status stream.
        disposables.add(disposable)
    }

    override fun updateRecentCall(timestamp: Long, incoming: Boolean, linkId: String) {
        // The day window uses the default time zone. Example: a timestamp at 10:30 gives dayStart
        // at that day's midnight and dayEnd at the next midnight.
        val date = DateTime(timestamp)
        val startOfDay = DateTime(date.year, date.monthOfYear, date.dayOfMonth, 0, 0)
        val dayStart: Long = startOfDay.millis
        val dayEnd: Long = startOfDay.plusDays(1).millis

        // Precondition: robotModel or aggregatedCall must be non-null, otherwise the !! throws.
        val individualRobot = if (hasRobotModel()) {
            robotModel!!.id
        } else {
            aggregatedCall!!.md5PhoneNumber
        }

        val disposable = recentCallsRepository.getRecentCallsByAggregation(
            individualRobot,
            dayStart,
            dayEnd,
            incoming,
            linkId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    ifViewAttached { view ->
                        view.showRecentCalls(list)
                    }
                },
                {
                    Timber.e("Error during loading recent calls")
                }
            )
        disposables.add(disposable)
    }

    /**
     * The aggregated call is stored before the robot lookup. If no robot model matches
     * md5PhoneNumber, the Maybe completes empty and the view is not called.
     */
    private fun loadRobotFromAggregateCalls(aggregatedCallsId: String?) {
        // When aggregatedCallsId is null there is nothing to look up, so no lookup
        // starts.
        val disposable = recentCallsRepository.getAggregatedRecentCallsById(aggregatedCallsId ?: return)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { aggregatedCall = it }
            .flatMapMaybe { robotsRepository.getRobotModelById(it.md5PhoneNumber) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model -> ifViewAttached { view -> view.showRobotDetails(model) } },
                { Timber.d(it, "Error during loading aggregated calls") }
            )

        disposable.addTo(disposables)
    }


    /**
     * Disposing the previous details subscription first keeps only one database stream, so
     * robotModel is not written by two robots' streams.
     */
    override fun renameRobot(robotId: String, aggregatedCallsId: String?) {
        if (detailSubscription.isDisposed.not()) {
            detailSubscription.dispose()
        }
        val robotFromDB = robotsRepository
            .getRobotModelByIdObs(robotId)
        val disposable = robotFromDB
            .doOnNext { Timber.d("Detail, robot from DB ${it.id}") }
            .doOnNext { robotModel = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    ifViewAttached { view ->
                        view.showRobotDetails(robotModel!!)
                    }
                    // Each database emission starts another aggregated-call lookup, and each one
                    // adds its own disposable to the composite.
                    loadRobotFromAggregateCalls(aggregatedCallsId)
                },
                {
                    Timber.d(it, "Error during loading contact details")
                }
            )
        detailSubscription = disposable
        disposables.add(disposable)
    }

    override fun detachView() {
        // clear disposes the current subscriptions but leaves the composite usable, so
        // subscriptions made after a later attach still run.
        disposables.clear()
        super.detachView()
    }

    fun setOrganizationId(value: String) {
        organizationId = value
    }

    override fun refreshStatus() {

        // switchMap re-subscribes to the leave stream on each online emission and drops the
        // previous inner subscription.
        val disposable: Disposable = mediator.observeOnline().switchMap {
            robotsSubscriberManager.leaveTemiObservable
        }.flatMapSingle({ removeMsg ->
            val ids = removeMsg.request.ownerIds
            // True only when the first owner id is this client and it is the only owner id.
            val myId = ids[0] == sharedPreferencesManager.clientId
                    && removeMsg.request.ownerIds.size == 1

            // Compared against robotModel at message time; null robotModel makes this false unless
            // the message robotId is also null.
            val isCurrentRobot =
                robotModel?.id == removeMsg.request.robotId
            // Pair of (shown robot is the one in the message, this user is the removed owner)
            if (myId) {
                // Only a sole-owner match calls leaveRobot; its result is replaced by the same
                // pair the other branch emits directly.
                robotsSubscriberManager.leaveRobot(removeMsg.request.robotId)
                    .map {
                        Pair(isCurrentRobot, myId)
                    }
            } else {
                Single.just(Pair(isCurrentRobot, myId))
            }
        }).subscribe({ pair ->
            if (pair.first && pair.second) {
                // Loading is shown only when the shown robot is the one being left and this client
                // was its sole owner.
                ifViewAttached { view ->
                    view.showLoading()
                }
            }
        }
            , {
                Timber.d(it, "Error during leaving robot")
            })

        disposables.add(disposable)
    }

    override fun getSerialNumber(): String {
        // Returns organizationId as last written by removeRobot's combiner, or "" if none has
        // arrived.
        return organizationId
    }

    override fun isConnected(): Boolean {
        // Reports the MQTT handler's current state at call time; nothing here caches it.
        return mqttHandler.isConnected()
    }

    private fun hasRobotModel() = robotModel != null
}
