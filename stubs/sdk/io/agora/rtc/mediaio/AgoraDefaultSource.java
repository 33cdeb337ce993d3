// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), whose native video engine can't run on a JVM: the engine's own camera source.
package io.agora.rtc.mediaio;

public class AgoraDefaultSource implements IVideoSource {
}
