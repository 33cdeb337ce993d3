/*
 * Sorts each scanned QR string into one of four paths and reports results to the attached view. A
 * 36-character lowercase hex and dash code starts robot activation: getRobotTcsr, then submitTcsr,
 * then handleActivation, which waits for the MQTT handler, stores the robot and subscribes to its
 * topics. Meeting URLs open a browser intent, and any other string is parsed as JSON and submitted
 * as a store code. The shared scannedQrCodes set stops a code from being handled twice; many
 * failure paths remove the code so it can be retried, and stopScanning empties the set. Every
 * subscription goes into compositeDisposable, which detachView clears, so no result reaches a view
 * after detach.
 */
package com.renrovex.feature.activation.scanqr

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.microsoft.appcenter.crashes.Crashes
import com.renrovex.R
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.activation.ActivationApi
import com.renrovex.data.activation.model.GetTcsrRequest
import com.renrovex.data.activation.model.GetTcsrResponse
import com.renrovex.data.activation.model.SubmitStoreQRRequest
import com.renrovex.data.activation.model.SubmitTcsrRequest
import com.renrovex.data.activation.model.SubmitTcsrResponse
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.Robot
import java.io.IOException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import timber.log.Timber

class ScanQRPresenter(
    private val activationApi: ActivationApi,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val mediator: Mediator,
    private val resources: Resources,
    private val robotsRepository: RobotsRepository,
    private val activityStreamManager: ActivityStreamManager,
    private val gson: Gson
) : MvpBasePresenter<ScanQRContract.View>(), ScanQRContract.Presenter {

    /**
     * Set only by the doOnNext in handleActivation; subscribeToRobot and the final topic
     * subscription both use !! and depend on that step running first.
     */
    private var mqttHandler: MqttHandler? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Written in onTemiQRScanned from the tcsr response and read when handleActivation builds the
     * Robot, so it holds the serial of the most recent activation scan.
     */
    private var serialNumber: String? = null
    /**
     * Codes already taken up; processQrCode returns false for any code in here, so the same code
     * is not sent again until it is removed on failure or stopScanning clears the set.
     */
    private val scannedQrCodes = mutableSetOf<String>()

    /**
     * Returns false only for a code already in scannedQrCodes or when the split yields no piece;
     * every other path returns true, including the activationOnly rejection.
     */
    override fun processQrCode(qrResult: String, activationOnly: Boolean): Boolean {
        if (qrResult in scannedQrCodes) {
            Timber.d("Skip scanned QR $qrResult")
            return false
        }
        Timber.d("onQRScanned $qrResult")
        // matches needs the whole string to fit, so a code such as
        // "123e4567-e89b-12d3-a456-426614174000" starts activation, while the same code in
        // uppercase falls through to the later branches.
        if (qrResult.matches(Regex("[0-9a-f-]{36}"))) {
            Timber.d("temi activation")
            onTemiQRScanned(qrResult, activationOnly)
        } else if (activationOnly) {
            ifViewAttached {
                it.showScanProgress(
                    R.string.label_cant_scan_code,
                    R.string.label_cant_scan_code_universal
                )
            }
        } else if (qrResult.matches("^https?://.*/meetings/[0-9a-f]{24}$".toRegex())) {
            // Meeting codes are never removed on failure, so a failed meeting code is ignored
            // until stopScanning.
            scannedQrCodes.add(qrResult)
            val callLinkWithoutDomain =
                qrResult.split("/meetings/").lastOrNull() ?: return false
            onMeetingQRScanned(
                callLinkWithoutDomain,
                false,
                isGlobalUrl(qrResult)
            )
        } else if (qrResult.matches("^https?://.*/meetings/private/[0-9a-f]{32}$".toRegex()) ||
            qrResult.matches("^https?://.*/meetings/private/[0-9a-f]{24}@.*$".toRegex())
        ) {
            scannedQrCodes.add(qrResult)
            val callLinkWithoutDomain =
                qrResult.split("/meetings/private/").lastOrNull() ?: return false
            onMeetingQRScanned(
                callLinkWithoutDomain,
                true,
                isGlobalUrl(qrResult)
            )
        } else {
            // Every string that fits none of the patterns above, including other URLs, is treated
            // as JSON for a store code.
            onStoreQRScanned(qrResult)
        }
        return true
    }

    override fun stopScanning() {
        scannedQrCodes.clear()
    }

    /**
     * A URL on the China meeting host goes to the China meeting host. All others go to the
     * global one.
     */
    private fun isGlobalUrl(qrResult: String) =
        Uri.parse(qrResult).host != Uri.parse(ServerHosts.chinaMeetingsUrl).host

    /**
     * The code is added before the request, so repeat scans are skipped while it is in flight; on
     * error it is removed for a retry and the error is tracked with the code as a property.
     */
    private fun onTemiQRScanned(qrResult: String, activationOnly: Boolean) {
        scannedQrCodes.add(qrResult)
        activationApi.getRobotTcsr(GetTcsrRequest(qrResult))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // doOnSuccess runs before the subscribe callback, so serialNumber is already set
                // when handleActivation builds the Robot.
                serialNumber = it.tcsr.request.serialNumber
            }
            .subscribe({
                onTcsrReceived(it)
            }, {
                Timber.e("Failed to get tcsr - %s", it.message)
                scannedQrCodes.remove(qrResult)
                Crashes.trackError(
                    QRScanError(it),
                    mapOf("code" to qrResult),
                    null
                )
                ifViewAttached {
                    if (activationOnly){
                        it.showScanProgress(
                            R.string.label_cant_scan_code,
                            R.string.label_cant_scan_code_info
                        )
                    } else {
                        it.showScanProgress(
                            R.string.label_cant_scan_code,
                            R.string.label_cant_scan_code_universal
                        )
                    }
                }
                ifViewAttached { it.hideProgress() }
            }).addTo(compositeDisposable)
    }

    /**
     * requireNonNull throws a NullPointerException when the stored phone or name is null, before
     * the request is made. On a submit error the code stays in scannedQrCodes, so rescanning it
     * does nothing until stopScanning.
     */
    private fun onTcsrReceived(tcsrResponse: GetTcsrResponse) {
        Timber.d("Tcsr retrieved for temi - %s", tcsrResponse.toString())
        activationApi.submitTcsr(
            SubmitTcsrRequest(
                sharedPreferencesManager.clientId,
                Objects.requireNonNull<String>(sharedPreferencesManager.userPhone),
                Objects.requireNonNull<String>(sharedPreferencesManager.userName),
                tcsrResponse,
                sharedPreferencesManager.privateKey
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { Timber.e("Failed to submit tcsr - %s", it.message) }
            .subscribe({
                handleActivation(it)
            }, {
                ifViewAttached { it.showScanProgress(R.string.label_cant_scan_code, R.string.label_qr_expired) }
                ifViewAttached { it.hideProgress() }
            })
            .addTo(compositeDisposable)
    }

    private fun handleActivation(response: SubmitTcsrResponse) {
        // Fails at once on a null robotId, before any progress is shown or the MQTT handler is
        // awaited.
        val robotId = Objects.requireNonNull(response.robotId)
        ifViewAttached { it.showProgress() }
        // take(1) uses only the first MQTT handler emitted, so the chain runs once and completes.
        mediator.observeMqttHandler()
            .take(1)
            .subscribeOn(Schedulers.io())
            .doOnNext { mqttHandler = it }
            .map {
                // Runs on the io scheduler after doOnNext has stored the handler, which
                // subscribeToRobot needs.
                subscribeToRobot(response.robotId)
                Robot(
                    robotId,
                    buildRobotName(),
                    mutableListOf(),
                    sharedPreferencesManager.clientId,
                    serialNumber
                )
            }
            .flatMapSingle {
                // andThen passes the same Robot downstream only after the insert completes; an
                // insert error goes to the error callback.
                robotsRepository.insertOrUpdateRobot(it).andThen(Single.just(it))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { ifViewAttached { view -> view.hideProgress() } }
            .subscribe({
                Timber.d("isActivationCompleted = true")
                // Marked complete only after the robot is stored, so a failed insert leaves
                // activation incomplete.
                sharedPreferencesManager.isActivationCompleted = true
                ifViewAttached { view -> view.showToast(buildRobotName()) }
                ifViewAttached { view -> view.showError(response.robotId!!) }
                activityStreamManager.addJoinActivity(buildRobotName(), response.robotId!!)
                // it.id is the robotId the Robot was built with, so this subscribes to that
                // robot's activity updates.
                mqttHandler!!.subscribe(
                    MqttHandlerImpl.activityUpdateTopic(it.id),
                    0
                )
            }, {
                ifViewAttached { view -> view.hideProgress() }
                Timber.e(it)
            })
            .addTo(compositeDisposable)
    }

    /**
     * The telepresence service value is not used; the first emission only gates opening the link.
     * If the stream completes with nothing, firstOrError signals an error and the call link info
     * is shown instead.
     */
    private fun onMeetingQRScanned(
        meetingLink: String,
        isTemiLinkPrivate: Boolean,
        isGlobal: Boolean
    ) {
        Timber.d("temi link meetings scanned $meetingLink, private $isTemiLinkPrivate")
        mediator.observeTelepresenceService()
            .take(1)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isTemiLinkPrivate) {
                    ifViewAttached { view ->
                        view.openIntent(Intent(Intent.ACTION_VIEW).apply {
                            // The link is added to the chosen host base: for a global private link
                            // "abc" the URI is globalMeetingsUrl followed by "private/abc".
                            when (isGlobal) {
                                true -> data =
                                    Uri.parse("${ServerHosts.globalMeetingsUrl}private/$meetingLink")
                                false -> data =
                                    Uri.parse("${ServerHosts.chinaMeetingsUrl}private/$meetingLink")
                            }
                        })
                    }
                } else {
                    ifViewAttached { view ->
                        view.openIntent(Intent(Intent.ACTION_VIEW).apply {
                            when (isGlobal) {
                                true ->
                                    data = Uri.parse("${ServerHosts.globalMeetingsUrl}$meetingLink")
                                false ->
                                    data = Uri.parse("${ServerHosts.chinaMeetingsUrl}$meetingLink")
                            }
                        })
                    }
                }
            }, { throwable ->
                Timber.e(throwable, "Failed to join meeting")
                ifViewAttached { view ->
                    view.hideProgress()
                    view.showCallLinkInfo(TeleApi.CallLinkInfo(meetingLink))
                }
            }).addTo(compositeDisposable)
    }

    private fun onStoreQRScanned(qrResult: String) {
        scannedQrCodes.add(qrResult)
        // Parsing inside fromCallable turns a JSON error into an error signal rather than a throw
        // from this method.
        Single.fromCallable { gson.fromJson(qrResult, SubmitStoreQRRequest::class.java) }
            .flatMap { activationApi.submitStoreQR(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ifViewAttached { it.hideProgress() } }
            .subscribe({ response ->
                when {
                    // A 200 reply keeps the code in scannedQrCodes, so the same code is skipped
                    // after this message.
                    response.code() == 200 -> ifViewAttached { it.showPermissionDenied() }
                    response.code() == 403 -> {
                        scannedQrCodes.remove(qrResult)
                        // The error body is read once into a string and matched by substring: a
                        // body holding "expired" shows the expired message and "no-robots" shows
                        // label_you_need.
                        val errorMessage = response.errorBody()?.string()
                        when {
                            errorMessage?.contains("expired") == true -> {
                                ifViewAttached { it.showScanProgress(R.string.label_cant_scan_code, R.string.label_qr_expired) }
                            }
                            errorMessage?.contains("no-robots") == true -> {
                                ifViewAttached { it.showScanProgress(R.string.label_cant_scan_code, R.string.label_you_need) }
                            }
                            else -> ifViewAttached { it.showScanProgress(
                                R.string.label_cant_scan_code,
                                R.string.label_cant_scan_code_universal
                            ) }
                        }
                    }
                    else -> {
                        scannedQrCodes.remove(qrResult)
                        ifViewAttached { it.showScanProgress(
                            R.string.label_cant_scan_code,
                            R.string.label_cant_scan_code_universal
                        ) }
                    }
                }
            }, { throwable ->
                Timber.e("Failed to submit store qr - %s", throwable.message)
                // A JSON error keeps the code in scannedQrCodes, so the same unparseable code is
                // ignored until stopScanning. Only the listed error types update the view.
                when (throwable) {
                    is JsonSyntaxException -> ifViewAttached { it.showScanProgress(
                        R.string.label_cant_scan_code,
                        R.string.label_cant_scan_code_universal
                    ) }
                    is NullPointerException, is IOException -> {
                        // Only these errors free the code for a retry and point the user at the
                        // connection.
                        scannedQrCodes.remove(qrResult)
                        ifViewAttached { it.showScanProgress(
                            R.string.label_cant_scan_code,
                            R.string.label_check_your_connection
                        ) }
                    }
                }
            })
            .addTo(compositeDisposable)
    }

    override fun detachView() {
        // clear, unlike dispose, lets the same composite take new subscriptions if a view attaches
        // again, while cancelling all pending requests.
        compositeDisposable.clear()
        super.detachView()
    }

    private fun buildRobotName(): String {
        // The name is the stored user name followed by the suffix string; !! throws when no user
        // name is stored.
        return "${sharedPreferencesManager.userName!!}${resources.getString(R.string.robot_name_suffix)}"
    }

    private fun subscribeToRobot(robotId: String?) {
        // The robotId is passed through as nullable and asserted here, so a null id throws inside
        // the map step and ends the chain with an error.
        mqttHandler!!.subscribe(
            MqttHandlerImpl.teamysInfoTopic(robotId!!),
            0
        )
    }

    /**
     * Wraps the cause so the tracked error keeps the original throwable as its cause.
     */
    class QRScanError(val throwable: Throwable) : Throwable(throwable)
}
