/*
 * Registers the shared NativePhoneStateListener for call-state events whenever any broadcast
 * reaches this receiver.
 */
package com.renrovex.data.manager.phonestate;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the system returns no TelephonyManager, nothing is registered. Each broadcast passes
        // the same singleton listener instance.
        if (telephony != null) {
            telephony.listen(NativePhoneStateListener.getInstance(context), PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
