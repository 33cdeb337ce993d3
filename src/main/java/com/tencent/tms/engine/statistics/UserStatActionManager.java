/*
 * Drains statistic rows held in two tables (code 0 for regular stats, code 1 for OPT stats), sends
 * each row as a UserAction event and deletes the rows it sent. Intents reach onStartCommand, which
 * dispatches on an int extra to a regular report, an OPT report or a change of the upload mode.
 * The draining work runs through execute on a worker thread that is started when first needed.
 * Rows are sent only while the preference switch is on and Wi-Fi is connected; a connectivity
 * receiver keeps the Wi-Fi flag current. Paths that end idle arm a ten-second timer on the
 * main-looper handler, which destroys the manager and exits the process only when no regular
 * report is running, the OPT status is normal and the QIMEI fetch is settled.
 */
package com.tencent.tms.engine.statistics;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.UploadHandleListener;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTask;
import com.tencent.tms.remote.utils.RemoteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用户数据统计， 统计日活跃用户
 */
public class UserStatActionManager {

    
    /**
     * Intent extra key read by onStartCommand; its int value selects one of the action types
     * below, and a missing extra reads as -1.
     */
    public static final String EXTRES_STAT_ACTION = "extres_stat_action";
    
    /**
     * 触发日活跃用户统计的操作标识
     */
    public static final int TRIGGER_DAILY_ACTIVITY_STAT_ACTION_TYPE = 0;
    
    /**
     * 上报数据统计的操作标识
     */
    public static final int REPORT_STAT_ACTION_TYPE = 1;
    
    /**
     * 重置QImei的操作标识
     */
    public static final int RESET_QIMEI_STAT_ACTION_TYPE = 2;
    
    /**
     * 开启或关闭统计上报的操作标识
     * @see #setCloseAll()
     */
    public static final int OPEN_OR_CLOSE_STAT_ACTION_TYPE = 3;
    
    /**
     * 上报OPT数据统计的操作标识
     * @see UserStatActionManager onReportOptStat方法说明
     */
    public static final int REPORT_STAT_ACTION_OPT = 4;
    
    /**
     * Name of the preference file used by every preference helper here; each opens it with
     * MODE_MULTI_PROCESS so values written by another process are reread.
     */
    private static final String SHARE_PREFERENCES_COMMON_LITE = "common_pref";
    
    /**
     * 数据上报广播发送
     */
    public static final String ACTION_UPLOAD = "com.tencent.qlauncher.action.UPLOAD";
    
    /**
     * Created lazily by getInstance under the class lock; destory holds the same lock.
     */
    private static UserStatActionManager mInstance;
    
    /**
     * Cached copy of the report switch, refreshed by setCloseAll and at the start of each table
     * pass; onReportStat and onReportOptStat decide on this cached value.
     */
    private boolean mIsOpen = true;
    
    /**
     * Whether the Wi-Fi network reports itself connected, recomputed on every connectivity
     * broadcast; together with mIsOpen it gates each upload.
     */
    private boolean mIsWifiConnect = false;
    
    /**
     * Set only by the first initManager call; later calls, even with another context, are ignored.
     */
    private Context mContext;

    /**
     * Keys of the event parameter map built by triggerStatisticUserData.
     */
    private static final String STAT_DATA_TYPE = "sDateType";
    
    private static final String STAT_DATA_VALUE = "sDataValue";
    
    private static final String STAT_DATA_VERSION = "sMDataVersion";
    
    private final static String TAG = "UserStatActionManager";
    
    private ConnectivityManager mManager;

    /**
     * True from the start of onReportStat until its table pass finishes; while true the exit timer
     * only reschedules itself.
     */
    private boolean isReport = false;

    /**
     * False while a delayed QIMEI fetch is pending, which also holds off the exit; saveQImei sets
     * it back to true whether or not an id was obtained.
     */
    private boolean isGetQImei = true;

    /**
     * Created on first use by execute and dropped by destory, so a later execute call starts a new
     * thread.
     */
    private HandlerThread sStatHandlerThread;

    private Handler sStatHandler;

    /**
     * Message codes handled by the main-looper handler msg.
     */
    private final static int MSG_KILL_PROCESS = 101;

    private final static int MSG_GET_QIMEI = 102;

    private final static int MSG_REPORT_OPT = 103;

    /**
     * OPT report state: normal when idle, ing while a pass runs, waiting when another OPT request
     * arrived during a pass. Transitions happen only under mStatusLock.
     */
    private int status = OPT_STAT_NOMAL_STATUS;

    private final Object mStatusLock = new Object();

    private final static int OPT_STAT_NOMAL_STATUS = 111;

    private final static int OPT_STAT_ING_STATUS = 112;

    private final static int OPT_STAT_WAITING_STATUS = 113;
    
    /**
     * 上报stat数据后的回调
     */
    UploadHandleListener listener = new UploadHandleListener() {
        @Override
        public void onUploadEnd(int dataType, int statusCode, long responseSize, long serverTime, boolean isSendImmediately, String message) {
            // Each finished SDK upload re-arms the exit timer, but only when no regular report is
            // running and the OPT status is normal.
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
        }
    };
    
    public static UserStatActionManager getInstance() {
        // Every call takes the class lock before testing for null, so concurrent first calls
        // cannot create two instances.
        synchronized (UserStatActionManager.class) {
            if (mInstance == null) {
                mInstance = new UserStatActionManager();
            }
        }
        return mInstance;
    }
    
    /**
     * 网络监听
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the Wi-Fi flag that gates uploads; the table passes read this flag again
            // for each row.
            onConnectChange();
        }
    };
    
    /**
     * 网络接收
     */
    private void registerNetWork() {
        // Registration failures are swallowed, leaving the Wi-Fi flag at the value computed during
        // initialization.
        try {
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, intFilter);
        } catch (Exception e) {

        }
    }

    /**
     * 取消监听
     */
    private void unRegisterNetWork() {
        try {
            // Unregistering a receiver that was never registered throws; the exception is ignored
            // so destory can still finish.
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * 设置软件key
     */
    private void setAppKey() {
        try {
            String appKey = RemoteUtil.getAppKey();
            // A null or empty key is skipped rather than passed to the SDK.
            if (!TextUtils.isEmpty(appKey)) {
                UserAction.setAppKey(mContext, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Channel
     */
    private void setChannelID() {
        try {
            String channelId = RemoteUtil.getChannel();
            // Unlike the app key, an empty channel string is still passed on; only null is
            // skipped.
            if (channelId != null) {
                UserAction.setChannelID(channelId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 本地没有QImei时延迟获取
     */
    private void setQImei() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Only the stored value is checked here; when none is stored, a fetch is deferred
                // five seconds through MSG_GET_QIMEI, and clearing isGetQImei keeps the process
                // alive until saveQImei runs.
                String qimei = getQImei(mContext);
                if (TextUtils.isEmpty(qimei)) {
                    msg.sendEmptyMessageDelayed(MSG_GET_QIMEI, 5000);
                    isGetQImei = false;
                }
            }
        });
    }
    
    /**
     * 保存QImei
     */
    private void saveQImei() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Reads the id from the SDK and stores it only when non-empty; no further retry
                // follows, since isGetQImei is set to true either way.
                String qmei = UserAction.getQIMEI();
                if (!TextUtils.isEmpty(qmei)) {
                    setQimei(qmei);
                }
                isGetQImei = true;
            }
        });
    }

    /**
     * 销毁
     */
    public void destory() {
        // The handler references are dropped so a later execute builds a fresh thread; the kill
        // message handler calls this just before System.exit.
        synchronized (UserStatActionManager.class) {
            sStatHandler = null;
            sStatHandlerThread = null;
            unRegisterNetWork();
            try {
                UserAction.onAppExited();
            }catch (Exception e) {
            	UserStatAction.handleCatchException(e, e.getMessage(),  null);
            }
        }
    }

    public void initManager(Context context) {
        // A null context marks an uninitialized manager. The SDK is initialized with the upload
        // listener first, and the connectivity manager is fetched before initEnvirment reads the
        // Wi-Fi state.
        if (mContext == null) {
            isReport = false;
            mContext = context;
            UserAction.initUserAction(mContext, true, 0, listener);
            UserAction.setLogAble(false, false);
            mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            initEnvirment();
            registerNetWork();
        }
    }
    
    /**
     * 初始化环境
     */
    private void initEnvirment() {
        // The Wi-Fi flag is computed before any report can run; then the SDK receives key and
        // channel, and last the QIMEI check may defer a fetch.
        onConnectChange();
        setAppKey();
        setChannelID();
        setQImei();
    }
    
    private void onConnectChange() {
        mIsWifiConnect = isWifiState();
    }
    
    /**
     * 是否是WIFi状态
     */
    private boolean isWifiState() {
        // Only the Wi-Fi network counts: a connected mobile network leaves the flag false, and a
        // null info from a failed lookup counts as disconnected.
        NetworkInfo netWorkInfo = getNetworInfo();
        return netWorkInfo != null && netWorkInfo.isConnected();
    }
    
    /**
     * 获取WiFi网络信息
     */
    private NetworkInfo getNetworInfo() {
        // Fetches the service here if the manager is still null; this needs mContext to be set.
        if (mManager == null) {
            mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo netWorkInfo = null;
        try {
            netWorkInfo = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            
        }
        return netWorkInfo;
    }
    
    /**
     * 设置是否打开
     */
    public void setCloseAll() {
        // Reads the stored switch, which defaults to open, and passes it to the SDK as the upload
        // mode; it does not write the preference, which setCloseAll(Context, boolean) does.
        mIsOpen = getCloseAll(mContext);
        UserAction.setUploadMode(mIsOpen);
    }
    
    /**
     * 统计上报
     */
    private synchronized void onReportFromStatDb() {
        // Reads table 0 oldest id first. The switch is re-read from preferences so a change made
        // by another process applies to this pass. A null cursor marks an error: no timestamps are
        // written and nothing is deleted.
        Cursor cursor = getReportCurstor(mContext, QCommonDbHelper.getUri(0), 
                new String[] {"id", "stat_key", "stat_value", "stat_module_version", "stat_data_type"}, null, null, "id ASC");
        mIsOpen = getCloseAll(mContext);
        boolean isError = cursor == null; 
        ArrayList<Integer> mList = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // When sending is off, the cursor jumps to the last row so the loop ends after
                    // this pass; triggerStatisticUserData checks the same flags, so that row is
                    // not recorded as sent.
                    if (!mIsOpen || !mIsWifiConnect) {
                        cursor.moveToLast();
                    }
                    if (mList == null) {
                        mList = new ArrayList<Integer>();
                    }
                    int idColumn = cursor.getColumnIndex("id");
                    int keyColumn = cursor.getColumnIndex("stat_key");
                    int valueColumn = cursor.getColumnIndex("stat_value");
                    int versionColumn = cursor.getColumnIndex("stat_module_version");
                    int dateTypeColumn = cursor.getColumnIndex("stat_data_type");
                    int id = cursor.getInt(idColumn);
                    String key = cursor.getString(keyColumn);
                    String value = cursor.getString(valueColumn);
                    String dataType = cursor.getString(dateTypeColumn);
                    String moduleVersion = cursor.getString(versionColumn);
                    // Only ids whose event was handed to the SDK are collected, so unsent rows
                    // stay in the table for a later pass.
                    boolean isCallUserAction = triggerStatisticUserData(key, value, dataType, moduleVersion);
                    if (isCallUserAction) {
                        mList.add(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs even when the cursor was empty or the loop stopped on an exception, so ids
        // collected before a failure are still deleted. With an empty table mList stays null and
        // deleteDb does nothing, yet the report time is still updated.
        if (!isError) {
            setFirstReport(mContext);
            setReportTime(mContext); 
            deleteDb(0, mList);
        }
        // Clears the busy flag before broadcasting ACTION_UPLOAD; the exit timer is armed only
        // when the OPT status is normal.
        isReport = false;
        sendReportReceiver();
        if (status == OPT_STAT_NOMAL_STATUS) {
            sendDelayKillSelf();
        }
    }
    
    /**
     * 删除已上报的记录
     */
    private synchronized void deleteDb(int tableCode, ArrayList<Integer> mList) {
        // Deletes each id on its own, through the content resolver when
        // UserStatAction.checkNewVersion is true and through the helper directly otherwise, the
        // same choice getReportCurstor makes. A failed delete is skipped so the others still run;
        // the list is cleared afterwards.
        if (mList != null) {
            Iterator<Integer> iter = mList.iterator();
            while (iter.hasNext()) {
                int id = iter.next();
                try {
                    if (UserStatAction.checkNewVersion(mContext)) {
                        mContext.getContentResolver().delete(QCommonDbHelper.getUri(tableCode), "id =? ", new String[] {String.valueOf(id)});
                    } else {
                        QCommonDbHelper.getDbHelper(mContext).delete(QCommonDbHelper.getUri(tableCode), "id =? ", new String[] {String.valueOf(id)});
                    }
                } catch (Exception e) {
                    
                }
            }
            mList.clear();
        }
    }
    
    /**
     * 数据统计上报
     */
    private boolean triggerStatisticUserData(String key, String value, String type, String moduleVersion) {
        // Returns true only when the event was passed to the SDK; the module version is added to
        // the parameters only when non-empty.
        if (mIsOpen && mIsWifiConnect) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put(STAT_DATA_TYPE, type);
            eventParams.put(STAT_DATA_VALUE, value);  
            if (!TextUtils.isEmpty(moduleVersion)) {
                eventParams.put(STAT_DATA_VERSION, moduleVersion);  
            }
            UserAction.onUserAction(key, true, -1, -1, eventParams, true, true);
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @param intent 携带统计操作标识
     */
    public void onStartCommand(Intent intent) {
        // A null intent only arms the exit timer, and only when idle.
        if (intent == null) {
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
            return;
        }
        int actionType = intent.getIntExtra(EXTRES_STAT_ACTION, -1);
        switch (actionType) {
            // Re-reads the switch and applies it to the SDK, then arms the exit timer when idle.
            case OPEN_OR_CLOSE_STAT_ACTION_TYPE: {
                setCloseAll();
                if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                    sendDelayKillSelf();
                }
                break;
            }
            // Ignored while a regular report is already running; onReportStat itself arms or skips
            // the timer.
            case REPORT_STAT_ACTION_TYPE: {
                if (!isReport) {
                    onReportStat();
                }
                break;
            }
            // A request that arrives while a pass runs moves the status from ing to waiting inside
            // onReportOptStat; once waiting, further requests are dropped because one rerun is
            // already owed.
            case REPORT_STAT_ACTION_OPT: {
                if (status != OPT_STAT_WAITING_STATUS) {
                    onReportOptStat();
                }
                break;
            }
            // Any other value, including a missing extra (-1) and types 0 and 2, only arms the
            // exit timer when idle.
            default: {
                if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                    sendDelayKillSelf();
                }
                break;
            }
        }
    }
    
    public void onReportStat() {
        // Marks the report busy and cancels a pending exit before deciding, so the timer cannot
        // fire meanwhile. Both flags tested here are cached values.
        isReport = true;
        msg.removeMessages(MSG_KILL_PROCESS);
        if (mIsOpen && mIsWifiConnect) {
            execute(new Runnable() {
                @Override
                public void run() {
                    onReportFromStatDb();
                }
            });
        } else {
            // With sending off, the busy flag is reset at once, so the check below depends only on
            // the OPT status.
            isReport = false;
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
        }
    }
    
    /**
     * opt统计上报
     * 这里需要严格控制status,这里只有在非加载状态下才会自杀，所以加载状态标识，进行一些等待操作，待服务端自杀
     */
    private void onReportOptStat() {
        // The status changes first: normal to ing for a first request, ing to waiting for one
        // arriving mid-pass. The pending exit is then cancelled.
        updateOptReportStatus();
        msg.removeMessages(MSG_KILL_PROCESS);
        if (mIsOpen && mIsWifiConnect) {
            execute(new Runnable() {
                @Override
                public void run() {
                    onReportOptFromStatDb();
                }
            });
        } else {
            // Nothing can be sent, so the status steps back at once; from waiting it returns to
            // ing without queuing a rerun.
            updateOptReportFinshStatus();
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
        }
    }
    
    /**
     * 统计opt上报
     */
    private synchronized void onReportOptFromStatDb() {
        // Same pass as onReportFromStatDb over table 1, but it ends by stepping the OPT status
        // back instead of touching isReport or broadcasting. Example: request A moves normal to
        // ing, and request B during A moves ing to waiting; when A ends, waiting returns to ing,
        // the still-ing status queues one more pass, and that pass ends by moving ing to normal
        // and arming the exit.
        Cursor cursor = getReportCurstor(mContext, QCommonDbHelper.getUri(1), 
                new String[] {"id", "stat_key", "stat_value", "stat_module_version", "stat_data_type"}, null, null, "id ASC");
        mIsOpen = getCloseAll(mContext);
        boolean isError = cursor == null; 
        ArrayList<Integer> mList = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (!mIsOpen || !mIsWifiConnect) {
                        cursor.moveToLast();
                    }
                    if (mList == null) {
                        mList = new ArrayList<Integer>();
                    }
                    int idColumn = cursor.getColumnIndex("id");
                    int keyColumn = cursor.getColumnIndex("stat_key");
                    int valueColumn = cursor.getColumnIndex("stat_value");
                    // Zero works as the missing marker because the version column sits at index 3
                    // of the projection, index 0 being id; when the column is absent the version
                    // sent is the string 0.
                    int versionColumn = 0; 
                    try {
                        versionColumn = cursor.getColumnIndexOrThrow("stat_module_version");
                    } catch (Exception e) {
                        
                    }
                    int dateTypeColumn = cursor.getColumnIndex("stat_data_type");
                    int id = cursor.getInt(idColumn);
                    String key = cursor.getString(keyColumn);
                    String value = cursor.getString(valueColumn);
                    String dataType = cursor.getString(dateTypeColumn);
                    String moduleVersion = versionColumn == 0 ? String.valueOf(0) : cursor.getString(versionColumn);
                    boolean isCallUserAction = triggerStatisticUserData(key, value, dataType, moduleVersion);
                    if (isCallUserAction) {
                        mList.add(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!isError) {
            setFirstReport(mContext);
            setReportTime(mContext); 
            deleteDb(1, mList);
        }
        updateOptReportFinshStatus();
        // Still ing after the step back means a request came in during this pass, so another pass
        // is queued.
        if (status == OPT_STAT_ING_STATUS) {
            sendCheckReportOpt();
        }
        if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
            sendDelayKillSelf();
        }
    }
    
    /**
     * 上报开始发送检查标识
     */
    private void sendCheckReportOpt() {
        // Removing first keeps at most one queued rerun. The message is handled on the main
        // looper, where onReportOptFromStatDb runs directly rather than through execute.
        msg.removeMessages(MSG_REPORT_OPT);
        msg.sendEmptyMessage(MSG_REPORT_OPT);
    }
    
    /**
     * OPT上报中
     */
    private void updateOptReportStatus() {
        // From waiting nothing changes; onStartCommand does not call here in that state.
        synchronized (mStatusLock) {
        switch (status) {
            case OPT_STAT_NOMAL_STATUS: {
                status = OPT_STAT_ING_STATUS;
                break;
            }
            case OPT_STAT_ING_STATUS: {
                status = OPT_STAT_WAITING_STATUS;
                break;
            }
            default: 
                break;
        }
        }
    }
    
    /**
     * OPT上报结束
     */
    public void updateOptReportFinshStatus() {
        // Reverses one step of updateOptReportStatus; from normal it does nothing, so extra calls
        // cannot go below normal.
        synchronized (mStatusLock) {
        switch (status) {
            case OPT_STAT_ING_STATUS: {
                status = OPT_STAT_NOMAL_STATUS;
                break;
            }
            case OPT_STAT_WAITING_STATUS: {
                status = OPT_STAT_ING_STATUS;
                break;
            }
            default:
                break;
        }
        }
    }
    
    /**
     * 上报广播
     */
    private void sendReportReceiver() {
        try {
            // Sent after each regular pass, whether or not anything was uploaded.
            Intent intent = new Intent(ACTION_UPLOAD);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 运行环境
     * @param runnable 具体逻辑
     */
    private void execute(final Runnable runnable) {
        // The thread is started on first use. Each posted task starts an AsyncTask from that
        // thread and the work runs in doInBackground, not on the caller's thread.
        if (sStatHandler == null) {
            sStatHandlerThread = new HandlerThread("qube_stat_report");
            sStatHandlerThread.start();
            sStatHandler = new Handler(sStatHandlerThread.getLooper());
        }
        sStatHandler.post(new Runnable() {
            
            @Override
            public void run() {
                
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        runnable.run();   
                        return null;
                    }
                    
                }.execute();
            }
        });
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public static boolean getCloseAll(Context context) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // True means reporting is on; a missing preference also counts as on.
        return options.getBoolean("report_open_or_close", true);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public static void setCloseAll(Context context, boolean status) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the value is stored when this returns.
        options.edit().putBoolean("report_open_or_close", status).commit();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public static void setReportTime(Context context) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // Set after every table pass with a non-null cursor, even one that sent nothing.
        options.edit().putLong("report_time", System.currentTimeMillis()).commit();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public static long getReportTime(Context context) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // Zero when no pass has completed yet.
        return options.getLong("report_time", 0);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public static boolean getFirstReport(Context context) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // True until the first pass with a non-null cursor calls setFirstReport.
        return options.getBoolean("report_is_first", true);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public static void setFirstReport(Context context) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        options.edit().putBoolean("report_is_first", false).commit();
    }
    
    /**
     * Returns null when the query throws; the table passes treat that as an error and skip
     * deletion.
     */
    public static Cursor getReportCurstor(Context context, Uri uri, String[] projection, String selection, String[] selectionArg, String orderBy) {
        Cursor cursor = null;
        try {
            if (UserStatAction.checkNewVersion(context)) {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArg, orderBy);
            } else {
                cursor = QCommonDbHelper.getDbHelper(context).query(uri, projection, selection, selectionArg, orderBy);
            }
        } catch (Exception e) {
            
        }
        return cursor;
    }
    
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setQimei(String qimei) {
        SharedPreferences options = mContext.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // Called only by saveQImei, with a non-empty id from the SDK.
        options.edit().putString("qimei", qimei).commit();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getQImei(Context context) {
        SharedPreferences options = context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, Context.MODE_MULTI_PROCESS);
        // setQImei treats an empty result as no stored id and defers a fetch.
        return options.getString("qimei", "");
    }

    /**
     * 延迟杀死自己
     */
    private void sendDelayKillSelf() {
        // Removing any pending exit first means each call restarts the ten-second countdown
        // instead of adding a second one.
        msg.removeMessages(MSG_KILL_PROCESS);
        msg.sendEmptyMessageDelayed(MSG_KILL_PROCESS, 10 * 1000);
    }


    /**
     * 消息处理
     */
    Handler msg = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_KILL_PROCESS: {
                    // Exits only when no regular report runs, the OPT status is normal and no
                    // QIMEI fetch is pending; otherwise it checks again in ten seconds. destory
                    // runs first so the receiver is unregistered and the SDK is told of the exit.
                    if (!isReport && status == OPT_STAT_NOMAL_STATUS && isGetQImei) {
                        destory();
                        System.exit(0);
                    } else {
                        sendDelayKillSelf();
                    }
                    break;
                }
                case MSG_GET_QIMEI: {
                    // Runs the deferred fetch scheduled by setQImei.
                    saveQImei();
                    break;
                }
                case MSG_REPORT_OPT: {
                    // The rerun starts without calling updateOptReportStatus, so when it finishes
                    // the status moves from ing back to normal.
                    onReportOptFromStatDb();
                    break;
                }
                default:
                    break;
            }
        };
    };
}
