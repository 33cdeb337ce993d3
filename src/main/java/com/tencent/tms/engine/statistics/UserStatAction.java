/*
 * Collects user statistics and crash reports, and decides when to upload them. A process-wide
 * singleton created by init watches connectivity, registers itself as the crash-report listener,
 * and sets the crash user id from a device identifier. Static trigger methods queue rows into a
 * statistics table on a background task. Upload decisions start QubeStatService with an integer
 * "extres_stat_action" extra. Uploads are gated by Wi-Fi plus elapsed time or pending row count,
 * with a one-off delayed first report. The statics mState, sInstance and sStatHandler are shared
 * by every path, and trigger methods do nothing until init has run.
 */
package com.tencent.tms.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.tms.QubePackageManager;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTask;
import com.tencent.tms.remote.utils.RemoteUtil;
import com.tencent.tms.utils.PublicDeviceUtils;

public class UserStatAction implements CrashHandleListener {
    /**
     * Values written to the stat_data_type column, separating counters, flow lists and state
     * records.
     */
    private static final String DATA_TYPE_ACTION_CNT = "sDataTypeCount";
    private static final String DATA_TYPE_FLOW_LIST = "sDataTypeFlow";
    private static final String DATA_TYPE_STATE_NEW = "sDataTypeState";
    private static final int FIRST_REPORT_MSG = 101;
    public static final String FLG_RQD_CATCHED_EXCEPTION = "CatchedExcetpion";
    private static final int MOBEL_NETWORK_TYPE = 1;
    private static final int NO_NETWORK_TYPE = 0;
    private static final String TAG = "UserStatAction";
    /**
     * Only a process with this name registers the connectivity receiver.
     */
    private static final String TCM_PROCESS_NAME = (RemoteUtil.getAppPackageName() + ":tcm_service");
    private static final int WIFI_NETWORK_TYPE = 2;
    /**
     * Makes the query return a single row whose first column is the row count.
     */
    private static final String[] COUNT_PROJECTION = new String[]{"count(*)"};
    /**
     * Last observed network state: 0 none, 1 mobile, 2 Wi-Fi. The receiver, checkReadyReport,
     * insertOptStatDb and checkOptReport all read and overwrite it.
     */
    private static int mState = 0;
    /**
     * Pending-row threshold for table 0; reaching it forces a report even before the time interval
     * has passed.
     */
    private static int mStatTotal = 1000;
    /**
     * Static, so the first report is scheduled at most once per process; destory does not reset
     * it.
     */
    private static boolean isFirstReport = true;
    /**
     * -1 means the version code has not been read yet; checkNewVersion fills it once.
     */
    private static int iCurrentVersion = -1;
    private static boolean runningHost = false;
    /**
     * Runs on the main looper. It only acts on the delayed first-report message, whose obj carries
     * the Context. It returns true for every message.
     */
    static Handler.Callback callback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == FIRST_REPORT_MSG) {
                report((Context) msg.obj);
            }
            return true;
        }
    };
    private static volatile UserStatAction sInstance = null;
    private static Handler sStatHandler = null;
    private ExtraMsgCollector collector;
    private static boolean isSetUserId;
    private Context mContext;
    private ConnectivityManager mManager;
    private static String mQimei = null;
    /**
     * Compares against mState so repeated broadcasts with an unchanged state are ignored. Only a
     * transition into Wi-Fi triggers a report check.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int state = UserStatAction.this.getNetworkState();
            if (state != UserStatAction.mState) {
                UserStatAction.mState = state;
                if (state == UserStatAction.WIFI_NETWORK_TYPE) {
                    UserStatAction.triggerReadyReport(context);
                }
            }
        }
    };

    /**
     * Without an instance the Wi-Fi check is skipped and the time and count rules are still
     * evaluated, so reports can start on any network.
     */
    private static void checkReadyReport(Context context) {
        boolean needReport = false;
        checkFirstReport(context);
        if (sInstance != null) {
            mState = sInstance.getNetworkState(context);
            if (mState != WIFI_NETWORK_TYPE) {
                needReport = false;
            } else {
                needReport = true;
            }
        } else {
            needReport = true;
        }
        if (needReport) {
            boolean reportToServer = false;
            long report_time = UserStatActionManager.getReportTime(context);
            // A stored time of 0 means no clock yet. It starts the clock now instead of reporting,
            // so the time rule first fires four hours later; the count rule can still fire
            // immediately.
            if (report_time == 0) {
                UserStatActionManager.setReportTime(context);
            } else if (System.currentTimeMillis() - report_time >= 14400000) {
                reportToServer = true;
            }
            // Short-circuit: the count query runs only when the time rule did not already decide
            // to report.
            if (reportToServer || checkTotalCount(context)) {
                try {
                    Intent it = new Intent();
                    it.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                    it.putExtra("extres_stat_action", 1);
                    context.startService(it);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Schedules report 120000 ms (2 minutes) later, and only when the stored flag says a first
     * report is due. If an exception is thrown before isFirstReport is cleared, a later call can
     * try again.
     */
    private static void checkFirstReport(Context context) {
        try {
            if (isFirstReport && UserStatActionManager.getFirstReport(context)) {
                Message message = new Message();
                message.what = FIRST_REPORT_MSG;
                message.obj = context;
                if (sStatHandler == null) {
                    sStatHandler = new Handler(Looper.getMainLooper(), callback);
                }
                // The message holds the Context until it is delivered.
                sStatHandler.sendMessageDelayed(message, 120000);
                isFirstReport = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requires any connection, not specifically Wi-Fi, unlike checkReadyReport.
     */
    private static void report(Context context) {
        try {
            if (RemoteUtil.isNetWorkConnected(context)) {
                Intent it = new Intent();
                it.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                it.putExtra("extres_stat_action", 1);
                context.startService(it);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Action 2, started when reading the stored QIMEI throws.
     */
    private static void resetQimei(Context context) {
        try {
            Intent it = new Intent();
            it.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            it.putExtra("extres_stat_action", 2);
            context.startService(it);
        } catch (Exception e) {
        }
    }

    /**
     * Counts rows in the table for dbFlag 0, which triggerStatisticUserData writes to; flow rows
     * written with flag 1 are not counted. For example, 1000 rows with mStatTotal 1000 returns
     * true. A null cursor or an empty result returns false.
     */
    private static synchronized boolean checkTotalCount(Context context) {
        boolean reportToServer;
        reportToServer = false;
        Cursor c = UserStatActionManager.getReportCurstor(context, QCommonDbHelper.getUri(0), COUNT_PROJECTION, null, null, null);
        if (c != null) {
            try {
                if (c.moveToNext() && c.getInt(0) >= mStatTotal) {
                    reportToServer = true;
                }
            } catch (Exception e) {
                handleCatchException(e, "checkTotalCount Exception", null);
            } finally {
                // The cursor is closed even when reading it fails.
                c.close();
            }
        }
        return reportToServer;
    }

    /**
     * Seeds mState so the receiver only reacts to later changes.
     */
    private UserStatAction(Context context) {
        this.mContext = context;
        this.mManager = (ConnectivityManager) context.getSystemService("connectivity");
        mState = getNetworkState(this.mContext);
        registerNetWork();
    }

    /**
     * Any failure is swallowed, leaving the instance without a receiver.
     */
    private void registerNetWork() {
        try {
            if (TCM_PROCESS_NAME.equals(RemoteUtil.getProcessName())) {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.mContext.registerReceiver(this.mReceiver, mFilter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries the network type whose value is 1, which Android's ConnectivityManager defines as
     * TYPE_WIFI. Returns null if the query throws.
     */
    private NetworkInfo getNetworInfo() {
        if (this.mManager == null) {
            this.mManager = (ConnectivityManager) this.mContext.getSystemService("connectivity");
        }
        NetworkInfo activeNetInfo = null;
        try {
            activeNetInfo = this.mManager.getNetworkInfo(MOBEL_NETWORK_TYPE);
        } catch (Exception e) {
        }
        return activeNetInfo;
    }

    public static UserStatAction getInstance() {
        return sInstance;
    }

    /**
     * Results are cached in statics under the class lock. In the host, the version is never read
     * and the result is always true. If getPackageInfo throws, iCurrentVersion stays -1 and the
     * method returns false, so the lookup is retried on the next call. Otherwise the result is
     * true only for versionCode >= 64160708.
     */
    public static boolean checkNewVersion(Context context) {
        boolean z = false;
        try {
            synchronized (UserStatAction.class) {
                if (iCurrentVersion == -1 && !runningHost) {
                    runningHost = runningHost(context);
                    if (!runningHost) {
                        iCurrentVersion = QubePackageManager.getPackageInfo(context, context.getPackageName(), 0).versionCode;
                    }
                }
            }
            if (runningHost || iCurrentVersion >= 64160708) {
                z = true;
            }
        } catch (Exception e) {
        }
        return z;
    }

    /**
     * True when the context's class loader can load the named launcher class.
     */
    private static boolean runningHost(Context context) {
        Class<?> loadClass;
        try {
            loadClass = context.getClassLoader().loadClass("com.tencent.qlauncher.home.LauncherManagerRefined");
        } catch (Exception e) {
            loadClass = null;
        }
        if (loadClass != null) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the throwable in a RuntimeException tagged with FLG_RQD_CATCHED_EXCEPTION and passes a
     * new, unstarted Thread object to CrashReport.
     */
    public static void handleCatchException(Throwable throwable, String msg, byte[] extraData) {
        CrashReport.handleCatchException(new Thread(), getCachedException(throwable), msg, extraData);
    }

    private static RuntimeException getCachedException(Throwable e) {
        return new RuntimeException(FLG_RQD_CATCHED_EXCEPTION, e);
    }

    public static int countExceptionDatas(Context context) {
        return CrashReport.countExceptionDatas(context);
    }

    public static void init(Context context) {
        init(context, true);
    }

    /**
     * Double-checked locking on the volatile sInstance. The first context wins, and later calls,
     * including ones with a different isDebug, are ignored.
     */
    public static void init(Context context, boolean isDebug) {
        if (sInstance == null) {
            synchronized (UserStatAction.class) {
                if (sInstance == null) {
                    sInstance = new UserStatAction(context);
                    sInstance.initRDQCrash(context, isDebug);
                }
            }
        }
    }

    /**
     * The check runs on a background task because it queries the database.
     */
    public static void triggerReadyReport(final Context context) {
        execute(new Runnable() {
            public void run() {
                UserStatAction.checkReadyReport(context);
            }
        });
    }

    /**
     * The service is started with action 0 even when no instance exists. The crash user id is only
     * set when an instance exists.
     */
    public static void triggerDailyActived(Context context) {
        if (sInstance != null) {
            sInstance.setUserId();
        }
        try {
            Intent it = new Intent();
            it.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            it.putExtra("extres_stat_action", 0);
            context.startService(it);
        } catch (Exception e) {
        }
    }

    /**
     * Disables crash and ANR reporting and unregisters the receiver. The unregister exception is
     * ignored, which covers instances that never registered outside the service process. Clearing
     * sStatHandler does not remove messages already posted to the main looper; execute recreates a
     * handler on next use.
     */
    public static void destory() {
        synchronized (UserStatAction.class) {
            CrashReport.setCrashReportAble(false);
            ANRReport.stopANRMonitor();
            mQimei = null;
            sStatHandler = null;
            if (sInstance != null) {
                try {
                    sInstance.mContext.unregisterReceiver(sInstance.mReceiver);
                } catch (Exception e) {
                }
            }
            sInstance = null;
            mQimei = null;
        }
    }

    /**
     * Counter overloads record a value of 1 unless a count is given, all in table 0.
     */
    public static boolean triggerUserActionCntByWifi(String stateKey) {
        return triggerStatisticUserData(stateKey, String.valueOf(1), null, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserActionCntByWifi(String stateKey, String moduleName) {
        return triggerStatisticUserData(stateKey, String.valueOf(1), moduleName, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserOptFlowListByWifi(String actId, String actionKey) {
        return triggerUserOptFlowListByWifi(actId, actionKey, null);
    }

    public static boolean triggerUserActionCntByWifi(String stateKey, int count) {
        return triggerStatisticUserData(stateKey, String.valueOf(count), null, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserActionCntByWifi(String stateKey, int count, String moduleName) {
        return triggerStatisticUserData(stateKey, String.valueOf(count), moduleName, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserFlowListByWifi(String actId, String flow) {
        return triggerStatisticUserData(actId, flow, null, DATA_TYPE_FLOW_LIST);
    }

    public static boolean triggerUserFlowListByWifi(String actId, String flow, String moduleName) {
        return triggerStatisticUserData(actId, flow, moduleName, DATA_TYPE_FLOW_LIST);
    }

    /**
     * Writes to table 1 and may trigger an immediate Wi-Fi report. It returns true even when no
     * instance exists and nothing is recorded.
     */
    public static boolean triggerUserOptFlowListByWifi(String actId, final String actionKey, final String moduleName) {
        if (sInstance != null) {
            sInstance.setUserId();
            final String key = actId;
            execute(new Runnable() {
                public void run() {
                    if (UserStatAction.sInstance != null) {
                        UserStatAction.sInstance.insertOptStatDb(key, actionKey, UserStatAction.DATA_TYPE_FLOW_LIST, moduleName, 1);
                    }
                }
            });
        }
        return true;
    }

    public static boolean triggerUserStateNewByWifi(String stateKey, String state) {
        return triggerStatisticUserData(stateKey, state, null, DATA_TYPE_STATE_NEW);
    }

    public static boolean triggerUserStateNewByWifi(String stateKey, String state, String moduleName) {
        return triggerStatisticUserData(stateKey, state, moduleName, DATA_TYPE_STATE_NEW);
    }

    /**
     * Always returns false, whether or not a row was queued. With no instance the data is dropped.
     */
    private static boolean triggerStatisticUserData(final String stateKey, final String state, final String moduleName, final String dataType) {
        if (sInstance != null) {
            sInstance.setUserId();
            execute(new Runnable() {
                public void run() {
                    // Rechecks sInstance because destory may run before the background task
                    // starts.
                    if (UserStatAction.sInstance != null) {
                        UserStatAction.sInstance.insertStatDb(stateKey, state, dataType, moduleName, 0);
                    }
                }
            });
        }
        return false;
    }

    /**
     * Posts to the main looper so the AsyncTask is created and executed from the main thread,
     * while the runnable itself runs in doInBackground off that thread.
     */
    private static void execute(final Runnable runnable) {
        if (sStatHandler == null) {
            sStatHandler = new Handler(Looper.getMainLooper(), callback);
        }
        sStatHandler.post(new Runnable() {
            public void run() {
                new AsyncTask<Void, Void, Void>() {
                    protected Void doInBackground(Void... params) {
                        runnable.run();
                        return null;
                    }
                }.execute(new Void[0]);
            }
        });
    }

    /**
     * isShowDlg is true when statistics stay enabled. Crash and ANR reporting switch immediately,
     * while the stored flag is written later on a background task.
     */
    public static void setCloseAll(Context context, boolean isCloseAll) {
        boolean isShowDlg = !isCloseAll;
        cloaseAllStatChanger(context, isShowDlg);
        CrashReport.setCrashReportAble(isShowDlg);
        if (isShowDlg) {
            ANRReport.startANRMonitor(context);
        } else {
            ANRReport.stopANRMonitor();
        }
    }

    /**
     * The parameter named isCloseAll receives isShowDlg from setCloseAll.
     */
    private static void cloaseAllStatChanger(final Context context, final boolean isCloseAll) {
        execute(new Runnable() {
            public void run() {
                UserStatAction.setUserActionCloseAll(context, isCloseAll);
            }
        });
    }

    /**
     * Writes only when the stored value changes. It notifies the service with action 3 only if the
     * service is already running.
     */
    private static void setUserActionCloseAll(Context context, boolean isCloseAll) {
        if (UserStatActionManager.getCloseAll(context) != isCloseAll) {
            UserStatActionManager.setCloseAll(context, isCloseAll);
            if (PublicDeviceUtils.isServiceActive(context, QubeStatService.class.getName())) {
                try {
                    Intent it = new Intent();
                    it.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                    it.putExtra("extres_stat_action", 3);
                    context.startService(it);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the cached value when it is non-empty. Without an instance it calls init and returns
     * the device IMEI. On a failing read it asks the service to reset (action 2), reports the
     * exception and falls back to the device IMEI. The fallback is never cached, so later calls
     * retry the stored value.
     */
    public static String getQIMEI(Context context) {
        if (TextUtils.isEmpty(mQimei)) {
            if (sInstance != null) {
                try {
                    mQimei = UserStatActionManager.getQImei(context);
                } catch (Exception e) {
                    mQimei = null;
                    resetQimei(context);
                    handleCatchException(e, "get QIMEI Crash", null);
                }
                if (TextUtils.isEmpty(mQimei)) {
                    return PublicDeviceUtils.getDeviceImei(context);
                }
            } else if (context != null) {
                init(context);
                return PublicDeviceUtils.getDeviceImei(context);
            }
        }
        return mQimei;
    }

    /**
     * Registers this object as the crash listener and caps uploads over mobile data (GPRS) at 3.
     */
    private void initRDQCrash(Context context, boolean isDebug) {
        CrashReport.initCrashReport(context, this, null, isDebug, null);
        CrashReport.setCrashReportAble(true);
        CrashReport.setLogAble(false, false);
        CrashReport.getCrashRuntimeStrategy().setMaxUploadNum_GPRS(3);
        ANRReport.startANRMonitor(context);
    }

    public void onCrashHandleStart(boolean isNativeCrash) {
    }

    /**
     * Creates the collector lazily under the class lock, since crash callbacks may come from any
     * thread. Any exception yields an empty string.
     */
    public String getCrashExtraMessage(boolean isNativeCrash, String exceptionType, String errorMsg, String crashStack, int messageId, long timeStmp) {
        String ret = "";
        try {
            synchronized (UserStatAction.class) {
                if (this.collector == null) {
                    this.collector = new ExtraMsgCollector();
                }
            }
            ret = this.collector.getExtraMsg(this.mContext);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns 10010 bytes. The first 10000 hold the index truncated to a byte, so index 256 stores
     * 0 and index 300 stores 44; the last 10 stay 0.
     */
    public byte[] getCrashExtraData(boolean isNativeCrash, String exceptionType, String errorMsg, String crashStack, int messageId, long timeStmp) {
        byte[] ret = new byte[10010];
        for (int i = 0; i < 10000; i++) {
            ret[i] = (byte) i;
        }
        return ret;
    }

    public boolean onCrashHandleEnd(boolean isNativeCrash) {
        return true;
    }

    public boolean onCrashSaving(boolean isNativeCrash, String exceptionType, String errorMsg, String crashStack, int messageId, long timeStmp, String exceptionId, String errorPos, String ret) {
        return true;
    }

    /**
     * Synchronized per instance. In the host or on a new enough version the row goes through the
     * ContentResolver; otherwise it is written through QCommonDbHelper directly. dbFlag picks the
     * table URI, and exceptions drop the row silently.
     */
    private synchronized void insertStatDb(String baseId, String actionKey, String dataType, String moduleName, int dbFlag) {
        if (this.mContext != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("stat_key", baseId);
                values.put("stat_value", actionKey);
                values.put("stat_data_type", dataType);
                values.put("stat_value", actionKey);
                values.put("stat_module_version", moduleName);
                if (checkNewVersion(this.mContext)) {
                    this.mContext.getContentResolver().insert(QCommonDbHelper.getUri(dbFlag), values);
                } else {
                    QCommonDbHelper.getDbHelper(this.mContext).insert(QCommonDbHelper.getUri(dbFlag), values);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes mState after each insert; only Wi-Fi leads to an action 4 request.
     */
    private void insertOptStatDb(String baseId, String actionKey, String dataType, String moduleName, int dbFlag) {
        insertStatDb(baseId, actionKey, dataType, moduleName, dbFlag);
        mState = getNetworkState(this.mContext);
        if (mState == WIFI_NETWORK_TYPE) {
            sendCheckOptReport();
        }
    }

    private void sendCheckOptReport() {
        try {
            Intent it = new Intent();
            it.setClassName(this.mContext, "com.tencent.tms.engine.statistics.QubeStatService");
            it.putExtra("extres_stat_action", 4);
            this.mContext.startService(it);
        } catch (Exception e) {
        }
    }

    /**
     * Sends action 1 with no time, count or network check.
     */
    public static void immediatelyReport(Context cx) {
        try {
            Intent it = new Intent();
            it.setClassName(cx, "com.tencent.tms.engine.statistics.QubeStatService");
            it.putExtra("extres_stat_action", 1);
            cx.startService(it);
        } catch (Exception e) {
        }
    }

    /**
     * Re-queries only when the last known state is not Wi-Fi. If mState is already 2, nothing is
     * sent.
     */
    public static void checkOptReport() {
        if (mState != WIFI_NETWORK_TYPE && sInstance != null) {
            mState = sInstance.getNetworkState();
            if (mState == WIFI_NETWORK_TYPE) {
                sInstance.sendCheckOptReport();
            }
        }
    }

    /**
     * Set at most once per process. Identifiers that are empty or contain '-' are skipped, so a
     * later trigger retries.
     */
    private void setUserId() {
        if (this.mContext != null && !isSetUserId) {
            String imei = getQIMEI(this.mContext);
            if (!(TextUtils.isEmpty(imei) || imei.contains("-"))) {
                isSetUserId = true;
                CrashReport.setUserId(this.mContext, imei);
            }
        }
    }

    public int getNetworkState() {
        return getNetworkState(this.mContext);
    }

    /**
     * The argument is only checked for null; the query uses mManager built from mContext. Wi-Fi is
     * checked first, so with both networks connected the result is 2. Type 0 is Android's
     * TYPE_MOBILE.
     */
    public int getNetworkState(Context context) {
        if (context == null) {
            return 0;
        }
        NetworkInfo networkInfo = getNetworInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return WIFI_NETWORK_TYPE;
        }
        networkInfo = this.mManager.getNetworkInfo(0);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        return MOBEL_NETWORK_TYPE;
    }
}
