package com.daldatix.standard.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daldatix.standard.R;

import java.net.URL;

/**
 * Licence check: asks the licence server whether this app's package may use the module.
 */
public class YamCheckManager {
    /**
     * Module entry points that check this flag do nothing while it is false.
     */
    public static boolean enable = false;

    /**
     * The request runs on a new thread. The listener gets exactly one call, on the main thread.
     */
    public static void check(final Context context, final OnResultListener listener) {
        final String url = context.getString(R.string.yam_check_url) + "?packageName=" + context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local hides the static flag; check() never sets YamCheckManager.enable
                // itself.
                boolean enable = false;
                String reason;
                try {
                    // Only an answer that says "enable": true enables the module; an error status throws.
                    JSONObject answer = JSON.parseObject(new URL(url).openStream(), JSONObject.class);
                    enable = answer != null && answer.getBooleanValue("enable");
                    reason = enable ? "enabled" : "refused by the licence server";
                } catch (Exception e) {
                    // Includes the exception's text, e.g. "licence check failed:
                    // java.net.ConnectException: ...".
                    reason = "licence check failed: " + e;
                }
                // Copied to final locals so the main-thread Runnable can read them.
                final boolean result = enable;
                final String message = reason;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, message);
                    }
                });
            }
        }).start();
    }

    public interface OnResultListener {
        void onResult(boolean enable, String reason);
    }
}
