package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

// Stand-in for the script host's module API: the base of every module, given its page instance.
public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
