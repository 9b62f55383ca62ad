/*
 * Receives the single outcome of one UploadClient upload: success, or a failure code with its
 * message.
 */
package com.ms.cps.statistic.upload;

public interface UploadCallback {
    void onSuccess();

    void onFailure(int code, String errMsg);
}
