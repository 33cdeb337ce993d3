package com.renrovex.feature.recentcalls;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel;

import java.util.List;

public interface RecentCallsContract$View extends MvpView {
    void hideLoading();

    void showLoading();

    /**
     * Shows aggregated entries; loading state is toggled through separate calls.
     */
    void showRecentCalls(List<AggregatedRecentCallModel> list);
}
