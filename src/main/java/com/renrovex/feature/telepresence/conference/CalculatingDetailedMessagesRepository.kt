/*
 * Maps numeric status codes to string resource ids for display, with a fallback entry stored under
 * -1.
 */
package com.renrovex.feature.telepresence.conference

import android.util.SparseArray
import com.renrovex.R

object CalculatingDetailedMessagesRepository {

    /**
     * Keyed by code, with string resource ids as values; it is filled once, on first access to the
     * object.
     */
    private val errorsMap: SparseArray<Int> = SparseArray()

    init {
        errorsMap.put(1060, R.string.path_plan)
        errorsMap.put(1003, R.string.warning_obstacles_in_the_way)
        errorsMap.put(1006, R.string.warning_outside_map)
        errorsMap.put(2000, R.string.obstacle_detected)
        errorsMap.put(2001, R.string.ground_obstacle_detected)
        errorsMap.put(2002, R.string.height_obstacle_detected)
        errorsMap.put(2003, R.string.lidar_obstacle_detected)
        errorsMap.put(2004, R.string.front_obstacle_detected)
        errorsMap.put(2005, R.string.back_st_obstacle_detected)
        errorsMap.put(2006, R.string.abyss_obstacle)
        errorsMap.put(2007, R.string.virtual_wall_obstacle)
        errorsMap.put(2008, R.string.cliff_detected)
        errorsMap.put(2009, R.string.stuck_wheel)
        errorsMap.put(-1, R.string.calculating)
    }

    fun getDescriptionById(id: Int): Int {
        // An unknown code falls back to the -1 entry. For example, 2009 gives
        // R.string.stuck_wheel, while 42 has no entry and gives R.string.calculating.
        return errorsMap.get(id) ?: errorsMap.get(-1)

    }

}
