package com.renrovex.feature.registration.verifypin;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.countrycode.model.CountryCode;

public interface VerifyPinCodeContract$Presenter extends MvpPresenter<VerifyPinCodeContract$View> {
    void resendPinCode(String phoneNumber, CountryCode selectedCountry);

    /**
     * Takes the country as an ISO string, unlike the other methods here, which take a CountryCode.
     */
    void submitPinWithTimestamp(String pinCode, String phoneNumber, String countryIso);

    /**
     * Argument order differs from resendPinCode: the PIN comes first, then country, then number.
     */
    void verifyPinCode(String pinCode, CountryCode countryCode, String phoneNumber);
}
