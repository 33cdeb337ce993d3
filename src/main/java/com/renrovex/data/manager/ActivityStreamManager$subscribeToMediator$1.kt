package com.renrovex.data.manager

import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.BackpressureStrategy
import org.reactivestreams.Publisher

/**
 * LATEST keeps only the newest connection state when the consumer falls behind.
 */
internal object MediatorConnectionPublisher : Function1<MqttHandler, Publisher<out Boolean>> {
    override fun invoke(it: MqttHandler): Publisher<out Boolean> =
        it.observeConnectionState().toFlowable(BackpressureStrategy.LATEST)
}
