/*
 * Connects a TMSWebView that shows user-center web pages to the native account, device and login
 * services. The constructor wires three listeners into the web view. Page lifecycle events go to
 * an optional UIEventListener. Calls on the "DDApi" JS bridge are dispatched by name to login,
 * token-verify, binding, account-info and app-state handlers. Business outcomes go to an optional
 * BusinessEventListener. Results return to the page as composed "javascript:" calls evaluated on
 * the main thread. Account, device, token and app cookies are rewritten before every load and
 * after successful logins or token refreshes, so pages read current state.
 */
package com.tencent.ai.tvs.web;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;
import com.tencent.ai.tvs.web.dmsdk.ITskm;
import com.tencent.ai.tvs.web.tms.ITMSWebViewJsListener;
import com.tencent.ai.tvs.web.tms.ITMSWebViewListener;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;
import com.tencent.ai.tvs.web.util.UriPathUtil;
import com.tencent.yunxiaowei.webviewsdk.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TVS Web页管理类
 */
public class TVSWebController {
    private static final String TAG = "TVSWebController";

    /**
     * Selects the branch taken by performBindingCheck; requestBindingOp passes it through
     * unchanged.
     */
    public enum EManageType {
        BIND_TYPE, // 首次绑定
        UNBIND_TYPE, // 解绑
        QUERY_BIND_ACCOUNT_TYPE, // 账号信息查询
    }

    /**
     * Host-app callbacks for login, token and page-closing outcomes. Every call site in this class
     * checks the field for null first, so setting a listener is optional.
     */
    public interface BusinessEventListener {
        void onLoginResult(ELoginPlatform platform, int retCode);

        void onTokenRefreshResult(ELoginPlatform platform, int retCode);

        void onProxyData(JSONObject data);

        void startFileChooser(Intent intent);

        void finishActivity();
    }

    /**
     * Host-UI callbacks for page progress, titles, errors and dialogs. Every call site checks the
     * field for null, so a missing listener silently drops these events.
     */
    public interface UIEventListener {
        void onProgressChanged(int progress);

        void onPageStarted(String url);

        void onPageFinished(String url);

        boolean shouldOverrideUrl(String url);

        void onWebpageSettings(String data);

        void onReceivedTitle(String title);

        void onReceivedError();

        /**
         * Returns true when the UI showed the dialog itself. In the bind-conflict flow, false
         * makes the controller build its own AlertDialog with the same texts and listeners.
         */
        boolean showCustomDialog(String title, String message, String positiveTxt, DialogInterface.OnClickListener positiveListener,
                                 String negativeTxt, DialogInterface.OnClickListener negativeListener);
    }

    /**
     * Obtained from DmSdkProvider when the controller is built and may be null; most entry points
     * return early, or report 'error', when it is null.
     */
    public final ICore dmCore = DmSdkProvider.getCore();

    /**
     * Used only by the "reqCloudDDAuth" bridge call, which does nothing when this is null.
     */
    public final ITskm skillAuthManager = DmSdkProvider.getTskm();

    public final TMSWebView webView;

    public UIEventListener uiEventListener;

    public BusinessEventListener businessEventListener;

    /**
     * Read together with userToken by buildTokenCookies in setDMCookies and buildAccountInfo;
     * nothing in this class assigns either field, so the host sets them directly.
     */
    public String userId;

    public String userToken;

    /**
     * Passed unchanged to requestCloudDDAuth together with the device and the top activity name.
     */
    public String authParam;

    /**
     * Holds the copy made by setDeviceInfo; while it is null, requestBindingOp returns before any
     * binding check runs.
     */
    public TVSDevice device;

    public final AuthDelegate authDelegate;

    /**
     * Starts empty and is overwritten only by the "reqCloudDDAppState" handler, which stores the
     * id sent by the page.
     */
    public String h5Id = "";

    public boolean bindingOpOngoing = false;

    /**
     * Chooses between openUrlWithContextCache (true) and openUrlWithDefaultCache (false) in
     * loadURL.
     */
    public boolean loadCacheOnDisconnected = true;

    /**
     * Read through isDebugEnabled by loadURL, which adds or removes the "debug=true" query
     * parameter on user-center URLs.
     */
    public boolean enableDebugFlag = false;

    /**
     * The single pending file-chooser result. onShowFileChooser answers any older one with null
     * before replacing it, and onPickFileResult answers it and clears it on every path.
     */
    public ValueCallback<Uri[]> filePathCallback = null;


    /**
     * Forwards WebView lifecycle events to uiEventListener and, on page finish, starts a binding
     * query when the core reports a logged-in user.
     */
    public ITMSWebViewListener webViewListener = new ITMSWebViewListener() {

        @Override
        public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            if (uiEventListener != null) {
                uiEventListener.onPageStarted(url);
                // Progress is reset to 0 at each page start, so a bar left at 100 by the previous
                // page restarts.
                uiEventListener.onProgressChanged(0);
            }
        }

        @Override
        public void onPageFinished(final WebView webView, final String s) {
            DMLog.logDebug(TAG, "onPageFinished: webView = [" + webView + "], s = [" + s + "]");
            // Every finished page triggers a binding query while logged in. That query may open
            // the bind-conflict dialog, so it can run again after each navigation.
            if (dmCore != null && dmCore.isLoggedIn()) {
                startBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
            }
            if (uiEventListener != null) {
                // Progress 100 is reported before onPageFinished, so the UI can hide its bar
                // before handling the finish.
                uiEventListener.onProgressChanged(100);
                uiEventListener.onPageFinished(s);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (uiEventListener != null) {
                uiEventListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (uiEventListener != null) {
                // With isUseAppTitle enabled, the page title is replaced by a fixed app string
                // resource. Otherwise the page's own title is passed on.
                String tittle = TVSWeb.getConfiguration().isUseAppTitle()
                        ? TVSWebController.this.webView.getContext().getString(R.string.h) : title;
                uiEventListener.onReceivedTitle(tittle);
            }
        }

        @Override
        public void onReceivedError(final WebView webView, int i, String s, String s1) {
            if (uiEventListener != null) {
                uiEventListener.onReceivedError();
            }
        }

        @Override
        public void onSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // SSL errors reach the UI only as the same argument-less onReceivedError that load
            // errors use.
            if (uiEventListener != null) {
                uiEventListener.onReceivedError();
            }
        }

        @Override
        public boolean shouldOverrideUrl(WebView webView, String url) {
            // Returns false whenever no UI listener is set.
            return uiEventListener != null && uiEventListener.shouldOverrideUrl(url);
        }

        @Override
        public void onScrollToBottom() {

        }

        @Override
        public WebResourceResponse interceptUrl(WebView view, String url) {
            return null;
        }

        @Override
        public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        @Override
        public boolean onJsBridgeCall(String methodName, JSONObject jsonObject) {
            return false;
        }

        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType){

            // A chooser that is still open gets a null result first, so the page's earlier request
            // is completed before its callback is replaced.
            if(TVSWebController.this.filePathCallback != null){
                TVSWebController.this.filePathCallback.onReceiveValue(null);
            }

            TVSWebController.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (!acceptType.isEmpty()) {
                intent.setType(acceptType);
            } else {
                intent.setType("image/*");
            }
            // Without a business listener, no chooser activity starts. The stored callback then
            // stays pending until the next chooser request answers it with null.
            if (businessEventListener != null) {
                businessEventListener.startFileChooser(Intent.createChooser(intent, "File Chooser"));
            }

            return true;
        }
    };

    /**
     * Bound to the main looper; resetLoginState and both callback senders post through it when
     * called from another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to each configured JsHandle, giving custom handlers the current device, a way to
     * report token-refresh results, and the V2 callback channel.
     */
    public WebControllerAgent controllerAgent = new WebControllerAgent() {

        @Override
        public TVSDevice getDevice() {
            return device;
        }

        @Override
        public void login(ELoginPlatform platform, int retCode) {
            DMLog.logDebug(TAG, "onRefreshAccessTokenResult: platform = [" + platform + "], errorCode = [" + retCode + "]");
            // retCode 0 refreshes the cookies with the new credentials. Any other code may close
            // the page when isFinishOnAuthFail is set. The business listener is told in both
            // cases.
            if (retCode == 0) {
                //刷新accessToken成功，将最新accessToken赋予到cookie中，供web端使用
                setDMCookies(device);
            } else { //刷新accessToken失败
                if (TVSWeb.getConfiguration().isFinishOnAuthFail()) {
                    if (businessEventListener != null) {
                        businessEventListener.finishActivity();
                    }
                }
            }
            if (businessEventListener != null) {
                businessEventListener.onTokenRefreshResult(platform, retCode);
            }
        }

        @Override
        public void reportResult(String funcName, int result, String funcParam, String h5Id) {
            DMLog.logDebug(TAG, "sendCallback: func = " + funcName + ", retCode = " + result + ", param = " + funcParam + ", h5Id = " + h5Id);
            // Custom handlers always reply in the V2 form, with the return code placed before the
            // payload.
            TVSWebController.this.execCallbackFunctionV2(funcName, result, funcParam, h5Id);
        }
    };

    /**
     * 网页JS交互的监听事件，JS通过调用native函数接口调用，native通过evaluateJavascript接口回调
     */
    public ITMSWebViewJsListener jsListener = new ITMSWebViewJsListener() {
        // Handles one bridge call and returns true when it was consumed. Configured handlers are
        // asked first, in list order, and the first to return true wins, so a custom handler can
        // take over a built-in name. Names no handler and no built-in branch match return false.
        @Override
        public boolean onJsCall(String funcName, JSONObject funcParam) {
            DMLog.logDebug(TAG, "onJsCallNativeFunc: funcName = [" + funcName + "], funcParam = [" + funcParam + "]");

            for (JsHandle handle : TVSWeb.getConfiguration().getHandlers()) {
                if (handle.handle(funcName, funcParam, controllerAgent)) {
                    return true;
                }
            }

            if ("wxlogin".equals(funcName)) { //微信登录
                handleWxLogin(funcParam);
            } else if ("wxrefresh".equals(funcName)) { //微信登录验证
                handleWxRefresh(funcParam);
            } else if ("qqlogin".equals(funcName)) { //qq登录
                handleQqLogin(funcParam);
            } else if ("qqverify".equals(funcName)) { //qq登录验证
                handleQqVerify(funcParam);
            } else if ("unbind".equals(funcName)) { //解绑
                handleUnbind();
            } else if ("getAccountInfo".equals(funcName)) { //获取账号信息
                handleGetAccountInfo(funcParam);
            } else if ("setPhone".equals(funcName)) { //设置手机号
                handleSetPhone(funcParam);
            } else if ("setHomeLoc".equals(funcName)) { //设置家庭地址

            } else if ("setCompanyLoc".equals(funcName)) { //设置公司地址

            } else if ("proxydata".equals(funcName)) { //透传数据到业务层
                handleProxyData(funcParam);
            } else if ("finishactivity".equals(funcName)) { //关闭页面
                if (businessEventListener != null) {
                    businessEventListener.finishActivity();
                }
            } else if ("settings".equals(funcName)) { // web端配置信息
                handleWebpageSettings(funcParam);
            } else if ("tvstokenrefresh".equals(funcName)) { //刷新token
                if (businessEventListener != null) {
                    // No native refresh happens here. The host only receives a token-refresh
                    // result with a null platform and code -233000.
                    businessEventListener.onTokenRefreshResult(null, -233000);
                }
            } else if ("reqCloudDDAuth".equals(funcName)) { //云叮当授权
                handleReqCloudDDAuth();
            } else if("reqCloudDDAppState".equals(funcName)){ //是否安装了云叮当手机app
                handleCloudDDAppState(funcParam);
            } else {
                return false;
            }
            return true;
        }


        // With the binding check disabled and a core present, the user is logged out locally and
        // the page is closed. The call to startBindingOp still follows, but requestBindingOp only
        // acts when the check is enabled. In that case the UNBIND branch of performBindingCheck
        // does the work instead.
        private void handleUnbind() {
            if (dmCore != null && !TVSWeb.getConfiguration().isBindingCheckEnabled()) {
                authDelegate.logout();

                if (businessEventListener != null) {
                    businessEventListener.finishActivity();
                }
            }

            startBindingOp(EManageType.UNBIND_TYPE);
        }

        private void handleReqCloudDDAuth() {
            if(skillAuthManager != null) {
                // The activity name may be "" when it could not be read; it is passed on
                // unchanged.
                skillAuthManager.requestCloudDDAuth(device, getRunningActivityName(), authParam);
            }
        }

        // getPackageInfo throws NameNotFoundException for a package that is not installed. That
        // exception, like any other, is caught and reported as not installed.
        private boolean isCloudDDInstalled(){
            PackageManager packageManager = webView.getContext().getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo("com.tencent.ai.dobby", PackageManager.GET_SIGNATURES);
                DMLog.logDebug(TAG, "isCloudDDInstalled: packageInfo is null ? [" + (packageInfo == null) + "]");
                return packageInfo != null;
            } catch (Exception e) {
                e.printStackTrace();
                DMLog.logError(TAG, "isCloudDDInstalled: Failed to get CloudDingDang package info: " + e.getMessage());
                return false;
            }
        }

        // Reads the top activity of the first task returned by getRunningTasks(1). Any exception,
        // such as an empty task list, results in "".
        private String getRunningActivityName(){
            try {
                // 获取ActivityManager
                ActivityManager activityManager = (ActivityManager) webView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                
                // 获取当前运行的任务列表
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
                
                // 获取栈顶Activity的类名
                ComponentName topActivity = runningTaskInfo.get(0).topActivity;
                String runningActivity = topActivity.getClassName();
                
                DMLog.logDebug(TAG, "getRunningActivityName: runningActivity = [" + runningActivity + "]");
                return runningActivity;
            } catch (Exception e) {
                e.printStackTrace();
                DMLog.logError(TAG, "getRunningActivityName: Failed with exception: " + e.getMessage());
                return "";
            }
        }

        // The account JSON is passed as a raw JS object literal. optString gives "" for a missing
        // "callback" or "id", and an empty id makes the script omit its id argument.
        private void handleGetAccountInfo(JSONObject funcParam) {
            String action;
            //获取用户信息
            String JSONStr = getAccountJson().toString();
            if (TextUtils.isEmpty(JSONStr)) {
                DMLog.logError(TAG, "jsGetAccountInfo failed!");
            }

            action = funcParam.optString("callback");
            sendCallback(action, getAccountJson().toString(), funcParam.optString("id"));
        }

        private void handleSetPhone(JSONObject funcParam) {
            // 设置手机号码
            if (null != dmCore) {
                // The phone number is taken from the "data" field, or "" when it is absent.
                authDelegate.setPhoneNumber(funcParam.optString("data"));
            }
        }

        private void handleProxyData(JSONObject funcParam) {
            // 透传从web端的数据
            if (businessEventListener != null) {
                try {
                    // getJSONObject throws when "data" is missing or is not an object. The failure
                    // is then logged and reported with code 20003, and the listener is not called.
                    businessEventListener.onProxyData(funcParam.getJSONObject("data"));
                } catch (JSONException e) {
                    DMLog.logError(TAG, "jsHandleProxyData: Fail to parse proxy data: " + funcParam);
                    ExceptionReport exceptionReport = new ExceptionReport(20003, "fail to parse proxy data " + funcParam);
                    NewReportManager.getInstance().send(exceptionReport);
                }
            }
        }

        // Replies with return code 0 and {"cloudappstate":true|false}. For example, with callback
        // "cb", id "5" and the app absent, the script is javascript:cb(0, {"cloudappstate":false},
        // '5').
        private void handleCloudDDAppState(JSONObject funcParam){
            try {
                String action = funcParam.optString("callback");
                h5Id = funcParam.optString("id");
                boolean appInstalled = isCloudDDInstalled();
                JSONObject outputJson = new JSONObject();
                outputJson.put("cloudappstate", appInstalled);
                String funcParamString = outputJson.toString();
                sendCallbackV2(action, 0, funcParamString, h5Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void handleWxLogin(JSONObject funcParam) {
            String action = funcParam.optString("callback");
            // "wxlogin" and "qqlogin" share requestLogin and differ only in the platform passed,
            // WX here and QQOpen below.
            startLogin(ELoginPlatform.WX, action,
                    funcParam.optString("id"));
        }

        private void handleWxRefresh(JSONObject funcParam) {
            startWxTokenVerify(funcParam.optString("callback"), funcParam.optString("id"));
        }

        private void handleQqLogin(JSONObject funcParam) {
            String action = funcParam.optString("callback");
            startLogin(ELoginPlatform.QQOpen, action, funcParam.optString("id"));
        }

        private void handleQqVerify(JSONObject funcParam) {
            invokeQQTokenVerify(TVSWebController.this, funcParam.optString("callback"), funcParam.optString("id"));
        }
    };

    public TVSWebController(TMSWebView webView) {
        this.webView = webView;
        // Compatibility mode lets secure pages load some insecure subresources instead of blocking
        // all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setListener(webViewListener);
        webView.setShowDialogListener((title, message, listener) -> showDialog(title, message, listener));
        // Pages reach jsListener through the "DDApi" bridge name. Renaming it breaks every page
        // call.
        webView.addJsListener("DDApi", jsListener);

        // Null whenever dmCore is null. Methods that use it check dmCore first;
        // performBindingCheck relies on requestBindingOp for that check.
        authDelegate = dmCore != null ? dmCore.getAuthDelegate() : null;
    }

    /**
     * Shows a single-button dialog labelled with the platform "OK" string, and returns whether the
     * UI listener displayed it.
     */
    private boolean showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        String positiveText = webView.getResources().getString(android.R.string.ok);
        return uiEventListener != null
                && uiEventListener.showCustomDialog(title, message, positiveText, listener, null, null);
    }

    /**
     * Passes the raw "data" string, or "" when absent, to the UI listener for interpretation.
     */
    public final void handleWebpageSettings(JSONObject funcParam) {
        DMLog.logDebug(TAG, "jsWebpageSettings: jsonObj = [" + funcParam + "]");
        String data = funcParam.optString("data");
        if (uiEventListener != null) {
            uiEventListener.onWebpageSettings(data);
        }
    }

    /**
     * 获取账号信息
     */
    public final JSONObject buildAccountInfo() {

        // Entries are merged into one map in the order account, user, token, device, app, so a
        // later group overwrites any key it shares with an earlier one. Device and app entries are
        // always present; account, user and token entries only when the core exists.
        DMLog.logDebug(TAG, "getAccountInfo");
        HashMap<String, Object> params = new HashMap<>();

        if (dmCore != null) {

            //获取账号信息
            TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
            DMLog.logDebug(TAG, "getAccount: accountInfo = [" + accountInfo + "]");
            params.putAll(DMCookies.buildAccountCookies(accountInfo));

            //填充用户信息
            TVSUserInfo userInfo = authDelegate.getUserInfo();
            DMLog.logDebug(TAG, "getAccount: userInfo = [" + userInfo + "]");
            params.putAll(DMCookies.buildUserCookies(userInfo));

            //填充token
            params.putAll(DMCookies.buildTokenCookies(userId, userToken));
        }

        //填充设备信息
        DMLog.logDebug(TAG, "getAccount: mDevice = [" + device + "]");
        params.putAll(DMCookies.buildDeviceCookies(device));

        //填充应用信息
        params.putAll(DMCookies.buildAppCookies(webView.getContext()));

        return new JSONObject(params);
    }

    /**
     * 执行绑定检查流程
     */
    public final void performBindingCheck(final EManageType type) {
        // Requires a non-null dmCore and authDelegate; requestBindingOp checks both before
        // calling. Each branch hands the device to an asynchronous core call, and any follow-up
        // work happens in that call's callback.
        DMLog.logDebug(TAG, "performBindingCheck");

        if (EManageType.BIND_TYPE == type) { //首次绑定状态

            // The callback ignores both outcomes, so nothing follows this call.
            dmCore.logout(device, new TVSCallback() {
                @Override
                public void onError(int errCode) {
                }

                @Override
                public void onSuccess() {
                }
            });

        } else if (EManageType.UNBIND_TYPE == type) { //解绑状态
            // The UNBIND branch reaches this core call; only on success is the local account
            // logged out and the page closed.
            dmCore.login(device, new TVSCallback() {

                @Override
                public void onError(int reason) {
                }

                @Override
                public void onSuccess() {
                    authDelegate.logout();

                    if (businessEventListener != null) {
                        businessEventListener.finishActivity();
                    }
                }
            });

        } else if (EManageType.QUERY_BIND_ACCOUNT_TYPE == type) { //查询绑定状态

            dmCore.getAccountInfo(device, new TVSCallback1() {
                @Override
                public void onError(int errCode) {
                    //获取账号信息失败，执行绑定
                    startBindingOp(EManageType.BIND_TYPE);
                }

                @Override
                public void onSuccess(Object obj) {
                    showBindConflict((TVSAccountInfo) obj);
                }

                private void showBindConflict(TVSAccountInfo accountFetched) {
                    // A dialog appears only when the fetched openID differs from the local one.
                    // For example, fetched "B" against local "A" shows it, equal ids return
                    // quietly, and a null fetched id also returns.
                    String identifier = accountFetched.getOpenID();

                    TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
                    String deviceIdentifier = accountInfo.getOpenID();

                    if (identifier == null || identifier.equals(deviceIdentifier)) {
                        //openID 一致的，不做绑定提示
                        return;
                    }

                    Context curContext = webView.getContext();
                    String title = curContext.getString(R.string.d);
                    String message = curContext.getString(R.string.c);
                    String positiveTxt = curContext.getString(R.string.a);
                    // The positive button closes the page and the negative button starts a bind;
                    // the resource texts must match this pairing.
                    DialogInterface.OnClickListener positiveListener = this::onCancelClick;
                    String negativeTxt = curContext.getString(R.string.b);
                    DialogInterface.OnClickListener negativeListener = this::onBindClick;

                    boolean isDialogShownByUI = uiEventListener != null
                            && uiEventListener.showCustomDialog(title, message, positiveTxt,
                            positiveListener, negativeTxt, negativeListener);
                    // The fallback dialog cannot be cancelled by back press or outside touch, so
                    // the user has to choose one of the two actions.
                    if (!isDialogShownByUI) {
                        AlertDialog alertDialog = new AlertDialog.Builder(curContext)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(positiveTxt, positiveListener)
                                .setNegativeButton(negativeTxt, negativeListener)
                                .setCancelable(false)
                                .create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }

                private void onBindClick(DialogInterface dialog, int which) {
                    startBindingOp(EManageType.BIND_TYPE);
                }

                private void onCancelClick(DialogInterface dialog, int which) {
                    if (businessEventListener != null) {
                        businessEventListener.finishActivity();
                    }
                }
            });

        } else {
            DMLog.logInfo(TAG, "performBindingCheck: Unknown type " + type);
        }
    }

    /**
     * 执行QQ Token verify
     */
    public final void requestQQTokenVerify(final String jsCallback, final String h5Id) {
        // With no core, the page gets 'error' at once. The quoted literal makes the JS argument a
        // string rather than an identifier.
        DMLog.logDebug(TAG, "requestQQTokenVerify: jsCallback = [" + jsCallback + "], h5Id = [" + h5Id + "]");

        if (dmCore == null) {
            execCallbackFunction(jsCallback, "'error'", h5Id);
            return;
        }

        authDelegate.verifyQqToken(new TVSCallback() {
            @Override
            public void onError(int errCode) {
                sendCallback(jsCallback, "'error'", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.QQOpen, errCode);
                    if (TVSWeb.getConfiguration().isFinishOnAuthFail()) {
                        businessEventListener.finishActivity();
                    }
                }
            }

            @Override
            public void onSuccess() {
                // Cookies are written before the 'success' callback, so the page sees the
                // refreshed credentials when it reacts.
                setDMCookies(device);
                sendCallback(jsCallback, "'success'", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.QQOpen, 0);
                }
            }
        });
    }

    /**
     * Overridable hook that receives the evaluateJavascript result of each script sent by
     * execCallbackFunction; empty here.
     */
    public void onEvaluateResult(String result) {
    }

    /**
     * Overridable hook that receives the result of the page's resetloginState() call; empty here.
     */
    public void onResetLoginResult(String result) {
    }

    /**
     * 重置登录状态，用于处理登录失败
     */
    public final void resetLoginState() {
        // Off the main thread, the call is reposted to mainHandler and returns, so the script
        // always runs on the main thread.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(this::resetLoginState);
            return;
        }
        if (webView != null) {
            webView.evaluateJavascript("javascript:resetloginState()", this::onResetLoginResult);
        }
    }

    /**
     * 返回上一网页
     */
    public boolean goBack() {
        // Returns false when there is no history, so the host can close the screen instead.
        DMLog.logDebug(TAG, "goBack");
        if (webView.canGoBack()) {
            webView.goBack();
            onNavigationUpdate();
            return true;
        }
        return false;
    }

    /**
     * 加载网页URL
     */
    public void loadURL(String url) {
        DMLog.logDebug(TAG, "loadURL: url = [" + url + "]");

        // Only URLs that start with the user-center base are rewritten. The "debug" parameter is
        // made to match enableDebugFlag. With the flag true, base+"/x?a=1" becomes
        // base+"/x?a=1&debug=true". With the flag false, base+"/x?debug=true&a=1" becomes
        // base+"/x?a=1".
        Uri urlUri = Uri.parse(url);
        boolean isUserCenterUrl = url.startsWith(EnvManager.getInstance().getUserCenterBaseUrl());
        boolean needsDebug = "true".equals(urlUri.getQueryParameter("debug"));
        boolean isEnableDebug = isDebugEnabled();
        if (isUserCenterUrl && isDebugEnabled() != needsDebug) {
            Uri.Builder builder = urlUri.buildUpon().clearQuery();
            for (String key: urlUri.getQueryParameterNames()) {
                if (!"debug".equals(key)) {
                    builder.appendQueryParameter(key, urlUri.getQueryParameter(key));
                }
            }
            if (isEnableDebug) {
                builder.appendQueryParameter("debug", "true");
            }
            url = builder.build().toString();
        }
        DMLog.logDebug(TAG, "loadURL: actual url = [" + url + "]");

        // Cookies are written before the load starts, so the first request of the page already
        // carries them.
        setDMCookies(device);

        if (isLoadCacheOnDisconnected()) {
            webView.openUrlWithContextCache(url);
        } else {
            webView.openUrlWithDefaultCache(url);
        }
        onNavigationUpdate();
    }

    public final void onNavigationUpdate() {
    }

    /**
     * 释放WebView
     */
    public void onDestroy() {
        // The view is blanked and its history cleared, then detached from its parent before
        // destroy. The controller's webView must not be used after this.
        DMLog.logDebug(TAG, "onDestory");

        // 清除内容以及历史记录
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();

        // 释放内存
        final ViewParent parent = webView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(webView);
        }
        webView.destroy();
    }

    public void onPickFileResult(int resultCode, Intent data) {
        DMLog.logDebug(TAG, "onPickFileResult: resultCode = [" + resultCode + "], data = [" + data + "]");

        if (filePathCallback == null) {
            return;
        }

        Uri result = null;
        if (data != null && resultCode == Activity.RESULT_OK) {
            result = data.getData();
        }
        DMLog.logDebug(TAG, "onPickFileResult: result = [" + result + "]");
        if (result == null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }

        String path = UriPathUtil.getPath(webView.getContext(), result);
        if (TextUtils.isEmpty(path)) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }

        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        filePathCallback.onReceiveValue(new Uri[] { uri });
        filePathCallback = null;
    }

    public void setBusinessEventListener(BusinessEventListener businessEventListener) {
        DMLog.logDebug(TAG, "setBusinessEventListener: businessEventListener = [" + businessEventListener + "]");
        this.businessEventListener = businessEventListener;
    }

    public void setDeviceInfo(TVSDevice device) {
        // device must be non-null because its fields are read. They are copied into a new object,
        // so later changes to the caller's instance are not seen here.
        DMLog.logDebug(TAG, "setDeviceInfo: device = [" + device + "]");

        TVSDevice tvsDevice = new TVSDevice();
        tvsDevice.bindType = device.bindType;
        tvsDevice.deviceType = device.deviceType;
        tvsDevice.deviceOEM = device.deviceOEM;
        tvsDevice.productID = device.productID;
        tvsDevice.dsn = device.dsn;
        tvsDevice.guid = device.guid;
        this.device = tvsDevice;
    }

    public void setEnableDebugFlag(boolean enableDebugFlag) {
        DMLog.logDebug(TAG, "setEnableDebugFlag: enableDebugFlag = [" + enableDebugFlag + "]");
        this.enableDebugFlag = enableDebugFlag;
    }

    public void setLoadCacheOnDisconnected(boolean loadCacheOnDisconnected) {
        DMLog.logDebug(TAG, "setLoadCacheOnDisconnected: loadCacheOnDisconnected = [" + loadCacheOnDisconnected + "]");
        this.loadCacheOnDisconnected = loadCacheOnDisconnected;
    }

    public void setUIEventListener(UIEventListener uiEventListener) {
        DMLog.logDebug(TAG, "setUIEventListener: uiEventListener = [" + uiEventListener + "]");
        this.uiEventListener = uiEventListener;
    }

    /**
     * The type is mapped to a path under the user-center base by buildPresetUrl, then loaded
     * through loadURL, so debug handling and cookies apply.
     */
    public void toPresetURL(EUserAttrType type) {
        DMLog.logDebug(TAG, "toPresetURL: type = [" + type + "]");
        loadURL(buildPresetUrl(type));
    }

    /**
     * 设置DM的Cookies，供WEB页获取
     */
    public final void setDMCookies(TVSDevice device) {
        // Session cookies are removed and flushed before the groups are written. Account cookies
        // are added only when the core exists; device, token and app cookies always are.
        DMLog.logDebug(TAG, "setDMCookies: device = [" + device + "]");

        Context context = webView.getContext();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.flush();
        cookieManager.setAcceptCookie(true);
        if (dmCore != null) {
            DMCookies.fillCookies(cookieManager, DMCookies.buildAccountCookies(authDelegate.getAccountInfo()));
        }
        DMCookies.fillCookies(cookieManager, DMCookies.buildDeviceCookies(device));
        DMCookies.fillCookies(cookieManager, DMCookies.buildTokenCookies(userId, userToken));
        DMCookies.fillCookies(cookieManager, DMCookies.buildAppCookies(context));
    }

    /**
     * 执行登录流程
     *
     * @param loginPlatform 登录平台类型
     * @param jsCallback    登录回调函数的Web参数
     * @param h5Id          h5Id
     */
    public final void requestLogin(final ELoginPlatform loginPlatform, final String jsCallback, final String h5Id) {
        // Returns without any page callback when the core is missing. For WX or QQOpen, success
        // writes cookies, shows a toast, and sends the account JSON to the page. A binding query
        // follows only when a business listener is set.
        DMLog.logDebug(TAG, "requestLogin: platform = ["
                + loginPlatform + "], jsCallback = [" + jsCallback + "], h5Id = [" + h5Id + "]");

        if (dmCore == null) {
            return;
        }

        TVSCallback tvsResultCallback = new TVSCallback() {

            @Override
            public void onSuccess() {
                setDMCookies(device);

                if (loginPlatform == ELoginPlatform.WX) {
                    Toast.makeText(webView.getContext(), R.string.g, Toast.LENGTH_SHORT).show();
                    sendCallback(jsCallback, getAccountJson().toString(), h5Id);
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(loginPlatform, 0);
                        startBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                } else if (loginPlatform == ELoginPlatform.QQOpen) {
                    sendCallback(jsCallback, getAccountJson().toString(), h5Id);
                    Toast.makeText(webView.getContext(), R.string.g, Toast.LENGTH_SHORT).show();
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(loginPlatform, 0);
                        startBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                } else {
                    DMLog.logDebug(TAG, "requestLogin: onSuccess: Invalid platform [" + loginPlatform + "]");
                }
            }

            @Override
            public void onError(int errCode) {
                // Code -233003 only resets the page's login state: no toast is shown and no
                // listener is told.
                if (errCode == -233003) {
                    resetLoginState();
                    return;
                }
                // Only WX failures reset the page's login state; QQOpen failures show the toast
                // and notify the listener only.
                if (loginPlatform == ELoginPlatform.WX) {
                    Toast.makeText(webView.getContext(), R.string.f, Toast.LENGTH_SHORT).show();

                    // 重置登录状态，用于处理登录失败
                    resetLoginState();

                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(loginPlatform, errCode);
                    }
                } else if (loginPlatform == ELoginPlatform.QQOpen) {
                    Toast.makeText(webView.getContext(), R.string.f, Toast.LENGTH_SHORT).show();
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(loginPlatform, errCode);
                    }
                } else {
                    DMLog.logDebug(TAG, "requestLogin: onSuccess: Invalid platform [" + loginPlatform + "]");
                }
            }
        };

        // A platform other than WX or QQOpen is only logged, so no callback ever reaches the page.
        if (loginPlatform == ELoginPlatform.WX) {
            authDelegate.loginWx(tvsResultCallback);
        } else if (loginPlatform == ELoginPlatform.QQOpen) {
            authDelegate.loginQQOpen(tvsResultCallback);
        } else {
            DMLog.logDebug(TAG, "requestLogin: Invalid platform " + loginPlatform);
        }
    }

    /**
     * 执行绑定或解绑流程
     *
     * @param type 绑定或进行绑定验证
     */
    public final void requestBindingOp(final EManageType type) {
        // Stops quietly at the first missing prerequisite: no core, no login platform on the local
        // account, no device, or a disabled binding check. For example, a user who never logged in
        // has a null platform and nothing happens.
        DMLog.logDebug(TAG, "requestBindingOp: type = [" + type + "]");

        if (dmCore == null) {
            return;
        }

        ELoginPlatform loginPlatform = authDelegate.getAccountInfo().getPlatform();
        DMLog.logDebug(TAG, "requestBindingOp: platform = [" + loginPlatform + "]");

        if (loginPlatform == null) {
            return;
        }

        DMLog.logDebug(TAG, "requestBindingOp: mDevice = [" + device + "]");
        if (device == null) {
            return;
        }

        if (TVSWeb.getConfiguration().isBindingCheckEnabled()) { //定制是否进行云端绑定检查
            performBindingCheck(type);
        }
    }

    /**
     * 执行微信Token verify
     */
    public final void requestWxTokenVerify(final String jsCallback, final String h5Id) {
        // Mirrors requestQQTokenVerify but refreshes the WX token. On failure, the page gets
        // 'error', the listener gets the code, and the page may close when isFinishOnAuthFail is
        // set.
        DMLog.logDebug(TAG, "requestWxTokenVerify: jsCallback = [" + jsCallback + "], h5Id = [" + h5Id + "]");

        if (dmCore == null) {
            execCallbackFunction(jsCallback, "'error'", h5Id);
            return;
        }

        authDelegate.refreshWxToken(new TVSCallback() {
            @Override
            public void onError(int errCode) {
                sendCallback(jsCallback, "'error'", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.WX, errCode);
                    if (TVSWeb.getConfiguration().isFinishOnAuthFail()) {
                        businessEventListener.finishActivity();
                    }
                }
            }

            @Override
            public void onSuccess() {
                setDMCookies(device);
                sendCallback(jsCallback, "'success'", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.WX, 0);
                }
            }
        });
    }

    /**
     * 执行js回调
     *
     * @param funcName 回调函数名称
     */
    public final void execCallbackFunction(final String funcName, final String funcParam, final String h5Id) {
        // Off the main thread, the call is reposted through runExecCallback, which re-enters here
        // on the main thread. funcParam is inserted as raw JS and must be a valid expression. For
        // example, "cb", "'success'" and h5Id "7" give javascript:cb('success', '7'). Only ""
        // drops the id, so a null h5Id is rendered as 'null'.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(() -> TVSWebController.this.runExecCallback(funcName, funcParam, h5Id));
            return;
        }

        // Parameters longer than 1000 characters are cut to 1000 in the log only; the script still
        // gets the full text.
        DMLog.logDebug(TAG, "execCallbackFunction funcName" + " = [" + funcName + "], funcParam = ["
                + (funcParam != null && funcParam.length() > 1000 ? funcParam.substring(0, 1000) : funcParam) + "], h5Id = [" + h5Id + "]");
        final String script;

        if ("".equals(h5Id)) {
            script = "javascript:" + funcName + "(" + funcParam + ")";
        } else {
            script = "javascript:" + funcName + "(" + funcParam + ", '" + h5Id + "')";
        }
        DMLog.logInfo(TAG, "execCallbackFunction: script = [" + script + "]");

        if (webView != null) {
            webView.evaluateJavascript(script, this::onEvaluateResult);
        }
    }

    /**
     * 执行js回调
     *
     * @param funcName 回调函数名称
     */
    public final void execCallbackFunctionV2(final String funcName, final int retCode, final String retString, final String h5Id) {
        // Same thread handling as execCallbackFunction, with the return code placed first. For
        // example, "cb", 0, "{}" and h5Id "" give javascript:cb(0, {}).
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(() -> TVSWebController.this.runExecCallbackV2(funcName, retCode, retString, h5Id));
            return;
        }

        DMLog.logDebug(TAG, "execCallbackFunctionV2 funcName" + " = [" + funcName + "], retCode"
                + " = " + retCode + "], funcParam = ["
                + (retString != null && retString.length() > 1000 ? retString.substring(0, 1000) : retString) + "], h5Id = [" + h5Id + "]");
        final String script;

        if ("".equals(h5Id)) {
            script = "javascript:" + funcName + "(" + retCode + ", " + retString + ")";
        } else {
            script = "javascript:" + funcName + "(" + retCode + ", " + retString + ", '" + h5Id + "')";
        }
        DMLog.logInfo(TAG, "execCallbackFunctionV2: script = [" + script + "]");

        if (webView != null) {
            webView.evaluateJavascript(script, TVSWebController::onScriptResult);
        }
    }

    /**
     * Script results from V2 callbacks are discarded.
     */
    private static void onScriptResult(String result) {
    }

    private void runExecCallback(final String funcName, final String funcParam, final String h5Id) {
        execCallbackFunction(funcName, funcParam, h5Id);
    }

    /**
     * 执行js回调
     *
     * @param funcName 回调函数名称
     */
    private void runExecCallbackV2(final String funcName, final int retCode, final String retString, final String h5Id) {
        execCallbackFunctionV2(funcName, retCode, retString, h5Id);
    }

    /**
     * 获取用户信息
     */
    private JSONObject getAccountJson() {
        // Builds a new JSON object on every call, so each reply reflects the account state at that
        // moment.
        return buildAccountInfo();
    }


    /**
     * 发送js回调
     *
     * @param funcName  回调函数名称
     * @param funcParam 回调函数参数
     */
    private void sendCallback(final String funcName, final String funcParam, final String h5Id) {
        execCallbackFunction(funcName, funcParam, h5Id);
    }

    /**
     * 发送js回调
     *
     * @param funcName  回调函数名称
     * @param retCode   回调返回码
     * @param retStr    回调函数参数
     */
    private void sendCallbackV2(final String funcName, final int retCode, final String retStr, final String h5Id) {
        execCallbackFunctionV2(funcName, retCode, retStr, h5Id);
    }

    /**
     * 调用授权接口层执行登录
     *
     * @param platform platformString
     * @param action   jsCallback
     * @param h5ID     h5Id
     */
    private void startLogin(final ELoginPlatform platform, final String action, final String h5ID) {
        requestLogin(platform, action, h5ID);
    }

    /**
     * 开始执行token验证
     *
     * @param jsCallback jsCallback
     */
    private void startWxTokenVerify(final String jsCallback, final String h5Id) {
        requestWxTokenVerify(jsCallback, h5Id);
    }

    /**
     * 重新验证QQ TOKEN，并执行回调函数
     *
     * @param jsCallback jsCallback
     * @param h5Id       h5Id
     */
    private static void invokeQQTokenVerify(final TVSWebController controller, final String jsCallback, final String h5Id) {
        controller.requestQQTokenVerify(jsCallback, h5Id);
    }

    private void startBindingOp(final EManageType type) {
        // Every binding request in this class goes through here, so requestBindingOp's guards
        // apply to page-finish queries, login follow-ups and dialog choices alike.
        requestBindingOp(type);
    }

    /**
     * 构建预设URL
     */
    public final String buildPresetUrl(EUserAttrType type) {
        // Appends a fixed path to the user-center base. For example, FEEDBACK gives
        // base+"/feedback.html". HOMEPAGE, and any type without a case, return the base unchanged;
        // a null type throws when the switch runs.
        String baseUrl = EnvManager.getInstance().getUserCenterBaseUrl();

        switch (type) {
            case HOMEPAGE:
                baseUrl += "";
                break;
            case CPOPERATION:
                baseUrl += "/diamond_get.html";
                break;
            case INFOSETTING://通用设置
                baseUrl += "/dingdang_info.html";
                break;
            case AGREEMENT://协议界面
                baseUrl += "/doc/dingdang_agreement.html";
                break;
            case PRIVACY://用户隐私协议
                baseUrl += "/doc/privacy.html";
                break;
            case FEEDBACK:   //意见反馈
                baseUrl += "/feedback.html";
                break;
            case RECHARGE: //充值页面
                baseUrl += "/recharge.html";
                break;
            case AGREEMENT_V1:
                baseUrl += "/doc/dingdang_agreement_v1.html";
                break;
            case AUTH:
                baseUrl += "/v2p/login.html";
                break;
            case QQ_MUSIC:
                baseUrl += "/v2m/music";
                break;
            case IOT:
                baseUrl += "/smartHome";
                break;
            case TSKAUTHMGR:
                baseUrl += "/v2m/cooperation/skillAuthManager";
                break;
            case QQMUSIC_QRLOGIN:
                baseUrl += "/v2/opt/music/login";
                break;
            case MUSIC_CTRL:
                baseUrl += "/v2m/musicControl";
                break;
            case MUSIC_CTRL_MUSICACCTEXPIRE:
                baseUrl += "/v2m/musicControl/musicAccountExpire";
                break;
        }

        return baseUrl;
    }

    public boolean isDebugEnabled() {
        return enableDebugFlag;
    }

    public boolean isLoadCacheOnDisconnected() {
        return loadCacheOnDisconnected;
    }

}
