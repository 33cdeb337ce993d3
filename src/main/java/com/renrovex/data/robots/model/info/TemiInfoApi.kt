/*
 * Declares Retrofit POST endpoints for reading and saving robot info and for reading feature
 * compatibility, each returning an RxJava Single. It also holds the Gson request and response
 * bodies those endpoints use. Callers build a TemiInfoRequestBody or GetFeatureRequest from robot
 * ids, or a SaveTemiInfo to store a robot's name under a project.
 */
package com.renrovex.data.robots.model.info

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.organization.model.CustomizeIcon
import com.renrovex.data.organization.model.Version
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface TemiInfoApi {

    /**
     * Only this endpoint carries OrganizationApi.NoOrgHeader; the save and feature calls do not.
     */
    @OrganizationApi.NoOrgHeader
    @POST("temi/info/get")
    fun getTemiInfo(@Body temiInfoRequestBody: TemiInfoRequestBody): Single<List<Info>>

    @POST("temi/info/save")
    fun saveTemiInfo(@Body saveTemiInfo: SaveTemiInfo): Single<Response>

    @POST("temi/feature/get")
    fun getTemiFeature(@Body request: GetFeatureRequest): Single<List<FeatureCompatibility>>


    @Keep
    data class TemiInfoRequestBody(
        val robotIds: List<String>
    )

    /**
     * The JSON key _id maps to id; meta has no default, so it is the one field a caller must
     * supply when constructing Info directly.
     */
    data class Info(
        @SerializedName("_id") val id: String = "",
        @SerializedName("projectId") val projectId: String = "",
        @SerializedName("isOwner") val isOwner: Boolean = false,
        @SerializedName("meta") val meta: Meta,
        @SerializedName("version") val version: Version? = null,
        @SerializedName("customizeIcon") val customizeIcon: CustomizeIcon? = null,
    )

    @Keep
    data class Meta(
        val name: String = ""
    )

    @Keep
    data class SaveTemiInfo(
        val robotId: String,
        val projectId: String,
        val meta: Meta
    ) {
        companion object {
            /**
             * Wraps the plain name in Meta so callers need not build the nested object.
             */
            fun withName(
                robotId: String,
                projectId: String,
                name: String
            ): SaveTemiInfo =
                SaveTemiInfo(robotId, projectId, Meta(name))
        }
    }

    @Keep
    data class Response(val status: String)

    @Keep
    data class GetFeatureRequest(val robotIds: List<String>)

}
