/*
 * Adapts BaseSim to a dual-SIM layout that keeps the standard TelephonyManager and SmsManager in
 * Object fields and reaches slot-specific behaviour by reflectively calling overloads that take
 * the slot as an extra int argument. Every query follows one pattern: fetch the lazily cached
 * manager, invoke the overload, and fall back to a default (null, idle, unknown, false or 1) when
 * the manager is null or the call throws. init chooses the call-log column by probing the
 * provider. That choice changes both the column name and the call values that identify each SIM.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class KTouchSim extends BaseSim {
	private static final String TAG = "KTouchSim";
	
	public KTouchSim(Context context) {
		super(context);
	}
	
	/**
	 * Puts the slot under the capitalised "Subscription" key and also adds "Bluetooth" as the
	 * String "true", not a boolean, so getBooleanExtra would not read it. Any Throwable from
	 * startActivity gives false.
	 */
	@Override
	public boolean directCall(int slot, String num) {
		Intent intent = new Intent( Intent.ACTION_CALL,Uri.fromParts("tel", num, null) );
		intent.putExtra("Subscription", slot);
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
	 * Defaults to CALL_STATE_IDLE, so a missing manager or a failed reflective getCallState(int)
	 * looks like an idle line.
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
	 * Returns null when the manager is null, getDeviceId(int) throws, or the result is not a
	 * String.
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
	 * Unboxing a null result throws NullPointerException, which is caught and leaves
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
	 * Declared as Object to match the override's return type, so sendMultipartTextMessage reaches
	 * the SmsManager only by reflection.
	 */
	private Object mSimSmsManager = null;

	@Override
	public Object getSimSmsManager(int slotId) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SmsManager.getDefault();
			} catch (Exception e) {
			}
		}

		return mSimSmsManager;
	}

	/**
	 * Holds the system TelephonyManager as an Object, so each per-slot query has to go through
	 * reflection.
	 */
	private Object mSimTelephonyManager = null;

	@Override
	public Object getSimTelephonyManager(int slotId) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
			}
		}

		return mSimTelephonyManager;
	}

	/**
	 * The defaults expect a simtype call-log column with call values "1" and "2", while SMS uses
	 * "0" and "1". The probe must run after these assignments because it reads mCallLogExtraField.
	 * When it triggers, slot 1's call rows match "1" instead of "2".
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
	 * Only SIM_STATE_READY gives true. A null manager, a reflection failure, or a null or
	 * non-Integer result all give false.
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
	 * Returns 0 when the reflective six-argument send returns and 1 otherwise; success only means
	 * the request was handed to the SmsManager.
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
	 * Binder proxy for "phone", created on first use and left null, so it is retried, if the
	 * lookup throws.
	 */
	private ITelephony mSimITelephony = null;

	@Override
	public ITelephony getSimITelephony(int slotId) {

		if (mSimITelephony == null) {
			try {
				mSimITelephony = com.tencent.tms.internal.telephony.ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable e) {
			}
		}

		return mSimITelephony;
	}
	
}
