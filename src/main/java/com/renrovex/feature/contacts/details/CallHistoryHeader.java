/*
 * Call history header row holding a date as a long, created with view type 0.
 */
package com.renrovex.feature.contacts.details;

public final class CallHistoryHeader extends RecyclerViewItem {

    public long date;

    public final long getDate() {
        return date;
    }

    protected CallHistoryHeader() {
        super(0);
    }
}
