/*
 * Keeps one process-wide set of settings in public fields that any caller may read or write
 * directly, and relays results to a single listener. Screens call sendResult with an event type
 * and a payload. The listener that was set last receives them at once, on the calling thread.
 */
package com.aliyun.svideo.common;

/**
 * Holds the settings scripts configure and hands the screens' results to the script's listener.
 */
public class YamEventManager {
    /**
     * Created eagerly with the class, so every caller of getInstance shares these same fields for
     * the life of the process.
     */
    private static final YamEventManager INSTANCE = new YamEventManager();

    public boolean autoPublish;
    public String imagePublishUrl;
    public String videoPublishUrl;
    public String refreshVideoIdUrl;
    public String effectImagePath;
    public float effectImageX;
    public float effectImageY;
    public float effectImageWidth;
    public float effectImageHeight;
    public YamRecordUIConfig recordUIConfig;
    public YamEditerUIConfig editerUIConfig;

    private OnResultListener mResultListener = null;

    public static YamEventManager getInstance() {
        return INSTANCE;
    }

    public void setAutoPublish(boolean autoPublish) {
        this.autoPublish = autoPublish;
    }

    public void setImagePublishUrl(String imagePublishUrl) {
        this.imagePublishUrl = imagePublishUrl;
    }

    public void setVideoPublishUrl(String videoPublishUrl) {
        this.videoPublishUrl = videoPublishUrl;
    }

    public void setRefreshVideoIdUrl(String refreshVideoIdUrl) {
        this.refreshVideoIdUrl = refreshVideoIdUrl;
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops all
     * delivery.
     */
    public void setResultListener(OnResultListener listener) {
        this.mResultListener = listener;
    }

    /**
     * Hands a screen's result to the current listener; without one the result is dropped.
     */
    public void sendResult(String type, Object object) {
        if (mResultListener != null) {
            mResultListener.onResult(type, object);
        }
    }

    public interface OnResultListener {
        void onResult(String type, Object object);
    }

    public static class YamRecordUIConfig {
    }

    public static class YamEditerUIConfig {
    }
}
