/*
 * Describes a stored robot with its owner, admin, status and saved locations; Columns gives the
 * stored field names, and equality compares stored fields only.
 */
package com.renrovex.data.robots.model.db

class RobotModel(
    var id: String = "",
    var name: String = "",
    var ownerId: String? = null,
    var adminId: String = "",
    var serialNumber: String = "",
    var status: String = "offline",
    var locationModels: List<LocationInfoModel>? = null,
    var projectId: String? = null,
    val tabletVersion: Int? = null
) {
    companion object {
        const val GUEST_ROBOT = "Guest"
        const val REMOVED_ROBOT = "Removed"
    }

    /**
     * Name of the robot's owner, the root of the organisation that holds it; not stored in the table.
     */
    var ownerName: String = ""

    /**
     * An owner is stored as the robot's admin too.
     */
    val isOwner: Boolean
        get() = adminId == ownerId

    /**
     * Each column name matches its property name; tabletVersion has no entry here.
     */
    object Columns {
        const val ROBOT_ID = "id"
        const val ROBOT_NAME = "name"
        const val ROBOT_STATUS = "status"
        const val ROBOT_OWNER_ID = "ownerId"
        const val ADMIN_ID = "adminId"
        const val SERIAL_NUMBER = "serialNumber"
        const val ROBOT_LOCATIONS = "locationModels"
        const val PROJECT_ID = "projectId"
    }

    /**
     * Sets an empty serial number, status "offline", an empty location list and no project, and
     * leaves tabletVersion null.
     */
    constructor(id: String, name: String, ownerId: String, adminId: String): this(
        id,
        name,
        ownerId,
        adminId,
        "",
        "offline",
        ArrayList(),
        null)

    /**
     * ownerName, projectId and tabletVersion are left out, so two models that differ only there
     * count as equal; location lists are compared element by element through LocationInfoModel's
     * data-class equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is RobotModel) {
            return false
        }

        return id == other.id
                && name == other.name
                && ownerId == other.ownerId
                && adminId == other.adminId
                && serialNumber == other.serialNumber
                && status == other.status
                && locationModels == other.locationModels
    }
}
