/*
 * Shows the recorder layout and reads its AlivcRecordInputParam from the starting intent. The
 * record button hands an output file to MediaWriter.record. If that succeeds, it sends
 * "onRecordFinish" with the path through YamEventManager, then closes the screen. The album button
 * opens an AlbumChooser dialog. Its first choice starts editor import, and any other choice starts
 * the crop screen for a result.
 */
package com.aliyun.svideo.recorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.YamEventManager;
import com.aliyun.svideo.crop.CropMediaActivity;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.record.R;
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.svideo.recorder.view.dialog.AlbumChooser;
import com.aliyun.svideo.sdk.MediaWriter;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

import java.io.File;

/**
 * Record screen: the record button writes the video and reports its path; the album button offers
 * editing or cropping picked media.
 */
public class AlivcSvideoRecordActivity extends FragmentActivity {
    private static final String KEY_PARAM = "param";
    private static final int REQUEST_CROP = 1;

    private AlivcRecordInputParam mParam;

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        start(context, param, AlivcSvideoRecordActivity.class);
    }

    /**
     * Package-private so subclasses such as the mixed-mode recorder can open themselves with the
     * same extra; the class argument decides which screen the intent names. Non-Activity contexts
     * get FLAG_ACTIVITY_NEW_TASK because they have no task to start into.
     */
    static void start(Context context, AlivcRecordInputParam param, Class<? extends AlivcSvideoRecordActivity> screen) {
        Intent intent = new Intent(context, screen).putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alivc_recorder_activity_record);
        // record() calls a method on mParam without a null check, so this screen needs the extra
        // that start puts in.
        mParam = (AlivcRecordInputParam) getIntent().getSerializableExtra(KEY_PARAM);
        findViewById(R.id.alivc_record_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlbumChooser();
            }
        });
        findViewById(R.id.alivc_record_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                record();
            }
        });
    }

    private void showAlbumChooser() {
        final AlbumChooser chooser = new AlbumChooser();
        // The listener must be set before the dialog builds its page.
        chooser.setOnAlbumChooserListener(new AlbumChooser.OnAlbumChooserListener() {
            @Override
            public void onClick(int index) {
                // Index 0 opens editor import with default editor settings. Every other index
                // opens crop with default snap settings under REQUEST_CROP.
                if (index == 0) {
                    EditorMediaActivity.startImport(AlivcSvideoRecordActivity.this, new AlivcEditInputParam.Builder().build());
                } else {
                    CropMediaActivity.startCropForResult(AlivcSvideoRecordActivity.this, REQUEST_CROP, new AliyunSnapVideoParam.Builder().build());
                }
                // Dismissed after the next screen is started, so the dialog is gone when the user
                // returns to the recorder.
                chooser.dismiss();
            }
        });
        chooser.show(getSupportFragmentManager(), "album");
    }

    private void record() {
        // Without an output path the video goes to a new file in the cache folder.
        String path = mParam.getVideoOutputPath();
        // For example, with no path set the output is cacheDir/record_<millis>.mp4. A path that
        // was set is used exactly as given.
        File output = path != null ? new File(path) : new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        if (MediaWriter.record(output)) {
            YamEventManager.getInstance().sendResult("onRecordFinish", output.getPath());
        }
        // The screen closes whether or not recording worked; only a successful recording sends the
        // event.
        finish();
    }
}
