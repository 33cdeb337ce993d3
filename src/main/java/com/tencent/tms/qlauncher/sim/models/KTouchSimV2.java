/*
 * Adapts BaseSim to a multi-SIM layout whose MSimTelephonyManager and MSimSmsManager are reached
 * only by class name through reflective static getDefault calls. Every per-slot query is made by
 * reflection with the slot passed as an int argument. Queries fall back to a default (null, idle,
 * unknown, false or 1) whenever the manager is null or the call throws. The managers and the
 * "phone_msim" binder are cached lazily, and init chooses the call-log column and per-slot call
 * values by probing the call-log provider.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class KTouchSimV2 extends BaseSim {
	private static final String TAG = "KTouchSimV2";
	
	public KTouchSimV2(Context context) {
		super(context);
	}

	/**
	 * Uses the lowercase "subscription" key, which is a different extra from a capitalised one,
	 * plus a "Bluetooth" extra stored as the String "true". Any Throwable from startActivity gives
	 * false.
	 */
	@Override
	public boolean directCall(int slot, String num) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.fromParts("tel", num, null));
		intent.putExtra("subscription", slot);
		intent.putExtra("Bluetooth", "true");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	/**
	 * Keeps CALL_STATE_IDLE when the manager is null or getCallState(int) throws, so callers
	 * cannot tell a failure from an idle line.
	 */
	@Override
	public int getSimCallState(int slotId) {

		int callState = TelephonyManager.CALL_STATE_IDLE;
		Object tm = getSimTelephonyManager(slotId);
		if (tm != null) {
			try {
				Object result = SimUtils.invokeMethod(tm, "getCallState",
						new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(slotId) });
				callState = ((Integer) result).intValue();
			} catch (Exception e) {

				return callState;
			}
		}

		return callState;
	}

	@Override
	public Uri getSimContactUri(int slotId) {
		if (slotId <= 0) {
			return Uri.parse("content://iccmsim/adn");
		}
		return Uri.parse("content://iccmsim/adn_sub2");
	}

	/**
	 * A null manager, a thrown reflective getDeviceId(int) or a non-String result all give null.
	 */
	@Override
	public String getSimImei(int slotId) {
		String imei = null;
		Object tm = getSimTelephonyManager(slotId);
		if (tm != null) {
			try {
				imei = (String) SimUtils.invokeMethod(tm, "getDeviceId",
						new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(slotId) });
			} catch (Exception e) {
				return imei;
			}
		}

		return imei;
	}

	@Override
	public String getSimImsi(int slotId) {
		String imsi = null;
		Object tm = getSimTelephonyManager(slotId);
		if (tm != null) {
			try {
				imsi = (String) SimUtils.invokeMethod(tm, "getSubscriberId",
						new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(slotId) });
			} catch (Exception e) {
				return imsi;
			}
		}

		return imsi;
	}

	/**
	 * A null Integer result throws NullPointerException when unboxed, which is caught and keeps
	 * NETWORK_TYPE_UNKNOWN.
	 */
	@Override
	public int getSimNetworkType(int slotId) {
		int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		Object tm = getSimTelephonyManager(slotId);
		if (tm != null) {
			try {
				networkType = ((Integer) SimUtils.invokeMethod(tm, "getNetworkType", new Class[]{Integer.TYPE }, new Object[] { Integer.valueOf(slotId) }));
			} catch (Exception e) {
				return networkType;
			}

		}

		return networkType;
	}

	@Override
	public String getSimPhoneNumber(int slotId) {

		String number = null;
		Object tm = getSimTelephonyManager(slotId);

		if (tm != null) {
			try {
				number = (String) SimUtils.invokeMethod(tm, "getLine1Number",
						new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(slotId) });
			} catch (Exception e) {
				return number;
			}
		}

		return number;
	}

	/**
	 * Holds the reflected MSimSmsManager as an Object, because the class is only known by name.
	 */
	private Object mSimSmsManager = null;

	@Override
	public Object getSimSmsManager(int slotId) {
		if (mSimSmsManager == null) {
			try {
				// If this throws, the field stays null, the next call retries, and in the meantime
				// sends return 1.
				mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null, null);

			} catch (Exception e) {

			}
		}

		return mSimSmsManager;
	}

	private Object mSimTelephonyManager = null;

	@Override
	public Object getSimTelephonyManager(int slotId) {
		if (mSimTelephonyManager == null) {
			try {
				// While this stays null, every slot query returns its default.
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
			} catch (Exception e) {

			}
		}

		return mSimTelephonyManager;
	}

	/**
	 * Starts from a simtype call-log column with call values "1" and "2" and SMS values "0" and
	 * "1". The probe below reads mCallLogExtraField, so it has to follow these assignments; when
	 * it triggers, the call values line up with the SMS values.
	 */
	@Override
	protected void init() {

		mCallLogExtraField = "simtype";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";

		// Fall back to "sub_id" when the call log has no "simtype" column
		if (DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI,
				mCallLogExtraField) != 0) {
			mCallNetwork1 = "0";
			mCallNetwork2 = "1";
			mCallLogExtraField = "sub_id";
		}

	}

	/**
	 * True only for SIM_STATE_READY. A missing manager, a reflection failure, or a null or
	 * non-Integer result gives false.
	 */
	@Override
	public boolean isSimStateReady(int slotId) {
		Object tm = getSimTelephonyManager(slotId);
		if (tm != null) {
			try {
				Object ret = SimUtils.invokeMethod(tm, "getSimState",
						new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(slotId) });
				int state = ((Integer) ret).intValue();
				return state == TelephonyManager.SIM_STATE_READY;
			} catch (Exception e) {
				return false;
			}
		}

		return false;
	}
	
	/**
	 * Returns 0 once the reflective send on MSimSmsManager returns and 1 when the manager is null
	 * or the call throws; delivery outcomes arrive only through the pending intents.
	 */
	@Override
	public int sendMultipartTextMessage(int slotId, String desc, String sc, ArrayList<String> text, ArrayList<PendingIntent> sentIntent, ArrayList<PendingIntent> deliveryIntent) {
		Object tm = getSimSmsManager(slotId);
		if (tm != null) {
			try {
				SimUtils.invokeMethod(tm, "sendMultipartTextMessage", new Class[] { String.class, String.class, List.class, List.class,List.class, Integer.TYPE }, new Object[] { desc, sc, text, sentIntent,deliveryIntent,  Integer.valueOf(slotId) });

			} catch (Exception e) {
				return 1;
			}
			return 0;
		}

		return 1;
	}
	
	/**
	 * Cached proxy typed to the multi-SIM binder interface and bound to the "phone_msim" service;
	 * if the lookup throws, it stays null and is retried on the next call.
	 */
	private ITelephonyMSim mSimITelephony = null;

	@Override
	public ITelephonyMSim getSimITelephony(int slotId) {

		if (mSimITelephony == null) {
			try {
				mSimITelephony = com.tencent.tms.internal.telephony.ITelephonyMSim.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			} catch (Throwable e) {
			}
		}

		return mSimITelephony;
	}

}
