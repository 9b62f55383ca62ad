/*
 * Holds static, writable SDK settings that the statistics and startup code read.
 */
package com.ms.cps.lib.base;

/**
 * Build settings of the SDK.
 */
public class SdkConfig {
    public static boolean debug = false;

    /**
     * The ad, config and statistics server. It is the stand-in server on this machine unless the
     * system property cps.base_url names another; it ends with '/'.
     */
    public static String baseUrl = System.getProperty("cps.base_url", "http://127.0.0.1:8080/");

    /**
     * Sent as sdk_ve in each startup record.
     */
    public static String sdkVersion = "1.0.0";

    public static int sdkVersionCode = 1;
}
