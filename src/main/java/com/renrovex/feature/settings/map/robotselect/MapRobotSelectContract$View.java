package com.renrovex.feature.settings.map.robotselect;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Marker view contract with no callbacks beyond those of MvpView.
 */
public interface MapRobotSelectContract$View extends MvpView {
}
