/*
 * Holds a media attachment's URL and mime type, filled from the JSON keys "url" and "mimetype". It
 * is parcelled as two strings, mimeType then uri, and createFromParcel reads them back in that
 * order.
 */
package com.renrovex.data.activitystream.model.db

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MediaObject(
    @SerializedName("mimetype")
    var mimeType: String? = null,
    @SerializedName("url")
    var uri: String = ""
) : Parcelable {

    object Columns {
        const val URI = "uri"
        const val MIME_TYPE = "mimeType"
    }

    companion object {
        /**
         * These are the expected mimeType values, but the field is a free string and may be null.
         */
        const val MIME_TYPE_IMAGE = "IMAGE"
        const val MIME_TYPE_GIF = "GIF"
        const val MIME_TYPE_VIDEO = "VIDEO"

        @JvmField
        val CREATOR: Parcelable.Creator<MediaObject> = Creator()
    }

    class Creator : Parcelable.Creator<MediaObject> {
        /**
         * uri is always written as a non-null String, so the !! read holds for parcels this class
         * produced.
         */
        override fun createFromParcel(parcel: Parcel): MediaObject {
            return MediaObject(
                mimeType = parcel.readString(),
                uri = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MediaObject?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mimeType)
        parcel.writeString(uri)
    }
}
