/*
 * Converts a messaging Robot into a database RobotModel, replacing a null name or serial with an
 * empty string and wrapping each location entry in a LocationInfoModel tied to the robot's id.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.db.LocationInfoModel
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.temimessaging.Robot

object RobotMapper {

    /**
     * A null robot yields null.
     */
    fun getModelRobotFromRobot(robot: Robot?): RobotModel? {
        return robot?.run {
            RobotModel().apply {
                id = this@run.id
                name = this@run.name.orEmpty()
                // The owner id is never copied from the robot; it always starts empty.
                ownerId = ""
                adminId = this@run.adminId
                serialNumber = this@run.serialNumber.orEmpty()
                // A null or empty location list gives an empty list, so locationModels is never
                // null.
                locationModels = if (this@run.locationInfo.isNullOrEmpty()) {
                    arrayListOf()
                } else {
                    val list = arrayListOf<LocationInfoModel>()
                    this@run.locationInfo.forEach {
                        list.add(LocationInfoModel(this@run.id, it))
                    }
                    list
                }
            }
        }
    }
}
