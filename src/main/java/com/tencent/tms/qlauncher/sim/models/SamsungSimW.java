/*
 * Adapts a dual-SIM handset whose telephony classes take the slot as an argument. One
 * MSimTelephonyManager object and one MSimSmsManager object, obtained reflectively through their
 * static getDefault methods, serve both slots. Each query calls the matching method by reflection
 * and passes the sim index as an int parameter. Failures of those calls are caught and turned into
 * 0, null or false, and getSimITelephony returns the single "phone_msim" binder for any slot.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class SamsungSimW extends BaseSim
{
	private static final String TAG = "SamsungSimW";

	private ITelephony mSimITelephony = null;

	/**
	 * Held as Object because it is only reached through reflection. It stays null until a
	 * getDefault call succeeds, so a failed lookup is retried on the next call.
	 */
	private Object mSimSmsManager = null;

	private Object mSimTelephonyManager = null;

	public SamsungSimW(Context context)
	{
		super(context);
	}

	@Override
	public boolean directCall(int sim, String destAddress)
	{
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", destAddress, null));
		intent.putExtra("simId", sim);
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
		Object tm = getSimTelephonyManager(sim);
		if (tm != null)
		{
			try
			{
				// The sim index is passed as the int argument of getCallState. A reflection
				// failure, or a null result failing to unbox, lands in the catch and yields 0.
				return (Integer) SimUtils.invokeMethod(tm, "getCallState", new Class<?>[] { int.class },
						new Object[] { sim });
			}
			catch (Exception e)
			{
			}
		}
		return 0;
	}

	@Override
	public Uri getSimContactUri(int sim)
	{
		// Both slots read the same iccmsim provider: slot 0 (or any negative index) uses adn, and
		// every positive index uses adn_sub2.
		if (sim <= 0)
		{
			return Uri.parse("content://iccmsim/adn");
		}
		return Uri.parse("content://iccmsim/adn_sub2");
	}

	@Override
	public String getSimImei(int sim)
	{
		Object tm = getSimTelephonyManager(sim);
		if (tm != null)
		{
			try
			{
				return (String) SimUtils.invokeMethod(tm, "getDeviceId", new Class<?>[] { int.class },
						new Object[] { sim });
			}
			catch (Exception e)
			{
			}
		}
		return null;
	}

	@Override
	public String getSimImsi(int sim)
	{
		Object tm = getSimTelephonyManager(sim);
		if (tm != null)
		{
			try
			{
				return (String) SimUtils.invokeMethod(tm, "getSubscriberId", new Class<?>[] { int.class },
						new Object[] { sim });
			}
			catch (Exception e)
			{
			}
		}
		return null;
	}

	@Override
	public int getSimNetworkType(int isim)
	{
		Object tm = getSimTelephonyManager(isim);
		if (tm != null)
		{
			try
			{
				return (Integer) SimUtils.invokeMethod(tm, "getNetworkType", new Class<?>[] { int.class },
						new Object[] { isim });
			}
			catch (Exception e)
			{
			}
		}
		return 0;
	}

	@Override
	public Object getSimSmsManager(int sim)
	{
		if (mSimSmsManager == null)
		{
			try
			{
				mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null,
						null);
			}
			catch (Exception e)
			{
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int sim)
	{
		if (mSimTelephonyManager == null)
		{
			try
			{
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager",
						"getDefault", null, null);
			}
			catch (Exception e)
			{
			}
		}
		return mSimTelephonyManager;
	}

	@Override
	protected void init()
	{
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
		Object tm = getSimTelephonyManager(sim);
		if (tm != null)
		{
			try
			{
				// Compares the reflected getSimState(sim) result with
				// TelephonyManager.SIM_STATE_READY; any failure in the call counts as not ready.
				int result = (Integer) SimUtils
						.invokeMethod(tm, "getSimState", new Class<?>[] { int.class }, new Object[] { sim });
				return result == TelephonyManager.SIM_STATE_READY;
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	@Override
	public int sendMultipartTextMessage(int sim, String destPhone, String serCenter, ArrayList<String> mutiSms,
			ArrayList<PendingIntent> sendIntentList, ArrayList<PendingIntent> deliverIntentList)
	{
		Object smsIface = getSimSmsManager(sim);
		if (smsIface != null)
		{
			try
			{
				// The six-type signature picks the overload taking three Lists and a trailing int
				// slot, which receives sim. 0 means the reflective call returned; 1 means no
				// manager or an Exception.
				SimUtils.invokeMethod(
						smsIface,
						"sendMultipartTextMessage",
						new Class<?>[] { String.class, String.class, List.class, List.class, List.class, int.class },
						new Object[] { destPhone, serCenter, mutiSms, sendIntentList, deliverIntentList, sim });
				return 0;
			}
			catch (Exception e1)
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
				// One binder serves both slots, so the sim argument is ignored; the proxy is
				// cached only after a lookup that does not throw.
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			}
			catch (Throwable e)
			{
			}
		}
		return mSimITelephony;
	}

}
