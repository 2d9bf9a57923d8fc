package com.aliyun.svideo.downloader;

import android.content.Context;

/**
 * Holds the context that resource downloads run in.
 */
public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();

    private Context mContext;

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Later calls replace the kept context. It stays null until the first call.
        mContext = context;
    }
}
