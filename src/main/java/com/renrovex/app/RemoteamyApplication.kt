package com.renrovex.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.common.dagger.app.AppComponent
import com.renrovex.common.dagger.app.AppModule
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.common.dagger.component.ServiceComponent
import com.renrovex.common.dagger.component.UserComponent
import io.reactivex.Observable

/**
 * The application: builds the Dagger graph once, applies the stored night mode, keeps the user and service components taken from
 * it, starts App Center and publishes the activity that is resumed.
 */
class RemoteamyApplication : Application() {

  lateinit var appComponent: AppComponent
    private set

  lateinit var userComponent: UserComponent
    private set

  lateinit var serviceComponent: ServiceComponent
    private set

  /**
   * Replays the last resumed activity to late subscribers.
   */
  private val resumedActivityRelay = BehaviorRelay.create<Activity>()

  override fun onCreate() {
    super.onCreate()
    instance = this
    ApplicationUtils.startAppCenter(this)
    appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    appComponent.inject(this)
    // The theme the user chose on the More tab (follow the system until one is stored).
    AppCompatDelegate.setDefaultNightMode(appComponent.getSharedPreferencesManager().nightMode)
    userComponent = appComponent.getUserComponent()
    serviceComponent = appComponent.getServiceComponent()
    registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityResumed(activity: Activity) {
        resumedActivityRelay.accept(activity)
      }
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {}
    })
  }

  /**
   * Emits each activity as it is resumed, starting with the current one.
   */
  fun observeActivities(): Observable<Activity> = resumedActivityRelay.hide()

  companion object {

    private lateinit var instance: RemoteamyApplication

    @JvmStatic
    fun getInstance(): RemoteamyApplication = instance

    @JvmStatic
    fun getAppContext(): Context = instance.applicationContext

    @JvmStatic
    fun getAppComponent(context: Context): AppComponent =
      (context.applicationContext as RemoteamyApplication).appComponent

    @JvmStatic
    fun getUserComponent(context: Context): UserComponent =
      (context.applicationContext as RemoteamyApplication).userComponent

    @JvmStatic
    fun getServiceComponent(context: Context): ServiceComponent =
      (context.applicationContext as RemoteamyApplication).serviceComponent

    @JvmStatic
    operator fun get(context: Context): UserComponent = getUserComponent(context)
  }
}
