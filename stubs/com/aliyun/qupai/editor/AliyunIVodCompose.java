package com.aliyun.qupai.editor;

// Replacement for the video SDK's upload client interface: the events an upload reports.
public interface AliyunIVodCompose {
    interface AliyunIVodUploadCallBack {
        void onUploadSucceed();

        void onUploadFailed(String code, String message);

        void onUploadProgress(long uploadedSize, long totalSize);

        void onUploadRetry(String code, String message);

        void onUploadRetryResume();

        void onUploadTokenExpired();
    }
}
