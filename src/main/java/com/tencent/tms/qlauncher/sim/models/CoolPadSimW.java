/*
 * Adapts the base model to a device that registers separate services per slot. The telephony
 * managers are "phone" and "phone2", the SMS services "isms" and "isms2", and the ITelephony
 * binders use the same names. Each set is held in a two-element array built on first use. Per-slot
 * queries call int-parameter methods on that slot's telephony manager by reflection with the
 * 0-based index. SMS sending is inherited from BaseSim, which takes the slot's own ISms from
 * getSimSmsManager, so BaseSim.detect succeeds only when both slots resolve their services.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class CoolPadSimW extends BaseSim {
	private static final String TAG = CoolPadSimW.class.getSimpleName();
	
	private ISms[] mSimSmsManager = null;
	private Object mSimTelephonyManager[] = null;
	private ITelephony[] mSimITelephony = null;
	
	public CoolPadSimW(Context context) {
		super(context);
	}
	
	@Override
	public boolean directCall(int index, String number) {
		Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        if(index <= 0)
        	call.putExtra("android.phone.extra.slot2", false);
        else
        	call.putExtra("android.phone.extra.slot2", true);
        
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
        	return Uri.parse("content://icc2/adn");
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

	// One SMS service per slot: "isms" for the first, "isms2" for the second.
	@Override
	public ISms getSimSmsManager(int index) {
		if (mSimSmsManager == null) {
			try {
				// The array is assigned before either lookup, so a throwing lookup leaves null
				// entries that are never rebuilt. A null entry then makes BaseSim.detect return
				// null and sending return 1.
				mSimSmsManager = new ISms[2];
				mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
				mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
			} catch (Throwable e) {
			}
		}
		
		// An index other than 0 or 1 throws ArrayIndexOutOfBoundsException instead of returning
		// null.
		return  mSimSmsManager != null ? mSimSmsManager[index] : null;
	}
	
	@Override
	public Object getSimTelephonyManager(int index) {
		if (mSimTelephonyManager == null) {
			// The array is created before the lookups, so a failure leaves null entries
			// permanently. Its runtime type is Object[], so a "phone2" object of any class can be
			// stored.
			mSimTelephonyManager = new Object[2];
			try {
				mSimTelephonyManager[0]  = mContext.getSystemService(Context.TELEPHONY_SERVICE);
				mSimTelephonyManager[1]  = mContext.getSystemService("phone2");
			} catch (Exception e) {
			}
		}
		
		return mSimTelephonyManager[index];
	}

	@Override
	protected void init() {
		// The call log is matched on "sim_id" and SMS on "slot", both against 1-based markers "1"
		// and "2".
		mCallLogExtraField = "sim_id";
		
		mMsmExtraField = "slot";
		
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
			// The same 0-based index goes to whichever slot's manager is used, so slot 1 calls
			// getSimState(1) on the "phone2" object. Not ready, or any failure, returns false.
			int sim_state = (Integer) SimUtils.invokeMethod(obj, "getSimState", new Class[] { int.class }, new Object[] { index });
			return (TelephonyManager.SIM_STATE_READY == sim_state);
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		if(mSimITelephony == null) {
			try {
				// Built like the SMS array: created before the lookups, so a failure leaves
				// permanent nulls. The declared return type narrows the base Object to ITelephony.
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
				mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
			}
		}
		
		return mSimITelephony != null ? mSimITelephony[simIndex] : null;
	}
}
