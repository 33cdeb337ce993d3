/*
 * Adapts the base model to a vendor telephony API reached only by reflection. Per-slot queries
 * call "Dual"-prefixed methods on a telephony manager singleton, and SMS goes through an SMS
 * manager singleton. Each singleton comes from a static getDefault on a class loaded by name and
 * is cached in a field. init chooses the SMS column by probing the SMS provider, and outgoing
 * calls pick the slot through a "netmode" intent extra.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

// The CoolPad dual-SIM API numbers slots from 1, hence the "index + 1" arguments.
public class CoolPadSim extends BaseSim {
	private static final String TAG = CoolPadSim.class.getSimpleName();
	
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;
	private ITelephony mSimITelephony = null;
	
	public CoolPadSim(Context context) {
		super(context);
	}
	
	@Override
	public boolean directCall(int index, String number) {
		Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        // Slot 0 or below sends "nettype2" and any higher slot sends "nettype1". The result is
        // true whenever startActivity does not throw, which does not confirm that a call was
        // placed.
        if(index <= 0)
        	call.putExtra("netmode", "nettype2");
        else
        	call.putExtra("netmode", "nettype1");
        
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
				// A null reflective result fails the Integer unboxing with a NullPointerException,
				// which the catch absorbs. The caller then gets 0, the same value as
				// CALL_STATE_IDLE.
				return (Integer) SimUtils.invokeMethod(obj,
						"getDualCallState", new Class[] { int.class },
						new Object[] { index + 1 });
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
        	return Uri.parse("content://icc/adn/gsm/");
	}

    @Override
    public String getSimImei(int index) {
		Object obj = getSimTelephonyManager(index);
        if (obj != null) {
			try {
				return (String)SimUtils.invokeMethod(obj,
						"getDualDeviceId", new Class[] { int.class },
						new Object[] { index + 1 });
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
						"getDualSubscriberId", new Class[] { int.class },
						new Object[] { index + 1 });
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
						"getDualNetworkType", new Class[] { int.class },
						new Object[] { index + 1 });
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
						"getDualLine1Number", new Class[] { int.class },
						new Object[] { index + 1 });
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public Object getSimSmsManager(int index) {
		// The singleton is fetched only while the field is null. A failed lookup is retried on
		// every call, and a success is reused for both slots.
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SimUtils.invokeStaticMethod("com.yulong.android.telephony.CPSmsManager", "getDefault", null, null);
			} catch (Exception e1) {
			}
		}
		
		return mSimSmsManager;
	}
	
	@Override
	public Object getSimTelephonyManager(int index) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager  = SimUtils.invokeStaticMethod("com.yulong.android.telephony.CPTelephonyManager", "getDefault", null, null);
			} catch (Exception e) {
			}
		}
		
		return mSimTelephonyManager;
	}

	@Override
	protected void init() {
		mCallLogExtraField = "moduletype";
		
		mMsmExtraField = "itemInfoid";
        // "itemInfoid" stays the SMS column only when hasField returns 0 for it; any other result
        // switches to "network_type".
        if(DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, "itemInfoid") != 0)
        	mMsmExtraField = "network_type";
		
		mMsmNetwork1 = "1";
		mCallNetwork1 = "1";
		
		mMsmNetwork2 = "2";
		mCallNetwork2 = "2";
	}

	@Override
	public boolean isSimStateReady(int index) {
		Object obj = getSimTelephonyManager(index);
		if (obj == null)
			return false;
		
		try {
			// Only SIM_STATE_READY counts. A failure or a null result returns false, and
			// BaseSim.getAvailableSimIndexList then falls back to the IMSI check.
			int sim_state = (Integer) SimUtils.invokeMethod(obj, "getDualSimState", new Class[] { int.class }, new Object[] { index + 1 });
			return (TelephonyManager.SIM_STATE_READY == sim_state);
		} catch (Exception e) {
		}

		return false;
	}
	
	@Override
	public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// Address and parts are not validated here. They go straight to
		// sendDualMultipartTextMessage with slot simIndex + 1 (0 becomes 1), and any exception
		// returns 1.
		Object obj = getSimSmsManager(simIndex);
		if (obj == null)
			return 1;

        try {
			SimUtils.invokeMethod(obj, "sendDualMultipartTextMessage", new Class[] { String.class, String.class, List.class, List.class, List.class, int.class },
					new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simIndex + 1 });
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		// One "phone" binder is cached and returned for both slots. A failure leaves the field
		// null, so the lookup repeats on the next call.
		if(mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable e) {
			}
		}
		
		return mSimITelephony;
	}
}
