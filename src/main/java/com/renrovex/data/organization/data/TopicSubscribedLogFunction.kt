/*
 * Logs a subscription success at info level, but logs nothing for a blank topic string.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal object TopicSubscribedLogFunction : (String) -> Unit {
    override fun invoke(topic: String) {
        if (topic.isNotBlank()) Timber.i("Subscribed to organization updated topic")
    }
}
