/*
 * Declares one presenter getter and three inject overloads, selected by the argument's static
 * type: OrganizationDialogFragment, StartMeetingDialogFragment or TemiV3SplashFragment.
 */
package com.renrovex.feature.temistatus;

import com.renrovex.feature.linkbase.StartMeetingDialogFragment;

public interface TemiStatusComponent {
    TemiStatusPresenter getPresenter();

    void inject(OrganizationDialogFragment organizationDialogFragment);

    void inject(StartMeetingDialogFragment startMeetingDialogFragment);

    void inject(TemiV3SplashFragment temiV3SplashFragment);
}
