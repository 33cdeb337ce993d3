/*
 * Ignores each received MQTT message's content and only writes a fixed debug log entry.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.mqtt.MqttMsg
import timber.log.Timber

private object MeetingInfoUpdateLogger : Function1<MqttMsg, Unit> {
    override fun invoke(msg: MqttMsg) {
        Timber.d("Get meeting info update 1")
    }
}
