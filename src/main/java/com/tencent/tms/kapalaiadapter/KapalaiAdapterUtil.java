/*
 * Answers device-capability questions with fixed values and wraps a few system-settings reads,
 * writes and screen launches behind one shared instance. Callers get that instance from
 * getKAUInstance and may call its methods in any order. The class keeps no fields of its own; the
 * only state it reads or changes lives in system settings.
 */
package com.tencent.tms.kapalaiadapter;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.tms.qlauncher.sim.SimManager;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class KapalaiAdapterUtil {

    /**
     * The JVM initialises this holder on the first getKAUInstance call, so the single instance is
     * created lazily and without explicit locking.
     */
    private static class KAUHolder {
        public static final KapalaiAdapterUtil kauInstance = new KapalaiAdapterUtil();
    }

    public static KapalaiAdapterUtil getKAUInstance() {
        return KAUHolder.kauInstance;
    }

    /**
     * 获取摄像头数量
     * 
     * @return
     */
    public int getNumberOfCamera() {
        return 1;
    }

    /**
     * 清理时联网判断能否联网标准
     * 
     * @return
     */
    public boolean isSuccessGetMobileDataNetworkState() {
        return false;
    }

    /**
     * 飞行模式获取结果
     * 
     * @param context
     * @return
     */
    public boolean getNotSupportBluetoothInAirplaneMode(Context context) {

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            // The setting defaults to 0 when absent, so the result is true only when the stored
            // value is exactly 1. No Bluetooth state is read.
            return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        }
        return false;
    }

    /**
     * 判断是否支持流量芯片开关ture为支持
     * 
     * @return
     */
    public boolean isSuccessByMobileNetworkSwitchNoSim(Context context) {

        // The result is true only when both checks report not ready: SimUtils first, then
        // SimManager called with argument 1. If either check reports ready, the result is false.
        if (!SimUtils.isSimStateReady(context)) {

            if (!SimManager.getInstance(context).isSimStateReady(1)) {
                return true;
            }
        }

        return false;
    }

    public void openMobileNetworkSetting(Context context) {

        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);

        // Below API level 14 the intent also names the phone app's settings activity explicitly;
        // from 14 on, only the action resolves the target.
        if (android.os.Build.VERSION.SDK_INT < 14)
            intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));

        // Any launch failure, such as no matching activity, is swallowed, so the caller gets no
        // sign that nothing opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 飞行模式打开界面action
     * 
     * @return
     */
    public String getAirplaneModeSettingAction() {
        return Settings.ACTION_SETTINGS;
    }

    /**
     * 打开开发者界面的action
     * 
     * @return
     */
    public String getDevelopmentSettingAction() {
        return "com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS";
    }

    /**
     * 获取是否支持闪光灯
     * 
     * @return
     */
    public boolean getSupportFlashLight() {
        return false;
    }

    /**
     * 是否不用getNumberOfCameras就直接能判断出能用闪光灯
     * 
     * @return
     */
    public boolean getNotSupportButHasFlashLight() {
        return true;
    }

    /**
     * 设置震动模式
     * 
     * @param context
     * @param isVibrate
     */
    public void setSoundVibrateMode(Context context, boolean isVibrate) {
        if (isVibrate) {
            // Writing system settings needs the write-settings permission; without it putInt
            // throws.
            Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
        }
    }

    private KapalaiAdapterUtil() {
    }
}
