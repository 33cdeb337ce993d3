/*
 * Callback contract through which TMSWebView forwards page events, bridge calls and request
 * interception to the host. Methods returning true or a non-null response take over handling;
 * otherwise TMSWebView falls back to the stock WebView behavior.
 */
package com.tencent.ai.tvs.web.tms;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * @ Description Xywwebview 回调接口
 */
public interface ITMSWebViewListener {
  /**
   * js桥方法
   *
   * @param method 方法名
   * @param data   参数
   *
   * @return true 表示拦截桥方法; false 表示不拦截
   */
  boolean onJsBridgeCall(String method, JSONObject data);

  void onReceivedTitle(WebView view, String title);

  void onPageStarted(WebView view, String url, Bitmap favicon);

  /**
   * Called for every navigation except WeChat pay links. TMSWebView then also runs bridge dispatch
   * on the same URL, and the load stops if either returns true.
   */
  boolean shouldOverrideUrl(WebView view, String url);

  void onSslError(WebView view, SslErrorHandler handler, SslError error);

  /**
   * 选择文件
   *
   * @param filePathCallback filePathCallback
   * @param fileType         fileType
   */
  boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String fileType);

  void onScrollToBottom();

  void onPageFinished(WebView view, String url);

  void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

  void onProgressChanged(WebView view, int newProgress);

  /**
   * A null result lets the request load normally; a non-null response is served to the page
   * instead.
   */
  WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

  /**
   * Hook for the older string-URL interception path, with the same null fallback as
   * interceptRequest.
   */
  WebResourceResponse interceptUrl(WebView view, String url);
}
