/*
 * Describes the source of an activity by a name and an icon URI, and parcels them as two strings
 * in matching order. ActivityStreamModel writes it with writeParcelable, so the class name comes
 * before these fields.
 */
package com.renrovex.data.activitystream.model.db

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class SourceObject(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("iconUri")
    var iconUri: String = ""
) : Parcelable {

    /**
     * The companion is named Columns, yet it holds both the column-name constants and CREATOR.
     */
    companion object Columns {
        const val NAME = "name"
        const val ICON_URI = "iconUri"

        @JvmField
        val CREATOR: Parcelable.Creator<SourceObject> = Creator()
    }

    class Creator : Parcelable.Creator<SourceObject> {
        /**
         * iconUri is never written as null, so the !! read holds.
         */
        override fun createFromParcel(parcel: Parcel): SourceObject {
            return SourceObject(
                name = parcel.readString(),
                iconUri = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SourceObject?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(iconUri)
    }
}
