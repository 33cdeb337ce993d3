/*
 * Position report of x, y, a positioning status and a timestamp, read from JSON by Gson and passed
 * between Android components as a Parcelable; writeToParcel and CREATOR must use the same field
 * order.
 */
package com.renrovex.data.launcherconnection.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PositionRequest(
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float,
    @SerializedName("positioning_status") val positioningStatus: Int,
    @SerializedName("timestamp") private val timestamp: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes float, float, int, string; createFromParcel reads them back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(x)
        out.writeFloat(y)
        out.writeInt(positioningStatus)
        out.writeString(timestamp)
    }

    companion object {

        /**
         * Values for positioningStatus.
         */
        const val ReposeIdleStatus: Int = 0
        const val ReposeRequiredStatus: Int = 1
        const val ReposingStatus: Int = 2

        @JvmField
        val CREATOR: Parcelable.Creator<PositionRequest> = object : Parcelable.Creator<PositionRequest> {
            override fun createFromParcel(`in`: Parcel): PositionRequest {
                return PositionRequest(
                    `in`.readFloat(),
                    `in`.readFloat(),
                    `in`.readInt(),
                    `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PositionRequest?> {
                return arrayOfNulls(size)
            }
        }

        const val TAG = "PositionRequest"
    }
}
