/*
 * Two outcomes of an incoming call, ESTABLISHED or ABORTED, with nothing in between.
 */
package com.renrovex.data.telepresence;

public enum IncomingCallState {
    ESTABLISHED,
    ABORTED
}
