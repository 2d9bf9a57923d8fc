/*
 * Reuses the record screen unchanged; startRecord only passes this subclass, so the intent names
 * it.
 */
package com.aliyun.svideo.recorder.activity;

import android.content.Context;

import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;

/**
 * The recorder in mixed mode.
 */
public class AlivcMixMediaActivity extends AlivcSvideoRecordActivity {

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        start(context, param, AlivcMixMediaActivity.class);
    }
}
