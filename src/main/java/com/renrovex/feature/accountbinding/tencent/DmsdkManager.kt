/*
 * Links the user's account to Tencent's TVS service through WeChat login and registers each of the
 * user's robots as a TVS push device. Construction sets up the LoginProxy SDK and starts
 * observeTokenRefresh, so each online event from the mediator verifies the token, reports the
 * result through tokenExpiredRelay and, on success, binds all robots. After binding or logout,
 * publishClientId sends the SDK's app ID value to the backend, and only then is a Tencent account
 * message published over MQTT. Callers start login with bindTencentAccount and watch for expiry
 * through getTokenExpiredObservable.
 */
package com.renrovex.feature.accountbinding.tencent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.account.UserInfoApi
import com.renrovex.data.account.model.UpdateTencentAccountIdRequest
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.core.account.AccountInfoManager
import com.tencent.ai.tvs.core.account.UserInfoManager
import com.tencent.ai.tvs.core.common.TVSCallback
import com.tencent.ai.tvs.core.common.TVSDevice
import com.tencent.ai.tvs.core.common.TVSDeviceBindType
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DmsdkManager(
    private val robotsRepository: RobotsRepository,
    private val mqttHandler: MqttHandler,
    context: Context,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val mediator: Mediator,
    private val userInfoApi: UserInfoApi,
    private val gson: Gson
) {

    /**
     * Emits true when a refresh fails or no platform is set, and false when a refresh succeeds and
     * again when the robot list loads; a relay never terminates, so upstream errors cannot end it,
     * and late subscribers miss earlier values.
     */
    private val tokenExpiredRelay = PublishRelay.create<Boolean>()

    /**
     * The proxies are set before init, and observeTokenRefresh runs last, so the SDK is set up
     * before the first online event can trigger tvsTokenVerify.
     */
    init {
        Timber.d("DmsdkManager init")
        LoginProxy.getInstance().setSdkProxies(WxSdkProxy.getInstance(), null)
        LoginProxy.getInstance().init(context, "YOUR_WX_APP_ID", "YOUR_TVS_APP_ID")
        TVSThirdPartyAuth.setup()
        observeTokenRefresh()
    }

    /**
     * Login runs lazily, once per subscription; it completes on success and fails with a Throwable
     * whose message is the SDK error code.
     */
    fun bindTencentAccount(activity: Activity): Completable {
        return Completable.create { emitter -> loginWithWeChat(activity, emitter) }
    }

    /**
     * An empty serial number falls back to the fixed dsn "dsn": serialNumber "" gives dsn "dsn",
     * while "ABC" stays "ABC".
     */
    fun createTvsDevice(serialNumber: String): TVSDevice {
        return TVSDevice().also { device ->
            device.productID = "YOUR_TVS_PRODUCT_ID"
            device.dsn = if (serialNumber.isEmpty()) "dsn" else serialNumber
            device.bindType = TVSDeviceBindType.TVS_SPEAKER
            device.pushIDExtra = "TVSSpeaker"
        }
    }

    @SuppressLint("CheckResult")
    fun logOut() {
        LoginProxy.getInstance().logout()
        publishClientId()
            .doOnComplete {
                publishTencentAccountIdExactlyOnce(this)
            }
            .subscribe({
                Timber.d("Logout tencent dmsdk success")
            }, {
                Timber.e("Logout tencent dmsdk failed - $it")
            })
    }

    @SuppressLint("CheckResult")
    fun publishClientId() = AccountInfoManager.getInstance().getAppIdFor(" ", " ").let {
        Completable.create { emitter ->
            userInfoApi.updateTencentAccountId(UpdateTencentAccountIdRequest(it))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { emitter.onComplete() },
                    {
                        emitter.onError(it)
                    }
                )
        }
    }

    /**
     * On every online event refreshes the Tencent token, reports expiration and then binds all robots
     */
    @SuppressLint("CheckResult")
    fun observeTokenRefresh() {
        // Every online event starts another refresh, and earlier ones keep running. Any emission,
        // only true, leads to bindAllRobots. An error from it ends this subscription, and
        // later online events are then ignored.
        mediator.observeOnline()
            .flatMap { refreshTokenObservable().toFlowable(BackpressureStrategy.LATEST) }
            .doOnNext { tokenExpiredRelay.accept(!it) }
            .filter { it }
            .flatMapCompletable { bindAllRobots() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("refresh token success")
            }, {
                Timber.e("refresh token failed - $it")
            })
    }

    /**
     * A boolean observable reporting whether the token refresh request succeeded
     * If AccountInfoManager has no value to refresh, emits false directly
     */
    @SuppressLint("CheckResult")
    fun refreshTokenObservable() = if (AccountInfoManager.getInstance().getPlatform() == null) Observable.just(false)
    else Observable.create<Boolean> { emitter ->
        LoginProxy.getInstance().tvsTokenVerify(object : TVSCallback {
            override fun onError(errCode: Int) {
                Timber.e("Tencent Dmsdk refresh failed, error - %s", errCode)
                // Emits false and then completes, so this inner stream ends like the success path.
                if (!emitter.isDisposed) {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            }

            override fun onSuccess() {
                Timber.d("Tencent Dmsdk refresh success")
                // The isDisposed checks drop a late callback once the downstream flatMap has
                // cancelled this inner stream.
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        })
    }

    /**
     * Loads the robot list once, clears the expired flag before any binding, then binds every
     * robot concurrently. bindRobot never errors, so one failed bind cannot stop the chain. An
     * empty list still reaches publishClientId and the MQTT publish, while a repository or backend
     * error ends the chain, which also ends observeTokenRefresh.
     */
    fun bindAllRobots(): Completable = robotsRepository.getRobotsForCurrentUserSingle()
        .toObservable()
        .doOnNext { tokenExpiredRelay.accept(false) }
        .flatMapIterable { it }
        .flatMapCompletable(::bindRobot)
        .andThen(Completable.defer { publishClientId() })
        .doOnComplete { publishTencentAccountId(this) }

    /**
     * Each subscription starts one bind call and completes when the SDK calls back, whether the
     * bind succeeded or failed.
     */
    fun bindRobot(robotModel: RobotModel): Completable = Completable.create { e -> bindRobotDevice(this, robotModel, e) }

    /**
     * hide() keeps callers from casting back to the relay and pushing their own values.
     */
    fun getTokenExpiredObservable(): Observable<Boolean> = tokenExpiredRelay.hide()

    companion object {

        private fun publishTencentAccountIdExactlyOnce(dmsdkManager: DmsdkManager) {
            // The topic comes from the stored clientId and the payload wraps the stored
            // privateKey; this helper differs from publishTencentAccountId only in passing 2
            // rather than 0 as the third publish argument.
            val topic = MqttHandlerImpl.getTencentAccountIdTopic(dmsdkManager.sharedPreferencesManager.clientId)
            val payload = dmsdkManager.gson.toJson(
                TencentAccountIdMessage(dmsdkManager.sharedPreferencesManager.privateKey)
            )
            dmsdkManager.mqttHandler.publish(topic, payload, 2, true)
        }

        private fun publishTencentAccountId(dmsdkManager: DmsdkManager) {
            val topic = MqttHandlerImpl.getTencentAccountIdTopic(dmsdkManager.sharedPreferencesManager.clientId)
            val payload = dmsdkManager.gson.toJson(
                TencentAccountIdMessage(dmsdkManager.sharedPreferencesManager.privateKey)
            )
            dmsdkManager.mqttHandler.publish(topic, payload, 0, true)
        }

        // The device identity comes from createTvsDevice, so a robot with an empty serial number
        // is bound under the fallback dsn.
        private fun bindRobotDevice(
            dmsdkManager: DmsdkManager,
            robotModel: RobotModel,
            emitter: CompletableEmitter
        ) {
            LoginProxy.getInstance().bindPushDevice(
                dmsdkManager.createTvsDevice(robotModel.serialNumber),
                object : TVSCallback {
                    override fun onError(errCode: Int) {
                        // A failed bind still completes so the other robots are bound
                        Timber.e("Tencent Dmsdk bind failed, error - %s", errCode)
                        if (!emitter.isDisposed) emitter.onComplete()
                    }

                    override fun onSuccess() {
                        Timber.d("Tencent Dmsdk bind success, robotId - ${robotModel.id}, robotDSN - ${robotModel.serialNumber}")
                        if (!emitter.isDisposed) emitter.onComplete()
                    }
                }
            )
        }

        private fun loginWithWeChat(activity: Activity, emitter: CompletableEmitter) {
            // An error code such as -3 reaches subscribers as Throwable("-3"); on success the
            // profile fields are only logged, and nothing is stored here.
            LoginProxy.getInstance().tvsLogin(ELoginPlatform.WX, activity, object : TVSCallback {
                override fun onError(errCode: Int) {
                    Timber.e("Tencent Dmsdk login failed, error - %s", errCode)
                    emitter.onError(Throwable(errCode.toString()))
                }

                override fun onSuccess() {
                    Timber.d("Tencent Dmsdk login success")
                    val manager: UserInfoManager = UserInfoManager.getInstance()
                    Timber.d(
                        "nickname - %s, gender - %s, avatar - %s, phoneNumber - %s",
                        manager.getNickname(),
                        manager.getSex(),
                        manager.getHeadImgUrl(),
                        manager.getPhoneNumber()
                    )
                    emitter.onComplete()
                }
            })
        }
    }
}
