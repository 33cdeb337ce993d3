/*
 * Distinguishes two call kinds, TEMI_CALL and CONTACT_CALL, as a plain enum.
 */
package com.renrovex.data.telepresence.model;

public enum CallContactType {
    TEMI_CALL,
    CONTACT_CALL
}
