package com.renrovex.feature.splash;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Contract between the splash screen and its presenter.
 */
public interface SplashScreenContract {

  interface View extends MvpView {

    /**
     * The app is older than the minimum version: asks for the update.
     */
    void navigateToLogin();

    /**
     * Registered, selfie step not done yet.
     */
    void navigateToHome();

    /**
     * Registered, profile step not done yet.
     */
    void navigateToAccountEdit();

    /**
     * Registered, no robot activated yet.
     */
    void showNetworkError();

    /**
     * Registration complete: opens the main screen.
     */
    void showWelcome();

    /**
     * Not registered: shows the splash content with the terms.
     */
    void showSplashContent();

    /**
     * Not registered: arms the hidden settings gesture.
     */
    void enableSettingsGesture();

    /**
     * Not registered, phone step already confirmed: goes on to phone verification.
     */
    void hideProgress();

    /**
     * A new minimum version equal to this one: soft update, then the main screen.
     */
    void showUpdateDialog();
  }

  interface Presenter extends MvpPresenter<View> {

    /**
     * Checks the minimum version, then routes by the registration state.
     */
    void handleRegistrationStatus(String appVersion);

    void refreshSessionIfRegistered();
  }
}
