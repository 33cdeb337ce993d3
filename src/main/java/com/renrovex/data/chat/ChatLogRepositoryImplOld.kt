/*
 * Declares a bodiless class that holds a ChatsDao, with lint's unchecked-result warning
 * suppressed.
 */
package com.renrovex.data.chat

import android.annotation.SuppressLint

@SuppressLint("CheckResult")
class ChatLogRepositoryImplOld(private var chatsDao: ChatsDao)
