/*
 * Retrofit interface for an HTTP delegate of the MQTT broker that adds topic subscriptions for a
 * client and reads retained topic messages, with the Gson body types nested inside. Each call
 * takes the server base as its first path segment, so one interface serves any delegate host.
 */
package com.renrovex.network.mqtt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renrovex.network.ResultResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MqttDelegateApi {
    @POST("{host}broker/subscriptions/add")
    fun addSubscriptions(
        @Body subscriptionData: SubscriptionData,
        @Path(value = "host", encoded = true) delegateServerUrl: String
    ): Single<Response<ResultResponse>>

    /**
     * Unlike addSubscriptions, the retained calls return the body alone, so a non-2xx status
     * arrives as an error in the Single instead of a Response to inspect.
     */
    @POST("{host}broker/retained/get/multiple")
    fun getRetainedTopics(
        @Body topics: MultipleTopics,
        @Path(value = "host", encoded = true) delegateServerUrl: String
    ): Single<ResultResponse>

    @POST("{host}broker/retained/get")
    fun getRetainedTopic(
        @Body topic: Topic,
        @Path(value = "host", encoded = true) delegateServerUrl: String
    ): Single<ResultResponse>

    @Keep
    data class Topics(
        @SerializedName("topic") val topic: String,
        @SerializedName("qos") val qos: String
    ) {
        companion object {
            /**
             * The topics of one organization, at QoS 0.
             */
            fun organizationTopics(organizationId: String): List<Topics> =
                listOf(Topics(MqttHandlerImpl.organizationUpdatedTopic(organizationId), "0"))
        }
    }

    @Keep
    data class SubscriptionData(
        @SerializedName("clientId") val clientId: String,
        @SerializedName("topics") val topics: List<Topics>
    )

    @Keep
    data class Topic(
        @SerializedName("topic") val topic: String,
    )

    @Keep
    data class MultipleTopics(
        @SerializedName("topics") val topics: List<String>,
    )
}
