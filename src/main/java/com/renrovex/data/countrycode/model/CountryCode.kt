/*
 * Parcelable country entry; writeToParcel and createFromParcel must handle name, code and isoCode
 * in the same order, or fields shift.
 */
package com.renrovex.data.countrycode.model

import android.os.Parcel
import android.os.Parcelable

data class CountryCode(
    val name: String,
    val code: String?,
    val isoCode: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(code)
        out.writeString(isoCode)
    }

    class Creator : Parcelable.Creator<CountryCode> {
        override fun createFromParcel(parcel: Parcel): CountryCode {
            // name is written as a non-null string, so this readString()!! throws only when the
            // parcel's layout does not match writeToParcel.
            return CountryCode(
                name = parcel.readString()!!,
                code = parcel.readString(),
                isoCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CountryCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryCode> = Creator()
    }
}
