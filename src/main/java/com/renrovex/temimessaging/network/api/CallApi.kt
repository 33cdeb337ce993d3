/*
 * Retrofit endpoints for telepresence calls. The key endpoints post a channel name and get back
 * the channel name and a dynamic key, with a v2 path as well. The invite endpoints post a PushBody
 * and complete with no body. The nested classes are the Gson-mapped JSON bodies.
 */
package com.renrovex.temimessaging.network.api

import com.google.gson.annotations.SerializedName
import com.renrovex.temimessaging.push.model.PushBody

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface CallApi {

    // Agora
    @POST("telepresence/agora/generate-dynamic-key")
    fun generateDynamicKey(
		@Body dynamicAgoraKeyRequest: AgoraDynamicKeyRequest
	): Single<AgoraDynamicKeyResponse>

    @POST("telepresence/agora/generate-dynamic-key-v2")
    fun generateDynamicKeyV2(
		@Body dynamicAgoraKeyRequest: AgoraDynamicKeyRequest
	): Single<AgoraDynamicKeyResponse>

    /**
     * This posts to the same path as generateDynamicKey but sends no request body.
     */
    @POST("telepresence/agora/generate-dynamic-key")
    fun generateInvitation(): Single<AgoraDynamicKeyResponse>

    @POST("telepresence/agora/generate-dynamic-key-v2")
    fun generateInvitationV2(): Single<AgoraDynamicKeyResponse>

    @POST("telepresence/agora/invite")
    fun sendInvite(@Body pushBody: PushBody): Completable

    /**
     * host is inserted unencoded with no slash after it, so it must end in "/": "api/" yields
     * "api/telepresence/agora/invite".
     */
    @POST("{host}telepresence/agora/invite")
	fun sendInviteDynamic(
		@Body pushBody: PushBody,
		@Path("host", encoded = true) host:String
	):Completable


    class AgoraDynamicKeyRequest(@SerializedName("channelName") val agoraChannelName: String)

    data class AgoraDynamicKeyResponse(
		@SerializedName("channelName") val agoraChannelName: String,
		@SerializedName("dynamicKey") val agoraDynamicKey: String
	)

    /**
     * This class maps the JSON key "agoraChannelName", not "channelName".
     */
    data class AgoraChannelResponse(@SerializedName("agoraChannelName") var agoraChannelName: String)
}
