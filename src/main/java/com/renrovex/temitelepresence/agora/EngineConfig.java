/*
 * Mutable call settings; clearChannel drops only the channel and keeps role, uid and profile.
 */
package com.renrovex.temitelepresence.agora;

public class EngineConfig {
    public String channel;
    public int role;
    public int uid;
    public int videoProfile;

    public void clearChannel() {
        channel = null;
    }
}
