/*
 * Returns C.TIME_UNSET for any bandwidth meter without reading the meter, so callers always
 * receive that sentinel.
 */
package app.player.net;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class BandwidthMeterDefaults {
    public static long getUnsetTimeUs(BandwidthMeter bandwidthMeter) {
        return C.TIME_UNSET;
    }
}
