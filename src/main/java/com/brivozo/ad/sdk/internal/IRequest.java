/*
 * AdManager.loadAd calls each method once, first the params and then the slots.
 */
package com.brivozo.ad.sdk.internal;

import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;

import java.util.List;

/**
 * One load: the slots to ask for and how to deliver the ad.
 */
public interface IRequest {
    List<MSlot> adSlots();

    MLoadParams loadParams();
}
