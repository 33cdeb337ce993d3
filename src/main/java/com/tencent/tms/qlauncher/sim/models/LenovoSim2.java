/*
 * Gives per-SIM telephony, SMS and dialing access on devices that have a single multi-SIM
 * telephony manager and SMS manager. Each is fetched by reflection from a no-argument getDefault()
 * and cached in one field. Every query passes the SIM index as the trailing int argument of a
 * reflective call, so the one cached object serves both slots. Any failure yields 0, null or
 * false. Dialing tags the intent with the index under two extra names, and the binder interface
 * comes from the phone_msim service.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class LenovoSim2 extends BaseSim {
  private static final String TAG = "LenovoSim2";
  private ITelephonyMSim mSimITelephony = null;
  private Object mSimSmsManager = null;
  private Object mSimTelephonyManager = null;

  public LenovoSim2(Context context) {
    super(context);
  }

  /**
   * The index goes under both subscription and SPECIFIED_SUB. Returns false if startActivity
   * throws.
   */
  public boolean directCall(int simIndex, String number) {
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
    intent.putExtra("subscription", simIndex);
    intent.putExtra("SPECIFIED_SUB", simIndex);
    intent.putExtra("Bluetooth", "true");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      mContext.startActivity(intent);
      return true;
    } catch (Throwable e) {
    }
    return false;
  }

  public int getSimCallState(int simIndex) {
    Object tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      try {
        // Unboxing happens inside the try, so a null or non-Integer result is caught and reported
        // as 0 like any other failure.
        int networkType = ((Integer)SimUtils.invokeMethod(tm, "getCallState",
            new Class[]{int.class}, new Object[]{Integer.valueOf(simIndex)})).intValue();
        return networkType;
      } catch (Exception e) {
      }
    }
    return 0;
  }

  public Uri getSimContactUri(int simIndex) {
    // Index 0 or below maps to adn and every other index to adn_sub2, both on the same iccmsim
    // authority.
    if (simIndex <= 0) {
      return Uri.parse("content://iccmsim/adn");
    }
    return Uri.parse("content://iccmsim/adn_sub2");
  }

  public String getSimImei(int simIndex) {
    Object tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      try {
        String imei = (String)SimUtils.invokeMethod(tm, "getDeviceId",
            new Class[]{int.class}, new Object[]{Integer.valueOf(simIndex)});
        return imei;
      } catch (Exception e) {
      }
    }
    return null;
  }

  public String getSimImsi(int simIndex) {
    Object tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      try {
        String imsi = (String)SimUtils.invokeMethod(tm, "getSubscriberId",
            new Class[]{int.class}, new Object[]{Integer.valueOf(simIndex)});
        return imsi;
      } catch (Exception e) {
      }
    }
    return null;
  }

  public int getSimNetworkType(int simIndex) {
    Object tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      try {
        int networkType = ((Integer)SimUtils.invokeMethod(tm, "getNetworkType",
            new Class[]{int.class}, new Object[]{Integer.valueOf(simIndex)})).intValue();
        return networkType;
      } catch (Exception e) {
      }
    }
    return 0;
  }

  public String getSimPhoneNumber(int simIndex) {
    Object tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      try {
        String number = (String)SimUtils.invokeMethod(tm, "getLine1Number",
            new Class[]{int.class}, new Object[]{Integer.valueOf(simIndex)});
        return number;
      } catch (Exception e) {
      }
    }
    return null;
  }

  /**
   * simIndex is ignored: one manager serves both SIMs, and the slot is passed on each call
   * instead. A failed lookup leaves the field null, so the next call tries again.
   */
  public Object getSimSmsManager(int simIndex) {
    if (mSimSmsManager == null) {
      try {
        mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault",
            null, null);
      } catch (Exception e) {
      }
    }
    return mSimSmsManager;
  }

  public Object getSimTelephonyManager(int simIndex) {
    if (mSimTelephonyManager == null) {
      try {
        mSimTelephonyManager = SimUtils.invokeStaticMethod(
            "android.telephony.MSimTelephonyManager", "getDefault", null, null);
      } catch (Exception e) {
      }
    }

    return mSimTelephonyManager;
  }

  protected void init() {
    // Call log and SMS start with different keys, sim_slot_type and sub_id, but share the values 0
    // and 1.
    mCallLogExtraField = "sim_slot_type";
    mMsmExtraField = "sub_id";

    mMsmNetwork1 = "0";
    mCallNetwork1 = "0";
    mMsmNetwork2 = "1";
    mCallNetwork2 = "1";

    // A device model containing a660e, compared case-insensitively, uses sub_id as the call log
    // key as well.
    if (SimUtils.getModel().toLowerCase().indexOf("a660e") > -1)
      mCallLogExtraField = "sub_id";
  }

  public boolean isSimStateReady(int simIndex) {
    Object tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      try {
        int networkType = ((Integer)SimUtils.invokeMethod(tm, "getSimState",
            new Class[]{int.class}, new Object[]{Integer.valueOf(simIndex)})).intValue();
        // Compares the reflected SIM state with SIM_STATE_READY. A throw, or a null result that
        // fails to unbox, gives false.
        return networkType == TelephonyManager.SIM_STATE_READY;
      } catch (Exception e) {
      }
    }
    return false;
  }

  public int sendMultipartTextMessage(int simIndex, String destAddr, String scAddr,
      ArrayList<String> contents, ArrayList<PendingIntent> sentPendingIntent,
      ArrayList<PendingIntent> deliveryPendingIntent) {
    Object sm = getSimSmsManager(simIndex);
    if (sm != null) {
      try {
        // Parameter types must match the target signature for the reflective lookup. That is why
        // List is used rather than ArrayList, and the primitive int carries the trailing SIM
        // index.
        SimUtils.invokeMethod(sm,
            "sendMultipartTextMessage",
            new Class[]{String.class, String.class, List.class, List.class, List.class, Integer.TYPE}, new Object[]{destAddr, scAddr, contents, sentPendingIntent, deliveryPendingIntent, Integer.valueOf(simIndex)});

        // 0 means the reflective call returned. 1 covers both a missing manager and any reflective
        // or send failure.
        return 0;
      } catch (Exception e) {
      }
    }
    return 1;
  }

  /**
   * simIndex is ignored here too: one binder covers both SIMs. A null or thrown lookup leaves the
   * field null, so the next call retries it.
   */
  public ITelephonyMSim getSimITelephony(int simIndex) {
    if (mSimITelephony == null) {
      try {
        mSimITelephony = ITelephonyMSim.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
      } catch (Throwable e) {
      }
    }
    return mSimITelephony;
  }
}
