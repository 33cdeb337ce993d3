/*
 * Room entity logging a splash's shown and skipped flags with a timestamp; index defaults to the
 * splash's enum ordinal.
 */
package com.renrovex.feature.tutorialsplash

import androidx.room.Entity
import androidx.room.PrimaryKey

const val TABLE_NAME_SPLASH_LOG = "SplashLog"

@Entity(tableName = TABLE_NAME_SPLASH_LOG)
data class SplashLog(
    val splash: Splash,
    val shown: Boolean = false,
    val skipped: Boolean = false,
    val ts: Long = 0,
    val index: Int = splash.ordinal,
    @PrimaryKey
    var id: Int? = null
)
