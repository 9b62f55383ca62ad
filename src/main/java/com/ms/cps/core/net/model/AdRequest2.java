/*
 * Carries the parameters of one ad request, which is posted as JSON, and builds a key that
 * identifies requests with the same targeting.
 */
package com.ms.cps.core.net.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AdRequest2 {
    /** 应用ID */
    @SerializedName("app_id")
    private String appId;
    /** 广告位ID */
    @SerializedName("pid")
    private String pid;
    /** 广告类型 */
    @SerializedName("ad_type")
    private String adType;
    /** 地区语言 */
    @SerializedName("lang")
    private String lang;
    /** 地区国家 */
    @SerializedName("country")
    private String country;
    /** 素材类型 */
    @SerializedName("asset_type")
    private String assetType;
    /** 请求广告数量 */
    @SerializedName("req_num")
    private int reqNum;

    public AdRequest2(@NonNull String appId,
                      @NonNull String pid,
                      @NonNull String adType,
                      String lang,
                      String country,
                      String assetType,
                      int reqNum) {
        this.appId = appId;
        this.pid = pid;
        this.adType = adType;
        this.lang = lang;
        this.country = country;
        this.assetType = assetType;
        // A zero or negative count is raised to 1, so at least one ad is always asked for; for
        // example, -2 becomes 1.
        this.reqNum = reqNum > 0 ? reqNum : 1;
    }

    @NonNull
    @SerializedName("ad_type")
    public String getAdType() {
        return adType;
    }

    /**
     * Joins app id, slot id, ad type, language, country and asset type in that order, leaving out
     * reqNum, so requests that differ only in count share a key. A null field is appended as the
     * text null, so a1, p2, banner, null, US, img gives a1p2bannernullUSimg.
     */
    public String buildKey() {
        return new StringBuilder()
                .append(appId)
                .append(pid)
                .append(adType)
                .append(lang)
                .append(country)
                .append(assetType)
                .toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getPid() {
        return pid;
    }
}
