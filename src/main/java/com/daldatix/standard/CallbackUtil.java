/*
 * Wraps a type name and payload as {type, data} and sends them to a Weex JS callback, doing
 * nothing when the callback is null. onCallback uses invoke, which releases the callback after one
 * call, while onKeepAliveCallback keeps it for further events.
 */
package com.daldatix.standard;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

public class CallbackUtil {
    public static void onCallback(String type, Object data, JSCallback callback) {
        if (callback != null) {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("data", data);
            callback.invoke(object);
        }
    }

    public static void onKeepAliveCallback(String type, Object data, JSCallback callback) {
        if (callback != null) {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("data", data);
            callback.invokeAndKeepAlive(object);
        }
    }
}
