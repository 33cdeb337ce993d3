package com.renrovex.feature.moresettings.deleteaccount;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.countrycode.model.CountryCode;

/**
 * Contract between the delete-account screen and its presenter.
 */
public interface DeleteAccountContract {

  enum ErrorType {
    IS_ROOT,
    API
  }

  interface View extends MvpView {

    void showLoading(boolean isLoading);

    /**
     * The root state of the user changed.
     */
    void showProgress(boolean show);

    void showCountryCode(CountryCode countryCode);

    void showError(ErrorType errorType);
  }

  interface Presenter extends MvpPresenter<View> {

    /**
     * Shows the country of the registered phone, or of the device.
     */
    void onConfirm();

    /**
     * True when the user is the root member of an organization.
     */
    boolean isValid();

    /**
     * True when the hash of the entered phone is this client's id.
     */
    boolean validatePassword(String s);

    void sendDeleteRequest(String number);
  }
}
