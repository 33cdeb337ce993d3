package com.renrovex.feature.registration.countrycode;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.countrycode.model.CountryCode;

import java.util.List;

public interface CountryCodeContract$View extends MvpView {
    /**
     * Used for both the full list and filtered results.
     */
    void showCountryCodes(List<CountryCode> list);
}
