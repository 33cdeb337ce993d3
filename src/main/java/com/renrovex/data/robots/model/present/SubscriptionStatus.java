/*
 * Lists four subscription states as a plain enum: PRO, BASIC, V2 and UNKNOWN.
 */
package com.renrovex.data.robots.model.present;

public enum SubscriptionStatus {
    PRO,
    BASIC,
    V2,
    UNKNOWN
}
