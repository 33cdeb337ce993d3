/*
 * Picks one dual-SIM backend for the running device and routes every SIM query, call and SMS
 * through it. getInstance builds a single shared manager under double-checked locking; its
 * constructor runs init, which matches the lower-cased manufacturer and model to an ISimInterface
 * implementation. Each public method takes a simId. If no backend was chosen, only simId <= 0 is
 * served, through the single-SIM helpers in SimUtils. Otherwise the method first asks the backend
 * whether that SIM is ready, returns a neutral value if not, and delegates if so.
 */
package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.qlauncher.sim.models.CoolPadSim;
import com.tencent.tms.qlauncher.sim.models.CoolPadSimV;
import com.tencent.tms.qlauncher.sim.models.CoolPadSimW;
import com.tencent.tms.qlauncher.sim.models.HTCSim;
import com.tencent.tms.qlauncher.sim.models.HisenseSim;
import com.tencent.tms.qlauncher.sim.models.HisenseSimW;
import com.tencent.tms.qlauncher.sim.models.HuaWeiSimW;
import com.tencent.tms.qlauncher.sim.models.HuaWeiSimW2;
import com.tencent.tms.qlauncher.sim.models.KTouchSim;
import com.tencent.tms.qlauncher.sim.models.KTouchSimV2;
import com.tencent.tms.qlauncher.sim.models.LaSim;
import com.tencent.tms.qlauncher.sim.models.LenovoSim;
import com.tencent.tms.qlauncher.sim.models.LenovoSim2;
import com.tencent.tms.qlauncher.sim.models.MSimSim;
import com.tencent.tms.qlauncher.sim.models.MTKSim;
import com.tencent.tms.qlauncher.sim.models.MotoSim;
import com.tencent.tms.qlauncher.sim.models.SamsungSim;
import com.tencent.tms.qlauncher.sim.models.SamsungSim2;
import com.tencent.tms.qlauncher.sim.models.SamsungSimW;
import com.tencent.tms.qlauncher.sim.models.SamsungSimW2;
import com.tencent.tms.qlauncher.sim.models.ZTESim;
import com.tencent.tms.qlauncher.sim.models.ZTESimV2;
import com.tencent.tms.qlauncher.sim.models.ZTESimW2;

import java.util.ArrayList;

/**
 * 管理类
 */
public class SimManager {

	private final static String TAG = "SimManager";

	private Context mContext;
	private ISimInterface mSimInterface = null;

	private static volatile SimManager mSimManager;
	/**
	 * Detection flag passed as the second argument to every detect call in init; getInstance sets
	 * it just before running the constructor.
	 */
	private static boolean mDetectData;
	// Detection flag of the published mSimManager, written only after the instance is assigned.
	private static volatile boolean mInstanceDetectData;

	/**
	 * init runs inside the constructor, so probing happens once per instance. Any Throwable is
	 * swallowed, and mSimInterface keeps whatever value it had when the failure happened, often
	 * null. In that case the manager falls back to the SimUtils paths.
	 */
	private SimManager(Context context) {
		this.mContext = context;
		//初始化
		try {
			init();
		} catch (Throwable e) {
		}
	}

	public static SimManager getInstance(Context context) {
		return getInstance(true, context);
	}

	/**
	 * Branches are tried in order and the first one that matches wins. Manufacturer checks come
	 * before the model-only checks (la-, the lenovo models, st21i or lg-p700), so a model name is
	 * only looked at once the manufacturer branches have failed. Where detect returns null, some
	 * branches try a second implementation; the others leave the backend null.
	 */
	private void init() throws Throwable {
		String lwrManu = SimUtils.getManufacturer().toLowerCase();
		String lwrModel = SimUtils.getModel().toLowerCase();
		if ("samsung".equals(lwrManu)) { // samsung
			// Models are matched lower-cased, either exactly or as a substring. For example, a
			// model "GT-S6352" becomes "gt-s6352" and takes this branch.
			if (lwrModel.equals("gt-s6352") || lwrModel.indexOf("gt-s6102") > -1)
				mSimInterface = new SamsungSimW2(mContext).detect(false, mDetectData); // SamsungSimW2
			else if (lwrModel.equals("gt-i9082")) // I9082
				mSimInterface = new SamsungSim2(mContext).detect(false, mDetectData); // SamsungSim2
			else if (lwrModel.indexOf("s7562") > -1 || lwrModel.indexOf("s7572") > -1)
				mSimInterface = new SamsungSimW(mContext).detect(false, mDetectData); // SamsungSimW
			else
				mSimInterface = new SamsungSim(mContext).detect(false, mDetectData); // SamsungSim
		} else if ("zte".equals(lwrManu)) { //zte
			// Returning here leaves mSimInterface null, so this model only gets the simId <= 0
			// fallbacks.
			if (lwrModel.indexOf("zte-t u880") > -1) {
				// 中兴U880直接退出初始化
				return;
			}
			if (lwrModel.indexOf("v970") > -1 || lwrModel.indexOf("v889s") > -1 || lwrModel.indexOf("v889m") > -1 || lwrModel.indexOf("v987") > -1) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			} else if (lwrModel.indexOf("n855d") > -1 || lwrModel.indexOf("v788d") > -1 || lwrModel.indexOf("v889d") > -1 || lwrModel.indexOf("v955") > -1 || lwrModel.indexOf("n880g") > -1) {
				mSimInterface = new ZTESimV2(mContext).detect(false, mDetectData);
				// A null from the first detect means that backend did not fit, so the W2 variant
				// is tried as well.
				if (mSimInterface == null) {
					mSimInterface = new ZTESimW2(mContext).detect(false, mDetectData);
				}
			} else {
				mSimInterface = new ZTESim(mContext).detect(false, mDetectData);
			}
		} else if ("huawei".equals(lwrManu)) {
			//华为u8812d走mtk接口
			if (lwrModel.indexOf("u8812d") > -1){
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			} else {
				mSimInterface = new HuaWeiSimW(mContext).detect(false, mDetectData); // HuaWeiSimW
	
				if (mSimInterface == null) {
					mSimInterface = new HuaWeiSimW2(mContext).detect(false, mDetectData); // HuaWeiSimW2
				}
			}
		} else if ("yulong".equals(lwrManu) || "coolpad".equals(lwrManu)) { // 酷派、宇龙
			// The listed numbers also select CoolPadSim in the final else, so for the default they
			// give the same result. They would only matter if branches were reordered.
			if (lwrModel.indexOf("7260") > -1 || lwrModel.indexOf("5910") > -1 || lwrModel.indexOf("5832") > -1 || lwrModel.indexOf("5830") > -1 || lwrModel.indexOf("7230") > -1 || lwrModel.indexOf("7266") > -1 || lwrModel.indexOf("5855") > -1 || lwrModel.indexOf("d539") > -1 || lwrModel.indexOf("5870") > -1) {
				mSimInterface = new CoolPadSim(mContext).detect(false, mDetectData); // CoolPadSim
			} else if (lwrModel.indexOf("7019") > -1) {
				mSimInterface = new CoolPadSimV(mContext).detect(false, mDetectData); // CoolPadSimV
			} else if (lwrModel.indexOf("7728") > -1) {
				mSimInterface = new CoolPadSimW(mContext).detect(false, mDetectData); // CoolPadSimW
			} else if (lwrModel.indexOf("7290") > -1 || lwrModel.indexOf("7295") > -1) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData); // CoolPad7290、7295
			} else { // CoolPadSim
				mSimInterface = new CoolPadSim(mContext).detect(false, mDetectData); // CoolPadSim
			}
		} else if ("motorola".equals(lwrManu)) {
			if (lwrModel.indexOf("xt390") > -1) {
				// Backends built here, and in the hisense, la-, lenovo and st21i branches, skip
				// detect, so once their branch matches the backend is never null.
				mSimInterface = new MTKSim(mContext); 
			} else if (lwrModel.indexOf("xt532") > -1) {
				mSimInterface = new KTouchSim(mContext);
			} else {
				mSimInterface = new MotoSim(mContext); //MotoSim
			}
		} else if ("hisense".equals(lwrManu)) { 
			// Hisense models matching neither substring leave the backend null.
			if (lwrModel.indexOf("hs-u8") > -1) { // HisenseSim
				mSimInterface = new HisenseSim(mContext);
			} else if (lwrModel.indexOf("hs-eg906") > -1) {
				mSimInterface = new HisenseSimW(mContext);
			}
		} else if ("k-touch".equals(lwrManu) || lwrModel.indexOf("k-touch") > -1) { // k-touch
			mSimInterface = new KTouchSimV2(mContext).detect(false, mDetectData);
			if (mSimInterface == null) {
				mSimInterface = new KTouchSim(mContext).detect(false, mDetectData);
			}
		} else if ("htc".equals(lwrManu)) { // htc
			mSimInterface = new HTCSim(mContext).detect(false, mDetectData); // htc
		} else if (lwrModel.indexOf("la-") > -1) {
			mSimInterface = new LaSim(mContext);
		} else if ("lenovo a278t".equals(lwrModel)) {
			mSimInterface = new LenovoSim(mContext); // Lenovo
		} else if ("lenovo s680".equals(lwrModel) || "lenovo s850e".equals(lwrModel) || "lenovo a600e".equals(lwrModel) || "lenovo a765e".equals(lwrModel)) {
			mSimInterface = new LenovoSim2(mContext);
		} else if (lwrModel.indexOf("st21i") > -1 || lwrModel.indexOf("lg-p700") > -1) {
			// ST21i、LG-P700使用MSimSim
			mSimInterface = new MSimSim(mContext);
		} else {
			// When the hardware check below also matches, its detect result replaces this MTKSim,
			// even if that result is null.
			if ("bbk".equals(lwrManu)) {
				// bbk使用mtk的实现
				mSimInterface = new MTKSim(mContext);
			}

			// getHardware returns "UNKNOWN" when it cannot read a value, so "unknown" never
			// contains "mt" or equals "qcom".
			String lwrHardware = SimUtils.getHardware().toLowerCase();

			//上面没有处理到的双卡
			if ("lenovo".equals(lwrManu) || "alps".equals(lwrManu) || "oppo".equals(lwrManu)
					|| "gionee".equals(lwrManu) || lwrHardware.contains("mt") || "qcom".equals(lwrHardware)
					) {
				mSimInterface = new MTKSim(mContext).detect(false, mDetectData);
			}
		}
	}

	/**
	 * A rebuild is needed when no instance exists, or when data detection is now requested but the
	 * existing instance was built without it. Example: getInstance(false) builds an instance;
	 * getInstance(true) then sees !false && true and rebuilds; a later getInstance(false) reuses
	 * that instance.
	 */
	private static boolean shouldInit(boolean detectData) {
		return mSimManager == null || (!mInstanceDetectData && detectData);
	}

	// 是否直接拨打电话
	public boolean directCall(int simId, String phoneNum) {
		// Without a backend only the default SIM is reachable, so any simId above 0 reports
		// failure.
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.directCall(mContext, phoneNum) : false;
		} else if (!mSimInterface.isSimStateReady(simId)){
			return false;
		}else {
			return mSimInterface.directCall(simId, phoneNum);
		}
	}

	public int getSimCallState(int simId) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.getCallState(mContext) : TelephonyManager.CALL_STATE_IDLE;
		} else if (!mSimInterface.isSimStateReady(simId)){
			return TelephonyManager.CALL_STATE_IDLE;
		}else {
			return mSimInterface.getSimCallState(simId);
		}
	}

	public Uri getSimContactUri(int simId) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.Contact.CONTENT_URI : null;
		} else if (!mSimInterface.isSimStateReady(simId)){
			return null;
		}else {
			return mSimInterface.getSimContactUri(simId);
		}
	}

	public String getSimImei(int simId) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.getImei(mContext) : null;
		} else if (!mSimInterface.isSimStateReady(simId)){
			return null;
		}else {
			return mSimInterface.getSimImei(simId);
		}
	}

	public int getSimNetworkType(int simId) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.getNetworkType(mContext) : TelephonyManager.NETWORK_TYPE_UNKNOWN;
		} else if (!mSimInterface.isSimStateReady(simId)){
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}else {
			return mSimInterface.getSimNetworkType(simId);
		}
	}

	public String getSimPhoneNumber(int simId) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.getPhoneNumber(mContext) : null;
		} else if (!mSimInterface.isSimStateReady(simId)){
			return null;
		}else {
			return mSimInterface.getSimPhoneNumber(simId);
		}
	}

	/**
	 * Unlike the other methods, there is no readiness gate here because this call is the gate
	 * itself.
	 */
	public boolean isSimStateReady(int simId) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.isSimStateReady(mContext) : false;
		} else {
			return mSimInterface.isSimStateReady(simId);
		}
	}

	// 发送多条信息
	public int sendMultipartTextMessage(int simId, String phoneNum, String serviceCenter, ArrayList<String> msgList, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// 1 signals failure, matching SimUtils; 0 means the default SmsManager accepted the send.
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.sendMultipartTextMessage(phoneNum, serviceCenter, msgList, sentIntents, deliveryIntents) : 1;
		}  else if (!mSimInterface.isSimStateReady(simId)) {
			return 1;
		} else {
			return mSimInterface.sendMultipartTextMessage(simId, phoneNum, serviceCenter, msgList, sentIntents, deliveryIntents);
		}
	}

	// 发送一条信息
	public int sendTextMessage(int simId, String phoneNum, String serviceCenter, String msg, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		if (mSimInterface == null) {
			return simId <= 0 ? SimUtils.sendTextMessage(phoneNum, serviceCenter, msg, sentIntent, deliveryIntent) : 1;
		} else if (!mSimInterface.isSimStateReady(simId)) {
			return 1;
		} else {
			// A single message is wrapped into one-element lists, so backends only have to
			// implement the multipart send.
			ArrayList<String> msgList = new ArrayList<String>();
			msgList.add(msg);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			sentIntents.add(sentIntent);
			ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
			deliveryIntents.add(deliveryIntent);
			return mSimInterface.sendMultipartTextMessage(simId, phoneNum, serviceCenter, msgList, sentIntents, deliveryIntents);
		}
	}

	/**
	 * The first shouldInit check avoids taking the lock once an instance exists. The second check,
	 * inside the lock, stops two threads from both rebuilding. Since the Context is stored in the
	 * instance, whichever context triggers a (re)build is the one every later caller uses.
	 */
	public static SimManager getInstance(boolean detectData, Context context) {
		// this check is used to avoid synchronized performance loss
		if (shouldInit(detectData)) {
			synchronized (SimManager.class) {
				if (shouldInit(detectData)) {
					mDetectData = detectData;
					mSimManager = new SimManager(context);
					mInstanceDetectData = detectData;
				}
			}
		}
		return mSimManager;
	}
}
