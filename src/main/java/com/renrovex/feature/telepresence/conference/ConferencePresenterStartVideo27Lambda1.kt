/*
 * Ignores the Disposable it gets, logs a line, then calls sendMessage on the result of the
 * presenter mediator's observeVolumeInfo(), targeting the MQTT topic for the presenter's peerId.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.disposables.Disposable
import timber.log.Timber

internal class ConferencePresenterStartVideo27Lambda1(private val presenter: ConferencePresenter) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        Timber.a.a("Remote view ready, subscribe to position event")
        presenter.mediator.observeVolumeInfo()
            .sendMessage(
                MqttHandlerImpl.getTopicFor(presenter.peerId),
                1, true
            )
    }
}
