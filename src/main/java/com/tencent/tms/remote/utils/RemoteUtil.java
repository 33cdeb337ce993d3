/*
 * Fetches channel, package name and app key from a config class loaded by name, caching each in
 * static fields of QubeRemoteConstants so later calls skip the lookup. The process name is cached
 * the same way, and network and locale checks are added. A null or empty cached value sends the
 * next call back to the lookup.
 */
package com.tencent.tms.remote.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tms.QubeCommonBaseConfig;

import java.util.Locale;

public class RemoteUtil {
	private static final String TAG = RemoteUtil.class.getSimpleName();

	private static QubeCommonBaseConfig mBaseConfig = null;

	// 缓存取出appstore channel id:
	public static String getChannel() {
		// If the config cannot be loaded, the field is returned as it stands, possibly null or
		// empty, and lookup is retried next call.
		if (!StringUtil.isEmpty(QubeRemoteConstants.APP_CHANNEL)) {
			return QubeRemoteConstants.APP_CHANNEL;
		}
		QubeCommonBaseConfig config = getConfig();
		if (config != null) {
			QubeRemoteConstants.APP_CHANNEL = config.getChannel();
		}
		return QubeRemoteConstants.APP_CHANNEL;
	}

	// 缓存app package name
	public static String getAppPackageName() {
		if (!StringUtil.isEmpty(QubeRemoteConstants.APP_PACKAGE_NAME_DB)) {
			return QubeRemoteConstants.APP_PACKAGE_NAME_DB;
		} else {
			initCommonConfig();
		}

		return QubeRemoteConstants.APP_PACKAGE_NAME_DB;
	}

	// 缓存app key
	public static String getAppKey() {
		if (!StringUtil.isEmpty(QubeRemoteConstants.APP_KEY)) {
			return QubeRemoteConstants.APP_KEY;
		} else {
			initCommonConfig();
		}
		return QubeRemoteConstants.APP_KEY;
	}
	
	// 获取进程名
	public static String getProcessName() {
		if (!StringUtil.isEmpty(QubeRemoteConstants.PROCESSNAME)) {
			return QubeRemoteConstants.PROCESSNAME;
		}
		try {
			// Exceptions are swallowed, so null may be returned and lookup retried later.
			QubeRemoteConstants.PROCESSNAME = ActivityThread.b().a();
		} catch (Exception e) {
		}
		return QubeRemoteConstants.PROCESSNAME;
	}


	/**
	 * Package name and key are filled together, so either getter fills both; an exception from the
	 * config clears both.
	 */
	private static void initCommonConfig() {
		try {
			QubeCommonBaseConfig config = getConfig();
			if (config != null) {
				QubeRemoteConstants.APP_PACKAGE_NAME_DB = config.getAppPackageName();
				QubeRemoteConstants.APP_KEY = config.getAppKey();
			}
		} catch (Exception e) {
			QubeRemoteConstants.APP_PACKAGE_NAME_DB = null;
			QubeRemoteConstants.APP_KEY = null;
		}
	}

	private static QubeCommonBaseConfig getConfig() {
		try {
			// The class lock keeps concurrent first calls from creating two instances; a failed
			// load leaves null and is retried on the next call.
			synchronized (RemoteUtil.class) {
				if (mBaseConfig == null) {
					Class<?> clazz = Class.forName("qrom.component.config.QubeCommonConfig");
					mBaseConfig = (QubeCommonBaseConfig) clazz.newInstance();
				}
			}
		} catch (Exception e) {
		}
		return mBaseConfig;
	}
	
	/**
	* 获取当前的网络状态
	* @param context
	* @return 是否联网网络
	 */
	public static boolean isNetWorkConnected(Context context) { 
		// No context, no manager, no active network or a disconnected one give false, but an
		// exception while querying gives true.
		if (context == null) {
			return false;
		}
		
		try{
			ConnectivityManager cm = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			if (cm != null) { 
				NetworkInfo ni = cm.getActiveNetworkInfo(); 
						
				if (null != ni)
				{
					if (ni.isConnected())
					{
						return true;
					}
				}
			} 
		}catch(Exception ex){
			ex.printStackTrace();
			return true;
		}
		return false; 
	}

	/**
	* 获取当前应用是否为中国默认大陆地区
	* @param context
	* @return 是否默认地区
	 */

	public static boolean isCHDefaultLocale(Context context) {
		// True for a null locale or any locale with language "zh". CHINA, CHINESE and TAIWAN all
		// carry language "zh", so every other locale returns false. The context must be non-null.
		Locale local = context.getResources().getConfiguration().locale;
		if (local == null) {
			return true;
		} else if ("zh".equalsIgnoreCase(local.getLanguage())) {
			return true;
		} else if ((!Locale.CHINA.equals(local))
				&& (!Locale.CHINESE.equals(local))
				&& (!Locale.TAIWAN.equals(local)) && (local != null)) {
			return false;
		}
		return true;
	}
}
