package com.renrovex.data.robots

import com.renrovex.data.robots.model.response.GetRobotsResponse

/**
 * Consumer function that does nothing.
 */
object OwnershipSyncNoOpConsumer : Function1<GetRobotsResponse, Unit>{
    override fun invoke(p1: GetRobotsResponse) {}
}
