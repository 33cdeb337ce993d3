/*
 * Contract for the phone verification step. The presenter validates and sends the phone number
 * with its country code, resends or cancels the code and verifies with two strings. The view shows
 * errors, messages, the chosen country code or the registration limit, or moves on to PIN
 * verification.
 */
package com.renrovex.feature.registration.verifyphone;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.countrycode.model.CountryCode;

public interface VerifyPhoneContract {

  interface View extends MvpView {
      void navigateToVerifyPin(String first, CountryCode countryCode, String second, String third);

      void showRegistrationLimitReached();

      void showMessage(String message);

      void showPhoneError(String error);

      void showSelectedCountryCode(CountryCode countryCode);
  }

  interface Presenter extends MvpPresenter<View> {
      void cancelVerification();

      void resendVerificationCode();

      void sendPhoneVerification(String phoneNumber, CountryCode countryCode);

      void validatePhoneNumber(String phoneNumber);

      void verifyPhoneNumber(String first, String second);
  }
}
