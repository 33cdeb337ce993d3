package com.renrovex.feature.registration.verifypin;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Callbacks for the PIN screen; the presenter decides loading, error, resend and success states.
 */
public interface VerifyPinCodeContract$View extends MvpView {
    void hideLoading();

    void hideKeyboard();

    void onVerificationSuccess();

    void showInvalidPinState();

    void showLoading();

    void showPinCodeSent();

    void showPinError(String errorMessage);

    void showResendButton();

    void showRetryOption();

    void showTimeoutError();

    void showToast(String message);

    void showErrorMessage(String s);
}
