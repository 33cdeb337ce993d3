/*
 * Records an ownership change on an activity: who the owner is and which operation applied. The
 * add, remove and leave operation types are kept as constants in the Types companion. It parcels
 * as three nullable strings, ownerId, ownerName and operationType, written and read in that same
 * order.
 */
package com.renrovex.data.activitystream.model.db

import android.os.Parcel
import android.os.Parcelable

class OwnershipObject(
    var ownerId: String? = null,
    var ownerName: String? = null,
    var operationType: String? = null
) : Parcelable {

    object Columns {
        const val OWNER_ID = "ownerId"
        const val OWNER_NAME = "ownerName"
        const val OPERATION_TYPE = "operationType"
    }

    companion object Types {
        const val OWNERS_ADD_TYPE = "add"
        const val OWNERS_REMOVE_TYPE = "remove"
        const val OWNERS_LEAVE_TYPE = "leave"

        @JvmField
        val CREATOR: Parcelable.Creator<OwnershipObject> = Creator()
    }

    class Creator : Parcelable.Creator<OwnershipObject> {
        override fun createFromParcel(parcel: Parcel): OwnershipObject {
            return OwnershipObject(
                ownerId = parcel.readString(),
                ownerName = parcel.readString(),
                operationType = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OwnershipObject?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ownerId)
        parcel.writeString(ownerName)
        parcel.writeString(operationType)
    }

}
