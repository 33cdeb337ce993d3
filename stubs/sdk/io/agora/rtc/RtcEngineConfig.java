// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), whose native video engine can't run on a JVM: what RtcEngine.create takes.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public int mAreaCode;
}
