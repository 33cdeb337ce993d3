/*
 * Drives phone-number verification during registration: it limits how often a PIN can be
 * requested, reuses or cancels a pending SMS request, sends new verify-number requests and sends
 * the view to PIN entry. State shared between methods lives in SharedPreferencesManager as a
 * triple of full number (country code plus number), request id and timestamp in milliseconds.
 * handleVerifySuccess writes that triple, resendVerificationCode clears it, and
 * sendPhoneVerification and isRateLimited read it. validatePhoneNumber stores China or global
 * server URLs and then sets up ApproovManager through onCountryChanged. Network calls run on the
 * io scheduler and report on the main thread, touching the view only while it is attached.
 */
package com.renrovex.feature.registration.verifyphone

import android.content.res.Resources
import android.text.TextUtils
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.R
import com.renrovex.app.approov.ApproovManager
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.verification.AccountVerificationApi
import com.renrovex.data.verification.RequestPinApi
import com.renrovex.data.verification.model.CancelPinCodeRequest
import com.renrovex.data.verification.model.VerifyNumberRequest
import com.renrovex.data.verification.model.VerifyNumberResponse
import com.renrovex.data.verification.model.VerifyStatusRequest
import com.renrovex.temimessaging.utils.Utils
import dagger.Lazy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import timber.log.Timber

internal class VerifyPhonePresenter @Inject constructor(
    private val accountVerificationApi: dagger.Lazy<AccountVerificationApi>,
    private val requestPinApi: dagger.Lazy<RequestPinApi>,
    private val resources: Resources,
    private val telephonyUtils: TelephonyUtils,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val approovManager: ApproovManager
) : MvpBasePresenter<VerifyPhoneContract.View>(), VerifyPhoneContract.Presenter {

    /**
     * The rate limit is checked before anything else, so a limited user gets no network call. If
     * the stored number matches, the stored request's status is checked before a new SMS is sent.
     * Example: status "IN PROGRESS" and 30 s since the stored timestamp leads to PIN entry with
     * the stored request id and an empty mock PIN. At 50 s the old request is cancelled and a new
     * one is sent.
     */
    override fun sendPhoneVerification(phoneNumber: String, countryCode: CountryCode) {
        val requestInfo = sharedPreferencesManager.getVerifyNumberRequestInfo()
        val requestedPhoneNumber = countryCode.code + phoneNumber

        if (isRateLimited()) {
            ifViewAttached { view -> view.showRegistrationLimitReached() }
            return
        }

        if (requestInfo.first != requestedPhoneNumber) { // not trying to repeat the same request, don't try to cancel
            sendVerifyNumberRequest(phoneNumber, countryCode)
        } else {
            accountVerificationApi.get().checkVerifyRequestStatus(
                VerifyStatusRequest(
                    Utils.md5Converter(requestedPhoneNumber),
                    requestInfo.second
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if ("IN PROGRESS" == response.status) { // if request is in progress than wait
                            // The third element is the Date().time value saved by
                            // handleVerifySuccess, so the difference is in milliseconds.
                            val timeDiff = Date().time - requestInfo.third
                            if (timeDiff > 45_000) { // 45 secs
                                cancelSms(
                                    countryCode.code + phoneNumber,
                                    requestInfo.second
                                )
                                sendVerifyNumberRequest(phoneNumber, countryCode)
                            } else {
                                ifViewAttached { view ->
                                    view.navigateToVerifyPin(
                                        phoneNumber,
                                        countryCode,
                                        requestInfo.second,
                                        ""
                                    )
                                }
                            }
                        } else {
                            sendVerifyNumberRequest(phoneNumber, countryCode) // status is something else, try again
                        }
                    },
                    { throwable ->
                        Timber.d("Pincode error 2.3")
                        // Network failures are shown to the user with the exception message and
                        // also logged.
                        ifViewAttached { view -> view.showMessage(throwable.message!!) }
                        Timber.d(throwable, "Nexmo failed to verify phone# %s", phoneNumber)
                    })
        }
    }

    /**
     * Runs only when the response has a non-null request id, which is checked in
     * sendVerifyNumberRequest. It counts the attempt, then saves the number, id and current time
     * that later calls read.
     */
    private fun handleVerifySuccess(
        phoneNumber: String,
        countryCode: CountryCode,
        verifyNumberResponse: VerifyNumberResponse
    ) {
        val registrationCount = sharedPreferencesManager.getRegistrationCount()
        Timber.d("handleVerifySuccess, registrationCount $registrationCount")

        // The count goes 0→1, then 1→2, and 2 returns to 1. A success after the limit expires
        // therefore starts a new pair of attempts.
        sharedPreferencesManager.setRegistrationCount(if (registrationCount < 2) 1 + registrationCount else 1)
        val requestedPhoneNumber = countryCode.code + phoneNumber
        sharedPreferencesManager.saveVerifyNumberRequestInfo(
            requestedPhoneNumber,
            verifyNumberResponse.getFlavoredRequestId()!!,
            Date().time
        )

        ifViewAttached { view ->
            view.navigateToVerifyPin(
                phoneNumber,
                countryCode,
                verifyNumberResponse.getFlavoredRequestId()!!,
                verifyNumberResponse.mockPinCode ?: ""
            )
        }
    }

    /**
     * Each entry of the countries string array is split on commas, and its first three fields
     * become a CountryCode in that order. A non-empty isoCode shows the first matching country and
     * shows nothing if none matches. A null or empty isoCode shows the first entry.
     */
    fun loadCountries(isoCode: String?) {
        val countries = ArrayList<CountryCode>()
        val countriesArray = resources.getStringArray(R.array.countries)
        for (countryString in countriesArray) {
            val splittedCountry = countryString.split(",").toTypedArray()
            countries.add(
                CountryCode(
                    splittedCountry[0],
                    splittedCountry[1],
                    splittedCountry[2]
                )
            )
        }
        if (!TextUtils.isEmpty(isoCode)) {
            for (country: CountryCode in countries) {
                if (isoCode == country.isoCode) {
                    ifViewAttached { view -> view.showSelectedCountryCode(country) }
                    return
                }
            }
        } else {
            ifViewAttached { view -> view.showSelectedCountryCode(countries[0]) }
        }
    }

    /**
     * True only when at least REGISTRATION_ATTEMPTS_COUNT attempts are recorded and the last saved
     * request is under 10 minutes old. Example: count 2 with a request 4 minutes ago is limited,
     * while at 11 minutes it is not.
     */
    private fun isRateLimited(): Boolean {
        val requestInfo = sharedPreferencesManager.getVerifyNumberRequestInfo()
        //check limitation of 2 attempts in 10 minutes
        val timeDiff: Long = Date().time - requestInfo.third
        Timber.d("Registration count ${sharedPreferencesManager.getRegistrationCount()}")
        return (sharedPreferencesManager.getRegistrationCount() >= REGISTRATION_ATTEMPTS_COUNT
                && timeDiff < REGISTRATION_TIME_TIMEOUT)
    }

    /**
     * Last ISO passed to onCountryChanged. It starts empty, so the first call never counts as a
     * region change.
     */
    private var countryIso: String = ""

    /**
     * The first call initializes ApproovManager with the China flag of the chosen country. Later
     * calls re-initialize with the extra true argument only when the country crosses between China
     * and non-China as judged by TelephonyUtils.isChinaRegion. Moving between two non-China
     * countries leaves it as it is.
     */
    private fun onCountryChanged(countryCodeIso: String) {
        // Determines whether the region switches between China and the rest
        val isRegionChanged = countryIso.isNotEmpty() && countryCodeIso != countryIso &&
                (TelephonyUtils.isChinaRegion(countryCodeIso) || TelephonyUtils.isChinaRegion(countryIso))
        countryIso = countryCodeIso

        if (!approovManager.isInitialized()) {
            approovManager.initialize(TelephonyUtils.isChinaRegion(countryCodeIso))
        } else if (isRegionChanged) {
            approovManager.initialize(TelephonyUtils.isChinaRegion(countryCodeIso), true)
        }
    }

    /**
     * The body carries an MD5 hash of the full number plus the number itself, sent with service
     * name "iam" and an empty token. A response without a request id shows an empty message
     * instead of going to PIN entry.
     */
    private fun sendVerifyNumberRequest(phoneNumber: String, countryCode: CountryCode) {
        val requestedPhoneNumber = countryCode.code + phoneNumber

        val verifyNumberRequest = VerifyNumberRequest(
            Utils.md5Converter(requestedPhoneNumber),
            requestedPhoneNumber
        )
        Timber.d("Request body %s", verifyNumberRequest)
        requestPinApi.get().verifyNumber(
            getServiceName(),
            getOptionalToken(),
            verifyNumberRequest
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ verifyNumberResponse ->
                if (verifyNumberResponse.getFlavoredRequestId() != null) {
                    handleVerifySuccess(phoneNumber, countryCode, verifyNumberResponse)
                } else {
                    ifViewAttached { view -> view.showMessage("") }
                }
                // This log line is reached for both success branches, including a missing request
                // id.
                Timber.d("Nexmo successfully verified phone# %s", requestedPhoneNumber)
            },
                { throwable ->
                    Timber.d("Pincode error 2.4")
                    ifViewAttached { view -> view.showMessage(throwable.message!!) }
                    Timber.d(throwable, "Nexmo failed to verify phone# %s", requestedPhoneNumber)
                })
    }

    /**
     * Cancels the pending SMS, then clears the number and id but keeps the timestamp. The next
     * sendPhoneVerification then sees a different number and sends a fresh request, while
     * isRateLimited still counts from the last request. Nothing happens when no number is stored.
     */
    override fun resendVerificationCode() {
        val requestInfo = sharedPreferencesManager.getVerifyNumberRequestInfo()
        if (requestInfo.first.isNotEmpty()) {
            cancelSms(requestInfo.first, requestInfo.second)
            sharedPreferencesManager.saveVerifyNumberRequestInfo("", "", requestInfo.third) // reset prev request
        }
    }

    /**
     * If verifyPhoneNumber saved a confirm-phone step, its country and phone are restored and the
     * phone is shown as an error. Otherwise the country comes from the device's region code.
     */
    override fun cancelVerification() {
        if (sharedPreferencesManager.isUserRegisterStepConfirmPhone()) {
            loadCountries(sharedPreferencesManager.getUserRegisterStepCountryCode())
            ifViewAttached { view -> view.showPhoneError(sharedPreferencesManager.getUserRegisterStepPhone()!!) }
        } else {
            loadCountries(telephonyUtils.regionCode)
        }
    }

    /**
     * Records the number and country so cancelVerification can restore them later.
     */
    override fun verifyPhoneNumber(phone: String, countryCodeIso: String) {
        sharedPreferencesManager.run {
            setUserRegisterStepConfirmPhone(true)
            setUserRegisterStepPhone(phone)
            setUserRegisterStepCountryCode(countryCodeIso)
        }
    }

    /**
     * Chooses MQTT and REST URLs by region and stores them in preferences before updating
     * ApproovManager for the same country.
     */
    override fun validatePhoneNumber(countryCodeIso: String) {
        if (TelephonyUtils.isChinaRegion(countryCodeIso)) {
            Timber.d("MQTT- setupEnvironment Verify MQTT_URL_CHINA_SERVER")
            sharedPreferencesManager.run {
                setBaseMqttServerUrl(MQTT_URL_CHINA_SERVER)
                setRestServerUrl(URL_PROD_CHINA)
            }
        } else {
            Timber.d("MQTT- setupEnvironment Verify MQTT_URL")
            sharedPreferencesManager.run {
                setBaseMqttServerUrl(MQTT_URL)
                setRestServerUrl(URL_PROD)
            }
        }

        onCountryChanged(countryCodeIso)
    }

    /**
     * The server receives the MD5 hash of the full number, the number itself and the request id.
     * The outcome is not awaited: success is ignored and failure is only logged. Callers such as
     * sendPhoneVerification therefore send their next request straight away.
     */
    private fun cancelSms(clientId: String, requestId: String) {
        accountVerificationApi.get().cancelPinCode(
            CancelPinCodeRequest(
                Utils.md5Converter(clientId), clientId, requestId
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> },
                { throwable -> Timber.e("Nexmo failed to cancel pin-code Error: %s", throwable.message)
                })
    }

    private fun getServiceName(): String = "iam"

    private fun getOptionalToken(): String = ""

    companion object {
        /**
         * Up to two attempts are allowed per window; REGISTRATION_TIME_TIMEOUT is 600,000 ms,
         * which is 10 minutes.
         */
        private const val REGISTRATION_ATTEMPTS_COUNT = 2
        private const val REGISTRATION_TIME_TIMEOUT = 600_000L

        /**
         * Server addresses come from ServerHosts and are chosen per region in validatePhoneNumber.
         */
        private val MQTT_URL_CHINA_SERVER = ServerHosts.chinaMqttUrl
        private val URL_PROD_CHINA = ServerHosts.chinaRestUrl
        private val MQTT_URL = ServerHosts.globalMqttUrl
        private val URL_PROD = ServerHosts.globalRestUrl
    }
}
