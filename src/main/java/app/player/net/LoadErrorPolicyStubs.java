/*
 * Offers a static reset hook whose empty body ignores both the policy and the elapsed time.
 */
package app.player.net;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class LoadErrorPolicyStubs {
    public static void resetLoadErrorState(LoadErrorHandlingPolicy policy, long elapsedMs) {
    }
}
