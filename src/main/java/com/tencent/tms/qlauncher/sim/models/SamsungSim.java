/*
 * Adapts a dual-SIM handset to the BaseSim interface by pairing slot 0 and slot 1 with separate
 * system services. TelephonyManager instances come from the static getDefault and getSecondary
 * methods, called by reflection. ITelephony and ISms proxies come from the "phone"/"phone2" and
 * "isms"/"isms2" binders. Each getter builds its two-element array on first use and reuses it
 * afterwards, and the per-slot queries for state, IMSI, network type and number all read through
 * getSimTelephonyManager. init fills the inherited extra-field names and slot values, and detect
 * settles some model strings before base detection runs.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class SamsungSim extends BaseSim
{
	private static final String TAG = "SamsungSim";

	/**
	 * Two-slot cache indexed by sim, created on the first call to getSimITelephony.
	 */
	private ITelephony[] mSimITelephony = null;

	private ISms[] mSimSmsManager = null;

	private TelephonyManager[] mSimTelephonyManager = null;

	public SamsungSim(Context context)
	{
		super(context);
	}

	@Override
	public ISimInterface detect(boolean forceRescan, boolean useCache) throws Exception
	{
		// The model is lower-cased so the substring checks ignore case. A match on the first pair
		// accepts this class without base detection, a match on the second rejects it with null,
		// and any other model defers to super.detect.
		String model = SimUtils.getModel().toLowerCase();
		if (model.indexOf("i779") > -1 || model.indexOf("w999") > -1)
		{
			return this;
		}
		else if (model.indexOf("i889") > -1)
		{
			return null;
		}

		return super.detect(forceRescan, useCache);
	}

	@Override
	public boolean directCall(int sim, String destAddress)
	{
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", destAddress, null));
		try
		{
			// The slot number sent is the inherited call-network string set in init, so sim 0
			// sends simnum 1 and any other sim sends simnum 2. A parse failure or a failed
			// startActivity both end in the catch and return false.
			intent.putExtra("simnum", Integer.parseInt(sim == 0 ? mCallNetwork1 : mCallNetwork2));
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
		// 0 is returned when the slot has no manager, which equals
		// TelephonyManager.CALL_STATE_IDLE.
		return 0;
	}

	@Override
	public Uri getSimContactUri(int sim)
	{
		// Zero or any negative index maps to the first SIM contact provider; every positive index,
		// e.g. 1 or 5, maps to the second.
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
		mCallLogExtraField = "simnum";
		mMsmExtraField = "phonetype";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";

		// When DetectorUtils.hasField returns nonzero for a phonetype column on the SMS content
		// URI, the SMS extra field becomes band instead, while the slot values 0 and 1 stay the
		// same.
		if (DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, "phonetype") != 0)
		{
			mMsmExtraField = "band";
		}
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
		// Result code is 0 when a send call returns without throwing, and 1 when the slot has no
		// ISms or the send throws an Exception.
		ISms smsIface = getSimSmsManager(sim);
		if (smsIface != null)
		{
			try
			{
				// An empty list also takes the else branch: get(0) throws inside the inner try,
				// and the multipart call then runs with the empty list.
				if (mutiSms.size() > 1)
				{
					smsIface.sendMultipartText(destPhone, serCenter, mutiSms, sendIntentList, deliverIntentList);
				}
				else
				{
					// Single-part messages go through sendText first, falling back to multipart on failure
					PendingIntent sendIntent = null, deliverIntent = null;
					// Only the first intent of each list is used for a single-part send; a null or
					// empty list leaves that intent null.
					if (sendIntentList != null && sendIntentList.size() > 0)
					{
						sendIntent = sendIntentList.get(0);
					}
					if (deliverIntentList != null && deliverIntentList.size() > 0)
					{
						deliverIntent = deliverIntentList.get(0);
					}
					try
					{
						smsIface.sendText(destPhone, serCenter, mutiSms.get(0), sendIntent, deliverIntent);
					}
					catch (Throwable e)
					{
						smsIface.sendMultipartText(destPhone, serCenter, mutiSms, sendIntentList, deliverIntentList);
					}
				}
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
				// The array is allocated inside the try, so if a binder lookup throws, the partly
				// filled array is still kept and later calls skip the lookup. sim must be 0 or 1,
				// or the indexing throws.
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
			// Allocated before the try, so the array is never null at the return. A failed
			// reflective call leaves its slot null, which callers treat as no manager.
			mSimTelephonyManager = new TelephonyManager[2];
			try
			{
				mSimTelephonyManager[0] = (TelephonyManager) SimUtils.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getDefault", null, null);
				mSimTelephonyManager[1] = (TelephonyManager) SimUtils.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getSecondary", null, null);
			}
			catch (Exception e)
			{
			}
		}
		return mSimTelephonyManager[sim];
	}

}
