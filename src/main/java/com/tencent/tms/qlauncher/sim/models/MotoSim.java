/*
 * Gives per-SIM telephony, SMS and dialing access on a CDMA plus GSM dual-phone device: the first
 * SIM is expected to be CDMA and the second GSM. The standard phone service is a TelephonyManager,
 * while the phone2 service is a second object queried by reflection with no-argument methods.
 * Because the GSM SIM may sit on the primary phone, getRealIndexBySimIndex redirects higher
 * indexes to slot 0 when the primary phone is a ready GSM phone. The contact URI, phone number and
 * SMS binder follow that mapping, while the ITelephony binder uses simIndex directly. Lookups are
 * cached in two-element arrays, and failures yield 0, null or false.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class MotoSim extends BaseSim {
      private static final String TAG = "MotoSim";
      private final String PHONE_EXTR = "phone";
      private ITelephony[] mSimITelephony = null;
      private ISms[] mSimSmsManager = null;
      /**
       * Holds the primary TelephonyManager at slot 0 and the phone2 service object at slot 1. It
       * is typed Object because phone2 is only reached by reflection.
       */
      private Object[] mSimTelephonyManager = null;

      public MotoSim(Context context) {
                super(context);
      }

      // Maps a SIM index to the phone service slot: slot 0 when the primary phone is a ready GSM phone.
      private int getRealIndexBySimIndex(int simIndex)
      {
                if (simIndex <= 0) {
                          return 0;
                        }
                // Example: simIndex 1 with a ready GSM primary gives slot 0. With a CDMA or
                // not-ready primary it gives slot 1. Every index above 0 takes the same test.
                TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");

    if ((tm.getSimState() == TelephonyManager.SIM_STATE_READY) && (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)) {
                          return 0;
                        }

    return 1;
      }

      public boolean directCall(int simIndex, String number) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
                // -1 adds no phone extra. 0 adds CDMA, 1 adds GSM, and any other index adds
                // UNKNOWN.
                if (simIndex != -1) {
            intent.putExtra("phone", getNetWorkNameBySimIndex(simIndex));
            }

    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                          mContext.startActivity(intent);
                          return true;
                        } catch (Throwable e) {
                        }

    return false;
      }

      public int getSimCallState(int simIndex)
      {
                // Call state skips the slot mapping: index 0 or below always reads the primary
                // phone, and every other index reads phone2.
                if (simIndex <= 0) {
                          TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");

      return tm.getCallState();
                        }

    try {
                Object phone2Service = mContext.getSystemService("phone2");
                if (phone2Service != null)
                  {
                            // If phone2 is missing, or the reflective call fails or returns null,
                            // the method falls through to 0.
                            int callStatus = ((Integer)SimUtils.invokeMethod(phone2Service, "getCallState", null, null)).intValue();

      return callStatus;
                          }
              } catch (Exception e) {
                        }
                return 0;
      }

      public Uri getSimContactUri(int simIndex)
      {
                // Uses the slot mapping, so SIM 1 reads icc/adn when the primary phone is its
                // ready GSM phone and icc/adn2 otherwise.
                if (getRealIndexBySimIndex(simIndex) == 0) {
                          return Uri.parse("content://icc/adn");
                        }

    return Uri.parse("content://icc/adn2");
      }

      public String getSimImei(int simIndex)
      {
                TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                          // 2 and 1 are TelephonyManager's PHONE_TYPE_CDMA and PHONE_TYPE_GSM, so
                          // index 0 expects a CDMA primary and any higher index a GSM one.
                          // Example: simIndex 1 with a ready GSM primary returns the primary IMEI;
                          // with a CDMA primary it falls through to phone2.
                          int phoneType = simIndex <= 0 ? 2 : 1;
                          if (tm.getPhoneType() == phoneType) {
                                      return tm.getDeviceId();
                                    }
                        }

    // Only index 1 has the phone2 fallback. Index 0 with a GSM primary, or index 2 without a
    // matching primary, returns null.
    if (simIndex == 1) {
                          try {
                                      Object tm2 = mContext.getSystemService("phone2");
                                      if (tm2 != null)
                                                    return (String)SimUtils.invokeMethod(tm2, "getDeviceId", null, null);
                                    }
                          catch (Exception e) {
                                    }
                        }
                return null;
      }

      public String getSimImsi(int simIndex)
      {
                TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");
                // Picks the primary phone or phone2 the same way as getSimImei, returning the
                // subscriber ID instead.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                          int phoneType = simIndex <= 0 ? 2 : 1;
                          if (tm.getPhoneType() == phoneType) {
                                      return tm.getSubscriberId();
                                    }
                        }

    if (simIndex == 1) {
                          try {
                                      Object tm2 = mContext.getSystemService("phone2");
                                      if (tm2 != null)
                                                    return (String)SimUtils.invokeMethod(tm2, "getSubscriberId", null, null);
                                    }
                          catch (Exception e) {
                                    }
                        }
                return null;
      }

      public int getSimNetworkType(int simIndex)
      {
                // Like call state, network type skips the slot mapping: index 0 or below reads the
                // primary phone, and every other index reads phone2.
                if (simIndex <= 0) {
                          TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");
                          return tm.getNetworkType();
                        }
                try {
                          Object phone2Service = mContext.getSystemService("phone2");
                          if (phone2Service != null) {
                                      // Unboxing happens inside the try, so a null result from
                                      // phone2 becomes 0.
                                      return ((Integer)SimUtils.invokeMethod(phone2Service, "getNetworkType", null, null)).intValue();
                                    }
                        }
                catch (Exception e)
                  {
                        }
                return 0;
      }

      public String getSimPhoneNumber(int simIndex)
      {
                // Uses the mapped slot, so the same no-argument getLine1Number call reaches either
                // the primary TelephonyManager or the phone2 object.
                Object tm = getSimTelephonyManager(simIndex);
                if (tm != null) {
                          try {
                                      return (String)SimUtils.invokeMethod(tm, "getLine1Number", null, null);
                                    }
                          catch (Exception e) {
                                    }
                        }
                return null;
      }

      public Object getSimTelephonyManager(int simIndex) {
                if (mSimTelephonyManager == null) {
                          // The runtime array type is Object[], so a "phone2" object of any class
                          // can be stored. Entries are never reloaded after the first call.
                          mSimTelephonyManager = new Object[2];
                          try {
                                      mSimTelephonyManager[0] = mContext.getSystemService("phone");
                                      mSimTelephonyManager[1] = mContext.getSystemService("phone2");
                                    }
                          catch (Exception e) {
                                    }

      }

    if (mSimTelephonyManager != null)
      {
                          // getRealIndexBySimIndex only returns 0 or 1, so any simIndex, negative
                          // ones included, selects a valid entry.
                          return mSimTelephonyManager[getRealIndexBySimIndex(simIndex)];
                        }
                return null;
      }

      protected void init() {
                // Call log values are 1 and 2 for the first and second SIM, while SMS uses the
                // reverse order, 2 then 1, under the key mode.
                mCallLogExtraField = "network";
                mMsmExtraField = "mode";

    mCallNetwork1 = "1";
                mCallNetwork2 = "2";
                mMsmNetwork1 = "2";
                mMsmNetwork2 = "1";
      }

      public boolean isSimStateReady(int simIndex)
      {
                TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                          // Uses the same phone-type test as getSimImei: a ready primary whose
                          // type matches the index counts as ready without consulting phone2.
                          int phoneType = simIndex <= 0 ? 2 : 1;
                          if (tm.getPhoneType() == phoneType) {
                                      return true;
                                    }
                        }

    // For index 1 only, phone2's own SIM state decides. Other indexes with no matching primary
    // report false.
    if (simIndex == 1) {
                          try {
                                      Object tm2 = mContext.getSystemService("phone2");
                                      if (tm2 != null)
                                                    return ((Integer)SimUtils.invokeMethod(tm2, "getSimState", null, null)).intValue() == TelephonyManager.SIM_STATE_READY;
                                    }
                          catch (Exception e) {
                                    }
                        }
                return false;
      }

      public ITelephony getSimITelephony(int simIndex)
      {
                if (mSimITelephony == null) {
                          try {
                                      // The array exists before the binder lookups, so a throw
                                      // leaves null entries that are never reloaded.
                                      mSimITelephony = new ITelephony[2];
                                      mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
                                      mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
                                    }
                          catch (Throwable e) {
                                    }
                        }

    if (mSimITelephony != null) {
                          // Unlike getSimSmsManager, the entry is chosen by simIndex directly, so
                          // only 0 and 1 avoid ArrayIndexOutOfBoundsException.
                          return mSimITelephony[simIndex];
                        }
                return null;
      }

      public ISms getSimSmsManager(int simIndex)
      {
                if (mSimSmsManager == null) {
                          try {
                                      mSimSmsManager = new ISms[2];
                                      mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
                                      mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
                                    }
                          catch (Throwable e) {
                                    }
                        }

    if (mSimSmsManager != null) {
      // The SMS binder follows the slot mapping, so SIM 1 uses isms when the primary phone is its
      // ready GSM phone and isms2 otherwise.
      return mSimSmsManager[getRealIndexBySimIndex(simIndex)];
                        }
                return null;
      }

      public String getNetWorkNameBySimIndex(int simIndex)
      {
                // Matches the phone types the other methods expect: 0 is the CDMA SIM and 1 is the
                // GSM SIM.
                return simIndex == 0 ? "CDMA" : simIndex == 1 ? "GSM" : "UNKNOWN";
      }
    }
