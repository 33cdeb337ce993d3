/*
 * Runs when the topic sync finishes. It bulk-updates the robots repository with the robots and
 * status messages gathered in the shared lists, or logs a warning when no robot was gathered.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.temimessaging.Robot
import timber.log.Timber

internal class QuickSyncCompletion(
  private val robots: ArrayList<Robot>,
  private val statusMsgs: ArrayList<MqttMessage>,
  private val presenter: TemiStatusPresenter
) : (List<String>) -> Unit {
  override fun invoke(list: List<String>) {
    if (robots.size > 0) {
      Timber.d("QUICK_SYNC updateRobotBulk, robots ${robots.size}, statusMsgs ${statusMsgs.size}")
      presenter.robotsRepository.updateRobotBulk(robots, statusMsgs)
    } else {
      Timber.w("QUICK_SYNC Cannot sync robots")
    }
    // Emits true on both paths, including the warning path.
    presenter.robotRelay.accept(true)
  }
}
