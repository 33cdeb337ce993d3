// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), whose native video engine can't run on a JVM: the engine's callbacks (all empty here; the app overrides the ones it needs) and the stats types they carry.
package io.agora.rtc;

import android.graphics.Rect;

import io.agora.rtc.models.UserInfo;

public abstract class IRtcEngineEventHandler {

    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
        public static final int CLIENT_ROLE_AUDIENCE = 2;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    /**
     * These stats classes keep only a few of the SDK's fields; its RtcStats, for one, also carries
     * byte counts, bitrates and CPU use, so code that reads any other field will not compile
     * against this stub.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
    }

    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int receivedBitrate;
    }

    /**
     * Lacks the SDK's uplink and downlink report fields; only the state and round-trip time are
     * here.
     */
    public static class LastmileProbeResult {
        public short state;
        public int rtt;

        @Override
        public String toString() {
            return "LastmileProbeResult(state=" + state + ", rtt=" + rtt + ")";
        }
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onWarning(int warn) {}

    public void onError(int err) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {}

    public void onUserMuteAudio(int uid, boolean muted) {}

    public void onUserMuteVideo(int uid, boolean muted) {}

    public void onStreamMessage(int uid, int streamId, byte[] data) {}

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}

    public void onRtcStats(RtcStats stats) {}

    public void onLocalVideoStats(LocalVideoStats stats) {}

    public void onRemoteVideoStats(RemoteVideoStats stats) {}

    public void onLocalAudioStats(LocalAudioStats stats) {}

    public void onRemoteAudioStats(RemoteAudioStats stats) {}

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}

    public void onConnectionStateChanged(int state, int reason) {}

    public void onConnectionInterrupted() {}

    public void onTokenPrivilegeWillExpire(String token) {}

    public void onProxyConnected(String channel, int uid, int proxyType, String localProxyIp, int elapsed) {}

    public void onLastmileQuality(int quality) {}

    public void onLastmileProbeResult(LastmileProbeResult result) {}

    public void onCameraExposureAreaChanged(Rect rect) {}

    public void onCameraFocusAreaChanged(Rect rect) {}

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
}
