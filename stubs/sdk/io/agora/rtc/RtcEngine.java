// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), whose native video engine can't run on a JVM: no audio or video
// is captured or sent. Engines created in one process meet in channels keyed by app id and channel name: joining,
// leaving, muting and data-stream messages reach the other members as the SDK's callbacks (join success, user
// joined/offline, user info, mute, stream message, connection state), stats are reported every 2 s from the
// members' encoder settings, and the token's expiry is announced 30 s ahead (lifetime: system property
// "agora.standin.tokenLifetimeMs", default 24 h). Callbacks run on one callback thread per engine, as in the SDK,
// and arrive a network round trip (CALLBACK_LATENCY_MS) after what caused them.
// Render views are plain Android TextureViews.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {

    private static final Object LOCK = new Object();
    /** Channels in this process, keyed by app id + channel name; each maps uid to the member engine. */
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    /** User accounts registered per app id, and the uid each one was given. */
    private static final Map<String, Map<String, Integer>> ACCOUNT_UIDS = new HashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);
    private static final AtomicInteger ENGINE_COUNT = new AtomicInteger();
    private static final long STATS_PERIOD_MS = 2000L;
    private static final long CALLBACK_LATENCY_MS = 20L;
    private static final long TOKEN_WARNING_MS = 30_000L;
    private static final int MAX_DATA_STREAMS = 5;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final int areaCode;
    private final ScheduledExecutorService callbackThread;

    // Settings the app makes; the stats below are built from them.
    private final List<String> parameters = new ArrayList<>();
    private int channelProfile;
    private int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean dualStreamMode;
    private boolean webSdkInteroperability;
    private String logFile;
    private int videoProfile;
    private VideoEncoderConfiguration encoderConfiguration = new VideoEncoderConfiguration();
    private IVideoSource videoSource;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Integer> remoteStreamTypes = new HashMap<>();
    private int remoteDefaultStreamType = Constants.VIDEO_STREAM_HIGH;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean allRemoteAudioMuted;
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private int volumeIndicationInterval;
    private int cloudProxyType;
    private String registeredAccount;

    // The channel session.
    private String channelKey;
    private String channelName;
    private int localUid;
    private String localAccount;
    private String token;
    private long joinedAt;
    private int dataStreams;
    private ScheduledFuture<?> statsTask;
    private ScheduledFuture<?> tokenTask;

    protected RtcEngine(Context context, String appId, IRtcEngineEventHandler handler, int areaCode) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
        this.areaCode = areaCode;
        final int number = ENGINE_COUNT.incrementAndGet();
        this.callbackThread = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "agora-standin-callbacks-" + number);
            t.setDaemon(true);
            return t;
        });
    }

    public static RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mEventHandler == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context and an event handler");
        }
        if (config.mAppId == null || config.mAppId.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid app id");
        }
        return new RtcEngine(config.mContext, config.mAppId, config.mEventHandler, config.mAreaCode);
    }

    /**
     * Returns a fixed string, unlike the SDK, which reports the version of the build it ships.
     */
    public static String getSdkVersion() {
        return "3.x-standin";
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    // ---- settings ----

    public int setParameters(String parameters) {
        // The string is only recorded and never read, so no parameter takes effect, unlike the
        // SDK, which parses the JSON and applies it.
        synchronized (LOCK) {
            this.parameters.add(parameters);
        }
        return 0;
    }

    public int setChannelProfile(int profile) {
        synchronized (LOCK) {
            // Stored but read nowhere here, so the channel behaves the same under every profile,
            // unlike the SDK, where the communication and live-broadcast profiles differ.
            channelProfile = profile;
        }
        return 0;
    }

    public int setClientRole(int role) {
        if (role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
                && role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        synchronized (LOCK) {
            // No onClientRoleChanged callback follows, unlike the SDK, which reports a role change
            // made while in a channel. Here the role only decides whether this engine's video
            // counts as published in the stats.
            clientRole = role;
        }
        return 0;
    }

    public int enableVideo() {
        synchronized (LOCK) {
            videoEnabled = true;
        }
        return 0;
    }

    public int setLogFile(String filePath) {
        synchronized (LOCK) {
            // Only the path is kept and nothing is ever written to it, unlike the SDK, which
            // writes its log there.
            logFile = filePath;
        }
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        synchronized (LOCK) {
            dualStreamMode = enabled;
        }
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        synchronized (LOCK) {
            // Stored only and changes nothing here, unlike the SDK, where it lets Web SDK users
            // receive this stream.
            webSdkInteroperability = enabled;
        }
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        synchronized (LOCK) {
            // The profile is stored but never used, and swapWidthAndHeight is ignored, while the
            // SDK uses both to shape the sent video. The stats here come only from
            // setVideoEncoderConfiguration.
            videoProfile = profile;
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null || config.dimensions == null) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (LOCK) {
            encoderConfiguration = config;
        }
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        // The source is kept but never asked for frames, unlike the SDK, which pulls video from it
        // in place of the camera.
        synchronized (LOCK) {
            videoSource = source;
        }
        return true;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            localCanvas = canvas;
        }
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (LOCK) {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int startPreview() {
        final VideoEncoderConfiguration.VideoDimensions size;
        synchronized (LOCK) {
            if (!videoEnabled) return -Constants.ERR_REFUSED;
            if (previewing) return 0;
            previewing = true;
            size = encoderConfiguration.dimensions;
        }
        // onFirstLocalVideoFrame reports the encoder size at once, and no camera is opened, unlike
        // the SDK, whose preview shows camera frames in the local canvas.
        post(() -> handler.onFirstLocalVideoFrame(size.width, size.height, 0));
        return 0;
    }

    public int stopPreview() {
        synchronized (LOCK) {
            previewing = false;
        }
        return 0;
    }

    public int switchCamera() {
        synchronized (LOCK) {
            if (!videoEnabled) return -Constants.ERR_REFUSED;
            // Only a flag flips, since no camera exists here, unlike the SDK, which switches
            // between the front and rear cameras.
            frontCamera = !frontCamera;
        }
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        if (streamType != Constants.VIDEO_STREAM_HIGH && streamType != Constants.VIDEO_STREAM_LOW) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        synchronized (LOCK) {
            remoteStreamTypes.put(uid, streamType);
        }
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        if (streamType != Constants.VIDEO_STREAM_HIGH && streamType != Constants.VIDEO_STREAM_LOW) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        synchronized (LOCK) {
            remoteDefaultStreamType = streamType;
        }
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // No audio is captured here, so nobody is ever reported as speaking.
        synchronized (LOCK) {
            volumeIndicationInterval = interval;
        }
        return 0;
    }

    public int setCloudProxy(int proxyType) {
        if (proxyType < 0 || proxyType > 2) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (LOCK) {
            cloudProxyType = proxyType;
        }
        return 0;
    }

    /**
     * Does nothing, because no probe test runs in this stub, so onLastmileQuality and
     * onLastmileProbeResult are never called.
     */
    public int stopLastmileProbeTest() {
        return 0;
    }

    // ---- accounts ----

    public int registerLocalUserAccount(String appId, String userAccount) {
        if (appId == null || userAccount == null || userAccount.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (LOCK) {
            uidForAccount(appId, userAccount);
            registeredAccount = userAccount;
        }
        return 0;
    }

    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        if (userInfo == null) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (LOCK) {
            Map<String, Integer> accounts = ACCOUNT_UIDS.get(appId);
            if (accounts != null) {
                for (Map.Entry<String, Integer> e : accounts.entrySet()) {
                    if (e.getValue() == uid) {
                        userInfo.uid = uid;
                        userInfo.userAccount = e.getKey();
                        return 0;
                    }
                }
            }
        }
        return -Constants.ERR_INVALID_ARGUMENT;
    }

    private static int uidForAccount(String appId, String account) {
        Map<String, Integer> accounts = ACCOUNT_UIDS.get(appId);
        if (accounts == null) {
            accounts = new HashMap<>();
            ACCOUNT_UIDS.put(appId, accounts);
        }
        Integer uid = accounts.get(account);
        if (uid == null) {
            uid = NEXT_UID.getAndIncrement();
            accounts.put(account, uid);
        }
        return uid;
    }

    // ---- channel ----

    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (userAccount == null || userAccount.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        int uid;
        synchronized (LOCK) {
            uid = uidForAccount(appId, userAccount);
        }
        return join(token, channelName, uid, userAccount);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        int uid = optionalUid != 0 ? optionalUid : NEXT_UID.getAndIncrement();
        return join(token, channelName, uid, null);
    }

    private int join(String token, String channelName, int uid, String account) {
        // Any token, or none, is accepted, unlike the SDK, whose servers check the token against
        // the app id and channel and reject an invalid one.
        if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        final List<RtcEngine> others = new ArrayList<>();
        final String key = appId + "/" + channelName;
        final boolean proxy;
        final int proxyType;
        synchronized (LOCK) {
            if (this.channelKey != null) {
                post(() -> handler.onError(Constants.ERR_JOIN_CHANNEL_REJECTED));
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            Map<Integer, RtcEngine> members = CHANNELS.get(key);
            if (members == null) {
                members = new LinkedHashMap<>();
                CHANNELS.put(key, members);
            }
            if (members.containsKey(uid)) {
                // The same user is already in this channel from another engine.
                post(() -> handler.onError(Constants.ERR_JOIN_CHANNEL_REJECTED));
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            for (Map.Entry<Integer, RtcEngine> e : members.entrySet()) {
                others.add(e.getValue());
            }
            members.put(uid, this);
            this.channelKey = key;
            this.channelName = channelName;
            this.localUid = uid;
            this.localAccount = account;
            this.token = token;
            this.joinedAt = SystemClock.elapsedRealtime();
            this.dataStreams = 0;
            proxy = cloudProxyType != 0;
            proxyType = cloudProxyType;
        }

        post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING));
        if (proxy) {
            post(() -> handler.onProxyConnected(channelName, uid, proxyType, null, 0));
        }
        post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS));
        // The members already there, as the newcomer sees them.
        for (RtcEngine other : others) {
            final int otherUid;
            final String otherAccount;
            final boolean audioMuted;
            final boolean videoMuted;
            synchronized (LOCK) {
                otherUid = other.localUid;
                otherAccount = other.localAccount;
                audioMuted = other.localAudioMuted;
                videoMuted = other.localVideoMuted;
            }
            post(() -> handler.onUserJoined(otherUid, 0));
            if (otherAccount != null) {
                post(() -> handler.onUserInfoUpdated(otherUid, new UserInfo(otherUid, otherAccount)));
            }
            if (audioMuted) post(() -> handler.onUserMuteAudio(otherUid, true));
            if (videoMuted) post(() -> handler.onUserMuteVideo(otherUid, true));
        }
        // The newcomer, as the members already there see it.
        final boolean audioMuted;
        final boolean videoMuted;
        synchronized (LOCK) {
            audioMuted = localAudioMuted;
            videoMuted = localVideoMuted;
        }
        for (RtcEngine other : others) {
            other.post(() -> other.handler.onUserJoined(uid, 0));
            if (account != null) {
                other.post(() -> other.handler.onUserInfoUpdated(uid, new UserInfo(uid, account)));
            }
            if (audioMuted) other.post(() -> other.handler.onUserMuteAudio(uid, true));
            if (videoMuted) other.post(() -> other.handler.onUserMuteVideo(uid, true));
        }

        synchronized (LOCK) {
            statsTask = callbackThread.scheduleAtFixedRate(this::reportStats, STATS_PERIOD_MS, STATS_PERIOD_MS, TimeUnit.MILLISECONDS);
            scheduleTokenExpiry();
        }
        return 0;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (LOCK) {
            if (channelKey == null) return -Constants.ERR_REFUSED;
            this.token = token;
            scheduleTokenExpiry();
        }
        return 0;
    }

    /** Called under LOCK. A token lives for the configured lifetime from the moment it is given. */
    private void scheduleTokenExpiry() {
        if (tokenTask != null) tokenTask.cancel(false);
        tokenTask = null;
        if (token == null || token.isEmpty()) return;
        final String current = token;
        long lifetime = Long.getLong("agora.standin.tokenLifetimeMs", TimeUnit.HOURS.toMillis(24));
        long warnIn = Math.max(0L, lifetime - TOKEN_WARNING_MS);
        tokenTask = callbackThread.schedule(() -> {
            handler.onTokenPrivilegeWillExpire(current);
            synchronized (LOCK) {
                if (!current.equals(token) || channelKey == null) return;
                tokenTask = callbackThread.schedule(() -> {
                    boolean expired;
                    synchronized (LOCK) {
                        expired = current.equals(token) && channelKey != null;
                    }
                    if (expired) {
                        handler.onConnectionStateChanged(Constants.CONNECTION_STATE_FAILED, Constants.CONNECTION_CHANGED_TOKEN_EXPIRED);
                        leaveChannel();
                    }
                }, lifetime - warnIn, TimeUnit.MILLISECONDS);
            }
        }, warnIn, TimeUnit.MILLISECONDS);
    }

    public int leaveChannel() {
        final List<RtcEngine> others = new ArrayList<>();
        final int uid;
        final int users;
        final int duration;
        synchronized (LOCK) {
            if (channelKey == null) {
                post(() -> handler.onError(Constants.ERR_LEAVE_CHANNEL_REJECTED));
                return -Constants.ERR_LEAVE_CHANNEL_REJECTED;
            }
            Map<Integer, RtcEngine> members = CHANNELS.get(channelKey);
            if (members != null) {
                users = members.size();
                members.remove(localUid);
                others.addAll(members.values());
                if (members.isEmpty()) CHANNELS.remove(channelKey);
            } else {
                users = 1;
            }
            uid = localUid;
            duration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            if (statsTask != null) statsTask.cancel(false);
            if (tokenTask != null) tokenTask.cancel(false);
            statsTask = null;
            tokenTask = null;
            channelKey = null;
            channelName = null;
            localUid = 0;
            localAccount = null;
            token = null;
            dataStreams = 0;
            remoteCanvases.clear();
            remoteStreamTypes.clear();
            remoteAudioMuted.clear();
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = users;
        stats.totalDuration = duration;
        post(() -> handler.onLeaveChannel(stats));
        post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL));
        for (RtcEngine other : others) {
            other.post(() -> other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT));
        }
        return 0;
    }

    // ---- media state ----

    public int muteLocalAudioStream(boolean muted) {
        List<RtcEngine> others;
        int uid;
        synchronized (LOCK) {
            if (localAudioMuted == muted) return 0;
            localAudioMuted = muted;
            others = othersInChannel();
            uid = localUid;
        }
        for (RtcEngine other : others) other.post(() -> other.handler.onUserMuteAudio(uid, muted));
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        List<RtcEngine> others;
        int uid;
        synchronized (LOCK) {
            if (localVideoMuted == muted) return 0;
            localVideoMuted = muted;
            others = othersInChannel();
            uid = localUid;
        }
        for (RtcEngine other : others) other.post(() -> other.handler.onUserMuteVideo(uid, muted));
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        synchronized (LOCK) {
            // Kept per uid but never read, so with no audio played here, muting a remote user
            // changes nothing, unlike the SDK, which stops playing that user's audio.
            remoteAudioMuted.put(uid, muted);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        synchronized (LOCK) {
            allRemoteAudioMuted = muted;
        }
        return 0;
    }

    // ---- data streams ----

    public int createDataStream(boolean reliable, boolean ordered) {
        // reliable and ordered are ignored, and every message goes to the other members in send
        // order.
        synchronized (LOCK) {
            if (channelKey == null) return -Constants.ERR_REFUSED;
            if (dataStreams >= MAX_DATA_STREAMS) return -Constants.ERR_REFUSED;
            dataStreams++;
            return dataStreams;
        }
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        // No limit on message size or send rate is checked here, unlike the SDK, which caps both.
        if (message == null) return -Constants.ERR_INVALID_ARGUMENT;
        List<RtcEngine> others;
        int uid;
        synchronized (LOCK) {
            if (channelKey == null) return -Constants.ERR_REFUSED;
            if (streamId <= 0 || streamId > dataStreams) return -Constants.ERR_INVALID_ARGUMENT;
            others = othersInChannel();
            uid = localUid;
        }
        for (RtcEngine other : others) {
            final byte[] copy = message.clone();
            other.post(() -> other.handler.onStreamMessage(uid, streamId, copy));
        }
        return 0;
    }

    // ---- stats ----

    /** Runs on the callback thread every 2 s while in a channel. */
    private void reportStats() {
        List<RtcEngine> others;
        final IRtcEngineEventHandler.RtcStats rtcStats = new IRtcEngineEventHandler.RtcStats();
        final IRtcEngineEventHandler.LocalVideoStats local = new IRtcEngineEventHandler.LocalVideoStats();
        final List<IRtcEngineEventHandler.RemoteVideoStats> remotes = new ArrayList<>();
        // No onLocalAudioStats or onRemoteAudioStats is ever reported, unlike the SDK, which sends
        // them on the same two-second cycle as the video stats.
        synchronized (LOCK) {
            if (channelKey == null) return;
            others = othersInChannel();
            rtcStats.users = others.size() + 1;
            rtcStats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            if (publishesVideo()) {
                local.encodedFrameWidth = encoderConfiguration.dimensions.width;
                local.encodedFrameHeight = encoderConfiguration.dimensions.height;
                local.sentFrameRate = encoderConfiguration.frameRate;
                local.sentBitrate = encoderConfiguration.bitrate;
            }
            for (RtcEngine other : others) {
                IRtcEngineEventHandler.RemoteVideoStats s = new IRtcEngineEventHandler.RemoteVideoStats();
                s.uid = other.localUid;
                if (other.publishesVideo()) {
                    int type = remoteStreamTypes.containsKey(s.uid) ? remoteStreamTypes.get(s.uid) : remoteDefaultStreamType;
                    int w = other.encoderConfiguration.dimensions.width;
                    int h = other.encoderConfiguration.dimensions.height;
                    // A sender in dual-stream mode sends its low stream at a quarter of the size.
                    if (type == Constants.VIDEO_STREAM_LOW && other.dualStreamMode) {
                        w /= 2;
                        h /= 2;
                    }
                    s.width = w;
                    s.height = h;
                    s.decoderOutputFrameRate = other.encoderConfiguration.frameRate;
                    s.rendererOutputFrameRate = remoteCanvases.containsKey(s.uid) ? other.encoderConfiguration.frameRate : 0;
                    s.receivedBitrate = other.encoderConfiguration.bitrate;
                }
                remotes.add(s);
            }
        }
        handler.onRtcStats(rtcStats);
        handler.onLocalVideoStats(local);
        for (IRtcEngineEventHandler.RemoteVideoStats s : remotes) handler.onRemoteVideoStats(s);
    }

    /** Called under LOCK. */
    private boolean publishesVideo() {
        return videoEnabled && !localVideoMuted
                && clientRole == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
    }

    /** Called under LOCK. */
    private List<RtcEngine> othersInChannel() {
        List<RtcEngine> result = new ArrayList<>();
        if (channelKey == null) return result;
        Map<Integer, RtcEngine> members = CHANNELS.get(channelKey);
        if (members == null) return result;
        for (RtcEngine e : members.values()) {
            if (e != this) result.add(e);
        }
        return result;
    }

    private void post(Runnable callback) {
        callbackThread.schedule(callback, CALLBACK_LATENCY_MS, TimeUnit.MILLISECONDS);
    }
}
