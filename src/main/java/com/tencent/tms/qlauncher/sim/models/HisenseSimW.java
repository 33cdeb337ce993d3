/*
 * Adapts BaseSim to a multi-SIM layout where MSimTelephonyManager and MSimSmsManager are reached
 * only by class name, through reflective static getDefault calls. Every per-slot query is a
 * reflective call that takes the slot as its only int argument. Each query starts from a default
 * (null, idle, unknown, false or 1) and keeps it when the cached manager is null or the call
 * throws. The two managers and the "phone_msim" binder are each fetched lazily and cached in a
 * field, and init sets the SMS and call-log column names and per-slot values.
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

public class HisenseSimW extends BaseSim {
	
	private static final String TAG = "HisenseSimW";
	
	public HisenseSimW(Context context) {
		super(context);
	}

	/**
	 * Intent extra keys are case-sensitive, so the lowercase "subscription" key used here is a
	 * different extra from a capitalised one. NEW_TASK allows starting from a non-Activity
	 * context, and any Throwable gives false.
	 */
	@Override
	public boolean directCall(int slot, String num) {
		
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.fromParts("tel", num, null));
		
		intent.putExtra("subscription", slot);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	/**
	 * Starts at CALL_STATE_IDLE, so a missing manager or a failed getCallState(int) reads as idle
	 * rather than as an error.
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
	 * Returns null when the manager is missing or getDeviceId(int) throws. A non-String result
	 * raises ClassCastException, which is caught before the assignment, so the result is also
	 * null.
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
	 * The Integer result is unboxed into the int. A null result throws NullPointerException, which
	 * is caught and leaves NETWORK_TYPE_UNKNOWN.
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
	 * Typed as Object because MSimSmsManager is used only by name, so every use of it goes through
	 * reflection.
	 */
	private Object mSimSmsManager = null;

	@Override
	public Object getSimSmsManager(int slotId) {
		if (mSimSmsManager == null) {
			try {
				// If the static call throws, the field stays null and sendMultipartTextMessage
				// then returns 1.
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
				// A null result here makes every slot query in this class return its default
				// value.
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
			} catch (Exception e) {
			}
		}

		return mSimTelephonyManager;
	}

	/**
	 * Both SMS and call-log rows mark the first SIM with "0" and the second with "1".
	 */
	@Override
	protected void init() {
		mCallLogExtraField = "subtype";
		mMsmExtraField = "sub_id";
		
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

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
	 * Returns 0 when the reflective send on MSimSmsManager returns and 1 when the manager is null
	 * or the call throws. Delivery results come only through the pending intents.
	 */
	@Override
	public int sendMultipartTextMessage(int slotId, String desc, String sc, ArrayList<String> text, ArrayList<PendingIntent> sentIntent, ArrayList<PendingIntent> deliveryIntent) {

		Object tm = getSimSmsManager(slotId);
		if (tm != null) {
			try {
				SimUtils.invokeMethod(tm, "sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
								List.class,List.class, Integer.TYPE },
						new Object[] { desc, sc, text, sentIntent,deliveryIntent,  Integer.valueOf(slotId) });

			} catch (Exception e) {
				return 1;
			}

			return 0;
		}

		return 1;
	}
	/**
	 * Typed to the multi-SIM binder interface and bound to the "phone_msim" service, not "phone".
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
