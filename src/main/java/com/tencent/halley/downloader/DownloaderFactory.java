/*
 * Holds the process-wide Downloader: initialize applies the given config, or
 * DEFAULT_DOWNLOADERCONFIG when it is null, and creates the downloader once. getDownloader throws
 * HalleyInitException until initialize has run.
 */
package com.tencent.halley.downloader;

import com.tencent.halley.DownloaderConfig;
import com.tencent.halley.common.HalleyInitException;
import com.tencent.halley.downloader.b.a;
import com.tencent.halley.downloader.d.a_2;
import com.tencent.halley.downloader.d.d_2;

public class DownloaderFactory {

	public static void initialize(DownloaderConfig downloaderConfig) {
		a.a(downloaderConfig != null ? downloaderConfig : DownloaderConfig.DEFAULT_DOWNLOADERCONFIG);
		// Later initialize calls reapply the config but keep the existing downloader instance.
		if(null == downloader) {
			downloader = new com.tencent.halley.downloader.a.a();
		}
		d_2.a(a_2.a());
	}

	private static Downloader downloader;
	public static Downloader getDownloader() throws HalleyInitException {
		if(null == downloader) {
			throw new HalleyInitException("Downloader is not inited, call HalleyAgent#init and make sure Class DownloaderFactory was not obfused.");
		}
		return downloader;
	}
}
