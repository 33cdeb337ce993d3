/*
 * Maps each call type to a camelCase string that toString returns instead of the constant name.
 */
package com.renrovex.data.telepresence.model;

public enum CallType {
    INCOMING_CALL("incomingCall"),
    OUTGOING_CALL("outgoingCall"),
    LINK_CALL("linkCall");

    private final String callType;

    CallType(String callType) {
        this.callType = callType;
    }

    /**
     * For example, OUTGOING_CALL.toString() yields outgoingCall, while name() still returns
     * OUTGOING_CALL.
     */
    @Override
    public String toString() {
        return callType;
    }
}
