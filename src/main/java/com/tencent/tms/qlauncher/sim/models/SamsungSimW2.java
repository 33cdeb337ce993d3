/*
 * Adapts a dual-SIM handset that exposes each slot as its own system service. TelephonyManager
 * instances come from getSystemService with "phone1" and "phone2", and ITelephony proxies come
 * from binders with the same two names. ISms proxies come from "isms" and "isms2". Each getter
 * builds its two-element array on first use and reuses it, and the per-slot queries go through
 * getSimTelephonyManager. Outgoing calls name the slot with a SimCardID enum constant read by
 * reflection, not an int.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class SamsungSimW2 extends BaseSim
{
	private static final String TAG = "SamsungSimW2";

	private ITelephony[] mSimITelephony = null;

	private ISms[] mSimSmsManager = null;

	private TelephonyManager[] mSimTelephonyManager = null;

	public SamsungSimW2(Context context)
	{
		super(context);
	}

	/**
	 * Reads an enum constant from the nested RILConstants$SimCardID class: sim 0 or below gives
	 * ID_ZERO, and any positive sim gives ID_ONE. Reflection failures propagate to the caller.
	 */
	private Enum<?> getSimCardID(int sim) throws Exception
	{
		if (sim <= 0)
		{
			return (Enum<?>) SimUtils.getStaticProperty("com.android.internal.telephony.RILConstants$SimCardID",
					"ID_ZERO");
		}
		return (Enum<?>) SimUtils.getStaticProperty("com.android.internal.telephony.RILConstants$SimCardID", "ID_ONE");
	}

	@Override
	public boolean directCall(int sim, String destAddress)
	{
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", destAddress, null));
		try
		{
			// The enum constant travels in the simId extra as a Serializable. If getSimCardID
			// throws, the catch returns false without starting the call.
			intent.putExtra("simId", getSimCardID(sim));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		}
		catch (Throwable e)
		{
		}
		return false;
	}

	@Override
	public int getSimCallState(int sim)
	{
		TelephonyManager simTelephonyManager = getSimTelephonyManager(sim);
		if (simTelephonyManager != null)
		{
			return simTelephonyManager.getCallState();
		}
		return 0;
	}

	@Override
	public Uri getSimContactUri(int sim)
	{
		if (sim <= 0)
		{
			// Zero or negative indexes map to icc, and positive ones map to icc2.
			return Uri.parse("content://icc/adn");
		}
		return Uri.parse("content://icc2/adn");
	}

	@Override
	public String getSimImei(int isim)
	{
		TelephonyManager tm = getSimTelephonyManager(isim);
		if (tm != null)
		{
			return tm.getDeviceId();
		}
		return null;
	}

	@Override
	public String getSimImsi(int sim)
	{
		TelephonyManager tm = getSimTelephonyManager(sim);
		if (tm != null)
		{
			return tm.getSubscriberId();
		}
		return null;
	}

	@Override
	public int getSimNetworkType(int isim)
	{
		TelephonyManager tm = getSimTelephonyManager(isim);
		if (tm != null)
		{
			return tm.getNetworkType();
		}
		return 0;
	}

	@Override
	public String getSimPhoneNumber(int isim)
	{
		TelephonyManager tm = getSimTelephonyManager(isim);
		if (tm != null)
		{
			return tm.getLine1Number();
		}
		return null;
	}

	@Override
	protected void init()
	{
		// Call and SMS extras share the sim_id field name, and both use slot values 0 and 1.
		mMsmExtraField = "sim_id";
		mCallLogExtraField = "sim_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public boolean isSimStateReady(int sim)
	{
		TelephonyManager tm = getSimTelephonyManager(sim);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public ITelephony getSimITelephony(int sim)
	{
		if (mSimITelephony == null)
		{
			try
			{
				// The array is allocated inside the try, so after a failed lookup it stays cached
				// with null slots and is not rebuilt. sim must be 0 or 1.
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone1"));
				mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
			}
			catch (Throwable e)
			{
			}
		}
		if (mSimITelephony != null)
		{
			return mSimITelephony[sim];
		}
		return null;
	}

	@Override
	public ISms getSimSmsManager(int sim)
	{
		if (mSimSmsManager == null)
		{
			try
			{
				mSimSmsManager = new ISms[2];
				mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
				mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
			}
			catch (Throwable e)
			{
			}
		}
		if (mSimSmsManager != null)
		{
			return mSimSmsManager[sim];
		}
		return null;

	}

	@Override
	public TelephonyManager getSimTelephonyManager(int sim)
	{
		if (mSimTelephonyManager == null)
		{
			// Allocated before the try, so the return never sees a null array. An unknown service
			// name yields null, and a failed cast is caught and leaves the slot null; the callers
			// above treat a null slot as no manager.
			mSimTelephonyManager = new TelephonyManager[2];
			try
			{
				mSimTelephonyManager[0] = (TelephonyManager) mContext.getSystemService("phone1");
				mSimTelephonyManager[1] = (TelephonyManager) mContext.getSystemService("phone2");
			}
			catch (Exception e)
			{
			}
		}
		return mSimTelephonyManager[sim];
	}

}
