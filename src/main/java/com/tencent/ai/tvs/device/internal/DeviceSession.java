/*
 * Pairs a device ID with its own WupManager, so every session gets a separate request manager.
 */
package com.tencent.ai.tvs.device.internal;

import com.tencent.ai.tvs.base.wup.WupManager;

public class DeviceSession {
    public final WupManager wupManager = new WupManager();
    public final String deviceId;

    public DeviceSession(String deviceId) {
        this.deviceId = deviceId;
    }
}
