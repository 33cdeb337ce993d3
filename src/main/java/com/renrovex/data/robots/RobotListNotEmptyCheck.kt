/*
 * Predicate that passes only robot lists holding at least one robot.
 */
package com.renrovex.data.robots

import com.renrovex.temimessaging.Robot

internal object RobotListNotEmptyCheck : (List<Robot>) -> Boolean {
    override fun invoke(it: List<Robot>) = it.isNotEmpty()
}
