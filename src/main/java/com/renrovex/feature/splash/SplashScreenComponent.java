package com.renrovex.feature.splash;

/**
 * Dependency component of the splash screen.
 */
public interface SplashScreenComponent {

    void inject(SplashScreenActivity activity);

    SplashScreenPresenter getPresenter();
}
