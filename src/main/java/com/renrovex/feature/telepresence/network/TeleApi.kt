/*
 * Declares the Retrofit endpoints for telepresence call links, meeting invites, host lookup and
 * organization contacts, together with the Gson-mapped request and response types they carry. Each
 * call returns an RxJava Single or Completable. The `authenticateLink` call returns the raw
 * Response so the caller can read the status and error body itself. The other calls emit only the
 * parsed body and signal an error on a non-2xx status.
 */
package com.renrovex.feature.telepresence.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renrovex.data.telepresence.model.LinkPermission
import io.reactivex.Completable
import io.reactivex.Single
import java.io.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface TeleApi {
    @POST("{host}telepresence/link/auth")
    fun authenticateLink(
        @Body request: LinkAuthRequest,
        @Path("host", encoded = true) host: String
    ): Single<Response<LinkAuthResponse>>

    @POST("{host}telepresence/link/admin/get")
    fun fetchCallLinkInfo(
        @Body request: LinkAuthRequest,
        @Path("host", encoded = true) host: String
    ): Single<CallLinkInfo>

    @POST("{host}telepresence/agora/meeting-invite")
    fun sendMeetingInvite(
        @Body request: InviteRequest,
        @Path("host", encoded = true) host: String
    ): Completable

    /**
     * Has no host segment, so the request goes to the Retrofit client's base URL.
     */
    @POST("telepresence/agora/get-app-id")
    fun fetchAgoraAppId(): Single<AgoraAppIdResponse>

    @POST("{host}telepresence/link/guest/host-info")
    fun fetchHostInfo(
        @Body request: HostInfoRequest,
        @Path("host", encoded = true) host: String
    ): Single<HostInfoResponse>

    /**
     * The organization id travels in a request header rather than in the body.
     */
    @POST("organizations/webplatform/contact/list")
    fun listOrganizationContacts(
        @Body request: OrganizationContactsRequest,
        @Header("X-temi-organization-id") organizationId: String
    ): Single<List<OrganizationRobotContact>>

    @Keep
    class AgoraAppIdResponse {
        @SerializedName("agoraAppId")
        var agoraAppId: String? = null
    }

    @Keep
    data class LinkAuthRequest(
        val linkId: String? = null,
        val passcode: String? = null,
        val hostId: String? = null,
        val robotId: String? = null
    )

    data class InviteClient(
        @SerializedName("clientId") val clientId: String,
        @SerializedName("platforms") val platforms: List<Platform>
    )

    /**
     * The wire values differ from the constant names: MOBILE is sent as "remote" and CENTER as
     * "temiCenter".
     */
    enum class Platform {
        @SerializedName("remote")
        MOBILE,

        @SerializedName("temiCenter")
        CENTER
    }

    data class InviteRequest(
        @SerializedName("meetingId")
        val meetingId: String,
        @SerializedName("inviteClients")
        val inviteClients: List<InviteClient>
    )

    /**
     * Every constructor parameter has a default, so Gson can build the object through the
     * no-argument constructor. Fields missing from the JSON then keep their defaults, such as
     * inWaitingRoom = false.
     */
    @Keep
    data class LinkAuthResponse(
        val appId: String? = null,
        val channelName: String? = null,
        val dynamicKey: String? = null,
        val robotId: String? = null,
        val projectId: String? = null,
        val description: String? = null,
        val inWaitingRoom: Boolean = false,
        val waitingForHost: Boolean = false,
        val permission: LinkPermission? = null,
        val hostId: String? = null
    ) : Serializable {
        companion object {
            const val HOST_ALREADY_HAS_MEETINGS = "HOST_ALREADY_HAS_MEETINGS"
        }
    }

    @Keep
    data class CallLinkInfo(
        val linkId: String = "",
        val topic: String? = null,
        val availability: Availability? = null,
        val limit: Limit? = null,
        val enablePasscode: Boolean = false,
        val robotName: String? = null,
        val hostId: String? = null,
        val description: String? = null
    ) : Serializable {
        /**
         * True only for an exact match on this sentence. Any change in its wording, case or
         * punctuation yields false.
         */
        val exceedUsageLimit: Boolean get() = description == "This link has reached its usage limit"
    }

    /**
     * As with Control and Locations, a field absent from the JSON keeps its default, so a missing
     * addNotes reads as true.
     */
    @Keep
    data class Permission(
        val control: Control? = null,
        val addNotes: Boolean = true
    ) : Serializable

    @Keep
    data class Control(
        val manualDrive: Boolean = true,
        val screenControl: Boolean = true,
        val locations: Locations? = null
    ) : Serializable

    @Keep
    data class Locations(
        val enabled: Boolean = false,
        val all: Boolean = true,
        val list: List<String>? = null
    ) : Serializable

    @Keep
    data class Availability(
        val start: String? = null,
        val end: String? = null,
        val always: Boolean = false
    ) : Serializable {
        /**
         * Returns false when always is set or end is null. Otherwise it compares the parsed end
         * time with the current clock in milliseconds, so an end one second in the past gives
         * true. isFuture mirrors this check using start.
         */
        fun isExpired(): Boolean = !always &&
                end != null && end.parseTime() < System.currentTimeMillis()

        fun isFuture(): Boolean = !always &&
                start != null && start.parseTime() > System.currentTimeMillis()
    }

    /**
     * Has no parameter defaults, so Gson cannot use a no-argument constructor, and a missing field
     * reads as 0.
     */
    @Keep
    data class Limit(val callDuration: Long, val usageLimit: Long) : Serializable

    data class HostInfoRequest(@SerializedName("clientId") val clientId: String)

    data class HostInfoResponse(@SerializedName("username") var username: String) {
        /**
         * Labels username as hostName in the text.
         */
        override fun toString(): String {
            return "HostInfoResponse(hostName=$username)"
        }
    }

    data class OrganizationContactsRequest(@SerializedName("robotId") val robotId: String)

    data class OrganizationRobotContact(
        @SerializedName("clientId") var clientId: String,
        @SerializedName("name") var name: String,
        @SerializedName("profileImage") var profileImage: String
    ) {
        /**
         * Labels clientId as temiId in the text.
         */
        override fun toString(): String {
            return "OrganizationRobotContact(temiId=$clientId, name=$name, image=$profileImage)"
        }
    }
}
