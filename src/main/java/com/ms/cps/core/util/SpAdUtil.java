/*
 * Persists ad data in SharedPreferences: an app key and a Gson-serialized AdConfigCache in the
 * "adConfig" file, and ad response JSON in one preferences file per ad type. The config is read
 * lazily into a static field and kept there, so reads after the first skip parsing, while saves go
 * through that field before being written back. Ad responses are not held in memory, so each get
 * parses the stored JSON again.
 */
package com.ms.cps.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ms.cps.common.log.ExceptionLogger;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.GsonHolder;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.net.model.AdRequest2;
import com.ms.cps.core.net.model.ResponseAdInfo;

import java.util.HashMap;
import java.util.Map;

public class SpAdUtil {
    private static final String AD_CONFIG = "adConfig";
    /**
     * The same string names both the preferences file and the key under which the config JSON is
     * stored inside it.
     */
    private static final SharedPreferences AD_CONFIG_SP = ContextManager.appContext().getSharedPreferences(AD_CONFIG, Context.MODE_PRIVATE);
    /**
     * In-memory copy of the config; once set, getResponseAdConfig returns it without touching
     * preferences.
     */
    private static AdConfigCache sResponseAdConfig;
    /**
     * One SharedPreferences handle per ad type, so each file is opened once by getAdInfoSp.
     */
    private static final Map<String, SharedPreferences> adInfoMap = new HashMap<>();
    private static final String AD_APP_KEY = "adAppKey";

    public static void clearResponseAdInfo(@NonNull AdRequest2 adRequest) {
        // Putting null through the editor removes the key, so the next getResponseAdInfo for this
        // request returns null.
        getAdInfoSp(adRequest.getAdType()).edit().putString(adRequest.buildKey(), null).apply();
    }

    @NonNull
    public static String getAdAppKey() {
        return AD_CONFIG_SP.getString(AD_APP_KEY, "");
    }

    @Nullable
    public static AdConfig getAdConfig(@NonNull String adType) {
        AdConfigCache configCache = getResponseAdConfig();
        if (configCache != null && configCache.getAdConfigs() != null) {
            // Returns the first entry whose type matches; later entries with the same type are
            // never reached.
            for (AdConfig adConfig : configCache.getAdConfigs()) {
                if (adType.equals(adConfig.getAdType())) {
                    return adConfig;
                }
            }
        }
        return null;
    }

    @NonNull
    private static SharedPreferences getAdInfoSp(@NonNull String adType) {
        SharedPreferences sharedPreferences = adInfoMap.get(adType);
        if (sharedPreferences == null) {
            // The file is named after the ad type, and entries inside it are keyed by the
            // request's buildKey.
            sharedPreferences = ContextManager.appContext().getSharedPreferences(adType, Context.MODE_PRIVATE);
            adInfoMap.put(adType, sharedPreferences);
        }
        return sharedPreferences;
    }

    @Nullable
    public static AdConfigCache getResponseAdConfig() {
        if (sResponseAdConfig != null) {
            return sResponseAdConfig;
        }
        String json = AD_CONFIG_SP.getString(AD_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            sResponseAdConfig = GsonHolder.gson().fromJson(json, AdConfigCache.class);
            return sResponseAdConfig;
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return null;
        }
    }

    @Nullable
    public static ResponseAdInfo getResponseAdInfo(@NonNull AdRequest2 adRequest) {
        String adInfoJson = getAdInfoSp(adRequest.getAdType()).getString(adRequest.buildKey(), null);
        if (TextUtils.isEmpty(adInfoJson)) {
            return null;
        }
        try {
            return GsonHolder.gson().fromJson(adInfoJson, ResponseAdInfo.class);
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return null;
        }
    }

    public static void refreshResponseAdConfig() {
        // Serializes whatever object the cache holds, so changes made to a config returned by
        // getResponseAdConfig are persisted by calling this; with nothing cached nothing is
        // written.
        if (sResponseAdConfig != null) {
            AD_CONFIG_SP.edit().putString(AD_CONFIG, GsonHolder.gson().toJson(sResponseAdConfig)).apply();
        }
    }

    public static void saveAdAppKey(@NonNull String appKey) {
        AD_CONFIG_SP.edit().putString(AD_APP_KEY, appKey).apply();
    }

    public static void saveResponseAdConfig(@Nullable AdConfigCache adConfigCache) {
        sResponseAdConfig = adConfigCache;
        refreshResponseAdConfig();
    }

    public static void saveResponseAdInfo(@NonNull AdRequest2 adRequest, @NonNull ResponseAdInfo responseAdInfo) {
        String responseAdInfoJson = GsonHolder.gson().toJson(responseAdInfo);
        getAdInfoSp(adRequest.getAdType()).edit().putString(adRequest.buildKey(), responseAdInfoJson).apply();
    }
}
