package com.renrovex.common.utils

/**
 * The backend's addresses for the two regions, in one place: every site that picks a region's REST server, MQTT
 * broker or meeting page reads them here. A test or a local setup points them at another machine before the app
 * starts; the app's own settings (serverRestBaseUrl, serverMqttBaseUrl) take their defaults from them.
 */
object ServerHosts {
    @JvmField var globalRestUrl = "https://api.global.example/api/v2/"
    @JvmField var chinaRestUrl = "https://api.china.example/api/v2/"
    @JvmField var globalMqttUrl = "ssl://broker.global.example:443"
    @JvmField var chinaMqttUrl = "ssl://broker.china.example:443"
    @JvmField var globalMeetingsUrl = "https://center.global.example/meetings/"
    @JvmField var chinaMeetingsUrl = "https://center.china.example/meetings/"

    /** The REST base URL of the region whose broker the app is connected to. */
    @JvmStatic
    fun restUrlForMqtt(mqttUrl: String?): String = if (mqttUrl == chinaMqttUrl) chinaRestUrl else globalRestUrl
}
