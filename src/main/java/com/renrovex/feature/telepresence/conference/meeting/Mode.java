/*
 * Twelve constants from EDIT_LOCATION to DEFAULT; their declaration order fixes each ordinal().
 */
package com.renrovex.feature.telepresence.conference.meeting;

public enum Mode {
    EDIT_LOCATION,
    SHOW_LOCATIONS,
    SEARCH_LOCATIONS,
    ADD_LOCATIONS,
    CALL_MENU,
    JOY_STICK,
    SIDE_MENU,
    GRID,
    USERS,
    END_MEETING_HOST,
    INVITE_PARTICIPANTS,
    DEFAULT
}
