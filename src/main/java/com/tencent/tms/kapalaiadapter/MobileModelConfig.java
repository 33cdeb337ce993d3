/*
 * Maps a device model string to a constant in one of several enums and turns off flags in
 * MobileIssueSettings, a shared static class, for the models that need them disabled. Each update
 * method normalises the model with transformToUnderLine and looks it up with valueOf. When the
 * lookup fails it returns without changing anything, and a matched constant with no case also
 * changes nothing. Every assignment in this class writes false, so calling several update methods,
 * repeatedly or in any order, leaves the same flags. Apart from the singleton reference, the class
 * holds no state.
 */
package com.tencent.tms.kapalaiadapter;

public class MobileModelConfig implements IMoblieModelConfig {

    // 单例
    private static MobileModelConfig mInstance;

    private MobileModelConfig() {

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops a second
     * instance from being created when two threads pass the outer check together.
     */
    public static MobileModelConfig getInstance() {

        if (mInstance == null) {
            synchronized (MobileModelConfig.class) {
                if (mInstance == null) {
                    mInstance = new MobileModelConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the enum constant name by replacing each hyphen or whitespace character with an
     * underscore, upper-casing the result and prefixing an underscore. For example, "GT-S5570"
     * becomes "_GT_S5570". A null model throws NullPointerException here.
     */
    private String transformToUnderLine(String model) {

        StringBuffer sbu = new StringBuffer();
        // The leading underscore makes a valid Java identifier even when the model starts with a
        // digit, so "8020" can match the constant _8020.
        sbu.append("_");
        // Locale.ROOT keeps upper-casing the same whatever the default locale is. Without it, a
        // Turkish locale would turn "i" into a dotted capital I, and the constant would not match.
        sbu.append(model.replaceAll("[-\\s]", "_").toUpperCase(java.util.Locale.ROOT));

        return sbu.toString();
    }

    /**
     * alps
     * 
     * @param model
     */
    public void updateAlpsConfig(String model) {

        ALPS type = null;
        try {
            // valueOf throws IllegalArgumentException for an unknown name, and a null model throws
            // NullPointerException inside transformToUnderLine. Both are caught here, so the
            // method returns before the switch without touching any flag.
            type = ALPS.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        // The switch has no default, so a constant that matches but is not listed leaves every
        // flag as it was.
        switch (type) {
        case _U701:
            MobileIssueSettings.isSupportMobileDataNetworkSwitch = false;
            MobileIssueSettings.isSupportGetMobileDataNetworkState = false;
            break;
        // This model disables the same two flags as _U701, plus the development-settings flag.
        case _R805:

            MobileIssueSettings.isSupportOpenDevelopmentSetting = false;
            MobileIssueSettings.isSupportMobileDataNetworkSwitch = false;
            MobileIssueSettings.isSupportGetMobileDataNetworkState = false;
            break;
        case _X907:

            MobileIssueSettings.isSupportOpenDevelopmentSetting = false;
            break;
        }

    }

    /**
     * bbk
     * 
     * @param model
     */
    public void updateBBKConfig(String model) {

        BBK type = null;
        try {
            type = BBK.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        case _VIVO_X1ST:

            MobileIssueSettings.isSupportAirplaneModeSetting = false;
            break;
        case _VIVO_X3T:

            MobileIssueSettings.isNotNeedStartPreviewAtFirst = false;
            break;
        case _VIVO_S7:

            MobileIssueSettings.isNotSupportButHasFlashLight = false;
            break;
        }
    }

    /**
     * gionee
     * 
     * @param model
     */
    public void updateGioneeConfig(String model) {

        GIONEE type = null;
        try {
            type = GIONEE.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        case _GN100:

            MobileIssueSettings.isSupportOpenDevelopmentSetting = false;
            MobileIssueSettings.isSupportMobileDataNetworkSwitch = false;
            break;
        }
    }

    /**
     * hisense
     * 
     * @param model
     */
    public void updateHisenseConfig(String model) {

        // 仅识别型号，暂无需要调整的配置
        try {
            // The lookup result is discarded and any exception is swallowed, so a match and a miss
            // end the same way.
            HISENSE.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
        }
    }

    /**
     * htc
     * 
     * @param model
     */
    public void updateHtcConfig(String model) {

        HTC type = null;
        try {
            type = HTC.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        // Both listed models disable only the Bluetooth-in-airplane-mode flag.
        case _HTC_EVO_3D_X515M:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _HTC_SENSATION_XE_WITH_BEATS_AUDIO_Z715E:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        }
    }

    /**
     * huawei
     * 
     * @param model
     */
    public void updateHuaWeiConfig(String model) {

        // 仅识别型号，暂无需要调整的配置
        try {
            HUAWEI.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
        }
    }

    /**
     * k_touch
     * 
     * @param model
     */
    public void updateK_TouchConfig(String model) {

        K_TOUCH type = null;
        try {
            type = K_TOUCH.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        case _K_TOUCH_W619:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        }
    }

    /**
     * lenovo
     * 
     * @param model
     */
    public void updateLenovoConfig(String model) {

        LENOVO type = null;
        try {
            type = LENOVO.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        // Each model here disables exactly one flag: either flash light support or Bluetooth in
        // airplane mode.
        case _LENOVO_P700:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        case _LENOVO_A820:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _LENOVO_A820T:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _LENOVO_A750:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        }
    }

    /**
     * meizu
     * 
     * @param model
     */
    public void updateMeizuConfig(String model) {

        MEIZU type = null;
        try {
            type = MEIZU.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        // The matching is exact after normalisation, so each listed model needs its own case even
        // when several set the same flag.
        case _M032:

            MobileIssueSettings.isSupportSetVibrateMode = false;
            break;
        case _M040:

            MobileIssueSettings.isSupportSetVibrateMode = false;
            break;
        }
    }

    /**
     * motorola
     * 
     * @param model
     */
    public void updateMotorolaConfig(String model) {

        MOTOROLA type = null;
        try {
            type = MOTOROLA.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        // Each model disables a different flash-light-related flag: one about adding a view first,
        // the other about the surface holder type.
        switch (type) {
        case _ME860:

            MobileIssueSettings.isNeedAddViewBeforeFlashLight = false;
            break;
        case _XT883:

            MobileIssueSettings.isNotSetTypeForSurfaceHolderInFlashLight = false;
            break;
        }

    }

    /**
     * otherphone
     * 
     * @param model
     */
    public void updateOtherPhoneConfig(String model) {

        // 仅识别型号，暂无需要调整的配置
        try {
            OTHERPHONE.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
        }
    }

    /**
     * samsung
     * 
     * @param model
     */
    public void updateSamSungConfig(String model) {

        SAMSUNG type = null;
        try {
            type = SAMSUNG.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        // For example, the model "GT-S5570" normalises to "_GT_S5570" and lands on this case.
        case _GT_S5570:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        // This is the only case in this method that disables two flags.
        case _GT_I8160:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            MobileIssueSettings.isNeedAddViewBeforeFlashLight = false;
            break;
        case _GT_I9008L:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _GT_I9228:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _GT_S5368:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _GT_I9500:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _SHW_M110S:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _SCH_I959:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        case _GT_I9082:

            MobileIssueSettings.isSupportGetMobileDataNetworkState = false;
            break;
        case _SCH_N719:

            MobileIssueSettings.isNotSupportMobileNetworkSwitchNoSim = false;
            break;
        case _SCH_I739:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        case _I7562:

            MobileIssueSettings.isNotSupportButHasFlashLight = false;
            break;
        case _GT_S5830:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        // "GT-S5830i" upper-cases to "_GT_S5830I". valueOf matches names exactly, so this needs
        // its own case even though _GT_S5830 sets the same flag.
        case _GT_S5830I:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        case _GT_I9108:

            MobileIssueSettings.isNotSetTypeForSurfaceHolderInFlashLight = false;
            break;
        }
    }

    /**
     * xiaomi
     * 
     * @param model
     */
    public void updateXiaomiConfig(String model) {

        // 仅识别型号，暂无需要调整的配置
        try {
            XIAOMI.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
        }
    }

    /**
     * yulong
     * 
     * @param model
     */
    public void updateYulongConfig(String model) {

        YULONG type = null;
        try {
            type = YULONG.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        case _COOLPAD_5890:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        // The constants _8020 and _8022 come from all-digit model strings, which is why the
        // leading underscore is added.
        case _8020:

            MobileIssueSettings.isDefaultgetNumberOfCamerasSuccess = false;
            break;
        case _8022:

            MobileIssueSettings.isDefaultgetNumberOfCamerasSuccess = false;
            break;
        // Disables flash light support, the same flag as _COOLPAD_W706.
        case _8150D:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        case _COOLPAD_W706:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        }
    }

    /**
     * zte
     * 
     * @param model
     */
    public void updateZteConfig(String model) {

        ZTE type = null;
        try {
            type = ZTE.valueOf(transformToUnderLine(model));
        } catch (Exception e) {
            return;
        }

        switch (type) {
        case _ZTE_U880S:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            break;
        // "ZTE-T U960s" normalises step by step: the hyphen and the space become underscores,
        // giving "ZTE_T_U960s", then upper-casing gives "ZTE_T_U960S", and the prefix gives
        // "_ZTE_T_U960S". That model disables two flags here.
        case _ZTE_T_U960S:

            MobileIssueSettings.isSupportBluetoothInAirplaneMode = false;
            MobileIssueSettings.isSupportFlashLight = false;
            break;
        case _ZTE_U880E:

            MobileIssueSettings.isSupportFlashLight = false;
            break;
        // Disables opening the development settings screen, the same flag several other methods
        // disable for their models.
        case _ZTE_N880E:

            MobileIssueSettings.isSupportOpenDevelopmentSetting = false;
            break;
        }
    }

}
