package com.renrovex.data.manager

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.verification.AccountVerificationApi
import com.renrovex.network.SessionController
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Subscription results are thrown away, and nothing in this class disposes of them.
 */
@SuppressLint("CheckResult")
class BottomNotificationManager(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val accountVerificationApi: AccountVerificationApi,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val sessionController: SessionController
) {

    /**
     * Seeded from stored preferences, so a new subscriber gets a value before any network check
     * finishes.
     */
    val unreadChatRelay: BehaviorRelay<Int> = BehaviorRelay.createDefault(sharedPreferencesManager.unreadChat)
    val emailVerifiedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(sharedPreferencesManager.isEmailVerified)
    /**
     * No default value, so subscribers see nothing until the first activity event arrives.
     */
    private val notificationEnabledRelay = BehaviorRelay.create<Boolean>()
    private val pushNotificationEnabledRelay = BehaviorRelay.create<Boolean>()

    private fun checkEmailVerified() {

        sessionController.accessGrantedRelay
            .startWith(sessionController.isSessionActive())
            .filter { isUserLoggedIn -> isUserLoggedIn }
            .take(1L)
            .flatMapSingle { accountVerificationApi.getUserInfo() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ accountInfo ->
            sharedPreferencesManager.isEmailVerified =
                accountInfo.email.equals(sharedPreferencesManager.userEmail, ignoreCase = false)
            // The value is written to preferences before it is emitted, so a later restart seeds
            // the relay with the same result. The email match is case-sensitive.
            emailVerifiedRelay.accept(sharedPreferencesManager.isEmailVerified)
        }, { Timber.e(it) })
    }

    /**
     * With DROP, a subscriber that falls behind loses values instead of buffering them.
     */
    val unreadChatObservable: Flowable<Int> = unreadChatRelay.toFlowable(BackpressureStrategy.DROP)

    val emailVerifiedObservable: Flowable<Boolean> = emailVerifiedRelay.toFlowable(BackpressureStrategy.DROP)

    val notificationEnabledObservable: Flowable<Boolean> =
        notificationEnabledRelay.toFlowable(BackpressureStrategy.DROP)

    val pushNotificationEnabledObservable: Flowable<Boolean> =
        pushNotificationEnabledRelay.toFlowable(BackpressureStrategy.DROP)

    /**
     * This must stay below the property declarations. Kotlin runs initializers in source order,
     * and these subscriptions use the relays and flowables.
     */
    init {
        subscribeToPushNotificationEvents()
        subscribeToNotificationEvents()
        checkEmailVerified()
    }

    private fun subscribeToPushNotificationEvents() {
        RemoteamyApplication.getInstance()
                .observeActivities()
                .subscribe(
                        { activity ->
                            // Battery optimization always counts; the overlay permission only from Android 10 on.
                            val shouldAskForBatteryOptimization =
                                    !PermissionsUtil.isIgnoringBatteryOptimizations(activity) &&
                                            sharedPreferencesManager.askForBatOpt
                            val shouldAskForOverlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                    !Settings.canDrawOverlays(activity) &&
                                    sharedPreferencesManager.askForOverLay
                            // True only when the phone has no China prefix and at least one prompt
                            // is still due. For example, battery optimization already ignored plus
                            // overlay denied on Android 10 with askForOverLay set gives true.
                            pushNotificationEnabledRelay.accept(
                                    !TelephonyUtils.hasChinaPrefix(sharedPreferencesManager.userPhone) &&
                                            (shouldAskForBatteryOptimization || shouldAskForOverlay)
                            )
                        },
                        { error ->
                            Timber.e(
                                    "error subscribe to notification - $error"
                            )
                        }
                )
    }

    private fun subscribeToNotificationEvents() {
        subscribeToSystemNotificationEvents()
    }

    private fun subscribeToSystemNotificationEvents() {
        RemoteamyApplication.getInstance()
                .observeActivities()
                .subscribe(
                        {
                            // Re-sampled on every activity event, so a change made outside the app
                            // shows up on the next emission.
                            notificationEnabledRelay.accept(notificationManagerCompat.areNotificationsEnabled())
                        },
                        { error ->
                            Timber.e(
                                    "error subscribe to notification - $error"
                            )
                        }
                )
    }

}
