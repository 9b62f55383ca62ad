/*
 * Fills in ad text: for each entry whose content is null or empty, process copies the title into
 * content. It changes the entries in place and returns the same response object.
 */
package com.ms.cps.core.internal.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ms.cps.core.net.model.ResponseAdInfo;

public class ContentFallbackProcessor extends AdInfoProcessor {

    protected ContentFallbackProcessor() {
    }

    @Override
    protected ResponseAdInfo process(@NonNull ResponseAdInfo response) {
        for (ResponseAdInfo.AdInfo adInfo : response.getAdInfos()) {
            if (TextUtils.isEmpty(adInfo.getContent())) {
                adInfo.setContent(adInfo.getTitle());
            }
        }
        return response;
    }
}
