package com.tencent.ai.tvs.web.tms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;
import com.tencent.yunxiaowei.webviewsdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kael.tools.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TMSWebView extends WebView {

  /**
   * Static, so a single main-looper handler is shared by every instance.
   */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Read only when pendingLoadTask runs, so the value set last before it runs is loaded; null or
   * empty makes the task do nothing.
   */
  public String pendingUrl = null;

  /**
   * Points to this same object once initWebSettings runs. It stays null if init fails earlier,
   * which is why the load methods check it.
   */
  public TMSWebView webView;

  public Context context;

  /**
   * Lets the host draw page alert() dialogs; the click listener it receives confirms the page's
   * JsResult so the script resumes.
   */
  public interface ShowDialogListener {
    /**
     * hook alert dialog弹框
     *
     * @param title    title
     * @param content  content
     * @param listener listener
     */
    boolean showDialog(String title, String content, DialogInterface.OnClickListener listener);
  }

  /**
   * While null, events are not forwarded, and console, prompt and navigation strings are never
   * dispatched to any bridge, including jsListeners.
   */
  public ITMSWebViewListener listener = null;

  /**
   * Keyed by the object part of an "object.method" tmsjsbridge name.
   */
  public Map<String, ITMSWebViewJsListener> jsListeners = null;
  /**
   * Looked up by CallbackJsListener using the callbackId a page sends back.
   */
  public Map<Long, IJsCallBackListener> callbackListeners = null;

  /**
   * Entries play two roles: domains matched against the current page's host, and bridge names
   * matched exactly.
   */
  public ArrayList<String> whitelistHosts = null;

  public ShowDialogListener showDialogListener = null;

  public boolean autoClearCache = false;

  /**
   * When true, every finished page gets the image-click script injected.
   */
  public boolean addImgScript = false;

  /**
   * May be null; the WeChat pay checks are skipped in that case.
   */
  public final ICore core;

  public TMSWebView(Context context) {
    super(context);
    this.context = context;
    core = DmSdkProvider.getCore();
    // Runs last because initWebSettings needs context for the cache directory path.
    init();
  }

  /**
   * Any exception is printed and swallowed, so the steps after the failing one never run and the
   * view stays partly set up.
   */
  public final void init() {
    try {
      jsListeners = new HashMap<>();
      callbackListeners = new HashMap<>();
      initWhitelist();
      registerDefaultJsListener();
      System.nanoTime();
      initWebSettings();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The cache mode is written to the shared settings, so it also applies to later loads until it
   * is changed again.
   */
  public final void openUrlByCacheMode(String in_url, int mode) {
    Log.e("TMSWebView", "openUrlByCacheMode in_url=" + in_url + ", mode=" + mode);
    if (null == webView) {
      Log.error("TMSWebView", "webView can not be null!");
      return;
    }

    if (TextUtils.isEmpty(in_url)) {
      Log.error("TMSWebView", "in_url can not be empty!");
      return;
    }

    webView.getSettings().setCacheMode(mode);
    webView.loadUrl(in_url);
  }

  /**
   * Example: with the page at m.qq.com, any name passes because that host ends with ".qq.com". On
   * an unlisted host, only names equal to an entry pass, such as "commonShare". With no page
   * loaded it returns false.
   */
  public final boolean isInWhitelist(String host) {
    String url = null;
    if (webView != null) {
      url = webView.getUrl();
    }
    if (whitelistHosts != null && whitelistHosts.size() > 0 && (!TextUtils.isEmpty(url)) &&
            (!TextUtils.isEmpty(host))) {
      String pageHost = Uri.parse(url).getHost();
      for (int i = 0; i < whitelistHosts.size(); i++) {
        String hosttmp = whitelistHosts.get(i);
        if (hostMatches(pageHost, hosttmp) || hosttmp.equals(host)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Case-insensitive exact or subdomain match; the leading dot keeps "evilqq.com" from matching
   * "qq.com".
   */
  private static boolean hostMatches(String pageHost, String domain) {
    if (TextUtils.isEmpty(pageHost) || TextUtils.isEmpty(domain)) {
      return false;
    }
    String h = pageHost.toLowerCase(Locale.ROOT);
    String d = domain.toLowerCase(Locale.ROOT);
    return h.equals(d) || h.endsWith("." + d);
  }

  /**
   * Only the URL's prefix selects the route; scheme is merely required to be non-empty. Returns
   * true only when a handler consumed the call, and false on malformed JSON or a failed whitelist
   * check.
   */
  public final boolean dispatchUrl(String scheme, String url) {
    try {
      boolean isTmsJsBridge = false;
      if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(url)) {
        return false;
      }
      if (url.startsWith("tmsjsbridge://")) {
        final String subUrl = url.replaceFirst("tmsjsbridge://", "");
        JSONArray jsonArray = new JSONArray(subUrl);
        // Splits on literal dots: for ["commonShowimg.openWebViewImage",{...}] the object is
        // commonShowimg and the method is openWebViewImage; parts after the second are ignored.
        String[] objMethod = jsonArray.getString(0).split("\\.");
        if (objMethod.length < 2) {
          return false;
        }
        String object = objMethod[0];
        String method = objMethod[1];
        JSONObject args = jsonArray.getJSONObject(1);
        if (!isInWhitelist(object)) {
          return false;
        }
        if (null != jsListeners) {
          ITMSWebViewJsListener tmpListener = jsListeners.get(object);
          if (tmpListener != null) {
            isTmsJsBridge = tmpListener.onJsCall(method, args);
          }
        }
      } else if (url.startsWith("jsbridge://")) {
        // Here the whole first element is the method name, checked against the whitelist and
        // passed to the listener.
        final String subUrl = url.replaceFirst("jsbridge://", "");
        JSONArray jsonArray = new JSONArray(subUrl);
        String method = jsonArray.getString(0);
        JSONObject args = jsonArray.getJSONObject(1);
        if (!isInWhitelist(method)) {
          return false;
        }
        if (null != listener) {
          isTmsJsBridge = listener.onJsBridgeCall(method, args);
        }
      } else {
        // Unrecognized strings return false, so the caller's default handling runs.
        Log.e("TMSWebView", "dispatchUrl: Unknown scheme");
      }
      return isTmsJsBridge;
    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The first two entries are domains and the last three are bridge object names.
   */
  public final void initWhitelist() {
    whitelistHosts = new ArrayList<>();
    whitelistHosts.add("qq.com");
    whitelistHosts.add("tos.cn");

    whitelistHosts.add("commonShowimg");
    whitelistHosts.add("commonDownload");
    whitelistHosts.add("commonShare");
  }

  @SuppressLint("SetJavaScriptEnabled")
  public final void initWebSettings() {
    webView = this;
    webView.requestFocus();

    webView.getSettings().setJavaScriptEnabled(true);

    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setAllowFileAccess(true);

    // The cap is 8 * 1024 * 1024 = 8,388,608 bytes.
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath() + "/webviewCache");
    webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

    // This replaces the whole default user agent rather than appending to it.
    webView.getSettings().setUserAgentString("TVSAccountSDK-android");

    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

    //支持https、http混合内容
    webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    // 移除某些无用接口，防止隐患
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");

    // These clients are inner classes, so they read this view's listener and flags at event time
    // and setters take effect without reinstalling them.
    CustomWebViewClient customWebViewClient = new CustomWebViewClient();
    webView.setWebViewClient(customWebViewClient);
    CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient();
    webView.setWebChromeClient(customWebChromeClient);

    ExternalDownloadListener externalDownloadListener = new ExternalDownloadListener();
    webView.setDownloadListener(externalDownloadListener);
  }

  public final void registerDefaultJsListener() {
    CallbackJsListener callbackListener = new CallbackJsListener();
    addJsListener("invokeWebjs", callbackListener);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Content height times scale gives pixels. Example: 1000 * 2 = 2000, minus (800 + 1195) = 5,
    // which is under 10, so it fires. It fires again on every scroll inside that band.
    if (getContentHeight() * getScale() - (getHeight() + getScrollY()) < 10) {
      if (null != listener) {
        listener.onScrollToBottom();
      }
    }
  }


  /**
   * 加载网页地址
   */
  public void loadPageUrl(String destUrl) {
    if (webView == null || TextUtils.isEmpty(destUrl)) {
      Toast.makeText(context, "url is null", Toast.LENGTH_SHORT).show();
      return;
    }

    webView.loadUrl(destUrl);
  }


  /**
   * A second registration under the same scheme replaces the first; a null or empty scheme or a
   * null listener is ignored.
   */
  public void addJsListener(String scheme, ITMSWebViewJsListener jsListener) {
    if (null != jsListeners && !TextUtils.isEmpty(scheme) && (null != jsListener)) {
      jsListeners.put(scheme, jsListener);
    }
  }


  public class CustomWebChromeClient extends WebChromeClient {

    private CustomWebChromeClient() {}

    /**
     * 底层loading动画
     */
    @Override
    public View getVideoLoadingProgressView() {
      // Returns an empty full-size frame as the video loading view.
      FrameLayout frameLayout = new FrameLayout(context);
      frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,
              AbsoluteLayout.LayoutParams.FILL_PARENT,
              AbsoluteLayout.LayoutParams.FILL_PARENT,
              AbsoluteLayout.LayoutParams.FILL_PARENT));
      return frameLayout;
    }

    /**
     * 网页console
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      String message = consoleMessage.message();
      if (null != listener && dispatchUrl("console", message)) {
        return true;
      } else {
        return super.onConsoleMessage(consoleMessage);
      }
    }

    /**
     * 网页alert对话框（需要自定义）
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      if (null != showDialogListener) {
        String title = getResources().getString(R.string.e);
        return showDialogListener.showDialog(title, message,
                (dialog, which) -> {
                  result.confirm();
                });
      }
      return false;
    }

    /**
     * 网页prompt对象框
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
      // The page passes the bridge URL as prompt's default value. Confirming the result completes
      // the prompt call so the script continues, as injectImageClickScript relies on.
      if (null != listener && dispatchUrl("prompt", defaultValue)) {
        result.confirm();
        return true;
      } else {
        return super.onJsPrompt(view, url, message, defaultValue, result);
      }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);

      if (null != listener) {
        listener.onProgressChanged(view, newProgress);
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (!TextUtils.isEmpty(title)) {
        if (null != listener) {
          listener.onReceivedTitle(view, title);
        }
      }
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      boolean bFinalHandler = false;

      if (null != listener) {
        String acceptType = "";
        // Only the first accept type is passed on, or "" when there is none.
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
          acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        bFinalHandler = listener.onShowFileChooser(filePathCallback, acceptType);
      }

      if (bFinalHandler) {
        return true;
      } else {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
      }
    }
  }


  public class CustomWebViewClient extends WebViewClient {

    private CustomWebViewClient() {}

    /**
     * 网页完成回调，可以获取标题
     * 示例：获取网页title
     */
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      // Images are blocked in onPageStarted and unblocked here, so text lays out before network
      // images load.
      webView.getSettings().setBlockNetworkImage(false);

      if (null != listener) {
        listener.onPageFinished(view, url);
      }

      if (addImgScript) {
        injectImageClickScript();
      }
    }

    /**
     * 开始加载一个网页
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      webView.getSettings().setBlockNetworkImage(true);
      if (null != listener) {
        listener.onPageStarted(view, url, favicon);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);

      if (null != listener) {
        listener.onReceivedError(view, errorCode, description, failingUrl);
      }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);

      if (null != listener) {
        listener.onSslError(view, handler, error);
      }
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      WebResourceResponse interceptResponse = null;

      if (null != listener) {
        interceptResponse = listener.interceptUrl(view, url);
      }

      if (null != interceptResponse) {
        return interceptResponse;
      }

      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // WeChat pay links are opened in an external app. Installation is checked before pay
      // availability, and a failed check shows a toast and goes back. NEW_TASK is needed because
      // context may not be an Activity.
      if (url.startsWith("weixin://wap/pay?")) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != core && !core.isWXAppInstalled()) {
          Toast.makeText(context, context.getApplicationContext().getString(R.string.i), Toast.LENGTH_SHORT).show();
          goBack();
          return true;
        }
        if (null != core && !core.isWeChatPayAvailable()) {
          Toast.makeText(context, context.getApplicationContext().getString(R.string.j), Toast.LENGTH_SHORT).show();
          goBack();
          return true;
        }
        context.startActivity(intent);
        return true;
      }
      boolean bFinalHandler = false;
      boolean bJsBridgeHandler = false;

      // Both handlers always run, and either returning true stops the WebView's own load.
      if (null != listener) {
        bFinalHandler = listener.shouldOverrideUrl(view, url);
        bJsBridgeHandler = dispatchUrl("overrideurl", url);
      }

      if (bFinalHandler || bJsBridgeHandler) {
        return true;
      }

      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      WebResourceResponse interceptResponse = null;

      if (null != listener) {
        interceptResponse = listener.interceptRequest(view, request);
      }
      if (null != interceptResponse) {
        return interceptResponse;
      }
      return super.shouldInterceptRequest(view, request);
    }

    /**
     * Always resends the POST without asking the user.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      // 强制重新发送表单的post请求
      resend.sendToTarget();
    }
  }

  /**
   * Downloads are not fetched in-app but handed to whatever app handles the URL; any exception,
   * such as no matching app, shows a toast.
   */
  public class ExternalDownloadListener implements DownloadListener {

    private ExternalDownloadListener() {}

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      try {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
      } catch (Exception e) {
        Toast.makeText(context, "无法找到相应的APP", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
    }
  }


  /**
   * Handles {"callbackId":long,"iCode":int} and calls the matching IJsCallBackListener. It always
   * returns false, so dispatchUrl reports the call unhandled and the caller's default path still
   * runs.
   */
  public class CallbackJsListener implements ITMSWebViewJsListener {

    private CallbackJsListener() {}

    @Override
    public boolean onJsCall(String method, JSONObject args) {
      if (!TextUtils.isEmpty(method) && null != args) {
        if (method.equals("callback")) {
          try {
            long callbackId = args.getLong("callbackId");
            int iCode = args.getInt("iCode");
            if (null != callbackListeners && callbackListeners.size() > 0) {
              IJsCallBackListener callback = callbackListeners.get(callbackId);
              if (callback != null) {
                callback.onCallback(iCode);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
      return false;
    }
  }

  //打开url自定义逻辑
  public void openUrlWithDefaultCache(String in_url) {
    openUrlByCacheMode(in_url, UrlCacheMode.getDefaultCacheMode());
  }

  public void openUrlWithContextCache(String in_url) {
    openUrlByCacheMode(in_url, UrlCacheMode.getCacheMode(context));
  }

  public void setAddImgScript(boolean addImgScript) {
    this.addImgScript = addImgScript;
  }

  /**
   * 注入js
   */
  public final void injectImageClickScript() {
    // The script collects every img src except one filter URL and images under an <a> element,
    // joined with 'tms_#'. Each click sends commonShowimg.openWebViewImage through prompt with arg
    // = that list + 'tms_&' + the clicked src.
    webView.loadPageUrl("javascript:(function(){var myurl='';var flag=\"0\";var a=\"A\";var imgUrl=\'\';var filterUrl="
            + "\"http://mat1.gtimg.com/www/mobi/image/blank.png\";var objs = document.getElementsByTagName("
            + "\"img\"); for(var i=0;i<objs.length;i++) "
            + " {imgUrl=objs[i].src;if(imgUrl!=null&&imgUrl!=''&&imgUrl!=filterUrl){for (var j=0,n=objs[i]; n=n"
            + ".parentNode; j++){if(n==objs[i]){break;}if(n.nodeName==a){flag=\"1\";break;}if(n==document"
            + ".documentElement){break;}}if(flag==\"0\"){myurl = myurl+\'tms_#\'+objs[i]"
            + ".src;      objs[i].onclick=function()      {  var opt = { arg : myurl+'tms_&'+this" + ".src}; "
            + "var url = 'tmsjsbridge://[commonShowimg.openWebViewImage,' + JSON" + ".stringify(opt) + ']'; prompt('my function',url);     }  }}}})()");
  }

  public void setShowDialogListener(ShowDialogListener showDialogListener) {
    this.showDialogListener = showDialogListener;
  }

  public void setListener(ITMSWebViewListener listener) {
    this.listener = listener;
  }

  public void setAutoClearCache(boolean autoClearCache) {
    this.autoClearCache = autoClearCache;
  }

  /**
   * Returns null before initWebSettings has run.
   */
  public TMSWebView getWebViewObj() {
    return webView;
  }

  public Runnable pendingLoadTask = new Runnable() {
    @Override
    public void run() {
      if (webView != null && !TextUtils.isEmpty(pendingUrl)) {
        webView.loadUrl(pendingUrl);
      }
    }
  };

}
