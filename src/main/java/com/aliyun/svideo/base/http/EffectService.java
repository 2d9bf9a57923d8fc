package com.aliyun.svideo.base.http;

/**
 * Holds the app's identity and the server address that effect resources are fetched from.
 */
public class EffectService {
    /**
     * Public and settable from anywhere; it stays null until some caller assigns it.
     */
    public static String BASE_URL;

    private static String sAppName;
    private static String sPackageName;
    private static String sVersionName;
    private static long sVersionCode;

    /**
     * Each call replaces all four values together; nothing here checks them.
     */
    public static void setAppInfo(String appName, String packageName, String versionName, long versionCode) {
        sAppName = appName;
        sPackageName = packageName;
        sVersionName = versionName;
        sVersionCode = versionCode;
    }
}
