/*
 * Stores each robot state on the presenter, null included, and runs subscription handling only
 * when the state is non-null.
 */
package com.renrovex.feature.telepresence.conference

internal class RobotStateSubscriber(private val presenter: ConferencePresenter) : (RobotStateModel?) -> Unit {
    override fun invoke(robotStateModel: RobotStateModel?) {
        presenter.robotStateModel = robotStateModel
        robotStateModel?.let {
            presenter.handleSubscription(it)
        }
    }
}
