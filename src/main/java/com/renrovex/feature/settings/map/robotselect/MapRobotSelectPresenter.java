/*
 * Presenter for the robot-selection view. Attaching a view only delegates to the Mosby base
 * presenter, which holds the view reference for later calls.
 */
package com.renrovex.feature.settings.map.robotselect;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.renrovex.data.robots.RobotsRepository;

public class MapRobotSelectPresenter extends MvpBasePresenter<MapRobotSelectContract.View> implements MapRobotSelectContract.Presenter {

    MapRobotSelectPresenter(
            RobotsRepository robotsRepository
    ) {
    }

    @Override
    public void attachView(MapRobotSelectContract.View view) {
        super.attachView(view);
    }

}
