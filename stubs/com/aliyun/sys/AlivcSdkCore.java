package com.aliyun.sys;

import android.content.Context;

// Stand-in for the video SDK's set-up: it only keeps what the host hands it.
public class AlivcSdkCore {
    public enum AlivcLogLevel {
        AlivcLogWarn
    }

    private static Context sContext;
    private static AlivcLogLevel sLogLevel;

    public static void register(Context context) {
        sContext = context;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        sLogLevel = level;
    }
}
