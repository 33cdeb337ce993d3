/*
 * Handles push broadcasts by passing each intent to the app-wide PushyManager as an incoming call.
 */
package com.renrovex.app.pushy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renrovex.app.RemoteamyApplication
import timber.log.Timber

class PushyReceiver : BroadcastReceiver() {

    lateinit var pushyManager: PushyManager

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("Receive push")
        // Looked up from the app component on each broadcast; nothing injects this field
        // beforehand.
        pushyManager = RemoteamyApplication.getAppComponent(context).pushyManager
        pushyManager.handleIncomingCall(context, intent)
    }
}
