/*
 * Base list item carrying a view type fixed at construction, for adapters to branch on.
 */
package com.renrovex.feature.contacts.details;

public class RecyclerViewItem {

    public final int viewType;

    public final int getViewType() {
        return viewType;
    }

    public RecyclerViewItem(int viewType) {
        this.viewType = viewType;
    }
}
