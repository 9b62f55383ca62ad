/*
 * Sends an ad request to the offer endpoint and hands the decoded ad list to the caller's
 * callback.
 */
package com.ms.cps.core.net.offer;

import android.support.annotation.NonNull;

import com.ms.cps.lib.base.SdkConfig;
import com.ms.cps.core.net.HttpClient;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.model.AdRequest2;
import com.ms.cps.core.net.model.ResponseAdInfo;

public class OfferApi {
    /**
     * Built once, when the class loads, from the base URL set at that time.
     */
    private static String offerUrl = SdkConfig.baseUrl + "offer/v1/get_offer";

    public static void requestOffer(@NonNull AdRequest2 adRequest, @NonNull ResponseCallback<ResponseAdInfo> callback) {
        HttpClient.getInstance().post(offerUrl, adRequest, callback);
    }
}
