package com.taobao.weex;

import android.content.Context;

// Stand-in for the script host's module API: the page instance, holding the context it runs in.
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
