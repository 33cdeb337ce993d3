/*
 * Adapts the shared BaseSim contract to a dual-SIM layout where the standard TelephonyManager,
 * SmsManager and "phone" binder serve both slots, and slot-specific work is done by reflectively
 * calling overloads that take the slot as an extra int argument. detect decides whether this model
 * fits the device. init sets the column names and per-slot values ("0" and "1") used to tell the
 * two SIMs apart in SMS and call-log rows. Each manager getter lazily creates and caches one
 * instance, and the send, state and contact methods fetch managers through those getters, so a
 * failed lookup leaves the field null and is retried on the next call.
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
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class HisenseSim extends BaseSim {
	private static final String TAG = "HisenseSim";
	
	public HisenseSim(Context context) {
		super(context);
	}

	/**
	 * Returns this when the model fits and null otherwise. The checks build on each other: finding
	 * the MSimTelephonyManager class rejects at once. Only when runSceneOnly is true are the SMS
	 * and call-log providers also probed, and a nonzero DetectorUtils.hasField result for either
	 * column rejects. The probes read mMsmExtraField and mCallLogExtraField, so they depend on the
	 * values that init assigns.
	 */
	@Override
	public ISimInterface detect(boolean isAdvance, boolean runSceneOnly) throws Exception {
		// This model does not apply when the multi-SIM telephony manager exists
		boolean wrong = false;
		// When the class is absent, Class.forName throws ClassNotFoundException, which is an
		// Exception, so the catch keeps wrong false.
		try {
			Class.forName("android.telephony.MSimTelephonyManager");
			wrong = true;
		} catch (Exception e) {
			wrong = false;
		}
		
		// Each provider probe runs only while nothing has rejected yet, so later queries are
		// skipped once a rejection is known.
		if(!wrong && runSceneOnly){
			wrong = DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField) != 0;
		}
		
		if (!wrong && runSceneOnly) {
			wrong = DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, mCallLogExtraField) != 0;
		}
		
		return wrong? null :this;
	}

	/**
	 * Places the call with an ACTION_CALL intent that carries the slot under the capitalised
	 * "Subscription" key. NEW_TASK is needed when mContext is not an Activity. Any Throwable from
	 * startActivity gives false instead of propagating.
	 */
	@Override
	public boolean directCall(int slot, String num) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.fromParts("tel", num, null));
		intent.putExtra("Subscription", slot);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	/**
	 * Cached proxy for the "phone" service, shared by every slot because slotId is ignored.
	 */
	private ITelephony mSimITelephony = null;

	@Override
	public ITelephony getSimITelephony(int slotId) {
		// If the binder lookup throws, the field stays null and the next call tries again.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable e) {
			}
		}

		return mSimITelephony;
	}

	/**
	 * One TelephonyManager serves both slots; slot selection happens in the reflective calls.
	 */
	private TelephonyManager mSimTelephonyManager = null;

	@Override
	public TelephonyManager getSimTelephonyManager(int slotId) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
			}
		}

		return mSimTelephonyManager;
	}

	private SmsManager mSimSmsManager = null;

	@Override
	public SmsManager getSimSmsManager(int slotId) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SmsManager.getDefault();
			} catch (Exception e) {
			}
		}

		return mSimSmsManager;
	}

	/**
	 * SMS rows and call-log rows use the same values, "0" for the first SIM and "1" for the
	 * second, which match slot indices 0 and 1.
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

	/**
	 * Returns 0 once the reflective send returns and 1 when the manager is null or the call
	 * throws. A 0 only means the request was handed over; the outcome arrives through the pending
	 * intents.
	 */
	@Override
	public int sendMultipartTextMessage(int slotId, String desc, String sc,
			ArrayList<String> text, ArrayList<PendingIntent> sentIntent,
			ArrayList<PendingIntent> deliveryIntent) {

		SmsManager smsManager = getSimSmsManager(slotId);
		if (smsManager != null) {
			try {
				SimUtils.invokeMethod(smsManager,
						"sendMultipartTextMessage", new Class[] { String.class,
								String.class, List.class, List.class,
								List.class, Integer.TYPE }, new Object[] { desc,
								sc, text, sentIntent, deliveryIntent, slotId });
			} catch (Exception e) {
				return 1;
			}
			return 0;
		}
		return 1;
	}

	/**
	 * Only SIM_STATE_READY counts as ready. A null manager, a failed reflective getSimState(int),
	 * or a null or non-Integer result (NullPointerException or ClassCastException, both caught)
	 * all give false.
	 */
	@Override
	public boolean isSimStateReady(int slotId) {
		TelephonyManager tm = getSimTelephonyManager(slotId);
		if(tm != null ){
			try {
				Object ret = SimUtils.invokeMethod(tm, "getSimState",
						new Class[] { Integer.TYPE }, new Object[]{ Integer.valueOf(slotId)});
				int state = ((Integer)ret).intValue();
				return state == TelephonyManager.SIM_STATE_READY;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		return false;
	}	

	@Override
	public Uri getSimContactUri(int slotId) {
		boolean isUSim = false;
		TelephonyManager tm = getSimTelephonyManager(slotId);
		if(tm != null ){
			try {
				Object ret = SimUtils.invokeMethod(tm, "isUsimCard",
						new Class[] { Integer.TYPE }, new Object[]{ Integer.valueOf(slotId)});
				isUSim = ((Boolean)ret).booleanValue();
			} catch (Exception e) {
			}
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("content://icc/");
		if( isUSim){
			sb.append("adn_usim" + "?sub=");
		}else{
			sb.append("adn_sim" + "?sub=");
		}
		// The slot is appended as given, with no range check.
		sb.append(slotId);
		
		return Uri.parse(sb.toString());
	}

}
