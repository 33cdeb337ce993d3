/*
 * Adapts the base model to a device whose standard TelephonyManager and SmsManager have
 * slot-indexed overloads. These are called by reflection with the 0-based slot index unchanged.
 * Both managers are cached lazily and shared by all slots. Calls are placed with an ACTION_CALL
 * intent carrying the slot in a "Subscription" extra. The inherited detection compares the
 * "sub_id" column of the SMS and call-log providers against "0" and "1".
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class CoolPadSimV extends BaseSim {

	private static final String TAG = CoolPadSimV.class.getSimpleName();
	
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;
	private ITelephony mSimITelephony = null;
	
	public CoolPadSimV(Context context) {
		super(context);
	}
	
	@Override
	public boolean directCall(int index, String number) {
		Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        // The index is passed as is, so slot 0 sends Subscription 0. "Bluetooth" is sent as the
        // string "true", not a boolean.
        call.putExtra("Subscription", index);
        call.putExtra("Bluetooth", "true");
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try{
        	// The system setting is written before the call starts. A failure here, for example a
        	// SecurityException when the app may not write system settings, is ignored so the call
        	// still starts.
        	Settings.System.putInt(mContext.getContentResolver(), "callback_priority_enabled", 1);
        }
        catch (Exception e){
        }
        
        try {
        	mContext.startActivity(call);
        	return true;
        } catch (Throwable e) {
        	return false;
		}
	}

	@Override
	public int getSimCallState(int index) {
		Object obj = getSimTelephonyManager(index);
		if (obj != null) {
			try {
				// Calls getCallState(int) by reflection. A failure or a null result, which fails
				// unboxing, returns 0, the value of CALL_STATE_IDLE.
				return (Integer) SimUtils.invokeMethod(obj,
						"getCallState", new Class[] { int.class },
						new Object[] { index });
			} catch (Exception e) {
			}
		}
		
		return 0;
	}

	@Override
	public Uri getSimContactUri(int index) {
        if (index <= 0) 
        	return Uri.parse("content://icc/adn");
        else 
        	return Uri.parse("content://icc/adn_sub2");
	}

    @Override
    public String getSimImei(int index) {
		Object obj = getSimTelephonyManager(index);
        if (obj != null) {
			try {
				return (String)SimUtils.invokeMethod(obj,
						"getDeviceId", new Class[] { int.class },
						new Object[] { index });
			} catch (Exception e) {
			}
		}
        
        return null;
    }

	@Override
	public String getSimImsi(int index) {
		Object obj = getSimTelephonyManager(index);
        if (obj != null) {
			try {
				return (String)SimUtils.invokeMethod(obj,
						"getSubscriberId", new Class[] { int.class },
						new Object[] { index });
			} catch (Exception e) {
			}
		}
        
		return null;
	}

	@Override
	public int getSimNetworkType(int index) {
		Object obj = getSimTelephonyManager(index);
		if (obj != null) {
			try {
				return (Integer) SimUtils.invokeMethod(obj,
						"getNetworkType", new Class[] { int.class },
						new Object[] { index });
			} catch (Exception e) {
			}
		}
		
		return 0;
	}

	@Override
	public String getSimPhoneNumber(int index) {
		Object obj = getSimTelephonyManager(index);
		if (obj != null) {
			try {
				return (String) SimUtils.invokeMethod(obj,
						"getLine1Number", new Class[] { int.class },
						new Object[] { index });
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public Object getSimSmsManager(int index) {
		// SmsManager.getDefault() is cached on first success and returned for every slot. The slot
		// is chosen later by the trailing int passed in sendMultipartTextMessage.
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SmsManager.getDefault();
			} catch (Exception e1) {
			}
		}
		
		return mSimSmsManager;
	}
	
	@Override
	public Object getSimTelephonyManager(int index) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager  = mContext.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
			}
		}
		
		return mSimTelephonyManager;
	}

	@Override
	protected void init() {
		mMsmExtraField = "sub_id";
		mCallLogExtraField = "sub_id";
		
		// Markers are 0-based, the same numbering that the reflective calls use for slot indexes.
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public boolean isSimStateReady(int index) {
		Object obj = getSimTelephonyManager(index);
		if (obj == null)
			return false;
		
		try {
			// Any state other than SIM_STATE_READY, or a reflective failure, returns false.
			// BaseSim.getAvailableSimIndexList still accepts the slot if its IMSI is valid.
			int sim_state = (Integer) SimUtils.invokeMethod(obj, "getSimState", new Class[] { int.class }, new Object[] { index });
			return (TelephonyManager.SIM_STATE_READY == sim_state);
		} catch (Exception e) {
		}

		return false;
	}
	
	@Override
	public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// No argument validation happens here. The six-argument sendMultipartTextMessage gets
		// simIndex as its final int, the whole list is sent even for a single part, and any
		// exception yields 1.
		Object obj = getSimSmsManager(simIndex);
		if (obj == null)
			return 1;

        try {
			SimUtils.invokeMethod(obj, "sendMultipartTextMessage", new Class[] { String.class, String.class, List.class, List.class, List.class, int.class },
					new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simIndex });
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		// A single "phone" binder is cached for all slots; while the field is null, the lookup is
		// repeated.
		if(mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable e) {
			}
		}
		
		return mSimITelephony;
	}
}
