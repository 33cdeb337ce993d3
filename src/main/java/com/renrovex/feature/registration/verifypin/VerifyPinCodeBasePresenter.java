/*
 * Drives the PIN-entry step of registration. startCountDown shows the time left on the current
 * request and cancels it shortly before expiry. verifyPinCode fetches a server timestamp and
 * builds a signed verify-code request from it. On success it starts the session and calls
 * startConnectionListener, which connects with the verified number and marks the user registered
 * once the connection reports success. requestPinCode resends a PIN, and subclasses handle its
 * response. The order matters: verifyPinCode must run before startConnectionListener, because it
 * stores the phone number that the listener uses.
 */
package com.renrovex.feature.registration.verifypin;

import android.os.CountDownTimer;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.countrycode.model.CountryCode;
import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.ContactsUpdateManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.data.verification.RequestPinApi;
import com.renrovex.data.verification.model.CancelPinCodeRequest;
import com.renrovex.data.verification.model.VerifyCodeRequest;
import com.renrovex.data.verification.model.VerifyNumberRequest;
import com.renrovex.data.verification.model.VerifyNumberResponse;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.TimestampApi;
import com.renrovex.temimessaging.network.model.response.TimestampResponse;
import com.renrovex.temimessaging.utils.Utils;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.BackpressureStrategy;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class VerifyPinCodeBasePresenter extends MvpBasePresenter<VerifyPinCodeContract$View>
        implements VerifyPinCodeContract$Presenter{

    protected final AccountVerificationApi accountVerificationApi;
    protected final RequestPinApi requestPinApi;
    protected final SharedPreferencesManager preferences;
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Mediator mediator;
    /**
     * Kept separately from subscriptions so it can be dropped alone, after a successful connection
     * or on detach.
     */
    private Subscription verifySubscription;
    /**
     * Set by startCountDown and stopped by cancelTimer.
     */
    private CountDownTimer countDownTimer;
    private SessionController sessionController;
    private final TimestampApi timestampApi;
    /**
     * Set by verifyPinCode and used by startConnectionListener for preferences and the connect
     * call.
     */
    private String phoneNumber;

    VerifyPinCodeBasePresenter(AccountVerificationApi accountVerificationApi, RequestPinApi requestPinApi,
                               SharedPreferencesManager preferences, Mediator mediator,
                               ActivityStreamManager activityStreamManager, TimestampApi timestampApi,
                               SessionController sessionController, ContactsUpdateManager contactsUpdateManager) {
        this.accountVerificationApi = accountVerificationApi;
        this.requestPinApi = requestPinApi;
        this.mediator = mediator;
        this.preferences = preferences;
        this.timestampApi = timestampApi;
        this.sessionController = sessionController;
    }

    /**
     * After cancelling, onFinish is called by hand because a cancelled CountDownTimer delivers no
     * further callbacks, and the view still needs onCountDownFinished.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * Same fire-and-forget cancellation as on the phone step, but tracked in subscriptions.
     */
    private void cancelPinCode(String phoneNumber, String requestId) {
        CancelPinCodeRequest cancelPinRequest = new CancelPinCodeRequest(Utils.md5Converter(phoneNumber),
                phoneNumber, requestId);
        subscriptions.a(accountVerificationApi.cancelPinCode(cancelPinRequest)
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .a(response -> {
                },it -> {
                    Timber.e("Nexmo failed to cancel pin-code Error: %s", it.getMessage());
                }));
    }

    /**
     * Only this exact message text gets the unauthorized screen. Any other message, including
     * null, goes to showError. Loading is always hidden first.
     */
    private void onVerifyError(String msg) {
        ifViewAttached(VerifyPinCodeContract$View::hideLoading);
        if ("HTTP 401 Unauthorized".equals(msg)) {
            ifViewAttached(VerifyPinCodeContract$View::showUnauthorizedError);
        } else {
            ifViewAttached(view -> {
                view.showError(msg);
            });
        }
        Timber.e("Nexmo failed to verify pin-code Error: %s", msg);
    }

    /**
     * The connection status stream is set up before connect is called, and the subscription is
     * kept in verifySubscription so it can be dropped on success.
     */
    public void startConnectionListener() {
        ifViewAttached(VerifyPinCodeContract$View::showLoading);
        preferences.setUserPhone(phoneNumber);
        subscriptions.a(verifySubscription = RxJavaInterop.toV1Observable(
                        mediator.getConnectionHandler().connectionStatus(), BackpressureStrategy.LATEST)
                .b(1)
                .c(this::onConnectionResult));
        mediator.getConnectionHandler().connect(Utils.md5Converter(phoneNumber));
    }

    /**
     * Drops the connection listener so onConnectionResult cannot reach a view that is going away;
     * other subscriptions are left as they are.
     */
    @Override
    public void detachView() {
       if(verifySubscription != null && !verifySubscription.isUnsubscribed())
           verifySubscription.unsubscribe();
       super.detachView();
    }

    private void onConnectionResult(boolean value) {
        // On success the listener is dropped, so later status changes cannot complete registration
        // twice. On failure it stays subscribed, so a later success can still complete
        // registration.
        if (value) {
            preferences.setUserRegistered(true);
            Timber.a("Connection was successful, storing userPhone and token", new Object[0]);
            ifViewAttached(VerifyPinCodeContract$View::hideLoading);
            if (verifySubscription != null)
                verifySubscription.unsubscribe();
            ifViewAttached(VerifyPinCodeContract$View::onRegistrationCompleted);
        } else {
            ifViewAttached(VerifyPinCodeContract$View::showConnectionFailed);
        }
    }

    @Override
    public void requestPinCode(final String phoneNumber, CountryCode countryCode) {
        final String nexmoUrl = "iam";
        final String authKey = "";
        final String cleanNumber = countryCode.getCode() + phoneNumber;

        VerifyNumberRequest verifyNumberRequest = new VerifyNumberRequest(Utils.md5Converter(cleanNumber), cleanNumber);

        subscriptions.a(requestPinApi.verifyNumber(nexmoUrl, authKey, verifyNumberRequest)
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .b(() -> ifViewAttached(VerifyPinCodeContract$View::showResendProgress))
                .d(() -> ifViewAttached(VerifyPinCodeContract$View::hideResendProgress))
                .a(response -> onVerifyNumberResponse(countryCode, phoneNumber, response),
                        error -> {
                            Timber.b(error.getMessage());
                            onVerifyError(error.getMessage());
                        }));
    }

    @Override
    public void verifyPinCode(final String requestId, final String cleanNumber, final String pinCode) {
        // Stored for startConnectionListener, which needs the verified number after the async
        // calls finish.
        phoneNumber = cleanNumber;
        final String nexmoUrl = "iam";
        final String authKey = "";

        // A server timestamp is fetched first, then combined with the stored public and private
        // keys into the verify-code request. Only after that is verifyCode called.
        subscriptions.a(timestampApi.getTimestamp()
                .b(Schedulers.d())
                .b((Action1<TimestampResponse>) timestampResponse -> {
                    Timber.a("timestamp - %s", timestampResponse.timestamp);
                })
                .f(timestampResponse ->
                        new VerifyCodeRequest(
                                cleanNumber,
                                requestId,
                                pinCode,
                                timestampResponse.timestamp,
                                preferences.getPublicKey(),
                                preferences.getPrivateKey()
                        )
                )
                .a(AndroidSchedulers.b())
                .a(request ->
                    accountVerificationApi.verifyCode(nexmoUrl, authKey, request)
                            .b(Schedulers.d())
                            .a(AndroidSchedulers.b())
                            .b(() -> ifViewAttached(VerifyPinCodeContract$View::showLoading))
                            .a(() -> {
                                Timber.a("Nexmo successfully verified pin-code for phone# %s", cleanNumber);
                                cancelTimer();
                            })
                            .a(verifyCodeResponse -> {
                                        // A non-null response clears the stored request info, then
                                        // starts the connection listener and the session. A null
                                        // response is reported through onVerifyError with no
                                        // message.
                                        if(verifyCodeResponse != null) {
                                            preferences.clearRequestInfoMap();
                                            startConnectionListener();
                                            sessionController.startSession();
                                        } else {
                                            onVerifyError(null);
                                        }
                                    },it -> onVerifyError(it.getMessage())),
                        throwable -> {
                            // Failures while fetching the timestamp also end in onVerifyError.
                            onVerifyError(throwable.getMessage());
                        })
                );
    }

    @Override
    public void startCountDown(final String phoneNumber, final CountryCode countryCode, String requestId) {
        String fP = countryCode.getCode() + phoneNumber;
        Triple<String, String, Long> requestInfo = preferences.getVerifyNumberRequestInfo();

        long startTime = 240 * 1000;
        if (!requestInfo.getFirst().isEmpty()) {
            long currentTime = new Date().getTime();
            long diff = currentTime - requestInfo.getThird();
            startTime = startTime - diff;
        }

        countDownTimer = new CountDownTimer(startTime, 1000) {
            boolean cancelVerify = false;

            @Override
            public void onTick(long millisUntilFinished) {
                // Prints whole minutes, then the seconds left within the minute: 65,000 ms gives 1
                // minute and 65 − 60 = 5 s, shown as "1:05".
                String timerStr = String.format(Locale.getDefault(),
                        "%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );

                ifViewAttached(view -> {
                   view.updateCountDown(timerStr);
                });

                //Send request nexmo to cancel pin code
                if (!cancelVerify && millisUntilFinished < 10_000) {
                    cancelPinCode(fP, requestId);
                    cancelVerify = true;
                }
            }

            @Override
            public void onFinish() {
                ifViewAttached(VerifyPinCodeContract$View::onCountDownFinished);
            }
        };
        countDownTimer.start();
    }

    abstract void onVerifyNumberResponse(final CountryCode countryCode, String phoneNumber, VerifyNumberResponse response);
}
