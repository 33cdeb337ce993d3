package com.renrovex.feature.registration.verifyphone;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.countrycode.model.CountryCode;

public interface VerifyPhoneContract$View extends MvpView {
    /**
     * Moves to PIN entry with the country code and three strings supplied by the presenter.
     */
    void navigateToVerifyPin(String first, CountryCode countryCode, String second, String third);

    void showLoading();

    void showMessage(String message);

    void showPhoneError(String error);

    void showSelectedCountryCode(CountryCode countryCode);
}
