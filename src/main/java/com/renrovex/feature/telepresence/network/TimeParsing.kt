package com.renrovex.feature.telepresence.network

import org.threeten.bp.Instant

/**
 * The link availability times come as UTC ISO-8601 instants, e.g. "2024-05-01T09:30:00.000Z".
 */
fun String.parseTime(): Long = Instant.parse(this).toEpochMilli()

/**
 * Epoch milliseconds of a link's availability start.
 */
fun parseStartEpochMillis(start: String): Long = start.parseTime()
