/*
 * Three static methods each take the activity and one dependency and assign it to the matching
 * field. None reads another field or relies on another method, so they may run in any order. The
 * direct assignments compile only because those fields are not private.
 */
package com.renrovex.feature.telepresence;

import com.renrovex.data.manager.TopbarNotificationManager;
import com.renrovex.feature.telepresence.landingpage.LandingPageViewModel;
import com.renrovex.feature.telepresence.robotselector.RobotSelectorViewModel;

/**
 * Static injectors that write dependencies straight into CallActivity's fields. Calling one again
 * replaces the earlier value.
 */
public final class CallActivity_MembersInjector {
    public static void injectTopbarNotificationManager(CallActivity instance, TopbarNotificationManager topbarNotificationManager) {
        instance.topbarNotificationManager = topbarNotificationManager;
    }

    public static void injectLandingPageViewModel(CallActivity instance, LandingPageViewModel landingPageViewModel) {
        instance.landingPageViewModel = landingPageViewModel;
    }

    public static void injectRobotSelectorViewModel(CallActivity instance, RobotSelectorViewModel robotSelectorViewModel) {
        instance.robotSelectorViewModel = robotSelectorViewModel;
    }
}
