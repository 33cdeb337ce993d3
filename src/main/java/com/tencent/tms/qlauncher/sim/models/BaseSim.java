/*
 * Supplies the default dual-SIM behaviour that the device-specific subclasses override: slot
 * count, per-slot identity and state queries, contact URIs, SMS sending, and a detect step that
 * decides whether this model fits the device. The constructor stores the context and then calls
 * the subclass's init, which sets the SMS and call-log column names and slot marker values that
 * detectSms and detectCallLog read. getAvailableSimIndexList walks the slots given by
 * getSimSlotNum through isSimStateReady and getSimImsi, so overriding either of these changes
 * which slots count.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public abstract class BaseSim implements ISimInterface {

	private static final String TAG = BaseSim.class.getSimpleName();
	
	protected Context mContext = null;

	protected String mMsmExtraField = null;
	protected String mMsmNetwork1 = null;
	protected String mMsmNetwork2 = null;

	protected String mCallLogExtraField = null;
	protected String mCallNetwork1 = null;
	protected String mCallNetwork2 = null;
	
	public BaseSim(Context context) {
		mContext = context;
		// init runs inside this constructor, before any subclass field initializers. mContext must
		// therefore be set first, because init implementations read it. A value that init stores
		// in a subclass field declared with an initializer would be reset afterwards.
		init();
	}

	@Override
	public ISimInterface detect(boolean detectDeep, boolean detectData)
			throws Exception {
		// Both slots are probed. Here the getters ignore the index, so the check only asks whether
		// the "phone" and "isms" services resolve. Subclasses with a service per slot need both
		// slots' services.
		boolean hasSlot = getSimITelephony(0) != null
				&& getSimITelephony(1) != null
				&& getSimSmsManager(0) != null
				&& getSimSmsManager(1) != null;

		if (!hasSlot) {
			return null;
		}
		
		// detectCallLog runs only if detectSms returned true. An exception from either (no data)
		// reaches the caller instead of becoming null.
		if(detectData) {
			if(detectSms(detectDeep) && detectCallLog(detectDeep))
				return this;
			else
				return null;
		}
		
		return this;
	}

	@Override
	public int getAvailableSimCount() {
		ArrayList<Integer> list = getAvailableSimIndexList();
		if (list != null)
			return list.size();

		return 0;
	}

	@Override
	public ArrayList<Integer> getAvailableSimIndexList() {
		ArrayList<Integer> list = new ArrayList<Integer>();

		int count = getSimSlotNum();
		// A slot counts if it reports ready or, failing that, if SimUtils.isValidImsi accepts its
		// IMSI. With two slots where slot 1 fails both tests, the list is [0] and
		// getAvailableSimCount returns 1.
		for (int i = 0; i < count; ++i) {
			if (isSimStateReady(i))
				list.add(i);
			else {
				String imsi = getSimImsi(i);
				if (SimUtils.isValidImsi(imsi)) {
					list.add(i);
				}
			}
		}

		return list;
	}

	@Override
	public Uri getSimContactUri(int index) {
		return SimUtils.Contact.CONTENT_URI;
	}

	@Override
	public String getSimImei(int index) {
		return SimUtils.getImei(mContext);
	}

	@Override
	public String getSimImsi(int index) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Slot 0 and negative indexes use the plain getSubscriberId. Other slots call a
		// getSubscriberId(int) overload by reflection, and any failure returns null.
		if (index <= 0)
			return tm.getSubscriberId();

		try {
			return (String) SimUtils.invokeMethod(tm, "getSubscriberId",
					new Class[] { int.class }, new Object[] { index });
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public String getSimPhoneNumber(int index) {
		return SimUtils.getPhoneNumber(mContext);
	}

	@Override
	public Object getSimTelephonyManager(int index) {
		return mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public Object getSimSmsManager(int index) {
		try {
			return ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
	public Object getSimITelephony(int index) {
		try {
			return ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
	public int getSimCallState(int index) {
		try {
			// Queries the single "phone" service whatever the index. It falls back to
			// CALL_STATE_IDLE when the service is missing or the remote call throws.
			ITelephony service = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			if(service != null) {
				return service.getCallState();
			}
		} catch (Throwable e) {
		}
		
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public int getSimNetworkType(int index) {
		try {
			ITelephony service = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			if(service != null) {
				return service.getNetworkType();
			}
		} catch (Throwable e) {
		}
		
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public boolean isSimStateReady(int index) {
		return SimUtils.isSimStateReady(mContext);
	}

	@Override
	public int getSimSlotNum() {
		return 2;
	}

	protected abstract void init();

	// Returns false when the field check reports 1, throws when it reports -1 (no data).
	protected boolean detectSms(boolean detectDeep) throws Exception {
		// Without a column and both marker values there is nothing to check, so the model is
		// accepted.
		if (mMsmExtraField == null || mMsmNetwork2 == null
				|| mMsmNetwork1 == null)
			return true;

		int ret;
		// Deep mode hands the column and both markers to detectField; shallow mode only asks
		// hasField about the column. A result of 0, or any value other than -1 or 1, accepts.
		if (detectDeep) {
			ret = DetectorUtils.detectField(mContext, SimUtils.Sms.CONTENT_URI,
					mMsmExtraField, mMsmNetwork2, mMsmNetwork1);
		} else {
			ret = DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI,
					mMsmExtraField);
		}

		if (-1 == ret)
			throw new Exception("detectSms: RESULT_NO_DATA");

		if (1 == ret)
			return false;

		return true;
	}

	protected boolean detectCallLog(boolean detectDeep) throws Exception {
		if (mCallLogExtraField == null || mCallNetwork1 == null
				|| mCallNetwork2 == null)
			return true;

		int ret;
		if (detectDeep) {
			ret = DetectorUtils.detectField(mContext, CallLog.Calls.CONTENT_URI,
					mCallLogExtraField, mCallNetwork1, mCallNetwork2);
		} else {
			ret = DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI,
					mCallLogExtraField);
		}

		if (-1 == ret)
			throw new Exception("detectCallLog: RESULT_NO_DATA");

		if (1 == ret)
			return false;

		return true;
	}
	
    @Override
    public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {

    	Object smsObj = getSimSmsManager(simIndex);
    	// Returns 1 for failure and 0 for success. The service check comes before argument
    	// validation, so with no ISms even an empty address returns 1 instead of throwing.
    	if(smsObj == null || !(smsObj instanceof ISms))
    		return 1;
    	
		if (TextUtils.isEmpty(destinationAddress)) {
		    throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (null == parts || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }
        ISms sms = (ISms)smsObj;
        try {
			// Several parts go to sendMultipartText with the full intent lists. A single part uses
			// sendText with the first sent and delivery intents, or null when a list is null or
			// empty.
			if (parts.size() > 1) {
				sms.sendMultipartText(destinationAddress,
						scAddress, parts, sentIntents, deliveryIntents);
			} else {
				PendingIntent sentIntent =
						(sentIntents != null && sentIntents.size() > 0) ? sentIntents.get(0) : null;
				PendingIntent deliveryIntent =
						(deliveryIntents != null && deliveryIntents.size() > 0) ? deliveryIntents.get(0) : null;
				sms.sendText(destinationAddress, scAddress, 
						parts.get(0), sentIntent, deliveryIntent);
			}
		} catch (Exception ex) {
        	return 1;
		}
        
        return 0;
    }
}
