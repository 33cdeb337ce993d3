/*
 * Ignores its Boolean argument, logs the topic with the stored base MQTT server URL, then asks the
 * view model's MQTT handler to subscribe to that topic.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

private class MeetingInfoSubscriber(private val topic: String, private val viewModel: MultipartyViewModel) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        Timber.i("subscribeToMeetingInfo $topic, ssl: ${viewModel.sharedPreferencesManager.baseMqttServerUrl}")
        viewModel.mqttHandler.subscribe(topic, 0)
    }
}
