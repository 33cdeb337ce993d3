/*
 * MVP contract of the activity stream screen: the presenter loads, filters, downloads, shares and
 * removes stream entries, and reports entries, robots, organizations and files back through the
 * view's show methods. Most presenter methods return nothing and answer later through the view.
 * getFileStatus, isDownloaded and isRobotOwned answer at once, and isRobotRelevant answers through
 * a Single that the caller must subscribe to.
 */
package com.renrovex.feature.activitystream;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.activitystream.model.db.ActivityStreamModel;
import com.renrovex.data.organization.model.OrgFull;
import com.renrovex.data.robots.model.db.RobotModel;

import io.reactivex.Single;

import java.util.List;

public interface ActivityStreamContract {
    interface View extends MvpView {
        void showActivityStreams(String token, List<ActivityStreamModel> activitiesList, String date);

        void showRobots(List<RobotModel> adminsRobots);

        void showList(List<ActivityStreamModel> activitiesList, String token);

        void showOrganization(OrgFull orgFull);

        void showFile(Uri uri, String mimeType);

        void showDetail(ActivityStreamModel activityStreamModel);

        void showActivityStream(ActivityStreamModel activityStreamModel);

        void showMessage(String robotId);
    }

    interface Presenter extends MvpPresenter<View> {
        void loadActivityStreams();

        void subscribeToAdminsRobots();

        void saveActivityStream(ActivityStreamModel activityStreamModel);

        /**
         * The return type is nested in the presenter class, so this contract depends on that
         * implementation.
         */
        ActivityStreamPresenter.ActivityStreamFileStatus getFileStatus(ActivityStreamModel activityStreamModel);

        void deleteById(long id);

        void shareActivity(String orgId);

        void filterByRobot(String robotId);

        void loadMedia(String date);

        void downloadMedia(ActivityStreamModel activityStreamModel);

        void shareActivityStream(ActivityStreamModel activityStreamModel);

        boolean isDownloaded(ActivityStreamModel activityStreamModel);

        boolean isRobotOwned(String robotId);

        Single<Boolean> isRobotRelevant(String robotId);

        void removeActivityStream(ActivityStreamModel activityStreamModel);
    }
}
