/*
 * Holds the process-wide login environment: it restores the environment from SharedPreferences at
 * init, persists every change and notifies registered listeners. init must run first, because it
 * stores the prefs that setEnv writes to. init then registers onEnvChanged so the WUP RunEnv
 * follows the login environment, and applies the saved value, which fires that listener.
 * getUserCenterBaseUrl maps the current environment to a user-center base address.
 */
package com.tencent.ai.tvs.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.util.NetworkDiagnosis;
import com.tencent.ai.tvs.base.util.Validator;

import java.util.ArrayList;
import java.util.List;

import qrom.component.config.PackageNameHolder;
import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

/**
 * Environment management.
 * <pre>
 *  Sample code:
 *  EnvManager.getInstance().init(getApplicationContext());
 *  EnvManager.getInstance().setEnv(ELoginEnv.FORMAL);
 *  EnvManager.getInstance().setEnv(ELoginEnv.TEST);
 *  EnvManager.getInstance().setEnv(ELoginEnv.EX);
 *  EnvManager.getInstance().setEnv(ELoginEnv.INNER_DEV);
 * </pre>
 */
@SuppressWarnings("unused")
public class EnvManager {

    private static final String USER_CENTER_BASE_URL_FORMAL = "https://usercenter.example";
    private static final String USER_CENTER_BASE_URL_TEST = "https://usercenter-test.example";
    private static final String USER_CENTER_BASE_URL_INNER_DEV = "https://usercenter-internal.example";
    private static final String USER_CENTER_BASE_URL_EX = "https://usercenter-preview.example";
    private static final String TAG = EnvManager.class.getSimpleName();
    private static final String PREFS_ENV = "netenvdata";
    private static final String PREFS_KEY_LOGIN_ENV = "loginenv";
    private static final String PREFS_KEY_UC_ENV = "usercenterenv";
    private static final String PREFS_KEY_DDQR_ENV = "ddqrenv";
    /**
     * Notified in registration order; setEnv walks a copy, so listeners may register others while
     * being notified.
     */
    public final List<EnvChangedListener> listeners = new ArrayList<>();
    public SharedPreferences prefs;
    /**
     * Null until init applies the saved value; switching on a null enum throws
     * NullPointerException, so getUserCenterBaseUrl must not run before init.
     */
    public ELoginEnv env;
    public boolean initialized = false;

    public static EnvManager getInstance() {
        return EnvManager.EnvManagerHolder.getInstance();
    }

    /**
     * Maps the login environment onto the WUP run environment; a value outside the four listed
     * cases leaves RunEnv as it was.
     */
    public static void onEnvChanged(ELoginEnv pre, ELoginEnv now) {
        DMLog.logDebug(TAG, "init: onEnvChanged: previous = " + pre + ", now = " + now);
        switch (now) {
            case FORMAL:
                RunEnv.get().setEnvType(RunEnvType.IDC);
                break;
            case INNER_DEV:
                RunEnv.get().setEnvType(RunEnvType.INNERDEV);
                break;
            case TEST:
                RunEnv.get().setEnvType(RunEnvType.Gamma);
                break;
            case EX:
                RunEnv.get().setEnvType(RunEnvType.EX);
                break;
            default:
                break;
        }
    }

    public void init(Context context) {
        // The flag is set before the setup work, so every repeat call returns here, even one after
        // a first call that threw partway.
        if (initialized) {
            return;
        }

        DMLog.logDebug(TAG, "init: context = [" + context + "]");
        initialized = true;
        Context appContext = context.getApplicationContext();
        appContext.getExternalCacheDir();
        ContextHolder.setApplicationContext(appContext);
        PackageNameHolder.setPackageName(appContext.getPackageName());
        // Registered before the saved value is applied, so the first setEnv (with a null previous
        // value) also configures RunEnv.
        addEnvChangedListener((pre, now) -> onEnvChanged(pre, now));
        NetworkDiagnosis.getInstance().init(appContext);
        NewReportManager.getInstance().init(appContext);
        prefs = appContext.getSharedPreferences(PREFS_ENV, Context.MODE_PRIVATE);
        // -1 marks a missing key; lookup falls back from loginenv to usercenterenv to ddqrenv.
        // Example: only ddqrenv holds TEST's ordinal, so TEST is chosen, and setEnv then writes it
        // under loginenv, where the next init finds it first.
        int saveEnv = prefs.getInt(PREFS_KEY_LOGIN_ENV, -1);
        // fall back to usercenterenv
        if (saveEnv == -1) {
            saveEnv = prefs.getInt(PREFS_KEY_UC_ENV, -1);
        }
        // fall back to ddqrenv
        if (saveEnv == -1) {
            saveEnv = prefs.getInt(PREFS_KEY_DDQR_ENV, -1);
        }

        // No stored value at all yields FORMAL; an unrecognised stored number also yields FORMAL,
        // but is logged.
        if (saveEnv == ELoginEnv.FORMAL.ordinal() || saveEnv == -1) {
            setEnv(ELoginEnv.FORMAL);
        } else if (saveEnv == ELoginEnv.TEST.ordinal()) {
            setEnv(ELoginEnv.TEST);
        } else if (saveEnv == ELoginEnv.EX.ordinal()) {
            setEnv(ELoginEnv.EX);
        } else if (saveEnv == ELoginEnv.INNER_DEV.ordinal()) {
            setEnv(ELoginEnv.INNER_DEV);
        } else {
            DMLog.logVerbose(TAG, "init: Invalid env [" + saveEnv + "], set env to FORMAL");
            setEnv(ELoginEnv.FORMAL);
        }
    }

    public void addEnvChangedListener(EnvChangedListener listener) {
        DMLog.logDebug(TAG, "addEnvChangedListener: listener = [" + listener + "]");
        listeners.add(listener);
    }

    public String getUserCenterBaseUrl() {
        DMLog.logDebug(TAG, "getUserCenterBaseUrl");
        ELoginEnv env = getEnv();
        switch (env) {
            case FORMAL:
                return USER_CENTER_BASE_URL_FORMAL;
            case EX:
                return USER_CENTER_BASE_URL_EX;
            case TEST:
                return USER_CENTER_BASE_URL_TEST;
            case INNER_DEV:
                return USER_CENTER_BASE_URL_INNER_DEV;
        }

        // Reached only for enum constants the switch does not list.
        return USER_CENTER_BASE_URL_FORMAL;
    }

    public void setEnv(ELoginEnv env) {
        Validator.checkNotNull(env, "env must not be null");
        DMLog.logDebug(TAG, "setEnv: env = [" + env + "], pre = [" + this.env + "]");

        ELoginEnv pre = this.env;
        // An unchanged value writes nothing and notifies no one; init's first call always passes,
        // because env starts null.
        if (pre == env) {
            return;
        }
        // Assigned before persisting and notifying, so a listener calling getEnv already sees the
        // new value.
        this.env = env;
        // Persist the env under PREFS_KEY_LOGIN_ENV
        prefs.edit().putInt(PREFS_KEY_LOGIN_ENV, this.env.ordinal()).apply();
        // Iterating a copy avoids ConcurrentModificationException if a listener adds a listener
        // during the loop.
        for (EnvChangedListener listener : new ArrayList<>(listeners)) {
            listener.onEnvChanged(pre, this.env);
        }
    }

    public ELoginEnv getEnv() {
        return env;
    }

    public interface EnvChangedListener {
        void onEnvChanged(ELoginEnv pre, ELoginEnv now);
    }

    /**
     * The instance is created when the holder class is first initialized, which happens on the
     * first getInstance call; the JVM's class-initialization rules make that creation happen once.
     */
    public static class EnvManagerHolder {
        public static EnvManager instance = new EnvManager();

        public static EnvManager getInstance() {
            return instance;
        }
    }
}
