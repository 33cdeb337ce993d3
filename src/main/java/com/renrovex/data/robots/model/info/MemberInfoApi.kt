/*
 * Declares the Retrofit endpoints for reading and bulk-editing project members, each returning an
 * RxJava Single or Completable, together with the Gson-mapped request and response models they
 * use. ProjectMember pairs a ProjectMemberData with an optional ProjectMemberInfo and parcels
 * itself by calling each part's parcel code in a fixed order. Member changes for one project are
 * batched in UpdateProjectMemberRequest as update, create and delete lists.
 */
package com.renrovex.data.robots.model.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MemberInfoApi {
    @Keep
    data class ProjectMemberData(
        @SerializedName("_id")
        val contactId: String,
        @SerializedName("clients_id")
        val temiId: String,
        @SerializedName("permissions")
        var permissions: List<MemberPermission>,
        @SerializedName("projectId")
        val projectId: String = ""
    ) : Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them, and each !! throws if a
         * string read back is null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            ArrayList<MemberPermission>().apply {
                val count = parcel.readInt()
                // valueOf takes the enum constant name written by writeToParcel, not the
                // hyphenated JSON name, and throws IllegalArgumentException for an unknown name.
                repeat(count) { add(MemberPermission.valueOf(parcel.readString()!!)) }
            },
            parcel.readString()!!
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(contactId)
            out.writeString(temiId)
            // The count goes first so the reader knows how many names follow, e.g. [MEETING,
            // CONTROL] writes 2, "MEETING", "CONTROL".
            out.writeInt(permissions.size)
            permissions.forEach { out.writeString(it.name) }
            out.writeString(projectId)
        }

        companion object CREATOR : Parcelable.Creator<ProjectMemberData> {
            override fun createFromParcel(parcel: Parcel) = ProjectMemberData(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ProjectMemberData>(size)
        }

    }

    @Keep
    data class CreateMemberRequest(
        @SerializedName("temiId")
        val temiIdRequest: String? = null,
        @SerializedName("permissions")
        var permissions: List<MemberPermission>
    )

    /**
     * Gson serializes fields by reflection, so the private delete list is still sent in the
     * request body.
     */
    @Keep
    data class UpdateProjectMemberRequest(
        val projectId: String,
        val update: List<ProjectMemberData> = emptyList(),
        val create: List<CreateMemberRequest> = emptyList(),
        private val delete: List<String> = emptyList()
    )

    @Keep
    data class ProjectMemberInfo(
        val username: String,
        val email: String,
        val profileImage: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(username)
            out.writeString(email)
            out.writeString(profileImage)
        }

        companion object CREATOR : Parcelable.Creator<ProjectMemberInfo> {
            override fun createFromParcel(parcel: Parcel) = ProjectMemberInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ProjectMemberInfo>(size)
        }

    }

    @Keep
    data class ProjectMember(
        val member: ProjectMemberData,
        val info: ProjectMemberInfo? = null,
    ) : Parcelable {
        /**
         * Reads the member data first, then an int flag where 0 means no info follows, mirroring
         * writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.run { ProjectMemberData.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else {
                ProjectMemberInfo.createFromParcel(parcel)
            }
        )

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            member.writeToParcel(out, flags)
            // The flag lets a null info survive the round trip without reading a missing object.
            if (info == null) out.writeInt(0) else {
                out.writeInt(1)
                info.writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ProjectMember> {
            override fun createFromParcel(parcel: Parcel) = ProjectMember(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ProjectMember>(size)
        }

    }

    /**
     * When no organization id is given, the header is sent with an empty string value.
     */
    @POST("projects/members/me")
    fun getMemberInfo(
        @Body memberRequest: MemberInfoRequest,
        @Header("X-temi-organization-id") organizationId: String = ""
    ): Single<ProjectMember>

    @POST("projects/members/get-all")
    fun getRobotMemberInfo(
        @Body memberRequest: MemberInfoRequest
    ): Single<List<ProjectMember>>

    /**
     * Sends all update, create and delete changes in one call, with the organization id required
     * in the header.
     */
    @POST("projects/members/bulk-update")
    fun updateRobotMemberInfo(
        @Header("X-temi-organization-id") organizationId: String,
        @Body updateProjectMemberRequest: UpdateProjectMemberRequest
    ): Completable

    /**
     * Takes several project ids at once and returns one ProjectMember per matched project.
     */
    @POST("projects/members/bulk-me")
    fun getMyPermissionOnOwnerRobot(@Body me: BulkMeRequest): Single<List<ProjectMember>>

    @Keep
    data class MemberInfoRequest(
        val projectId: String
    )

    @Keep
    data class BulkMeRequest(
        val projectIds: List<String>
    )
}
