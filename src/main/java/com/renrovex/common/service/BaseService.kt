package com.renrovex.common.service

import android.app.Service

/**
 * Injects the service's members first thing in onCreate, so a subclass can use them right after
 * calling super.onCreate().
 */
abstract class BaseService : Service() {

  override fun onCreate() {
    super.onCreate()
    injectDependencies()
  }

  abstract fun injectDependencies()
}
