/*
 * Two sort options, each holding the string resource id of its label, which getResId returns.
 * getAll returns values() in declaration order, so SORT_BY_MOST_USED comes first.
 */
package com.renrovex.feature.telepresence.locations.sort;

import com.renrovex.R;

public enum SortCommand {
    SORT_BY_MOST_USED(R.string.most_used_sort),
    SORT_BY_RECENT_ADDED(R.string.recently_added_sort);
    
    private final int resId;

    private SortCommand(int i) {
        this.resId = i;
    }

    public final int getResId() {
        return this.resId;
    }

    public static final SortCommand[] getAll() {
        return SortCommand.values();
    }
}
