/*
 * Drives the phone-number step of registration. It restores a saved step or the SIM country into
 * the view and keeps server URLs and the Approov setup in line with the chosen region. It starts
 * or resumes a PIN verification request. The request that was last sent is read from preferences
 * as a triple of full phone, request id and send time. That stored triple decides whether a new
 * request is throttled, whether a pending request can be reused, and whether it must be cancelled
 * first. Subclasses decide what to do with a fresh verify-number response.
 */
package com.renrovex.feature.registration.verifyphone;

import android.content.res.Resources;
import android.text.TextUtils;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.renrovex.R;
import com.renrovex.app.approov.ApproovManager;
import com.renrovex.common.utils.ServerHosts;
import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.countrycode.model.CountryCode;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.data.verification.RequestPinApi;
import com.renrovex.data.verification.model.CancelPinCodeRequest;
import com.renrovex.data.verification.model.VerifyNumberRequest;
import com.renrovex.data.verification.model.VerifyNumberResponse;
import com.renrovex.data.verification.model.VerifyStatusRequest;
import com.renrovex.temimessaging.utils.Utils;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Triple;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class VerifyPhoneBasePresenter extends MvpBasePresenter<VerifyPhoneContract$View> implements VerifyPhoneContract$Presenter  {

    protected final Lazy<AccountVerificationApi> accountVerificationApi;
    protected final Lazy<RequestPinApi> requestPinApi;
    protected final TelephonyUtils telephonyUtils;
    protected final Resources resources;
    protected final SharedPreferencesManager preferences;
    protected final ApproovManager approovManager;
    /**
     * Holds subscriptions for this presenter; the requests below are started without being added
     * to it.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts empty, so the first updateRegion call is never treated as a switch between regions.
     */
    protected String currentRegion;

    VerifyPhoneBasePresenter(Lazy<AccountVerificationApi> accountVerificationApi, Lazy<RequestPinApi> requestPinApi,
                            Resources resources, TelephonyUtils telephonyUtils, SharedPreferencesManager prefHelper,
                            ApproovManager approovManager) {
        currentRegion = "";
        this.accountVerificationApi = accountVerificationApi;
        this.requestPinApi = requestPinApi;
        this.telephonyUtils = telephonyUtils;
        this.resources = resources;
        this.preferences = prefHelper;
        this.approovManager = approovManager;
    }

    /**
     * Throttled only after at least two registrations and when the last request was sent under
     * 600,000 ms (ten minutes) ago. For example, with a count of 2 and a request three minutes
     * ago, 180,000 < 600,000, so the request is blocked. With a count of 1 it is never blocked.
     */
    private boolean isRequestThrottled() {
        Long currentTime = new Date().getTime();
        Triple<String, String, Long> requestInfo = preferences.getVerifyNumberRequestInfo();
        long elapsed = currentTime - requestInfo.getThird();
        return preferences.getRegistrationCount() >= 2 && elapsed < 600_000;
    }

    /**
     * Sends a new verification request for the country code joined to the number. On success it
     * hands the response to the subclass, passing the number without the country code. On error it
     * shows the message on the view.
     */
    private void requestVerifyNumber(String phoneNumber, CountryCode countryCode) {
        final String nexmoUrl = "iam";
        final String authKey = "";
        final String phone = countryCode.getCode() + phoneNumber;

        VerifyNumberRequest verifyNumberRequest = new VerifyNumberRequest(Utils.md5Converter(phone), phone);
        Timber.a("Request body %s", verifyNumberRequest);
        requestPinApi.get().verifyNumber(nexmoUrl, authKey, verifyNumberRequest)
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .a(response -> {
                    onVerifyNumberResponse(phoneNumber, countryCode, response);
                    Timber.a("Nexmo successfully verified phone# %s", phone);
                }, it -> {
                    ifViewAttached(view -> view.showError(it.getMessage()));
                    Timber.a(it, "Nexmo failed to verify phone# %s", phone);
                });
    }

    /**
     * Each entry of R.array.countries must have at least three comma-separated fields, or indexing
     * info[2] throws.
     */
    private void loadCountryCodes(String isoRegion) {

        List<CountryCode> countryCodes = new ArrayList<>();
        String[] countryCodesArray = resources.getStringArray(R.array.countries);
        for (String element : countryCodesArray) {
            String[] info = element.split(",");
            countryCodes.add(new CountryCode(info[0], info[1], info[2]));
        }

        // With a region, the first entry whose ISO code matches is shown, and no match leaves the
        // view unchanged. A null or empty region falls back to the first entry, so the array must
        // not be empty.
        if(!TextUtils.isEmpty(isoRegion)) {
            for(CountryCode countryCode: countryCodes) {
                if (isoRegion.equals(countryCode.getIsoCode())) {
                    ifViewAttached(view -> view.setCountryCode(countryCode));
                    break;
                }
            }
        } else {
            ifViewAttached(view -> view.setCountryCode(countryCodes.get(0)));
        }
    }

    /**
     * The switch check must run before currentRegion is overwritten, because it compares the new
     * region with the old one. The first call only initializes Approov. Later, Approov is
     * reinitialized only when the region crosses into or out of China; a move between two
     * non-China regions changes nothing.
     */
    private void updateRegion(String region) {
        boolean isSwitchToOrFromChina = !currentRegion.isEmpty() && !region.equals(currentRegion) &&
                (TelephonyUtils.isChinaRegion(region) || TelephonyUtils.isChinaRegion(currentRegion));
        this.currentRegion = region;
        if (!approovManager.isInitialized())
            approovManager.initialize(TelephonyUtils.isChinaRegion(region));
        else if (isSwitchToOrFromChina)
            approovManager.reinitialize(TelephonyUtils.isChinaRegion(region), true);
    }

    @Override
    public void restoreVerifyRequest() {
        // The triple holds the full phone, the request id and the send time of the last request.
        Triple<String, String, Long> requestInfo = preferences.getVerifyNumberRequestInfo();
        String prevPhone = requestInfo.getFirst();
        String prevRequestId = requestInfo.getSecond();

        // Cancels any pending request and clears its phone and id. The send time is kept, so the
        // throttle window still counts from that request.
        if (!prevPhone.isEmpty()) {
            //Cancel Verification
            cancelPinCode2(prevPhone, prevRequestId);
            preferences.saveVerifyNumberRequestInfo("", "", requestInfo.getThird());
        }
    }

    @Override
    public void verifyPhone(String phoneNumber, CountryCode countryCode) {
        // The stored info is read once here, so the async status callback below works on this
        // snapshot.
        Triple<String, String, Long> requestInfo = preferences.getVerifyNumberRequestInfo();
        String currentPhone = countryCode.getCode() + phoneNumber;

        if (isRequestThrottled()) {
            ifViewAttached(VerifyPhoneContract$View::showRegistrationLimitReached);
            return;
        }

        // A different number, or no stored number, always starts a new request. The same number
        // first checks whether its earlier request is still pending.
        if(!requestInfo.getFirst().equals(currentPhone)) {
            requestVerifyNumber(phoneNumber, countryCode);
        } else {
            VerifyStatusRequest statusRequest = new VerifyStatusRequest(Utils.md5Converter(currentPhone), requestInfo.getSecond());
            accountVerificationApi.get().checkVerifyRequestStatus(statusRequest)
                    .b(Schedulers.d())
                    .a(AndroidSchedulers.b())
                    .a(verifyStatusResponse -> {
                        // Still pending and over 45 s old: it is cancelled and a new one is sent.
                        // For example, a request sent 60 s ago is replaced, while one sent 30 s
                        // ago reopens the PIN screen with the stored id. Any other status sends a
                        // fresh request.
                        if ("IN PROGRESS".equals(verifyStatusResponse.getStatus())) {
                            long currentTime = new Date().getTime();
                            long pastTime45s = 45 * 1_000;
                            if (currentTime - requestInfo.getThird() > pastTime45s) {
                                cancelPinCode2(currentPhone, requestInfo.getSecond());
                                requestVerifyNumber(phoneNumber, countryCode);
                            } else {
                                ifViewAttached(view -> view.openVerifyPinCode(phoneNumber, countryCode, requestInfo.getSecond(), ""));
                            }
                        } else {
                            requestVerifyNumber(phoneNumber, countryCode);
                        }
                    }, throwable -> {
                        ifViewAttached(view -> view.showError(throwable.getMessage()));
                        Timber.a(throwable, "Nexmo failed to verify phone# %s", phoneNumber);
                    });
        }
    }

    /**
     * Cancels a pending PIN request as fire-and-forget; success is ignored and failure is only
     * logged.
     */
    protected void cancelPinCode2(String phoneNumber, String requestId) {
        CancelPinCodeRequest cancelPinRequest = new CancelPinCodeRequest(Utils.md5Converter(phoneNumber),
                phoneNumber, requestId);
        accountVerificationApi.get().cancelPinCode(cancelPinRequest)
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .a(response -> {
                },it -> {
                    Timber.e("Nexmo failed to cancel pin-code Error: %s", it.getMessage());
                });
    }

    @Override
    public void onCountryChanged(String currentRegion) {
        // Server URLs are switched before updateRegion runs. The parameter hides the field, so
        // updateRegion still sees the old field value for its switch check.
        if (TelephonyUtils.isChinaRegion(currentRegion)) {
            preferences.setBaseMqttServerUrl(ServerHosts.chinaMqttUrl);
            preferences.setRestServerUrl(ServerHosts.chinaRestUrl);
        } else {
            preferences.setBaseMqttServerUrl(ServerHosts.globalMqttUrl);
            preferences.setRestServerUrl(ServerHosts.globalRestUrl);
        }
        updateRegion(currentRegion);
    }

    @Override
    public void restoreRegistrationStep() {
        // Restores the saved country and number when a step was saved; otherwise it preselects the
        // SIM's country.
        if(preferences.isUserRegisterStepConfirmPhone()) {
            loadCountryCodes(preferences.getUserRegisterStepCountryCode());
            ifViewAttached(view -> view.setPhoneNumber(preferences.getUserRegisterStepPhone()));
        } else {
            loadCountryCodes(telephonyUtils.getSimCountryIso());
        }
    }

    @Override
    public void saveRegistrationStep(String phoneNumber, String isoRegion) {
        preferences.setUserRegisterStepConfirmPhone(true);
        preferences.setUserRegisterStepPhone(phoneNumber);
        preferences.setUserRegisterStepCountryCode(isoRegion);
    }

    /**
     * Called with the number without its country code; subclasses choose the next screen or
     * action.
     */
    abstract void onVerifyNumberResponse(String phoneNumber, CountryCode countryCode, VerifyNumberResponse verifyNumberResponse);
}
