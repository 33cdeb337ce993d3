/*
 * Four constants; DEFAULT comes first and so has ordinal zero.
 */
package com.renrovex.feature.telepresence.conference.meeting;

public enum ParticipantPageMode {
    DEFAULT,
    ASSIGN_HOST,
    INVITE,
    ASSIGN_AND_LEAVE
}
