/*
 * Gson-mapped robot record whose getTabletVersion turns the nested Version into a tablet
 * generation of 3, -1 or 2, reading the firmware string only when tabletVersion is absent.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName

data class Robot(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("projectId")
    val projectId: String,
    @SerializedName("serialNumber")
    val serialNumber: String?,
    @SerializedName("version")
    val version: Version? = null,
    @SerializedName("subscriptions")
    val subscriptions: Subscriptions? = null,
    @SerializedName("customizeIcon")
    val customizeIcon: CustomizeIcon? = null
) {
    /**
     * Returns 2 when version is missing or tabletVersion holds any value other than 3, -1 or null.
     */
    fun getTabletVersion() = when {
        version?.tabletVersion == 3 -> 3
        version?.tabletVersion == -1 -> -1
        version == null -> 2
        version.tabletVersion == null -> {
            // Fall back to the firmware version when no tablet version is reported
            val firmwareVersion = version.firmware ?: FIRMWARE_2019

            // matches needs the whole string to fit: "20220315" gives 3, while "20210512" fits
            // neither pattern and reaches the final else as 2; the default "2019" is too short for
            // either.
            if (firmwareVersion.matches(FIRMWARE_VERSION_2_REGEX)) {
                2
            } else if (firmwareVersion.matches(FIRMWARE_VERSION_3_REGEX)) {
                3
            } else {
                2
            }
        }
        else -> 2
    }

    private companion object {
        private const val FIRMWARE_2019 = "2019"
        private val FIRMWARE_VERSION_2_REGEX = "^20(19|20)\\d{4}|20210[1-4]\\d{2}$".toRegex()
        private val FIRMWARE_VERSION_3_REGEX = "^20220[1-6]\\d{2}$".toRegex()
    }
}
