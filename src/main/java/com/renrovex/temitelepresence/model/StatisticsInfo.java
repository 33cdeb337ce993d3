/*
 * Collects the most recent statistics reported by the Agora engine, with one slot for each report
 * kind. Each setter replaces the previous report of that kind. The fields are public, so readers
 * can use them directly, and only the remote-video slot also has a getter.
 */
package com.renrovex.temitelepresence.model;

import io.agora.rtc.IRtcEngineEventHandler;

public final class StatisticsInfo {

    /**
     * Each slot stays null until its setter is called, so readers must handle a report that has
     * not arrived yet.
     */
    public IRtcEngineEventHandler.RtcStats rtcStats;
    public IRtcEngineEventHandler.LocalVideoStats localVideoStats;
    public IRtcEngineEventHandler.LocalAudioStats localAudioStats;
    public IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats;
    public IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats;

    public final IRtcEngineEventHandler.RemoteVideoStats getRemoteVideoStats() {
        return remoteVideoStats;
    }

    public final void setRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        this.rtcStats = rtcStats;
    }

    public final void setLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        this.localVideoStats = localVideoStats;
    }

    public final void setLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats localAudioStats) {
        this.localAudioStats = localAudioStats;
    }

    public final void setRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        this.remoteVideoStats = remoteVideoStats;
    }

    public final void setRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        this.remoteAudioStats = remoteAudioStats;
    }
}
