/*
 * Picks the slots of one ad site out of the saved ad config.
 */
package com.brivozo.ad.sdk;

import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.util.SpAdUtil;

import java.util.ArrayList;
import java.util.List;

public class SlotUtils {

    /**
     * The slots of the saved config whose ad type is the site; empty before a config is saved.
     */
    public static List<MSlot> getSlotsByAdSite(String site) {
        List<MSlot> slots = new ArrayList<>();
        AdConfigCache config = SpAdUtil.getResponseAdConfig();
        if (config != null && config.getAdConfigs() != null) {
            for (AdConfig adConfig : config.getAdConfigs()) {
                // site must not be null; an ad type that is null simply matches no site.
                if (site.equals(adConfig.getAdType())) {
                    // Each match becomes its own MSlot, so a site with two configs yields two
                    // slots and loadAd asks for both.
                    slots.add(new MSlot(adConfig.getPid(), adConfig.getAdType()));
                }
            }
        }
        return slots;
    }
}
