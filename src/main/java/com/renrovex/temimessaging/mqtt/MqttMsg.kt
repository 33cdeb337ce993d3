package com.renrovex.temimessaging.mqtt

/**
 * A message that arrived from the broker: its topic and its payload as text.
 */
data class MqttMsg(
    val topic: String,
    val message: String
)
