/*
 * Works without a layout. onCreate sends the picker request, and onActivityResult copies the
 * picked item through MediaWriter.copy into a timestamped file in the cache folder. Only a
 * successful copy produces the event and the KEY_PATH result. The screen finishes once the picker
 * answers, so a failed copy also leaves the default RESULT_CANCELED.
 */
package com.aliyun.svideo.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.YamEventManager;
import com.aliyun.svideo.sdk.MediaWriter;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

import java.io.File;

/**
 * Crop screen: asks the system picker for a video and writes the cropped video, reporting its path
 * both as an event and as this screen's result; a cancelled pick gives RESULT_CANCELED.
 */
public class CropMediaActivity extends FragmentActivity {
    public static final String KEY_PATH = "path";
    private static final String KEY_PARAM = "param";
    private static final int REQUEST_PICK = 1;

    public static void startCropForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, CropMediaActivity.class).putExtra(KEY_PARAM, param), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity is being re-created after the picker request was
        // already sent, so asking again would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The copy runs only when the pick succeeded and carried data, because && stops early. For
        // example, RESULT_CANCELED skips the copy, the event and setResult. The requestCode goes
        // unchecked because REQUEST_PICK is the only request this screen makes.
        File output = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".mp4");
        if (resultCode == RESULT_OK && data != null && MediaWriter.copy(this, data.getData(), output)) {
            YamEventManager.getInstance().sendResult("onCropFinish", output.getPath());
            setResult(RESULT_OK, new Intent().putExtra(KEY_PATH, output.getPath()));
        }
        finish();
    }
}
