package com.renrovex.feature.registration.countrycode;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface CountryCodeContract$Presenter extends MvpPresenter<CountryCodeContract$View> {
    /**
     * Filters the list from loadCountryCodes, so that must run first.
     */
    void filterCountryCodes(String query);

    void loadCountryCodes();
}
