/*
 * Ignores the Disposable it receives and sends a peer message built from the presenter's peerId
 * through the mediator's MQTT handler, with 0 and true as the other arguments.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.disposables.Disposable

internal class SendPeerMessageAction(private val presenter: ConferencePresenter) : (Disposable?) -> Unit {
    override fun invoke(disposable: Disposable?) {
        presenter.mediator.mqttHandler().sendMessage(
                MqttHandlerImpl.peerMessage(
                        presenter.peerId
                ), 0, true)
    }
}
