/*
 * Builds the messaging managers, and each factory returns a new implementation instance on every
 * call with no caching. createInvitationManager needs an MqttManager, such as one from
 * createMqttManager, plus preferences and two Retrofit clients.
 */
package com.renrovex.network.mqtt

import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temimessaging.invitation.InvitationManagerImpl
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temimessaging.mqtt.MqttManagerImpl
import com.renrovex.temimessaging.push.PushNotificationManager
import com.renrovex.temimessaging.push.PushNotificationManagerImpl
import retrofit2.Retrofit

class MessagingModule {
    /**
     * The secure and insecure clients are passed on in that order; since both are Retrofit,
     * swapping them would still compile.
     */
    fun createInvitationManager(
        mqttManager: MqttManager,
        sharedPreferencesManager: SharedPreferencesManager,
        secureRetrofit: Retrofit,
        insecureRetrofit: Retrofit
    ): InvitationManager = InvitationManagerImpl(mqttManager, sharedPreferencesManager, secureRetrofit, insecureRetrofit)

    fun createPushNotificationManager(
        retrofit: Retrofit
    ): PushNotificationManager = PushNotificationManagerImpl(retrofit)

    fun createMqttManager(): MqttManager = MqttManagerImpl()
}
