/*
 * Picks the MQTT topic that carries telepresence events for one robot and exposes the call log ids
 * found in those messages. attach looks up the robot's organization and subscribes to one of two
 * topics, chosen by whether the stored client id is among the organization's members. destroy
 * unsubscribes from both topics and cancels the lookup. observeCallLogId reads the shared stream
 * of arrived messages without depending on attach, so it only yields ids once one of those
 * subscriptions is active.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.temimessaging.mqtt.MqttManager
import io.reactivex.Flowable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber

class CallLogUserNote(
    private val mqttManager: MqttManager,
    private val mqttHandler: MqttHandler,
    private val organizationRepository: OrganizationRepository,
    private val sharedPreferencesManager: SharedPreferencesManager
) {

    init {
        Timber.d("Create CallLogUserNote")
    }

    /**
     * Starts out disposed, so destroy can dispose it even if attach never ran; disposing it a
     * second time does nothing.
     */
    private var disposable = Disposables.disposed()
    var logId: String? = null
    /**
     * Set as soon as the lookup is started, not when it finishes, so a second attach during the
     * lookup is ignored.
     */
    private var attached = false


    fun attach(peerId: String, channelName: String) {
        if (attached) return
        val clientId = sharedPreferencesManager.clientId
        Timber.d("attach for $peerId, channelName $channelName")
        // The lookup runs on the io scheduler, and the topic is subscribed in doAfterSuccess,
        // after the empty success consumer has run.
        disposable = organizationRepository.findOrganizationByRobotId(peerId)
            .subscribeOn(Schedulers.io())
            .doAfterSuccess { orgFull ->
                if (orgFull.members.any { it.clientId == clientId }) {
                    // Members of the robot's organization listen on the robot-wide events topic.
                    mqttHandler.subscribe("temi/$peerId/events/telepresence", 0)
                } else {
                    // Any other user gets only the topic of this channel.
                    mqttHandler.subscribe("temi/$peerId/tele/$channelName/robotEvent", 0)
                }
            }
            .subscribe({ }, { e ->
                Timber.e(e, "Organization lookup failed for $peerId")
                // No organization of this user holds the robot, so the user is outside it.
                mqttHandler.subscribe("temi/$peerId/tele/$channelName/robotEvent", 0)
            })
        attached = true
    }

    fun destroy(peerId: String, channelName: String) {
        Timber.d("destroy for $peerId, $channelName")
        // Both topics are removed because destroy does not record which one attach picked.
        mqttHandler.unSubscribe("temi/$peerId/events/telepresence")
        mqttHandler.unSubscribe("temi/$peerId/tele/$channelName/robotEvent")
        disposable.dispose()
    }

    /**
     * Get `logId` from event.
     */
    fun observeCallLogId(peerId: String): Flowable<String> =
        mqttManager
            .arrivedMsgsObservable
            .filter { it.topic == "temi/$peerId/events/telepresence" || it.topic.startsWith("temi/$peerId/tele/") }
            .map { m ->
                var logId = ""
                // If the telepresence object is missing, the !! throws, and the empty catch turns
                // that into an empty logId.
                try {
                    // telepresence events carry logId at the top level, tele messages nest it under `telepresence`
                    logId = if (m.topic == "temi/$peerId/events/telepresence") {
                        JSONObject(m.message).optString("logId")
                    } else {
                        JSONObject(m.message).optJSONObject("telepresence")!!.optString("logId")
                    }
                } catch (e: java.lang.Exception) {
                }
                // An empty string is emitted when no id is readable. The distinct step then drops
                // any value already seen, so each id, including the empty one, reaches a
                // subscriber at most once.
                logId
            }
            .distinct()
            .doOnNext { Timber.d("Tele: logId $it") }
}
