/*
 * Interface whose implementation hands out the country-code presenter.
 */
package com.renrovex.feature.registration.countrycode;

public interface CountryCodeComponent {
    CountryCodePresenter getPresenter();
}
