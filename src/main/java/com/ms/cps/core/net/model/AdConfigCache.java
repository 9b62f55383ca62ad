/*
 * Wraps a list of ad slot configs with a lifetime, so callers can tell when a cached copy is
 * stale.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfigCache {
    /** ad_config列表 */
    @SerializedName("ad_config")
    private List<AdConfig> adConfigs;

    /** 过期时间 */
    @SerializedName("expire_interval_time")
    private long expireIntervalTime;

    /** adconfig生成时间 */
    @SerializedName("create_time")
    private long createTime = System.currentTimeMillis();

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }

    public boolean isExpired() {
        // Strict less-than: with create_time 1000 and expire 500, the cache counts as expired only
        // once the clock passes 1500.
        return (createTime + expireIntervalTime) < System.currentTimeMillis();
    }
}
