/*
 * Gives per-SIM telephony, SMS and dialing access on a dual-SIM device that has one
 * TelephonyManager and one SmsManager per slot, each fetched by reflection from a static
 * getDefault(int) factory. Slot 0 and slot 1 objects are looked up together on first use and
 * cached in two-element arrays. Every query fetches its slot's manager and falls back to 0, null
 * or false when it is missing. Calls go out as an ACTION_CALL intent tagged with the slot, and the
 * binder interfaces come from the services named phone0 and phone1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class LenovoSim extends BaseSim {
  private static final String TAG = "LenovoSim";
  private ITelephony[] mSimITelephony = null;
  private SmsManager[] mSimSmsManager = null;
  private TelephonyManager[] mSimTelephonyManager = null;

  public LenovoSim(Context context) {
    super(context);
  }

  /**
   * Tags the call intent with the slot under phone_id plus a SIM-selected flag. NEW_TASK is set
   * because mContext need not be an Activity. Returns false if startActivity throws anything, for
   * example when no activity handles the intent.
   */
  public boolean directCall(int simIndex, String number) {
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
    intent.putExtra("phone_id", simIndex);
    intent.putExtra("Bluetooth", "true");
    intent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      mContext.startActivity(intent);
      return true;
    } catch (Throwable e) {
    }
    return false;
  }

  public int getSimCallState(int simIndex) {
    TelephonyManager tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      return tm.getCallState();
    }
    // 0 is also TelephonyManager's CALL_STATE_IDLE, so a missing manager looks like an idle line.
    return 0;
  }

  public Uri getSimContactUri(int simIndex) {
    // Any index of 0 or below reads the first SIM's ADN provider; every other index, not only 1,
    // reads icc2.
    if (simIndex <= 0) {
      return Uri.parse("content://icc/adn");
    }
    return Uri.parse("content://icc2/adn");
  }

  public String getSimImei(int simIndex) {
    TelephonyManager tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      return tm.getDeviceId();
    }
    return null;
  }

  public String getSimImsi(int simIndex) {
    TelephonyManager tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      return tm.getSubscriberId();
    }
    return null;
  }

  public int getSimNetworkType(int simIndex) {
    TelephonyManager tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      return tm.getNetworkType();
    }
    return 0;
  }

  public String getSimPhoneNumber(int simIndex) {
    TelephonyManager tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      return tm.getLine1Number();
    }
    return null;
  }

  /**
   * The call log key is phoneid and the SMS key is phone_id; both use 0 for the first SIM and 1
   * for the second.
   */
  protected void init() {
    mCallLogExtraField = "phoneid";
    mMsmExtraField = "phone_id";

    mCallNetwork1 = "0";
    mCallNetwork2 = "1";
    mMsmNetwork1 = "0";
    mMsmNetwork2 = "1";
  }

  public boolean isSimStateReady(int simIndex) {
    TelephonyManager tm = getSimTelephonyManager(simIndex);
    if (tm != null) {
      return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
    return false;
  }

  /**
   * Returns 0 when the slot's SmsManager accepted the parts, and 1 when there is no manager or the
   * send threw.
   */
  public int sendMultipartTextMessage(int simIndex, String destAddr, String scAddr,
      ArrayList<String> contents, ArrayList<PendingIntent> sentPendingIntent,
      ArrayList<PendingIntent> deliveryPendingIntent) {
    SmsManager sm = getSimSmsManager(simIndex);
    if (sm != null) {
      try {
        sm.sendMultipartTextMessage(destAddr, scAddr, contents, sentPendingIntent,
            deliveryPendingIntent);
        return 0;
      } catch (Exception e) {
        return 1;
      }
    }
    return 1;
  }

  public ITelephony getSimITelephony(int simIndex) {
    if (mSimITelephony == null) {
      try {
        // The array is created before the lookups. If a lookup throws, the cache stays non-null
        // with null entries and is never retried.
        mSimITelephony = new ITelephony[2];
        mSimITelephony[0] =
            ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone0"));
        mSimITelephony[1] =
            ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone1"));
      } catch (Throwable e) {
      }
    }

    if (mSimITelephony != null) {
      // simIndex must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
      return mSimITelephony[simIndex];
    }
    return null;
  }

  public SmsManager getSimSmsManager(int simIndex) {
    if (mSimSmsManager == null) {
      // Same one-shot caching as the binder array: a failed lookup leaves null entries that later
      // calls return as they are.
      mSimSmsManager = new SmsManager[2];
      try {
        mSimSmsManager[0] = (SmsManager)SimUtils.invokeStaticMethod("android.telephony.SmsManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(0)});
        mSimSmsManager[1] = (SmsManager)SimUtils.invokeStaticMethod("android.telephony.SmsManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
      } catch (Exception e) {
      }
    }
    return mSimSmsManager[simIndex];
  }

  public TelephonyManager getSimTelephonyManager(int simIndex) {
    if (mSimTelephonyManager == null) {
      mSimTelephonyManager = new TelephonyManager[2];
      try {
        // Both slots are fetched in order. If the first call throws, the second is skipped and
        // both entries stay null.
        mSimTelephonyManager[0] = (TelephonyManager)SimUtils.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(0)});
        mSimTelephonyManager[1] = (TelephonyManager)SimUtils.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
      } catch (Exception e) {
      }

    }
    return mSimTelephonyManager[simIndex];
  }
}
