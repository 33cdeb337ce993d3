// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), whose native video engine can't run on a JVM: a video source the engine reads frames from.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
