/*
 * Call history list row wrapping a single RecentCallModel; it passes view type 0 to
 * RecyclerViewItem, the same value as the header.
 */
package com.renrovex.feature.contacts.details;

import com.renrovex.data.recentcalls.model.RecentCallModel;

public final class CallHistoryItem extends RecyclerViewItem {

    public RecentCallModel recentCall;

    public final RecentCallModel getRecentCall() {
        return recentCall;
    }

    protected CallHistoryItem() {
        super(0);
    }
}
