/*
 * Holds one activity-stream entry, filled by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. The nested media, source and ownership objects each
 * write their own fields inside this model's parcel. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order, with an int flag ahead of each nullable nested object
 * and of active. Equality and hashing use only date and title.
 */
package com.renrovex.data.activitystream.model.db

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renrovex.common.utils.DateUtils
import org.joda.time.DateTime

/**
 * With no arguments, date becomes the current epoch milliseconds as a decimal string and createdAt
 * the current time formatted by DateUtils.formatUtcTimestamp; id and activityType start empty and
 * the rest null.
 */
class ActivityStreamModel(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("date")
    var date: String = DateTime.now().millis.toString(),
    @SerializedName("media")
    var mediaObject: MediaObject? = null,
    @SerializedName("source")
    var sourceObject: SourceObject? = null,
    @SerializedName("ownership")
    var ownershipObject: OwnershipObject? = null,
    @SerializedName("type")
    var activityType: String = "",
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("robotId")
    var robotId: String? = null,
    @SerializedName("sharedBy")
    var sharedBy: String? = null,
    @SerializedName("active")
    var active: Int? = null,
    @SerializedName("createdAt")
    var createdAt: String? = DateUtils.formatUtcTimestamp(DateTime.now().millis)
) : Parcelable {

    companion object {
        const val ACTIVITY_REMOVED_CODE = -1
        const val ACTIVITY_SHOW_DELETED_CODE = -2
        const val ACTIVITY_ACTIVE_CODE = 1

        @JvmField
        val CREATOR: Parcelable.Creator<ActivityStreamModel> = Creator()
    }

    class Creator : Parcelable.Creator<ActivityStreamModel> {
        override fun createFromParcel(parcel: Parcel): ActivityStreamModel {
            // Reads in exactly the order writeToParcel writes; a 0 flag rebuilds that object or
            // active as null, and the !! reads throw if id, date or activityType come back null.
            return ActivityStreamModel(
                id = parcel.readString()!!,
                date = parcel.readString()!!,
                mediaObject = if (parcel.readInt() == 0) null else MediaObject.CREATOR.createFromParcel(parcel),
                sourceObject = parcel.readParcelable(ActivityStreamModel::class.java.classLoader),
                ownershipObject = if (parcel.readInt() == 0) null else OwnershipObject.CREATOR.createFromParcel(parcel),
                activityType = parcel.readString()!!,
                title = parcel.readString(),
                message = parcel.readString(),
                robotId = parcel.readString(),
                sharedBy = parcel.readString(),
                active = if (parcel.readInt() == 0) null else parcel.readInt(),
                createdAt = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActivityStreamModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The owner's name as the feed resolved it from the contacts; not stored or parcelled.
     */
    var resolvedOwnerName: String? = null

    object Columns {
        const val ID = "id"
        const val DATE = "date"
        const val ACTIVITY_TYPE = "activityType"
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val ROBOT_ID = "robotId"
        const val SHARED_BY = "sharedBy"
        const val ACTIVE = "active"
        const val CREATED_AT = "createdAt"
    }

    /**
     * Both secondary constructors set id to the current epoch milliseconds as a string and date to
     * the given Long in decimal, so 5000 becomes "5000"; message is left empty.
     */
    constructor(
        date: Long,
        title: String,
        robotId: String,
        type: String
    ) : this(
        id = DateTime.now().millis.toString(),
        date = date.toString(),
        activityType = type,
        title = title,
        message = "",
        robotId = robotId,
        sharedBy = ""
    )

    constructor(
        date: Long,
        title: String,
        ownershipObject: OwnershipObject,
        activityType: String,
        robotId: String?,
        robotName: String?
    ) : this(
        id = DateTime.now().millis.toString(),
        date = date.toString(),
        ownershipObject = ownershipObject,
        activityType = activityType,
        title = title,
        message = "",
        robotId = robotId,
        sharedBy = robotName
    )

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ActivityStreamModel) return false
        return this.date == other.date && this.title == other.title
    }

    /**
     * Mixes only the fields equals compares; a null title adds 0, so date "5" with no title hashes
     * to 31 * 53 = 1643.
     */
    override fun hashCode(): Int {
        return 31 * date.hashCode() + (title?.hashCode() ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(date)
        // Writes 1 and then the media fields, or only 0 when there is no media, so the reader
        // knows whether fields follow.
        mediaObject?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeParcelable(sourceObject, flags)
        ownershipObject?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(activityType)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(robotId)
        parcel.writeString(sharedBy)
        // A lone 0 stands for null, which keeps an unset active apart from every status code,
        // including the negative ones.
        active?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(createdAt)
    }
}
