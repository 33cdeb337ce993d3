/*
 * Interface whose implementation hands out the recent-calls presenter.
 */
package com.renrovex.feature.recentcalls;

public interface RecentCallsComponent {
    RecentCallsPresenter getPresenter();
}
