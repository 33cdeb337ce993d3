/*
 * Starts App Center with its Crashes module enabled for the given application.
 */
package com.renrovex.app

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes

internal object ApplicationUtils {

  fun startAppCenter(application: RemoteamyApplication) {
    AppCenter.start(application, "YOUR_APP_CENTER_SECRET", Crashes::class.java)
  }
}
