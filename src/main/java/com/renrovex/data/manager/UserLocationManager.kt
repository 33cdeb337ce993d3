/*
 * Decides whether the user counts as being in China and builds Resources for a chosen locale.
 */
package com.renrovex.data.manager

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.renrovex.common.utils.TelephonyUtils
import java.util.Locale

class UserLocationManager(val sharedPreferencesManager: SharedPreferencesManager) {
    companion object {
        /**
         * Copies the current configuration so that only the locale changes, leaving the context's
         * own resources untouched.
         */
        fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
            val conf = Configuration(context.resources.configuration);
            conf.setLocale(desiredLocale);
            val localizedContext = context.createConfigurationContext(conf);
            return localizedContext.resources;
        }
    }

    fun isChina(): Boolean {
        // A stored phone number decides by its prefix. Without one, the default locale must be zh
        // with country CN, so zh_TW fails.
        return if (sharedPreferencesManager.getUserPhone() != null) TelephonyUtils.hasChinaPrefix(sharedPreferencesManager.getUserPhone()!!)
        else "${Locale.getDefault().language}${Locale.getDefault().country}" == "zhCN"
    }

    val isChina: Boolean
        /**
         * JvmName avoids a JVM signature clash with the isChina() function.
         */
        @JvmName("isChinaProperty") get() = isChina()
}
