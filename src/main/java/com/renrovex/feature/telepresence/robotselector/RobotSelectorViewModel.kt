/*
 * Builds the state for a robot picker and starts telepresence calls on a chosen robot. At
 * construction, Rx streams merge the organization list, the robots stored for the user, live
 * navigation and activity events, and the selected organization's robots into one sorted list in
 * the exposed UI state. The methods pick the REST host by region, end a meeting, or open a private
 * link call through the mediator's telepresence service. Every subscription goes into one shared
 * disposable container, so clearing it also stops the UI state updates started at construction.
 */
package com.renrovex.feature.telepresence.robotselector

import android.text.TextUtils
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.feature.temistatus.resolveRobotType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RobotSelectorViewModel constructor(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val teleApi: TeleApi,
    private val teleV3Api: TeleV3Api,
    private val mediator: Mediator,
    private val organizationRepository: OrganizationRepository,
    robotsRepository: RobotsRepository,
    robotStatusManager: RobotStatusManager,
    private val featureCompatibilityManager: FeatureCompatibilityManager
) {
    /**
     * Holds the init streams and every request subscription; clearDisposables and a successful
     * private meeting both clear it.
     */
    private val disposables = CompositeDisposable()

    private val mutableUiState = MutableStateFlow(RobotSelectorUIState())


    /**
     * Read-only view of mutableUiState; all writes go through update on the main thread.
     */
    val uiState: StateFlow<RobotSelectorUIState> = mutableUiState.asStateFlow()

    init {
        organizationRepository.observeOrganizationFullList()
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .map { (list, id) ->
                val orgFull = list.firstOrNull { id == it.id }?.copy(members = emptyList(), robots = emptyList())

                // True only when the list holds both "global" and non-"global" regions:
                // ["global","chn"] maps to [true,false], two distinct values, so true;
                // ["global","global"] gives false.
                val isMultiRegion = list.map { it.region == "global" }.distinct().size > 1

                Pair(orgFull, isMultiRegion)
            }.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (orgFull, isMultiRegion) ->
                mutableUiState.update {
                    it.copy(
                        orgFull = orgFull,
                        multiRegion = isMultiRegion
                    )
                }
            }.addTo(disposables)

        // The empty seed lets combineLatest emit before the database answers, since combineLatest
        // waits for one value from every source.
        val dbRobots =
            robotsRepository.getRobotsForCurrentUserObs().startWith(emptyList<RobotModel>()).distinctUntilChanged()
                .doOnNext {
                    Timber.d("LIST_Info 1 dbRobots ${it.size}")
                }

        // Navigation and activity events are seeded and converted to Flowable with LATEST
        // backpressure only to act as triggers; their values are ignored below, and the current
        // state per robot is read from robotStatusManager.
        val navigationInfo = robotStatusManager.getNavigationInfoObservable()
            .startWith("" to NavigationInfo()).toFlowable(BackpressureStrategy.LATEST).doOnNext {
                Timber.d("LIST_Info 3 navigation $it")
            }

        val activityStatus = robotStatusManager.getActivityStatusObservable()
            .startWith("" to ActivityStatus()).toFlowable(BackpressureStrategy.LATEST).doOnNext {
                Timber.d("LIST_Info 4 activity $it")
            }

        // Has no seed, so no robot list is produced until this emits.
        val selectedOrganization =
            organizationRepository.observeSelectedOrganizationRobots()
                .subscribeOn(Schedulers.io())

        Flowable.combineLatest(
            dbRobots,
            navigationInfo,
            activityStatus,
            selectedOrganization,
            { robotList, _, _, orgFull ->
            val clientId = sharedPreferencesManager.clientId
            // Null when the current client is not a member, which leaves every robot disabled.
            val selfMember = orgFull.members.firstOrNull { m -> m.clientId == clientId }

            orgFull.robots.map { robot ->

                val robotModel = robotList.find { it.id == robot.id }

                // Uses the organization's serial number unless it is null or blank, then falls
                // back to the stored robot's.
                val serialNumber = robot.serialNumber.orEmpty().ifBlank { robotModel?.serialNumber.orEmpty() }

                val robotType = resolveRobotType(serialNumber = serialNumber, tabletVersion = robot.getTabletVersion())

                val navigation = robotStatusManager.getNavigation(robot.id)

                val robotStatus = robotStatusManager.getActivityStatus(robot.id)

                // A stored "offline" wins over live data; otherwise the live activity status, then
                // the stored status, then "offline". Stored "online" with live "busy" gives
                // "busy".
                val status = if (robotModel?.status == "offline") {
                    robotModel.status
                } else {
                    robotStatus?.status ?: robotModel?.status
                } ?: "offline"

                val hasPermission = selfMember != null && selfMember.hasMeetingPermissionForProjectId(robot.projectId)

                // A busy robot stays selectable only when its telepresence session is hosted by
                // this client; any status other than "online" or "busy" is unreachable.
                val hasNetworkConnection = when (status) {
                    "online" -> true
                    "busy" -> {
                        robotStatusManager.getActivityStatus(robot.id)?.activity?.telepresence?.extra?.hostId == clientId
                    }

                    else -> false
                }
                // The display name prefers the stored name, then the organization's name, then the
                // serial number, else an empty string.
                RobotStatus(
                    robotType = robotType,
                    name = robotModel?.name ?: robot.name ?: robot.serialNumber.orEmpty(),
                    status = status,
                    navigation = navigation,
                    robotId = robot.id,
                    enabled = hasPermission && hasNetworkConnection
                )
            }.sortedWith(
                compareBy<RobotStatus> { !it.enabled }
                    .thenBy { it.status == "offline" }
                    .thenBy {
                        val name = it.name
                        // Names that look like serial or phone numbers are prefixed so they sort after regular names
                        if (TextUtils.isDigitsOnly(name)) {
                            // For example "123456" becomes "的123456", whose first character is
                            // above the ASCII range, so it sorts after names that start with ASCII
                            // letters.
                            if ((name.length == 11 && name.startsWith("00")) || name.length == 6) {
                                "的$name"
                            } else {
                                name
                            }
                        } else {
                            name
                        }
                    }
            )
        }).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { robots ->
                mutableUiState.update {
                    it.copy(robots = robots)
                }
            },
            {
                // An error ends this subscription, so the list stops updating until a new view
                // model is built.
                Timber.d(it, "Failed to produce robot selector list")
            }).addTo(disposables)
    }

    fun clearDisposables() {
        // clear, unlike dispose, keeps the container usable for later requests, but the init
        // streams are not restarted.
        disposables.clear()
    }

    fun selectOrganization(value: String) {
        // Only stores the id.
        sharedPreferencesManager.setSelectedOrgId(value)
    }

    fun endedByHost(meetingId: String?, region: String?, callback: (success: Boolean) -> Unit) {
        // String.replace swaps every "v2" in the host for "v3". meetingId must be non-null or the
        // call throws before any request.
        val baseUrl = resolveApiBaseUrl(region).replace("v2", "v3")
        teleV3Api.updateMeetingStatus(
            TeleV3Api.MeetingStatusRequest(meetingId!!, "endedByHost"), baseUrl
        ).subscribeOn(Schedulers.io())
            .timeout(2, TimeUnit.SECONDS)
            .subscribe({
                callback.invoke(true)
            }, {
                callback.invoke(false)
            }).addTo(disposables)
    }

    /**
     * With no region, the host is global unless the stored MQTT URL equals the China MQTT URL;
     * with a region, only "chn" selects the China host. Region "eu" gives globalRestUrl.
     */
    fun resolveApiBaseUrl(region: String?) = if (region.isNullOrBlank()) {
        ServerHosts.chinaMqttUrl != sharedPreferencesManager.baseMqttServerUrl
    } else {
        region != "chn"
    }.let { isGlobalRegion ->
        if (isGlobalRegion) {
            ServerHosts.globalRestUrl
        } else {
            ServerHosts.chinaRestUrl
        }
    }


    /**
     * Chains link authentication, the robot's feature compatibility, and the organization and
     * project lookup, then joins the call on success or reports failure cases through callback.
     */
    fun startPrivateMeeting(
        robotId: String,
        robotName: String,
        region: String? = null,
        orgId: String? = null,
        callback: ((linkAuthResponse: TeleApi.LinkAuthResponse?, startLiveMeetingBody: TeleV3Api.MyHostMeetingInfo?) -> Unit)? = null
    ) {
        Timber.d("startPrivateMeeting $robotId $robotName")
        Timber.tag("OkHttp").i("AUTH RobotSelectorViewModel")
        val baseUrlReplaced = resolveApiBaseUrl(region)
        val clientId = sharedPreferencesManager.clientId

        teleApi.authenticateLink(
            TeleApi.LinkAuthRequest(
                hostId = clientId, robotId = robotId
            ), baseUrlReplaced
        ).subscribeOn(Schedulers.io()).flatMap {
            // Uses only the first emitted compatibility list, filtered to this robot; if the
            // source completes without a value, firstOrError fails the chain.
            featureCompatibilityManager.observeFeatureCompatibility().subscribeOn(Schedulers.io()).take(1).firstOrError().map { l ->
                Pair(l.filter { it.robotId == robotId }, it)
            }
        }.flatMap { pair ->
            val (featureCompatibility, linkAuth) = pair
            // Without orgId, the organization owning the robot supplies both ids; with orgId,
            // projectId stays null.
            if (orgId.isNullOrBlank()) {
                organizationRepository.findOrganizationByRobotId(robotId).map {
                    Triple(Pair(it.id, it.robots.find { robot -> robot.id == robotId }?.projectId), featureCompatibility, linkAuth)
                }
            } else {
                Single.just(Triple(Pair(orgId, null), featureCompatibility, linkAuth))
            }

        }.observeOn(AndroidSchedulers.mainThread()).doOnError {
            Timber.d(it, "Failed to auth private meeting on robot $robotId")
        }.subscribe({ (organization, featureCompatibility, response) ->

            response.body()?.also {
                // blockingFirst runs on the main thread and waits until the mediator provides a
                // service. channelName and dynamicKey must be non-null.
                mediator.observeTelepresenceService().blockingFirst().also { service ->
                    service.joinLinkCall(
                        displayName = robotName,
                        sessionId = it.channelName!!,
                        robotId = robotId,
                        token = it.dynamicKey!!,
                        linkId = sharedPreferencesManager.clientId,
                        robotName = robotName,
                        region = region,
                        isTemiCall = !featureCompatibility.any { f -> f.isCreateHostMeetingSupported() },
                        organizationId = organization.first,
                        projectId = organization.second
                    )
                }
                // Clears every subscription, including the ones feeding uiState, after the join is
                // started.
                disposables.clear()
            } ?: run {

                val errorBody = response.errorBody()?.string()

                // The waiting-room reply yields a made-up auth response flagged inWaitingRoom; its
                // meeting info uses the orgId argument as passed, not the resolved organization.
                if (response.code() == 400 && errorBody?.contains("MEETING_IN_WAITING_ROOM") == true) {
                    Timber.w("WAITING ROOM MEETING_IN_WAITING_ROOM")
                    callback?.invoke(
                        TeleApi.LinkAuthResponse(
                            inWaitingRoom = true, hostId = sharedPreferencesManager.clientId
                        ), TeleV3Api.MyHostMeetingInfo(
                            robotId = robotId,
                            organizationId = orgId,
                            myClientId = sharedPreferencesManager.clientId,
                            robotName = robotName,
                            region = region
                        )
                    )
                } else if (errorBody?.contains("HOST_ALREADY_HAS_MEETINGS") == true) {

                    // Matched on body text alone, whatever the status code; the ongoing meeting is
                    // fetched from the v3 host and returned with this client's id.
                    teleV3Api.getOngoingHostedMeeting(baseUrlReplaced.replace("v2", "v3"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            callback?.invoke(null, it.copy(myClientId = sharedPreferencesManager.clientId))
                        }, {
                            Timber.d(it, "Failed to fetch ongoing hosted meeting")
                            callback?.invoke(null, null)
                        })
                        .addTo(disposables)
                } else {
                    callback?.invoke(null, null)
                }


            }
        }, {
            // Any failure before the response, such as network, compatibility or organization
            // lookup, reaches the callback as two nulls after doOnError logs it.
            callback?.invoke(null, null)
        }).addTo(disposables)
    }
}
