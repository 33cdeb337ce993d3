/*
 * For a robot model with a non-empty id, returns the readiness stream from the agora manager, and
 * otherwise returns a single false.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.data.robots.model.db.RobotModel
import io.reactivex.Flowable
import org.reactivestreams.Publisher

private class TelepresenceServiceStart51(
    val self: TelepresenceService
) : Function1<RobotModel, Publisher<out Boolean>?> {
    override fun invoke(robotModel: RobotModel): Publisher<out Boolean> {
        return if(robotModel.id.isNotEmpty()) {
            self.agoraManager().observeReady()
        } else {
            Flowable.just(false)
        }
    }
}
