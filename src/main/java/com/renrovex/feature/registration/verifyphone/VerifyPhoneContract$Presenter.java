package com.renrovex.feature.registration.verifyphone;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.countrycode.model.CountryCode;

/**
 * Presenter for the phone step: validate, send, resend and cancel verification.
 */
public interface VerifyPhoneContract$Presenter extends MvpPresenter<VerifyPhoneContract$View> {
    void cancelVerification();

    void resendVerificationCode();

    void sendPhoneVerification(String phoneNumber, CountryCode countryCode);

    void validatePhoneNumber(String phoneNumber);

    void verifyPhoneNumber(String first, String second);
}
