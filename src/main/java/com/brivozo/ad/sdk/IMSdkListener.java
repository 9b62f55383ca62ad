/*
 * AdHelper's startup callback calls it only when startup reports no error.
 */
package com.brivozo.ad.sdk;

public interface IMSdkListener {
    /**
     * The SDK has started.
     */
    void onInit();
}
