/*
 * Exposes a single accessor through which callers obtain the robot-selection presenter.
 */
package com.renrovex.feature.settings.map.robotselect;

public interface MapRobotSelectComponent {

    MapRobotSelectPresenter getPresenter();

}
