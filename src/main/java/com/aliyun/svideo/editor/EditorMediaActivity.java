/*
 * Sends its picker request from onCreate. When the answer is RESULT_OK with data, it copies the
 * picked item through MediaWriter.copy into a timestamped .mp4 file in the cache folder. On
 * success it sends "onEditFinish" with that path through YamEventManager. Because startImport uses
 * startActivity rather than asking for a result, that event is the only way the path leaves this
 * screen. The screen finishes after any answer.
 */
package com.aliyun.svideo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.YamEventManager;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.sdk.MediaWriter;

import java.io.File;

/**
 * Editor import screen: asks the system picker for a video or an image and writes the edited video;
 * a cancelled pick closes it with no result.
 */
public class EditorMediaActivity extends FragmentActivity {
    private static final String KEY_PARAM = "param";
    private static final int REQUEST_PICK = 1;

    /**
     * A context that is not an Activity, such as the application, has no task of its own. Android
     * requires FLAG_ACTIVITY_NEW_TASK to start a screen from it.
     */
    public static void startImport(Context context, AlivcEditInputParam param) {
        Intent intent = new Intent(context, EditorMediaActivity.class).putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"}), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File output = new File(getCacheDir(), "edit_" + System.currentTimeMillis() + ".mp4");
        // A cancelled pick or a failed copy sends no event, and the screen still closes below.
        if (resultCode == RESULT_OK && data != null && MediaWriter.copy(this, data.getData(), output)) {
            YamEventManager.getInstance().sendResult("onEditFinish", output.getPath());
        }
        finish();
    }
}
