package com.aliyun.common.httpfinal;

// Stand-in for the video SDK's shared HTTP client set-up; the replacements here need no client.
public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();
    private boolean mInitialized;

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
        mInitialized = true;
    }
}
