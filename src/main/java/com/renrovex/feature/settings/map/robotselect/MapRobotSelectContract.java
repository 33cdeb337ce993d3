/*
 * Contract for the map robot selection screen, whose view and presenter add nothing to Mosby's.
 */
package com.renrovex.feature.settings.map.robotselect;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MapRobotSelectContract {

  interface View extends MvpView {
  }

  interface Presenter extends MvpPresenter<View> {
  }
}
