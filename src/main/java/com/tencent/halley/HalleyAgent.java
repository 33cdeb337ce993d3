/*
 * Static facade over the SDK: init stores the app credentials, registers domain names with an
 * AccessScheduler and sets up the downloader. The remaining methods forward to objects reached
 * through static calls. init returns early whenever f.a() is already non-null, so repeated calls
 * leave the first setup in place. Query methods fetch the scheduler through b_2.a() on every call
 * and return null when that yields null.
 */
package com.tencent.halley;

import android.content.Context;

import com.tencent.halley.common.HalleyInitException;
import com.tencent.halley.common.f;
import com.tencent.halley.common.g;
import com.tencent.halley.downloader.DownloaderFactory;
import com.tencent.halley.scheduler.AccessScheduler;
import com.tencent.halley.scheduler.access.b_2;

import java.util.List;

public class HalleyAgent {
	/**
	 * 初始化SDK
	 * @param context application context
	 * @param domainnames 注册到调度器的域名列表
	 */
	public static void init(Context context, String appid, String appkey, String appsecret, List domainnames)
			throws HalleyInitException  {
		init(context, appid, appkey, appsecret, domainnames, null);
	}

	/**
	 * 初始化SDK，已初始化时直接返回
	 * @param context application context
	 * @param domainnames 注册到调度器的域名列表
	 * @param downloaderConfig HalleyDownloader下载器的配置类，为null时使用默认配置
	 */
	public static synchronized void init(Context context, String appid, String appkey, String appsecret, List domainnames,
										 DownloaderConfig downloaderConfig) throws HalleyInitException {
		// The method is synchronized, so concurrent init calls run this check one at a time.
		if (f.a() != null) {
			return;
		}

		f.a(context, appid, appkey, appsecret);
		AccessScheduler accessScheduler = b_2.a(context, appid, appkey, appsecret);
		// Domain registration is skipped when no scheduler is returned, but the downloader is
		// still initialized below.
		if (accessScheduler != null) {
			accessScheduler.registerDomainname(domainnames);
		}

		//init HalleyDownloader
		DownloaderFactory.initialize(downloaderConfig);

	}

	/**
	 * 设置用户操作时的通知回调
	 */
	public static void setUserActionCallback(UserActionCallback callback) {
		g.a_4 = callback;
	}

	/**
	 * 设置文件日志
	 */
	public static void setFileLog(boolean disable, boolean accurate) {
		com.tencent.halley.common.b_2.a(disable, accurate);
	}

	/**
	 * 获取域名IP列表，调度器未初始化时返回null
	 */
	public static List getAccessIPListByDomainname(String domainname) {
		if (b_2.a() != null) {
			return b_2.a().getAccessIPListByDomainname(domainname);
		}
		return null;
	}

	/**
	 * 关闭定时调度
	 */
	public static void closeSchedule() {
		b_2.a(false);
	}

	/**
	 * 重新开启定时调度
	 */
	public static void openSchedule() {
		b_2.a(true);
	}

	/**
	 * 获取资源下载地址列表
	 */
	public static List getResourceSchedulerUrls(String url, int resType) {
		// Passes -1 as accessTime, and the next overload adds false for optimize.
		return getResourceSchedulerUrls(url, resType, -1);
	}

	/**
	 * 获取资源下载地址列表
	 */
	public static List getResourceSchedulerUrls(String url, int resType, long accessTime) {
		return getResourceSchedulerUrls(url, resType, accessTime, false);
	}

	/**
	 * 获取资源下载地址列表，调度器未初始化或出错时返回null
	 */
	public static List getResourceSchedulerUrls(String url, int resType, long accessTime, boolean optimize) {
		// Any exception from the scheduler lookup is swallowed, so callers get null both when no
		// scheduler is available and when the lookup fails.
		try {
			if (b_2.a() != null) {
				return b_2.a().getResourceSchedulerUrls(url, resType, accessTime, optimize);
			}
		} catch (Exception e) {

		}
		return null;
	}

}
