/*
 * Translates SDK enums into the integer codes and names used in WUP requests, and translates
 * platform codes back into enums. Bind types map to codes 3 to 6 and to a name. Login platforms
 * map to codes 2, 3, 11 and 12 and back, so the four mapped platforms round-trip. A null or
 * unlisted input yields -1, an empty string or Unknown.
 */
package com.tencent.ai.tvs.base.util;

import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class WupEnumUtil {
    public static int toBindTypeCode(TVSDeviceBindType tvsDeviceBindType) {
        // Stays -1 for null or for any enum constant the switch does not list.
        int type = -1;
        if (tvsDeviceBindType != null) {
            switch (tvsDeviceBindType) {
                case SDK_SPEAKER:
                    type = 3;
                    break;
                case SDK_APP:
                    type = 4;
                    break;
                case TVS_SPEAKER:
                    type = 5;
                    break;
                case TVS_APP:
                    type = 6;
                    break;
            }
        }
        return type;
    }

    public static String toBindTypeName(TVSDeviceBindType tvsDeviceBindType) {
        if (tvsDeviceBindType == null) {
            return "";
        }
        switch (tvsDeviceBindType) {
            case SDK_SPEAKER:
                return "com.tencent.ai.dingdang.sdk";
            // SDK_APP and TVS_APP share the empty name, the same result as null or an unlisted
            // value.
            case SDK_APP:
            case TVS_APP:
                return "";
            case TVS_SPEAKER:
                return "TVSSpeaker";
            default:
                return "";
        }
    }

    public static int toPlatformCode(ELoginPlatform platform) {
        // Example: Vendor gives 12, and toLoginPlatform(12) gives Vendor again. Unknown gives -1.
        int code = -1;
        if (platform != null) {
            switch (platform) {
                case WX:
                    code = 3;
                    break;
                case QQOpen:
                    code = 2;
                    break;
                case Vendor:
                    code = 12;
                    break;
                case ThirdParty:
                    code = 11;
                    break;
            }
        }
        return code;
    }

    public static ELoginPlatform toLoginPlatform(int platform) {
        switch (platform) {
            case 2:
                return ELoginPlatform.QQOpen;
            case 3:
                return ELoginPlatform.WX;
            case 11:
                return ELoginPlatform.ThirdParty;
            case 12:
                return ELoginPlatform.Vendor;
            // Any unmapped integer, including -1, gives Unknown, so an Unknown platform survives a
            // round trip through toPlatformCode.
            default:
                return ELoginPlatform.Unknown;
        }
    }
}
