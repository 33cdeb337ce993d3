/*
 * Logs a failure at debug level with the participant command and uid list it was constructed with,
 * and does not rethrow it.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api
import timber.log.Timber

private class MuteParticipantsErrorLogger(
    private val command: TeleV3Api.ParticipantCommand,
    private val uids: List<String>
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Timber.d(error, "Failed to $command $uids")
    }
}
