package com.renrovex.common.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Binds a local service (one whose onBind returns a LocalBinder) and hands out the service object
 * once it is connected. The latest connected instance is replayed to late subscribers.
 */
class ServiceConnection<T : BaseService>(private val serviceClass: Class<T>) : android.content.ServiceConnection {

  private val serviceRelay = BehaviorRelay.create<T>()

  fun bind(context: Context): Boolean {
    val appContext = context.applicationContext
    return appContext.bindService(Intent(appContext, serviceClass), this, Context.BIND_AUTO_CREATE)
  }

  fun observeService(): Flowable<T> = serviceRelay.toFlowable(BackpressureStrategy.LATEST)

  override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    if (binder is LocalBinder<*>) {
      serviceClass.cast(binder.getService())?.let { serviceRelay.accept(it) }
    }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
  }
}
