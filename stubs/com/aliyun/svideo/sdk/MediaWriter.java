package com.aliyun.svideo.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Stand-in for the video SDK's camera and codec work: a recording is an empty placeholder video,
// a crop or an edit is the picked media copied to the output file. Each returns whether it wrote.
public class MediaWriter {
    public static boolean record(File output) {
        output.getAbsoluteFile().getParentFile().mkdirs();
        try {
            Files.write(output.toPath(), new byte[0]);
            return true;
        } catch (IOException e) {
            return failed(output, e);
        }
    }

    public static boolean copy(Context context, Uri source, File output) {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Files.copy(in, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return failed(output, e);
        }
    }

    private static boolean failed(File output, IOException e) {
        Log.e("MediaWriter", "writing " + output + " failed", e);
        return false;
    }
}
