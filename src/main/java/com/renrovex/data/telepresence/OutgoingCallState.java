/*
 * Four outgoing call states; declared order does not follow call progress, since INITIATED comes
 * last, so ordinals must not be compared.
 */
package com.renrovex.data.telepresence;

public enum OutgoingCallState {
    ESTABLISHED,
    ENDED,
    DECLINED,
    INITIATED
}
