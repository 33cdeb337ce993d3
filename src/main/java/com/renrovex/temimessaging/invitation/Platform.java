package com.renrovex.temimessaging.invitation;

/**
 * Represents target platform as defined for link invitation process
 *
 *
 */

public enum Platform {
    /**
     * Targets of a link invitation: a temi center, a mobile client, or a link.
     */
    TEMI_CENTER, MOBILE, LINK
}
