/*
 * Post-processes an ad response: applyFilter returns null when the response has no ad entries, and
 * otherwise passes it to the subclass's process.
 */
package com.ms.cps.core.internal.filter;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.ResponseAdInfo;

import java.util.List;

public abstract class AdInfoProcessor {

    protected AdInfoProcessor() {
    }

    public ResponseAdInfo applyFilter(@NonNull ResponseAdInfo response) {
        List<ResponseAdInfo.AdInfo> adInfos = response.getAdInfos();
        // A null list and an empty list are treated alike, so process always sees at least one
        // entry.
        if (adInfos != null && !adInfos.isEmpty()) {
            return process(response);
        } else {
            return null;
        }
    }

    protected abstract ResponseAdInfo process(@NonNull ResponseAdInfo response);
}
