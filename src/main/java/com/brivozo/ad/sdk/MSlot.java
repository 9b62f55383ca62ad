/*
 * Holds an unchanging pid and ad type pair; AdManager turns each one into an offer request.
 */
package com.brivozo.ad.sdk;

/**
 * One configured ad slot.
 */
public class MSlot {
    private final String pid;
    private final String adType;

    public MSlot(String pid, String adType) {
        this.pid = pid;
        this.adType = adType;
    }

    public String getPid() {
        return pid;
    }

    public String getAdType() {
        return adType;
    }
}
