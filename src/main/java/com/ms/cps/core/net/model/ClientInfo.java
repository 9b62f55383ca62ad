/*
 * Describes the calling app and SDK inside request bodies; its fields are set only by the two
 * factory methods.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

public final class ClientInfo {
    @SerializedName("platform")
    private String platform;
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("pkg_ve")
    private String pkgVersion;
    @SerializedName("sdk_ve")
    private String sdkVersion;
    @SerializedName("sdk_vc")
    private String sdkVersionCode;
    @SerializedName("device_hash")
    private String deviceHash;

    /**
     * Leaves the SDK version, SDK version code and device hash fields null.
     */
    public static ClientInfo create(String platform, String pkg, String pkgVersion) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.platform = platform;
        clientInfo.pkgVersion = pkgVersion;
        clientInfo.pkg = pkg;
        return clientInfo;
    }

    public static ClientInfo createFull(String pkg, String pkgVersion, String sdkVersion, String sdkVersionCode, String deviceHash){
        // Fixes the platform to android, then fills in the SDK fields and device hash that create
        // leaves unset.
        ClientInfo clientInfo = create("android", pkg, pkgVersion);
        clientInfo.sdkVersion = sdkVersion;
        clientInfo.sdkVersionCode = sdkVersionCode;
        clientInfo.deviceHash = deviceHash;
        return clientInfo;
    }
}
