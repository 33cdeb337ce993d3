package com.renrovex.temimessaging;

/**
 * Types of unavailable messages
 */
public enum UnavailableMessage {
    /**
     * Renaming a constant changes its name() and valueOf() string, and reordering changes
     * ordinal().
     */
    BUSY,
    BUSY_SELF,
    OFFLINE,
    TIMEOUT,
    POOR_CONNECTION,
    CANT_JOIN,
    BLOCKED
}
