/*
 * Contract for country code selection, in which the presenter loads the codes and filters them by
 * a query string and the view shows the resulting list.
 */
package com.renrovex.feature.registration.countrycode;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.countrycode.model.CountryCode;
import java.util.List;

public interface CountryCodeContract {

  interface View extends MvpView {
      void showCountryCodes(List<CountryCode> list);
  }

  interface Presenter extends MvpPresenter<View> {
      void filterCountryCodes(String query);

      void loadCountryCodes();
  }
}
