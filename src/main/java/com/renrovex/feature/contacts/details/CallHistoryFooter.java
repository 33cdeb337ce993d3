/*
 * An empty list item that only passes the fixed value 4 to its RecyclerViewItem superclass.
 */
package com.renrovex.feature.contacts.details;

public final class CallHistoryFooter extends RecyclerViewItem {

    public CallHistoryFooter() {
        super(4);
    }
}
