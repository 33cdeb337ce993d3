package com.renrovex.feature.registration.verifypin;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.countrycode.model.CountryCode;

public interface VerifyPinCodeContract {

  /**
   * Callbacks for the PIN screen; the presenter decides loading, error, resend and success states.
   */
  interface View extends MvpView {
      void hideResendProgress();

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

  interface Presenter extends MvpPresenter<View> {
      void resendSms(String phoneNumber, CountryCode countryCode);

      /**
       * Takes the full number (country code and number) and the request id as strings, unlike the
       * other methods here, which take a CountryCode.
       */
      void verifyPinCode(String pinCode, String phoneNumber, String requestId);

      /**
       * Starts the countdown of the PIN request.
       */
      void startCountDown(String phoneNumber, CountryCode countryCode, String requestId);
  }
}
