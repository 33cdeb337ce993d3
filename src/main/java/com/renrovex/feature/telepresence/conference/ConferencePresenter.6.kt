package com.renrovex.feature.telepresence.conference

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.Base64
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.R
import com.renrovex.app.mediator.Mediator
import com.renrovex.app.pushy.PushyManager
import com.renrovex.common.utils.LocationSorter
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.requests.ScreenControlRequest
import com.renrovex.data.launcherconnection.model.requests.ScreenControlTouchBody
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temimessaging.invitation.Platform
import com.renrovex.temitelepresence.ConferenceHandler
import dagger.Lazy
import io.reactivex.Flowable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.zip.GZIPOutputStream
import org.reactivestreams.Publisher
import timber.log.Timber

class ConferencePresenter(
    private val conferenceHandler: ConferenceHandler,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val resources: Resources,
    private val mediator: Mediator,
    private val sessionDataManager: SessionDataManager,
    private val invitationManager: InvitationManager,
    private val robotStatusManager: RobotStatusManager,
    private val robotModelControllerProvider: Lazy<RobotModelController>,
    private val callLogUserNote: CallLogUserNote,
    private val pushyManager: PushyManager,
    private val organizationRepository: OrganizationRepository,
) : MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {
    companion object

    private val compositeDisposable = CompositeDisposable()

    private val commandGson = Gson()
    private var callDetails: CallDetails? = null
    private var locationsList: List<LocationInfo> = emptyList()

    private fun showCallerNameLambda90(
        s: String?,
        presenter: ConferencePresenter,
        view: ConferenceFragmentContract.View,
    ) {
        // A null name falls back to the unknown-caller text. If that is null too, the !! throws.
        val name = s ?: presenter.getUnknownCallerName()!!
        view.setCalleeName(name)
    }

    // Sorts by the saved preference while keeping "home base" at the top
    internal fun sortLocations(list: MutableList<LocationInfo>): List<LocationInfo> {
        // Empty and single-item lists come back unchanged. Larger lists are sorted in place, and
        // the same list object is returned.
        if (list.size <= 1) return list
        // Only the first entry named exactly "home base" is pinned; any later duplicates are
        // sorted with the rest.
        val homeBase = list.firstOrNull { it.name == "home base" }
        if (homeBase != null) list.remove(homeBase)
        // The stored preference is compared with the localized most_used_sort string. Any other
        // value, including an unset one, falls back to recently added.
        val sortCommand =
            if (sharedPreferencesManager.getLocationSortPreference() == resources.getString(R.string.most_used_sort)) {
                SortCommand.SORT_BY_MOST_USED
            } else {
                SortCommand.SORT_BY_RECENT_ADDED
            }
        Collections.sort(list, LocationSorter(sortCommand))
        // Reinserted after sorting so the comparator never moves it from the top.
        if (homeBase != null) list.add(0, homeBase)
        return list
    }

    private fun startVideoLambda25(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda26(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda27(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda28(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda29(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda30(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda31(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda32(function: (Any?) -> Any?, o: Any?): Boolean? {
        return function(o) as Boolean?
    }

    private fun startVideoLambda33(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda34(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda35(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda36(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda37(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda38(function: (Any?) -> Any?, o: Any?): Boolean? {
        return function(o) as Boolean?
    }

    private fun startVideoLambda39(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda40(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda41(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda42(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda43(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda44(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda45(function: (Any?) -> Any?, o: Any?): ObservableSource<*> {
        return function(o) as ObservableSource<*>
    }

    private fun startVideoLambda46(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda47(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda48(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda49(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda50(function: (Any?) -> Any?, o: Any?): Publisher<*> {
        return function(o) as Publisher<*>
    }

    private fun startVideoLambda51(function: (Any?) -> Any?, o: Any?): Int? {
        return function(o) as Int?
    }

    private fun startVideoLambda52(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda53(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda54(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda55(function: (Any?) -> Any?, o: Any?): Publisher<*> {
        return function(o) as Publisher<*>
    }

    private fun startVideoLambda56(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda57(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun subscribeToNativeCallBusyEvents() {
        compositeDisposable.b(mediator.observeTelepresenceService()
            .O { Flowable.just(it) }
            .E0({
                // Only a true value pauses the call; false is ignored.
                if (it) {
                    onPause(true, true)
                }
            }) {
                Timber.e(it)
            })
    }

    private fun subscribeToTokenExpire() {
        conferenceHandler.observeConnected()
            .J0(Schedulers.c())
            .F { Timber.d(it.toString()) }
            .V {
                // Reads callDetails!!, so callDetails must be set before this runs or it throws.
                invitationManager.renewToken(callDetails!!.sessionId, Platform.MOBILE).G(1)
            }
            .F {
                conferenceHandler.setCallUser(it)
            }
            .E0({ }) {
                Timber.e(it)
            }
            .addTo(compositeDisposable)
    }

    private fun updateLocationSortingLambda138(
        presenter: ConferencePresenter,
        view: ConferenceFragmentContract.View,
    ) {
        view.refreshLocations(presenter.locationsList)
    }

    /**
     * Suppresses the lint warning about the discarded result of the region lookup below. That
     * lookup is not added to compositeDisposable, so it can still finish after this view is
     * detached.
     */
    @SuppressLint("CheckResult")
    override fun detachView() {
        compositeDisposable.e()
        sessionDataManager.setCallStarted(false)
        pushyManager.setInCall(false)
        mediator.mqttHandler.unSubscribe(MqttHandlerImpl.volumeEventTopic(peerId))
        mediator.mqttHandler.unSubscribe(MqttHandlerImpl.positionEventTopic(peerId))
        // callDetails!! makes detaching before callDetails is set throw here, before any later
        // cleanup runs.
        robotStatusManager.unsubscribeConferenceEvents(callDetails!!.peerId)
        robotModelControllerProvider.get().detach()
        callLogUserNote.destroy(peerId, callDetails!!.sessionId)

        val selectedOrgId = sharedPreferencesManager.getSelectedOrgId()
        organizationRepository.findOrganizationRegionByOrgId(selectedOrgId)
            .M(Schedulers.c())
            .K({ region ->
                if (region.isNotBlank()) {
                    val baseMqttServerUrl =
                        if (region == "global") "ssl://broker-global.example:443" else "ssl://broker-cn.example:443"
                    // Written only when it differs, so an unchanged region causes no preference
                    // write.
                    if (sharedPreferencesManager.getBaseMqttServerUrl() != baseMqttServerUrl) {
                        sharedPreferencesManager.setBaseMqttServerUrl(baseMqttServerUrl)
                    }
                }
            }) { Timber.e(it) }

        multipartyViewModel.onCleared()
        // Called last so the view is still attached while the cleanup above runs.
        super.detachView()
    }

    override fun drag(path: List<Pair<Int, Int>>, downTime: Long) {
        // Without control permission the drag is dropped and nothing is sent.
        if (!userProfiles.value.canControl(canScreenControl)) {
            return
        }
        // The payload is the touch path as JSON, gzip-compressed, then Base64-encoded.
        // Base64.DEFAULT also inserts line breaks into longer output.
        val baos = ByteArrayOutputStream()
        val destination = GZIPOutputStream(baos)
        // The path is split into parallel lists, so index i in xs and ys is one point. For
        // example, [(10,20),(30,40)] becomes x=[10,30] and y=[20,40].
        val xs = arrayListOf<Int>()
        val ys = arrayListOf<Int>()
        for (pair in path) {
            xs.add(pair.first)
            ys.add(pair.second)
        }
        val body = ScreenControlTouchBody(x = xs, y = ys, downAt = downTime)
        destination.write(commandGson.toJson(body).toByteArray())
        // close() writes the gzip trailer into baos. Reading baos before this would send a
        // truncated stream.
        destination.close()
        sendRequest(ScreenControlRequest(params = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)))
    }
}
