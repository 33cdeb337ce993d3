/*
 * Assigns a TutorialSplash straight to a TemiV3SplashFragment's tutorialSplash field;
 * TemiStatusPresenter gets the same type through its own factory.
 */
package com.renrovex.feature.temistatus;

import com.renrovex.feature.tutorialsplash.TutorialSplash;

public final class TemiV3SplashFragment_MembersInjector {
    public static final void injectTutorialSplash(TemiV3SplashFragment instance, TutorialSplash insert_tutorialSplash) {
        instance.tutorialSplash = insert_tutorialSplash;
    }
}
