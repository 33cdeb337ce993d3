/*
 * Declares the Retrofit calls for telepresence meetings and the Gson-mapped request and response
 * classes they send and receive. Each call takes the server as an encoded `host` path value placed
 * straight before `meeting/...`, so that value must end with a slash. Updates return
 * `Completable`, lookups return `Single`. `assignHost` and the two meeting-info lookups wrap their
 * body in `Response`, so non-2xx replies reach the caller as values, not errors. Several classes
 * share JSON keys, such as `_id` for a meeting and `uid` or `id` for a participant's Agora
 * account.
 */
package com.renrovex.feature.telepresence.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * [TeleV3Api] is used to handle all telepresence related requests to BE
 */
interface TeleV3Api {

    /**
     * Sent inside `PermissionAndControlRequest` and read back in `MeetingInfoResponse`. Every
     * parameter has a default, so Kotlin emits a no-arg constructor and Gson leaves absent keys at
     * `false`.
     */
    data class HostOverrides(
        @SerializedName("muteAll") val muteAll: Boolean = false,
        @SerializedName("muteVideoAll") val muteVideoAll: Boolean = false,
    )

    /**
     * `allowAll` defaults to `false`, so an empty `control` object in JSON yields a control that
     * allows nothing.
     */
    data class UserPermissionsControl(
        @SerializedName("allowAll") val allowAll: Boolean = false,
    )

    /**
     * Defaulting `control` to a fresh instance means `UserPermissions()` always carries a non-null
     * control when built in code.
     */
    data class UserPermissions(
        @SerializedName("control") val control: UserPermissionsControl = UserPermissionsControl(),
    )

    /**
     * Body of `updatePermissionAndControl`. The meeting id goes out under `_id`, the same key
     * `MeetingInfoResponse` reads it from, so an id from a fetched meeting can be passed back
     * unchanged.
     */
    data class PermissionAndControlRequest(
        @SerializedName("_id") val meetingId: String,
        @SerializedName("hostOverrides") val hostOverrides: HostOverrides,
        @SerializedName("userPermissions") val userPermissions: UserPermissions
    )

    /**
     * Body of `updateMeetingStatus`. `status` is a free string with no check here, so the server
     * decides which values it accepts.
     */
    data class MeetingStatusRequest(
        @SerializedName("meetingId") val meetingId: String,
        @SerializedName("status") val status: String
    )

    /**
     * Body of the single-participant status update. The Agora account is sent under `uid`, while
     * `Participant` reads the same account from `id`.
     */
    data class MeetingParticipantStatusUpdateRequest(
        @SerializedName("meetingId") val meetingId: String,
        @SerializedName("status") val status: String,
        @SerializedName("uid") val agoraUserAccount: String
    )

    /**
     * One entry of `MeetingInfoResponse.participants`. The role checks below compare `status` as
     * exact, case-sensitive strings. The default empty status makes all three return `false`.
     */
    data class Participant(
        @SerializedName("id") val agoraUserAccount: String,
        @SerializedName("temiId") val temiId: String?,
        @SerializedName("name") val name: String,
        @SerializedName("profileImage") var profileImage: String? = "",
        @SerializedName("status") val status: String = "",
    ) {
        /**
         * True only for the exact string `admitted`. For example, `Admitted` or `admitted `
         * returns false.
         */
        fun isAdmitted(): Boolean {
            return status == "admitted"
        }

        /**
         * A participant in the waiting room is neither admitted nor host under these checks,
         * because each status string matches just one method.
         */
        fun isWaitingRoom(): Boolean {
            return status == "waiting_room"
        }

        /**
         * Host is stored as a status value, so a participant can't be both host and admitted by
         * these checks.
         */
        fun isHost(): Boolean {
            return status == "host"
        }

        /**
         * The profile belongs to a user whose Agora account id contains this profile's account. A
         * blank account, which every id contains, matches no one.
         */
        fun isAccountOf(accountId: String?): Boolean =
            agoraUserAccount.isNotBlank() && accountId?.contains(agoraUserAccount) == true
    }

    /**
     * Body of `fetchMeetingInfoByLinkId`, looking a meeting up by its shareable link id instead of
     * its meeting id.
     */
    data class MeetingInfoRequest(
        @SerializedName("linkId") val linkId: String,
    )

    /**
     * Used as the body of `getMeetingInfo` and `getHostRobotInfo`. It is also the response type of
     * `getOngoingMeeting`, where the meeting id is read from the `id` key.
     */
    data class PrivateMeetingInfoRequest(
        @SerializedName("id") val meetingId: String,
    )

    /**
     * Body of `getOngoingMeeting`, which asks for the ongoing meeting of the given host id.
     */
    data class PrivateMeetingIdRequest(
        @SerializedName("hostId") val hostId: String,
    )

    /**
     * Response of `getHostRobotInfo`. All three fields are non-null Kotlin types.
     */
    data class PrivateMeetingInfoResponse(
        @SerializedName("host") var host: String,
        @SerializedName("hostId") var hostId: String,
        @SerializedName("robotName") var robotName: String
    )

    /**
     * Returned by both meeting-info lookups inside a Retrofit `Response`, so the body itself can
     * be null on a non-2xx reply. Every field is mutable, and all but `meetingId` are nullable.
     */
    data class MeetingInfoResponse(
        @SerializedName("_id") var meetingId: String,
        @SerializedName("participants") var participants: List<Participant>?,
        @SerializedName("hostId") var hostId: String?,
        @SerializedName("robotId") var robotId: String?,
        @SerializedName("type") var `type`: String?,
        @SerializedName("status") var status: String?,
        @SerializedName("hostOverrides") var hostOverrides: HostOverrides?,
        @SerializedName("userPermissions") var userPermissions: UserPermissions?,
        @SerializedName("createdAt") var createdAt: Date?
    )

    @Keep
    data class MyHostMeetingInfo(
        @SerializedName("id") val id: String? = null,
        @SerializedName("robotName") val robotName: String? = null,
        @SerializedName("linkId") val linkId: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("platform") val platform: String? = null,
        @SerializedName("region") val region: String? = null,
        @SerializedName("robotId") val robotId: String? = null,
        @SerializedName("organizationId") val organizationId: String? = null,
        val myClientId: String? = null
    )

    /**
     * Body of `getMeetingProfiles`, which returns one `MeetingProfileResponse` per profile in the
     * meeting.
     */
    data class MeetingProfileRequest(
        @SerializedName("meetingId") val meetingId: String,
    )

    /**
     * The `_id` key is read into `temiId`, and the nested `info` holds the display name and image.
     */
    data class MeetingProfileResponse(
        @SerializedName("_id") var temiId: String,
        @SerializedName("info") var info: MeetingProfileInfo
    )

    /**
     * The server's snake_case `profile_image` key is mapped here to the Kotlin name
     * `profileImage`.
     */
    data class MeetingProfileInfo(
        @SerializedName("username") var username: String,
        @SerializedName("profile_image") var profileImage: String
    )

    /**
     * Body of `leaveMeeting`. It names both the meeting and the leaving participant's Agora
     * account, sent as `uid`.
     */
    data class LeaveMeetingRequest(
        @SerializedName("meetingId") val meetingId: String,
        @SerializedName("uid") val agoraUserAccount: String,
    )

    @Keep
    enum class ParticipantCommand {
        // This wire value is what the server receives in `CommandParticipantRequest.command`.
        @SerializedName("mute-audio")
        MUTE_AUDIO,
        @SerializedName("mute-video")
        MUTE_VIDEO
    }

    /**
     * One entry in a batch status update. Unlike the single update, the account is sent under
     * `id`, not `uid`.
     */
    data class ParticipantStatus(
        @SerializedName("status") val status: String,
        @SerializedName("id") val agoraUserAccount: String,
    )

    /**
     * Body of `updateParticipantsStatus`, which sets several participants' statuses in one
     * request, each paired with its account.
     */
    data class MeetingParticipantsStatusUpdateRequest(
        @SerializedName("meetingId") val meetingId: String,
        @SerializedName("participants") val participants: List<ParticipantStatus>,
    )

    /**
     * Body of `commandParticipant`. One command goes to every account listed in `uids`, so an
     * empty list names no one.
     */
    data class CommandParticipantRequest(
        @SerializedName("meetingId") val meetingId: String,
        @SerializedName("command") val command: ParticipantCommand,
        @SerializedName("uids") val uids: List<String>,
    )

    /**
     * Used to get the robot's organization contact list
     * @param robotId
     */
    data class RobotContactsRequest(
        @SerializedName("robotId") val robotId: String,
    )

    /**
     * Body of `assignHost`. Its result is wrapped in `Response<Unit>`, so the caller checks the
     * HTTP status rather than relying on an error signal.
     */
    data class AssignHostRequest(
        @SerializedName("meetingId") val meetingId: String,
        @SerializedName("uid") val uid: String,
    )
    /**
     * Used to update a participant's status in the meeting
     * @param meetingId
     * @param uid of participant
     * @param status of participant
     */
    @POST("{host}meeting/participant/status/update")
    fun updateParticipantStatus(
        @Body request: MeetingParticipantStatusUpdateRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Completable

    /**
     * Used to assign a host to a telepresence room.
     */
    @POST("{host}meeting/host/delegate")
    fun assignHost(
        @Body request: AssignHostRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<Response<Unit>>

    /**
     * Used to get the robot's organization contact list
     */
    @POST("{host}meeting/robot-contacts")
    fun getRobotContacts(
        @Body request: RobotContactsRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<List<TeleApi.OrganizationRobotContact>>

    /**
     * Used to get a meeting's info by its linkId
     * @param linkId
     */
    @POST("{host}meeting/info-by-linkId")
    fun fetchMeetingInfoByLinkId(
        @Body request: MeetingInfoRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<Response<MeetingInfoResponse>>

    /**
     * Used to get a meeting's info by its meetingId
     * @param meetingId
     */
    @POST("{host}meeting/info")
    fun getMeetingInfo(
        @Body request: PrivateMeetingInfoRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<Response<MeetingInfoResponse>>

    /**
     * Used to get the host and robot info of a meeting
     * @param meetingId
     */
    @POST("{host}meeting/host-robot-info")
    fun getHostRobotInfo(
        @Body request: PrivateMeetingInfoRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<PrivateMeetingInfoResponse>

    /**
     * Used to update the permission and control of the meeting
     */
    @POST("{host}meeting/update")
    fun updatePermissionAndControl(
        @Body request: PermissionAndControlRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Completable

    /**
     * Used to command a participant to mute audio or video
     */
    @POST("{host}meeting/host/command-participant")
    fun commandParticipant(
        @Body request: CommandParticipantRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Completable

    /**
     * Used to update the participants status in the meeting
     */
    @POST("{host}meeting/participants/status/update")
    fun updateParticipantsStatus(
        @Body request: MeetingParticipantsStatusUpdateRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Completable

    /**
     * Used to update the meeting status
     */
    @POST("{host}meeting/status/update")
    fun updateMeetingStatus(
        @Body request: MeetingStatusRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Completable

    /**
     * Used to leave a meeting.
     */
    @POST("{host}meeting/participant/leave")
    fun leaveMeeting(
        @Body request: LeaveMeetingRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Completable

    /**
     * Used to get the profiles of meeting participants
     * @param meetingId
     * @return [MeetingProfileResponse]
     */
    @POST("{host}meeting/get-profiles")
    fun getMeetingProfiles(
        @Body request: MeetingProfileRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<List<MeetingProfileResponse>>

    /**
     * Used to get the meetingId of an ongoing meeting
     * @param hostId the ID of the host
     */
    @POST("{host}meeting/ongoing")
    fun getOngoingMeeting(
        @Body request: PrivateMeetingIdRequest,
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<PrivateMeetingInfoRequest>

    /**
     * Check ongoing hosted meeting from BE
     */
    @GET("{host}meeting/ongoing-hosted-meeting")
    fun getOngoingHostedMeeting(
        @Path(
            value = "host",
            encoded = true,
        )
        host: String
    ): Single<MyHostMeetingInfo>
}
