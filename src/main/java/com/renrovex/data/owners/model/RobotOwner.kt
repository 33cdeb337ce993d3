/*
 * Gson-mapped owner entry read from the keys "_id", "username", "isAdmin" and "profileImage";
 * profileImage may be null.
 */
package com.renrovex.data.owners.model

import com.google.gson.annotations.SerializedName

class RobotOwner(
    @field:SerializedName("_id") val id: String,
    @field:SerializedName("username") val username: String,
    @field:SerializedName("isAdmin") val isAdmin: Boolean,
    @field:SerializedName("profileImage") val profileImage: String?
)
