/*
 * Logs at debug level how many robots the response holds. For example, a response with 3 robots
 * logs "Owner robots 3".
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.response.GetRobotsResponse

import timber.log.Timber

/*
* Log the owner robots's size.
* */
object OwnerRobotsCountLogger : Function1<GetRobotsResponse, Unit>{
    override fun invoke(p1: GetRobotsResponse) {
        Timber.d(StringBuilder("Owner robots ").append(p1.robots.size).toString())
    }
}
