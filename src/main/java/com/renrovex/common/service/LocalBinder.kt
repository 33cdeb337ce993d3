/*
 * Wraps a service so that getService returns that same instance to whoever holds the binder.
 */
package com.renrovex.common.service

import android.os.Binder

class LocalBinder<T : BaseService>(private val service: T) : Binder() {
  public fun getService(): T {
    return service
  }
}
