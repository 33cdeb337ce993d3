package com.renrovex.feature.telepresence.conference

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.launcherconnection.model.requests.ReposeRequest
import com.renrovex.data.launcherconnection.model.responses.ReposeResponse
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.launcherconnection.model.responses.ScreenShareResponse
import com.renrovex.data.launcherconnection.model.responses.SwitchCameraResponse
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.temimessaging.LocationInfo
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.a
import timber.log.Timber

class ConferencePresenter(
    private val audioPlayer: RingerManager,
    private val robotsRepository: RobotsRepository,
    private val robotModelControllerProvider: Lazy<RobotModelController>
) : MvpBasePresenter<ConferenceFragmentContract.View>(),
    ConferenceFragmentContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays false until a navigation response is accepted; before that a first
     * "complete" response is ignored while no rtc response has been recorded.
     */
    private var everStarted = false

    private var isDriving: Boolean = false
    var callDetails: CallDetails? = null

    var robotStateModel: RobotStateModel? = null

    private var reposeRequest: ReposeRequest? = null

    private var isRemoteShowing = false

    private val launcherResponses: MutableList<Response> = ArrayList()

    /**
     * Tracks the navigation status of a launcher response: updates the driving state,
     * stores the response in the robot state model and reacts to repose start and abort.
     */
    fun handleNavigationCommands(response: Response) {
        // The status must not be null: the !! here throws before any state changes, so every later
        // branch sees a non-null status.
        Timber.a(
            "Handling command - %s, status - %s, descriptionId - %d, description - %s",
            response.uri, response.status!!, response.descriptionId,
            if (response.description != null) response.description!! else ""
        )

        val previousRobotState = robotModelControllerProvider.get().robotStateModel.e()
        // This check runs before the model update below, so an ignored first "complete" is never
        // stored as the rtc response. The switch still runs for it and clears isDriving.
        if (!everStarted && (previousRobotState == null || previousRobotState.rtcResponse == null)
            && response.status == "complete"
        ) {
            // Ignore first incoming message if it is complete.
            Timber.a("Should ignore first incoming message if it is complete")
        } else {
            everStarted = true
        }

        /*
         Update model with current rtc response.
         */
        if (everStarted && previousRobotState?.rtcResponse != response) {
            // If there is no previous robot state, the safe-call copy produces null and null is
            // passed on. An unchanged response is not written again.
            robotModelControllerProvider.get().robotStateModel.o(
                previousRobotState?.copy(
                    rtcResponse = response
                )
            )
        }

        when (response.status) {
            "start", "going", "track" -> {
                isDriving = true
                ifViewAttached {
                    // The repose is marked ongoing only while a view is attached and only on the
                    // "start" of base.event.repose. Without this flag, a later abort cannot show
                    // the failure dialog.
                    if (response.uri == "base.event.repose"
                        && response.status == "start"
                    ) {
                        reposeRequest?.onGoing = true
                    }
                }
            }
            "complete" -> {
                isDriving = false
            }
            "abort" -> {
                // The dialog is shown only for an abort of the pending repose: its non-blank
                // command id must match, the repose must be ongoing, and manual driving must be
                // allowed.
                if (response is ReposeResponse
                    && !response.commandId.isNullOrBlank()
                    && response.commandId == reposeRequest?.commandId
                    && reposeRequest?.onGoing == true
                    && canManualDrive
                ) {
                    ifViewAttached {
                        it.showReposeFailedDialog()
                    }
                }
            }
            else -> {
                // Every status other than start, going, track, complete and abort ends up here.
                checkAndHandleMapLost(response)
            }
        }

        // A null status keeps the previous lastStatus instead of clearing it.
        if (response.status != null) {
            lastStatus = response.status
        }
    }

    private fun handleNonNavigationCommands(response: Response) {
        if (response is SwitchCameraResponse) {
            handleCameraSwitch(response)
        } else if (response is ScreenShareResponse) {
            Timber.a("handle screen share response $response")
            val currentRobotState = robotModelControllerProvider.get().robotStateModel.e()
            // When the state already matches the sharing flag, nothing is written. Without a
            // state, null is passed on.
            if (currentRobotState != null
                && currentRobotState.screenSharing == response.isSharing
            ) {
                // no-op
                return
            } else {
                robotModelControllerProvider.get().robotStateModel
                    .o(
                        currentRobotState?.copy(
                            screenSharing = response.isSharing
                        )
                    )
            }
        }
    }

    private var lastStatus: String? = null


    private fun handleReconnecting(it: Boolean) {
        if (it) {
            audioPlayer.playReconnectingSound()
            ifViewAttached {
                it.handleReconnecting()
            }
        } else {
            audioPlayer.stopReconnectingRingtone()
            ifViewAttached {
                it.handleNetworkResume()
            }
        }
    }

    private fun handleRemoteConnecting() {
        Timber.a("handleRemoteConnecting")

        if (!isRemoteShowing()) {
            ifViewAttached {
                it.showIsConnecting()
            }
            isRemoteShowing = true
            stopRingtoneIfNeeded()
        }
    }

    private fun handleRemotePaused(paused: Boolean) {
        Timber.a("Remote user is paused - %b", paused)
        if (paused) {
            sendMoveByStopRequest()
            ifViewAttached {
                it.showRemoteVideoPausedOverlay()
            }
        } else {
            ifViewAttached {
                it.onRemoteVideoUnpaused()
            }
        }
    }

    private fun handleResponse(response: Response?) {
        // A null response is dropped before any handling.
        if (response == null) {
            return
        }

        Single.z(response)
            .r {
                isRelevantResponse(it)
            }
            .n { isResponseNotNavigation(response.uri) }
            .o(AndroidSchedulers.a())
            .f { isNotNavigation ->
                if (isNotNavigation) {
                    // Non-navigation commands are handled only when isResponseNotNavigation is
                    // true for the response uri.
                    handleNonNavigationCommands(response)
                }
            }
            .h { isNotNavigation ->
                !isNotNavigation
            }
            .h {
                isNotSameStatus(response)
            }
            .h {
                isNotGotoAfterLostMap(response)
            }
            .f { launcherResponses.add(response) }
            .r { handleNavigationCommands(response) }
            .a(compositeDisposable)
    }


    var locationsList: List<LocationInfo>? = null
    private fun handleRobotUpdatedLocations() {
        Timber.a("handleRobotUpdatedLocations")

        // callDetails must be set before a location update arrives, otherwise the !! throws.
        robotsRepository.updateLocationForConferenceRelay
            .M { it.first == callDetails!!.peerId }
            .e0 { it.second }
            .y()
            .h0(AndroidSchedulers.a())
            .E0({
                val sortedLocations = sortLocations(ArrayList(it))
                locationsList = sortedLocations
                // The view gets the same sorted list that is stored in locationsList.
                ifViewAttached { view ->
                    view.refreshLocations(sortedLocations)
                }
            }, { it.printStackTrace() })
            .a(compositeDisposable)
    }
}
