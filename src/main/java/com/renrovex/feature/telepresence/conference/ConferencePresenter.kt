package com.renrovex.feature.telepresence.conference

import android.content.res.Resources
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.microsoft.appcenter.crashes.Crashes
import com.renrovex.R
import com.renrovex.app.mediator.Mediator
import com.renrovex.app.pushy.PushyManager
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.requests.ReposeRequest
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.TopbarNotificationManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.BlackListApi
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temitelepresence.ConferenceHandler
import dagger.Lazy
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ConferencePresenter(
    private val conferenceHandler: ConferenceHandler,
    private val audioPlayer: RingerManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val contactsRepository: ContactsRepository,
    private val recentCallsRepository: RecentCallsRepository,
    private val robotsRepository: RobotsRepository,
    private val topbarNotificationManager: TopbarNotificationManager,
    private val resources: Resources,
    val mediator: Mediator,
    private val gson: Gson,
    private val blackListApi: BlackListApi,
    private val sessionDataManager: SessionDataManager,
    private val invitationManager: InvitationManager,
    private val mqttDelegateApi: MqttDelegateApi,
    val robotStatusManager: RobotStatusManager,
    private val robotModelControllerProvider: Lazy<RobotModelController>,
    private val callLogUserNote: CallLogUserNote,
    private val pushyManager: PushyManager,
    private val organizationRepository: OrganizationRepository,
    private val rxSharedPreferences: RxSharedPreferences,
    private val multipartyViewModel: MultipartyViewModel
) : MvpBasePresenter<ConferenceFragmentContract.View>(),
    ConferenceFragmentContract.Presenter {
    private val compositeDisposable = CompositeDisposable()
    private val commandGson = Gson()

    // Responses
    private val launcherResponses: MutableList<Response> = ArrayList()

    private var teleService: TelepresenceService? = null
    var callDetails: CallDetails? = null
    private var reposeRequest: ReposeRequest? = null
    private var userFromId: ContactModel? = null

    private val joystickRelay = PublishRelay.create<SkidJoyProperties>()
    private var isDriving = false
    private var isStopSkidJoy = false
    private var isOtherSidePaused = false
    private var isRemoteShowing = false
    private var everStarted = false
    var robotStateModel: RobotStateModel? = null
    private var lastStatus = ""
    private val blackList: MutableList<String> = ArrayList()

    private val clientId: String by lazy {
        sharedPreferencesManager.clientId
    }

    var locationsList: MutableList<LocationInfo> = ArrayList()

    private var currentVolume = -1
    private var callLogObservationDisposable: Disposable = Disposables.disposed()
    private val activeSpeaker = BehaviorRelay.create<Int>()
    var endCallTimestampByLinkDuration = -1L
    private var endCallTimestampByRobotLeaving = -1L
    private var lastEndCallAt = -1L

    companion object {
        private const val HOME_BASE = "home base"

        private val calculatingStates = arrayOf("calculating", "search").asList()

        const val CAMERA_WIDTH = 640
        const val CAMERA_HEIGHT = 480

        private const val USER_ABORT = 1005
        private const val OBSTACLES_IN_THE_WAY_ERR_CODE = 1003

    }

    private fun applyCloudProxy() {

        val useCloudProxy = sharedPreferencesManager.firewallMode

        // Called with 0 on every run and again with 1 only in firewall mode, so turning the
        // setting off still goes through the first call; both results are only logged.
        val resultReset = conferenceHandler.getRemoteUserIndex(0)
        Timber.a("Reset agora cloud proxy, result: $resultReset")

        if (useCloudProxy) {
            val resultSet = conferenceHandler.getRemoteUserIndex(1)
            Timber.a("Enable agora cloud proxy, result: $resultSet")

            // Recorded without a stack trace and tagged with the session id, which is empty when
            // there are no call details.
            Crashes.trackError(
                NoStacktraceException("CloudProxy -> setCloudProxy"),
                mutableMapOf("SessionId" to (callDetails?.sessionId ?: "")),
                null
            )
        }
    }

    // The result of the description check is not used any further.
    private fun checkAndHandleMapLost(response: Response) {
        if (response.uri == "base.event.map.lost") {
            response.description!! == "lost"
        }
    }

    /**
     * Adds the sorted locations from the peer's retained info topic to locationsList without
     * clearing it first, so entries already there stay.
     */
    private fun createLocationsList() {
        val topic = "teamys/${getPeerId()}/info"
        Timber.a("getRetainedTopicSingle on create location list $topic")
        // The API base URL follows the configured broker: one broker value selects the alternate
        // API, and any other value gets the default.
        val baseApiUrl = if ("ssl://broker.cloud-cn.example:443" == sharedPreferencesManager.baseMqttServerUrl) "https://api.cloud-cn.example/api/v2/" else "https://api.cloud.example/api/v2/"
        val disposable = mqttDelegateApi.getRetainedTopic(MqttDelegateApi.Topic(topic), baseApiUrl)
            .M(Schedulers.c())
            .flatMapMaybe {
                // The adminId from the message is used only when the call details have no
                // organization id (null or blank), so an existing id is never overwritten; with no
                // call details the assignment is skipped.
                if (callDetails?.organizationId.isNullOrBlank() && it.result.has("adminId")) {
                    val orgId = it.result.z("adminId").asString
                    Timber.a("OrgId from message $orgId")
                    callDetails?.organizationId = orgId
                }
                mapLocationList(it)
            }
            .map {
                // toMutableList makes a new list, so sorting cannot alter the mapped result.
                sortLocations(it.toMutableList())
            }
            .o(AndroidSchedulers.mainThread())
            .subscribe({
                locationsList.addAll(it)
                // The view is refreshed only while attached, but results still land in
                // locationsList after a detach.
                ifViewAttached{ view -> view.refreshLocations(locationsList) }
            }, { Timber.e(it) })
        compositeDisposable.b(disposable)
    }

    /**
     * Needs callDetails to be set, or the assertions throw. Uses the contact's name when it has
     * one, otherwise the robot or foreign-contact lookup; any error shows no name.
     */
    private fun configViewForCallType() {
        val disposable = contactsRepository.getContactById(callDetails!!.peerId)
            .map { contactModel: ContactModel ->
                if (contactModel.name != null) {
                    // Stored here so the branch below can read the name; it is set only when the
                    // name is non-null, which the non-null assertion there relies on.
                    userFromId = contactModel
                    return@map true
                } else {
                    Timber.a("contactModel.getName() == null")
                    return@map false
                }
            }
            .flatMapMaybe { contactExist: Boolean ->
                if (!contactExist) {
                    getRobotNameOrForeignContact()
                } else {
                    Maybe.just(userFromId!!.name)
                }
            }
            .o(AndroidSchedulers.mainThread()).subscribe({ name: String? -> showCallerName(name) }) {
                showCallerName(null)
            }

        disposable.addTo(compositeDisposable)
        // Any call type other than incoming falls into the else branch and is logged as an
        // outgoing call.
        if (CallType.INCOMING_CALL === callDetails!!.callType) {
            topbarNotificationManager.showTopbarTeleNotification(
                callDetails!!.displayName!!,
                resources.getString(R.string.topbar_tele_incoming)
            )
        } else {
            topbarNotificationManager.showTopbarTeleNotification(
                callDetails!!.displayName!!,
                resources.getString(R.string.topbar_tele_outgoing)
            )
            logCall(CallType.OUTGOING_CALL, true)
        }
    }

    /**
     * One joystick sample; as an inner class, each instance keeps a reference to the presenter.
     */
    inner class SkidJoyProperties(var angle: Double, var strength: Int)

}
