/*
 * Decides where the app goes after the splash screen. handleRegistrationStatus fetches a minimum
 * version on the io scheduler and falls back to the running version if the call fails or returns
 * an empty version. It stores the result in minVersion, compares it with the running version, and
 * then picks a view action on the main thread. Registered users get Approov initialised and are
 * routed by their registration flags; unregistered users get a key pair if none is saved.
 * refreshSessionIfRegistered runs on its own and only refreshes the JWT.
 */
package com.renrovex.feature.splash

import android.text.TextUtils
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.approov.ApproovManager
import com.renrovex.common.database.AppDatabase
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.versionmgmt.PublicStoreApi
import com.renrovex.data.versionmgmt.model.GetMinVersionRequest
import com.renrovex.data.versionmgmt.model.GetMinVersionResponse
import com.renrovex.network.SessionController
import com.renrovex.temimessaging.utils.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber

/**
 * A Presenter for the splash screen
 */
class SplashScreenPresenter(
    private val preferences: SharedPreferencesManager,
    private val publicStoreApi: PublicStoreApi,
    private val appDatabase: AppDatabase,
    private val sessionController: SessionController,
    private val approovManager: ApproovManager
) : MvpBasePresenter<SplashScreenContract.View>(),
    SplashScreenContract.Presenter {

    /**
     * Written by the doOnSuccess step before the comparison and the subscriber read it, so the
     * non-null assertion in the subscriber depends on that order.
     */
    private var minVersion: String? = null

    /**
     * 如果用户已注册，在这里预先刷新一次token
     */
    override fun refreshSessionIfRegistered() {
        if (preferences.isUserRegistered) {
            sessionController.refreshJwtToken()
        }
    }

    /**
     * 重要，根据版本号及最小版本号选择升级或不升级，然后依据用户登录与否进入不同页面
     */
    override fun handleRegistrationStatus(appVersion: String) {
        //解析最小版本
        publicStoreApi.getMinVersion(GetMinVersionRequest())
            .subscribeOn(Schedulers.io())
            .onErrorReturn {
                Timber.e("Can't connect to get version check")
                // With the running version as the minimum, the comparison still runs, so a failed
                // lookup does not end the chain in an error.
                GetMinVersionResponse(appVersion)
            }
            .map {
                if (TextUtils.isEmpty(it.version))
                    GetMinVersionResponse(appVersion)
                else
                    it
            }
            .doOnSuccess { minVersion = it.version }
            .doOnSuccess { Timber.d("App version - %s", appVersion) }
            .doOnSuccess { Timber.d("Min version - %s", minVersion) }
            .map { StringUtils.compareVersions(appVersion, minVersion) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { versionResult ->
                //当前版本 < 最小版本
                if (versionResult < 0) {
                    // A negative result means the running version is below the minimum, so only
                    // navigateToLogin happens here and no soft update or registration routing is
                    // done.
                    ifViewAttached { it.navigateToLogin() }
                } else {
                    //当前版本 == 最小版本 且 上次记录的最小版本 < 最小版本，则进行软更新
                    if (appVersion == minVersion && isLastMinVersionOlderThan(minVersion!!) &&
                        preferences.lastMinVersionUpdated != "0"
                    ) {
                        // Reached only when the app is exactly at the minimum, the stored last
                        // minimum is older and is not "0". For example, stored 1.2.0 with min and
                        // app at 1.3.0 triggers it, and the stored value then becomes 1.3.0, so
                        // the next launch skips it.
                        startSoftUpdate(appVersion)
                        return@subscribe
                    }
                    //不用升级
                    if (preferences.isUserRegistered) {
                        Timber.i("Splash isUserRegistered true")
                        val isMainlandUser =
                            TelephonyUtils.hasChinaPrefix(preferences.userPhone)
                        // Runs before any navigation and only for registered users, with a flag
                        // for whether the saved phone number has the China prefix.
                        approovManager.initialize(isMainlandUser)

                        // Branches are checked in order and the first unfinished step wins. With
                        // the selfie done but info missing, the user goes to account edit whatever
                        // the activation flag says.
                        when {
                            !preferences.registrationSelfieCompleted -> {
                                Timber.i("Splash showViewOnSelfieUncompleted")
                                ifViewAttached { it.navigateToHome() }
                            }
                            !preferences.registrationInfoCompleted -> {
                                Timber.i("Splash showViewOnRegistrationInfoUncompleted")
                                ifViewAttached { it.navigateToAccountEdit() }
                            }
                            !preferences.isActivationCompleted -> {
                                Timber.i("Splash showActivationView")
                                ifViewAttached { it.showNetworkError() }
                            }
                            else -> {
                                Timber.i("Splash showViewOnRegistrationCompleted")
                                ifViewAttached { it.showWelcome() }
                            }
                        }
                    } else {
                        Timber.i("Splash isUserRegistered false")
                        // Replacing "0" with the running version gives isLastMinVersionOlderThan a
                        // real version to compare on later launches.
                        if (preferences.lastMinVersionUpdated == "0") preferences.lastMinVersionUpdated =
                            appVersion
                        // An IOException is only logged, so the splash content below is still
                        // shown.
                        if (preferences.privateKey == null) {
                            try {
                                generateKeyPair()
                            } catch (e: IOException) {
                                Timber.e(e.message)
                            }
                        }
                        ifViewAttached { it.showSplashContent() }
                        ifViewAttached { it.enableSettingsGesture() }

                        if (preferences.isUserRegisterStepConfirmPhone) {
                            // Progress is hidden only when the user is at the phone confirmation
                            // step.
                            ifViewAttached { it.hideProgress() }
                        }
                    }
                }
            }
    }

    private fun startSoftUpdate(appVersion: String) {
        Timber.d("Soft update starting")
        preferences.contactsUpdated = false
        // Recording the running version makes the same minimum version fail the "older than" check
        // next time, so the dialog shows once per minimum.
        preferences.lastMinVersionUpdated = appVersion
        ifViewAttached { it.showUpdateDialog() }
    }

    /**
     * Generate the key pair
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun generateKeyPair() {
        val keyPair = EncryptionUtils.createKeyPair()
        // When no pair is created, nothing is saved and privateKey stays null, so the next
        // unregistered launch tries again.
        if (keyPair != null) {
            preferences.savePrivateKey(keyPair.private)
            preferences.savePublicKey(keyPair.public)
        }
    }

    private fun isLastMinVersionOlderThan(version: String): Boolean {
        val temiLastApplicationVersion = preferences.lastMinVersionUpdated!!
        // True only when the stored last minimum compares lower, for example 1.2.0 against 1.3.0.
        return StringUtils.compareVersions(temiLastApplicationVersion, version) < 0
    }
}
