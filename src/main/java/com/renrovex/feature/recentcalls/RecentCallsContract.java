/*
 * Contract between the recent-calls screen and its presenter. The view shows aggregated recent
 * calls, an empty state or a load error, and the presenter deletes the listed entries or all of
 * them and starts a call from an entry.
 */
package com.renrovex.feature.recentcalls;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel;
import io.reactivex.Single;
import java.util.List;

public interface RecentCallsContract {
    interface View extends MvpView {
        void showEmptyState();

        void showRecentCallsError();

        void showRecentCalls(List<AggregatedRecentCallModel> list);
    }

    interface Presenter extends MvpPresenter<View> {
        void deleteAllRecentCall();

        void deleteRecentCall(List<AggregatedRecentCallModel> list);

        boolean isEnabled();

        String getClientId();

        /**
         * Answers asynchronously, as a Single, whether the given entry can be called.
         */
        Single<Boolean> canCall(AggregatedRecentCallModel aggregatedRecentCallModel);

        String getDeviceName();

        void startCallFromRecent(AggregatedRecentCallModel aggregatedRecentCallModel);
    }
}
