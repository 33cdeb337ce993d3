/*
 * Turns each organization id into a topic built by MqttHandlerImpl.buildTopic, paired with the
 * fixed string "0", and keeps the input order.
 */
package com.renrovex.data.organization.data

import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandlerImpl

internal object OrganizationTopicsFunction : (List<String>) -> List<MqttDelegateApi.Topics> {
    override fun invoke(ids: List<String>): List<MqttDelegateApi.Topics> =
        ids.map { MqttDelegateApi.Topics(MqttHandlerImpl.buildTopic(it), "0") }
}
