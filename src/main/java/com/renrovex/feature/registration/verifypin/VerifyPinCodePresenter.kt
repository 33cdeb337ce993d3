/*
 * Drives the pin-code verification screen: it runs a four-minute countdown whose label goes to the
 * view each second, asks the pin API to send a new code, and verifies an entered pin after
 * fetching a server timestamp. Request info saved by a resend (full number, request id, send time)
 * is read back by startCountDown to shorten the countdown by the time already elapsed. A
 * successful verification clears that info, stops the timer and opens an MQTT connection whose
 * next reported state decides what the view shows. Rx subscriptions join one CompositeDisposable,
 * which destroy disposes along with cancelling the timer.
 */
package com.renrovex.feature.registration.verifypin

import android.os.CountDownTimer
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.verification.AccountVerificationApi
import com.renrovex.data.verification.RequestPinApi
import com.renrovex.data.verification.model.CancelPinCodeRequest
import com.renrovex.data.verification.model.VerifyCodeRequest
import com.renrovex.data.verification.model.VerifyNumberRequest
import com.renrovex.data.verification.model.VerifyNumberResponse
import com.renrovex.network.SessionController
import com.renrovex.network.api.TimestampApi
import com.renrovex.temimessaging.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class VerifyPinCodePresenter(
  private val accountVerificationApi: AccountVerificationApi,
  private val requestPinApi: RequestPinApi,
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val mediator: Mediator,
  private val timestampApi: TimestampApi,
  private val sessionController: SessionController
) : MvpBasePresenter<VerifyPinCodeContract.View>(),
  VerifyPinCodeContract.Presenter {

  /**
   * Kept apart from compositeDisposable so the MQTT state subscription can be ended on its own,
   * after a successful connect or on detach.
   */
  private var mqttDisposable: Disposable? = null
  private var countDownTimer: CountDownTimer? = null
  /**
   * Set by verifyPinCode and read by connectToMqtt for the stored user phone and the MQTT client
   * id.
   */
  private var phoneNumber: String? = null
  private val compositeDisposable = CompositeDisposable()

  /**
   * Four minutes, 240000 ms.
   */
  private val countDownTotalMillis = 1000L * 60 * 4
  private val tickIntervalMillis = 1000L
  private val resendThresholdMillis = 10000L

  private val requestType: String get() = "iam"

  private val defaultSecret: String get() = ""

  override fun startCountDown(phoneNumber: String, countryCode: CountryCode, requestId: String) {
    val phoneNumberWithCountryCode = countryCode.code + phoneNumber
    var countDownMills = countDownTotalMillis
    val requestInfo = sharedPreferencesManager.getVerifyNumberRequestInfo()
    // When saved request info exists, the time since its saved send time is taken off the total; a
    // resend 60 s ago leaves 240000 - 60000 = 180000 ms.
    if (requestInfo.first.isNotEmpty()) {
      val currentTime = Date().time
      val resendTime = requestInfo.third
      countDownMills -= (currentTime - resendTime)
    }
    countDownTimer = object : CountDownTimer(countDownMills, tickIntervalMillis) {
      // Belongs to this timer instance, so each new countdown can cancel once more.
      private var reSent: Boolean = false
      override fun onTick(millisUntilFinished: Long) {
        // Minutes plus leftover seconds: 185000 ms gives 3 minutes and 185 - 180 = 5 seconds,
        // shown as 3:05.
        val time: String = java.lang.String.format(
          Locale.getDefault(),
          "%d:%02d",
          TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
          TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
          )
        )
        ifViewAttached { it.showPinError(time) }
        // Cancel the pending pin request once, shortly before the countdown runs out
        if (!reSent && millisUntilFinished < resendThresholdMillis) {
          cancelSms(phoneNumberWithCountryCode, requestId)
          reSent = true
        }
      }

      override fun onFinish() {
        ifViewAttached { it.hideKeyboard() }
      }
    }
      .start()
  }

  override fun resendSms(phoneNumber: String, countryCode: CountryCode) {
    val phoneNumberWithCountryCode = countryCode.code + phoneNumber
    val phoneNumberMd5 = Utils.md5Converter(phoneNumberWithCountryCode)
    requestPinApi.verifyNumber(
      requestType,
      defaultSecret,
      VerifyNumberRequest(phoneNumberMd5, phoneNumberWithCountryCode)
    )
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        // Runs on subscribe, before the request has answered.
        ifViewAttached { it.onVerificationSuccess() }
      }
      .doAfterTerminate {
        // doAfterTerminate runs after both success and error, so the resend progress is hidden
        // either way.
        ifViewAttached { it.hideResendProgress() }
      }
      .subscribe({
        // A response without a request id is not saved and starts no countdown; the view only gets
        // an empty toast.
        if (it.getFlavoredRequestId() != null) {
          handleResendSmsSuccess(countryCode, phoneNumber, it)
        } else {
          ifViewAttached { view -> view.showToast("") }
        }
      }, { t ->
        Timber.e(t.message)
        handleVerifyError(t.message)
      })
      .addTo(compositeDisposable)
  }

  private fun handleResendSmsSuccess(
    countryCode: CountryCode,
    phoneNumber: String,
    response: VerifyNumberResponse
  ) {
    val count: Int = sharedPreferencesManager.getRegistrationCount()
    Timber.d("handleResendSmsSuccess, registrationCount $count")
    // Counts 0 to 1 and 1 to 2, then wraps back to 1 once the count has reached 2.
    sharedPreferencesManager.setRegistrationCount(if (count < 2) (count + 1) else 1)
    val resendTime = Date().time
    val phoneNumberWithCountryCode = countryCode.code + phoneNumber
    val requestId = response.getFlavoredRequestId()!!
    // Saved in the order startCountDown reads it back: number first, send time third.
    sharedPreferencesManager.saveVerifyNumberRequestInfo(
      phoneNumberWithCountryCode,
      requestId,
      resendTime
    )
    ifViewAttached { it.showErrorMessage(requestId) }
    // With the send time just saved, the new countdown for the new request id runs almost the full
    // four minutes.
    startCountDown(phoneNumber, countryCode, requestId)
    ifViewAttached { it.showRetryOption() }
  }

  private fun cancelSms(fullPhoneNumber: String, requestId: String) {
    val phoneNumberMd5 = Utils.md5Converter(fullPhoneNumber)
    // Success is ignored and a failure is only logged, so the countdown carries on either way.
    accountVerificationApi.cancelPinCode(CancelPinCodeRequest(phoneNumberMd5, fullPhoneNumber, requestId))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ }, { t ->
        Timber.w("Nexmo failed to cancel pin-code Error: %s", t.message)
      })
      .addTo(compositeDisposable)
  }

  override fun verifyPinCode(pinCode: String, phoneNumber: String, requestId: String) {
    this.phoneNumber = phoneNumber
    // The server timestamp is fetched first because it goes into the verify request together with
    // the stored public and private keys.
    timestampApi.getTimestamp()
      .subscribeOn(Schedulers.io())
      .doOnSuccess {
        Timber.d("timestamp - %s", it.timestamp)
      }
      .map {
        VerifyCodeRequest(
          phoneNumber, requestId, pinCode,
          it.timestamp, sharedPreferencesManager.publicKey,
          sharedPreferencesManager.privateKey
        )
      }
      .flatMap {
        accountVerificationApi.verifyCode(requestType, defaultSecret, it)
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        ifViewAttached { it.showTimeoutError() }
      }
      .doOnSuccess {
        Timber.d("Nexmo successfully verified pin-code for phone# %s", phoneNumber)
        // Stopping the countdown here happens before the subscriber chooses between success and
        // error handling.
        finishCountDown()
      }
      .subscribe({
        if (it != null) {
          // Clearing saved request info makes a later startCountDown run the full four minutes;
          // then MQTT is connected and the JWT refreshed.
          sharedPreferencesManager.clearRequestInfoMap()
          connectToMqtt()
          sessionController.refreshJwtToken()
        } else {
          handleVerifyError(null)
        }
      }, { t ->
        handleVerifyError(t.message)
      })
      .addTo(compositeDisposable)
  }

  private fun handleVerifyError(errorMessage: String?) {
    ifViewAttached { view ->
      view.showLoading()
      // Compared with the throwable message exactly; only that text shows the resend button, any
      // other message becomes a toast, and a null message an empty one.
      if (errorMessage == "HTTP 401 Unauthorized") {
        view.showResendButton()
      } else {
        view.showToast(errorMessage ?: "")
      }
    }
    Timber.w(
      "Nexmo failed to verify pin-code Error: %s",
      errorMessage
    )
  }

  fun connectToMqtt() {
    ifViewAttached { it.showTimeoutError() }
    sharedPreferencesManager.setUserPhone(phoneNumber)
    Timber.i("Connect to Mqtt")
    // Subscribed before connectRegisteredUser is called so the resulting state is not missed;
    // skip(1) drops the first emitted state, so only later ones reach handleMqttConnectResult.
    mqttDisposable = mediator.getMqttHandler()
      .observeConnectionState()
      .skip(1)
      .doOnNext { Timber.i("Mqtt connect success? $it") }
      .subscribe {
        handleMqttConnectResult(it)
      }
    mqttDisposable?.addTo(compositeDisposable)

    // The client id is the MD5 of the phone number set in verifyPinCode.
    mediator.getMqttHandler().connectRegisteredUser(Utils.md5Converter(phoneNumber))
  }

  private fun handleMqttConnectResult(success: Boolean) {
    if (success) {
      sharedPreferencesManager.setUserRegistered(true)
      Timber.d("Connection was successful, storing userPhone and token")
      ifViewAttached { it.showLoading() }
      // The listener stops after the first success; a failure leaves it open, so further states
      // are still handled.
      mqttDisposable?.dispose()
      ifViewAttached { it.showInvalidPinState() }
    } else {
      ifViewAttached { it.showPinCodeSent() }
    }
  }

  private fun finishCountDown() {
    // Cancelling a CountDownTimer does not call onFinish, so it is invoked by hand to hide the
    // keyboard.
    countDownTimer?.cancel()
    countDownTimer?.onFinish()
  }

  override fun detachView() {
    // Ends the MQTT listener when the view leaves; the timer and other requests keep running until
    // destroy.
    mqttDisposable?.let {
      if (!it.isDisposed) {
        it.dispose()
      }
    }
    super.detachView()
  }

  override fun destroy() {
    countDownTimer?.cancel()
    // Disposing the composite also ends requests still in flight, and anything added to it
    // afterwards is disposed at once.
    compositeDisposable.dispose()
    super.destroy()
  }
}
