/*
 * Adapts a dual-SIM handset to the BaseSim interface. It gets one TelephonyManager per slot by
 * reflectively calling MultiSimTelephonyManager.getDefault with the index 0 or 1. ITelephony and
 * ISms proxies come from the "phone"/"phone2" and "isms"/"isms2" binders. Each getter fills a
 * two-element array once and then serves later calls from it, and the per-slot queries read
 * through getSimTelephonyManager. init sets call and SMS slot values to "0" and "1", matching the
 * zero-based index that directCall puts in its extra.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class SamsungSim2 extends BaseSim
{
	private static final String TAG = "SamsungSim2";

	private ITelephony[] mSimITelephony = null;

	private ISms[] mSimSmsManager = null;

	private TelephonyManager[] mSimTelephonyManager = null;

	public SamsungSim2(Context context)
	{
		super(context);
	}

	@Override
	public boolean directCall(int sim, String destAddress)
	{
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", destAddress, null));
		// The raw sim index goes in the extra, with no lookup of the call-network strings; a
		// failed startActivity returns false.
		intent.putExtra("simSlot", sim);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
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
		// Zero or negative indexes map to the icc provider, and positive ones map to icc2.
		if (sim <= 0)
		{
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
		// The call-log and SMS extra field names differ here (sim_id and sim_slot), while both use
		// slot values 0 and 1.
		mCallLogExtraField = "sim_id";
		mMsmExtraField = "sim_slot";
		mCallNetwork1 = "0";
		mCallNetwork2 = "1";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
	}

	@Override
	public boolean isSimStateReady(int sim)
	{
		TelephonyManager tm = getSimTelephonyManager(sim);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public int sendMultipartTextMessage(int sim, String destPhone, String serCenter, ArrayList<String> mutiSms,
			ArrayList<PendingIntent> sendIntentList, ArrayList<PendingIntent> deliverIntentList)
	{
		ISms smsIface = getSimSmsManager(sim);
		if (smsIface != null)
		{
			try
			{
				// Every message, single-part or not, goes through sendMultipartText. 0 means the
				// call returned; 1 means the slot has no ISms or an Exception was thrown.
				smsIface.sendMultipartText(destPhone, serCenter, mutiSms, sendIntentList, deliverIntentList);
				return 0;
			}
			catch (Exception e)
			{
			}
		}
		return 1;
	}

	@Override
	public ITelephony getSimITelephony(int sim)
	{
		if (mSimITelephony == null)
		{
			try
			{
				// Allocated inside the try, so a throwing lookup still leaves the array cached and
				// later calls skip the lookup. A sim outside 0..1 throws on indexing.
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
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
				// Same caching rule as getSimITelephony: once allocated, the array is reused even
				// if a slot stayed null.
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
			mSimTelephonyManager = new TelephonyManager[2];
			try
			{
				// The int.class signature selects the getDefault(int) overload, called once with 0
				// and once with 1. A reflection failure on the first call leaves both slots null,
				// since the array was allocated before the try.
				mSimTelephonyManager[0] = (TelephonyManager) SimUtils.invokeStaticMethod(
						"android.telephony.MultiSimTelephonyManager", "getDefault", new Class<?>[] { int.class },
						new Object[] { 0 });
				mSimTelephonyManager[1] = (TelephonyManager) SimUtils.invokeStaticMethod(
						"android.telephony.MultiSimTelephonyManager", "getDefault", new Class<?>[] { int.class },
						new Object[] { 1 });
			}
			catch (Exception e)
			{
			}
		}
		return mSimTelephonyManager[sim];
	}

}
