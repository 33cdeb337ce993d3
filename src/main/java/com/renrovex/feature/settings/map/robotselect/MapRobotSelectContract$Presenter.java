package com.renrovex.feature.settings.map.robotselect;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Marker contract binding this presenter to the robot-select view type.
 */
public interface MapRobotSelectContract$Presenter extends MvpPresenter<MapRobotSelectContract$View> {
}
