/*
 * Static helpers that serve two purposes. One set reads device identity and SDK level; the other
 * reaches hidden framework classes through reflection. SimManager uses the identity getters to
 * choose a backend, and calls the TelephonyManager, SmsManager and call-intent methods as its
 * single-SIM fallback. When a system service is missing, the TelephonyManager wrappers return
 * idle, unknown, null or false instead of throwing.
 */
package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 反射的基类
 */
public final class SimUtils {

	private final static String TAG = "SimUtils";

	/**
	 * 直接拨打电话
	 * @param number 电话号码
	 */
	public static boolean directCall(Context context, String number) {
		try {
			// FLAG_ACTIVITY_NEW_TASK lets the call start from a non-Activity context. Any
			// exception from startActivity is reported as false.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e){
			return false;
		}
	}

	/**
	 * 直接通过IServiceManager对象获取服务
	 * @param serviceName 服务名
	 * @return Ibinder对象
	 */
	public static IBinder getBinderByServiceName(String serviceName) throws Exception {
		// android.os.ServiceManager is not in the public SDK, so it is loaded by name. getService
		// is static, so invoke gets a null target. Failures are thrown to the caller.
		Class localClass = Class.forName("android.os.ServiceManager");
		Method localMethod = localClass.getMethod("getService", new Class[]{String.class});
		Object localbinder = localMethod.invoke(null, new Object[]{serviceName});
		return (IBinder) localbinder;
	}

	//获取电话状态
	public static int getCallState(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return telephonyManager.getCallState();
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	public static String getHardware() {
		String hardware = "UNKNOWN";
		// On SDK levels above 8, Build.HARDWARE is read reflectively. Because the field is static,
		// the object passed to get is ignored. Any exception, and any SDK level of 8 or lower,
		// yields "UNKNOWN".
		if (android.os.Build.VERSION.SDK_INT > 8) {
			try {
				Build build = (Build) Class.forName("android.os.Build").newInstance();
				Object localObject = build.getClass().getField("HARDWARE").get("UNKNOWN");
				hardware = (String) localObject;	
			} catch (Exception e) {}
		}
		return hardware;
	}

	/**
	 * 获取IMEI
	 * @return imei
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			return tm.getDeviceId();
		}
		return null;
	}

	/**
	 * 获取厂家
	 * @return MANUFACTURER or UNKNOWN
	 */
	public static String getManufacturer() {
		String result = android.os.Build.MANUFACTURER;
		// Falling back to "UNKNOWN" guarantees a non-null string, so callers can safely lower-case
		// the result.
		return result != null ? result : "UNKNOWN";
	}

	/**
	 * 获取手机型号
	 * @return Model or UNKNOWN
	 */
	public static String getModel() {
		String result = android.os.Build.MODEL;
		return result != null ? result : "UNKNOWN";
	}

	//获取网络类型
	public static int getNetworkType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			return tm.getNetworkType();
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			return tm.getLine1Number();
		}
		return null;
	}

	/**
	 * 获取SDK版本
	 * @return SDK Version
	 */
	public static int getSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取一个静态属性
	 * @param clsName 类名
	 * @param filedName 属性名
	 * @return 静态属性
	 */
	public static Object getStaticProperty(String clsName, String filedName) throws Exception {
		// getDeclaredField finds only fields declared on that exact class, private ones included
		// thanks to setAccessible, and never inherited ones.
		Class rilClass = Class.forName(clsName);
		Field field = rilClass.getDeclaredField(filedName);
		field.setAccessible(true);
		return field.get(null);
	}

	/**
	 * 执行一个方法
	 * @param target 类对象
	 * @param methodName 方法名
	 * @param cls 方法的的类型列表
	 * @param obj 方法的参数列表
	 * @return 方法执行结果
	 */
	public static Object invokeMethod(Object target, String methodName, Class<?>[] cls, Object[] obj) throws Exception {
		// The lookup uses the runtime class's declared methods only, so a method inherited from a
		// superclass raises NoSuchMethodException.
		Method method = target.getClass().getDeclaredMethod(methodName, cls);
		method.setAccessible(true);
		return method.invoke(target, obj);
	}

	/**
	 * 执行的一个静态方法
	 *
	 * @param clsName
	 *            完整类名
	 * @param methodName
	 *            方法名
	 * @param cls
	 *            方法的的类型列表
	 * @param obj
	 *            方法的参数列表
	 * @return 方法执行结果
	 * @throws Exception
	 */
	public static Object invokeStaticMethod(String clsName, String methodName, Class<?>[] cls, Object[] obj) throws Exception {
		final Class localClass = Class.forName(clsName);
		final Method localMethod = localClass.getDeclaredMethod(methodName, cls);
		localMethod.setAccessible(true);
		// For a static method the target argument is ignored, so passing the Class object has no
		// effect.
		return localMethod.invoke(localClass, obj);
	}

	/**
	 * 判断SDK版本是否大于2.2
	 * @return boolean
	 */
	public static boolean isSDKVersionMore2_2() {
		return (getSDKVersion() > 8);
	}

	/**
	 * 判断当前SDK版本是否大于等于4.0
	 * @return boolean
	 */
	public static boolean isSDKVersionMoreOrEqual4_0() {
		return (getSDKVersion() >= 14);
	}

	/**
	 * 判断当前SDK版本是否大于等于4.1
	 * 
	 * @return boolean
	 */
	public static boolean isSDKVersionMoreOrEqual4_1() {
		return (getSDKVersion() >= 16);
	}

	public static boolean isSimStateReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return false;
		}
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	// 校验IMSI格式
	public static boolean isValidImsi(String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}
		// Requires exactly 15 characters and a first character sorting above '1'. For example, a
		// 15-character string starting with '4' passes, while one starting with '0' or '1' fails.
		// Other characters are not checked.
		return (imsi.length() == 15) && (imsi.charAt(0) > '1');
	}

	// 发送多条信息
	public static int sendMultipartTextMessage(String phoneNum, String serviceCenter, ArrayList<String> msgList, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		try {
			// Sends through the default SmsManager. 0 means the call returned normally; 1 means it
			// threw.
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendMultipartTextMessage(phoneNum, serviceCenter, msgList, sentIntents, deliveryIntents);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	// 发送一条信息
	public static int sendTextMessage(String phoneNum, String serviceCenter, String msg, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNum, serviceCenter, msg, sentIntent, deliveryIntent);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	// 短信
	public static final class Sms {
		public static final Uri CONTENT_URI = Uri.parse("content://sms");
	}

	// 联系人
	public static final class Contact {
		/**
		 * SimManager returns this URI for simId <= 0 when no backend was chosen.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://icc/adn");
	}

}
