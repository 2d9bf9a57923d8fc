/*
 * Copies a picked file into files/vod in 64 KB chunks on one worker thread, reporting progress
 * after each chunk and a failure on an I/O error or interrupt; init must run before an upload.
 * Pause, resume and cancel set flags under this object's lock, which the copy loop checks between
 * chunks. A canceled copy deletes its partial file and reports neither success nor failure.
 */
package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.qupai.editor.AliyunIVodCompose;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Replacement for the video SDK's upload client: files/vod/ stands in for the video service, and an
// upload copies the file there in chunks on a worker thread.
public class AliyunVodCompose implements AliyunIVodCompose {
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final int NO_UPLOAD = -1;

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private File mVodDir;
    private boolean mRunning;
    private boolean mPaused;
    private boolean mCanceled;
    private String mUploadAuth;

    public void init(Context context) {
        mVodDir = new File(context.getFilesDir(), "vod");
    }

    public void uploadVideoWithVod(String path, String title, String desc, AliyunIVodUploadCallBack callBack) {
        upload(path, callBack);
    }

    public void uploadImageWithVod(String path, String title, String desc, AliyunIVodUploadCallBack callBack) {
        upload(path, callBack);
    }

    public synchronized void refreshWithUploadAuth(String uploadAuth) {
        mUploadAuth = uploadAuth;
    }

    public synchronized int pauseUpload() {
        mPaused = mRunning;
        return mRunning ? 0 : NO_UPLOAD;
    }

    public synchronized int resumeUpload() {
        mPaused = false;
        notifyAll();
        return mRunning ? 0 : NO_UPLOAD;
    }

    public synchronized int cancelUpload() {
        mCanceled = mRunning;
        notifyAll();
        return mRunning ? 0 : NO_UPLOAD;
    }

    public void release() {
        cancelUpload();
        mWorker.shutdownNow();
    }

    private void upload(final String path, final AliyunIVodUploadCallBack callBack) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                mVodDir.mkdirs();
                File target = new File(mVodDir, System.currentTimeMillis() + "_" + new File(path).getName());
                synchronized (AliyunVodCompose.this) {
                    mRunning = true;
                    mPaused = false;
                    mCanceled = false;
                }
                // A missing or unreadable file fails here with the exception's name and message.
                try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[CHUNK_SIZE];
                    long uploaded = 0;
                    int read;
                    while ((read = in.read(buffer)) > 0 && !waitWhilePaused()) {
                        out.write(buffer, 0, read);
                        uploaded += read;
                        callBack.onUploadProgress(uploaded, new File(path).length());
                    }
                } catch (IOException | InterruptedException e) {
                    finish(target);
                    target.delete();
                    callBack.onUploadFailed(e.getClass().getSimpleName(), e.getMessage());
                    return;
                }
                if (!finish(target)) {
                    callBack.onUploadSucceed();
                }
            }
        });
    }

    // Blocks while the upload is paused; returns whether it was canceled.
    private synchronized boolean waitWhilePaused() throws InterruptedException {
        while (mPaused && !mCanceled) {
            wait();
        }
        return mCanceled;
    }

    // Ends the upload, removing a canceled one's partial file; returns whether it was canceled.
    private synchronized boolean finish(File target) {
        mRunning = false;
        if (mCanceled) {
            target.delete();
        }
        return mCanceled;
    }
}
