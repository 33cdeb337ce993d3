/*
 * Ten constants; getAll returns Mode.values(), which is a new array on each call, so changing it
 * leaves the enum unaffected.
 */
package com.renrovex.feature.telepresence.landingpage;

public enum Mode {
    NOT_STARTED,
    PASSWORD,
    LINK_UNAVAILABLE,
    LINK_NO_LONGER_AVAILABLE,
    LINK_USAGE_LIMIT,
    TEMI_UNAVAILABLE,
    WAITING_FOR_APPROVAL,
    WAITING_FOR_HOST_TO_JOIN,
    DENIED,
    MEETING_ENDED;

    public static final Mode[] getAll() {
        return Mode.values();
    }
}
