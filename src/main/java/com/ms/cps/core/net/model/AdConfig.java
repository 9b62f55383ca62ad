/*
 * Holds one ad slot's server settings, decoded from JSON, together with a local request counter.
 * Callers record each request with increaseCount and check isExpireCount to stop once the slot's
 * max_count is reached.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class AdConfig implements Serializable {

    /** 广告位类型 */
    @SerializedName("ad_type")
    private String adType;

    /** 广告位ID */
    @SerializedName("pid")
    private String pid;

    /** 扩展字段 */
    @SerializedName("extern")
    private Map<String, Object> extern;

    /** 最大允许请求次数 */
    @SerializedName("max_count")
    private int maxCount;

    /** 真实请求间隔时间 */
    @SerializedName("interval_time")
    private long realIntervalTime;

    /**
     * Local counter raised by increaseCount; because the class is Serializable, it is kept when
     * the object is serialized.
     */
    private int count;

    private long lastTime;

    public String getAdType() {
        return adType;
    }

    public Map<String, Object> getExtern() {
        return extern;
    }

    public String getPid() {
        return pid;
    }

    public long getRealIntervalTime() {
        return realIntervalTime;
    }

    public void increaseCount() {
        lastTime = System.currentTimeMillis();
        count++;
    }

    public boolean isExpireCount() {
        // Compares with >=, so with max_count 3 the third increaseCount makes this true; a missing
        // max_count decodes to 0 and is true from the start.
        return this.count >= this.maxCount;
    }

}
