package com.aliyun.svideo.editor.publish;

import com.aliyun.qupai.editor.impl.AliyunVodCompose;

/**
 * Makes upload clients; each call gives a new one.
 */
public enum ComposeFactory {
    /**
     * Single enum constant, so there is one factory per class loader.
     */
    INSTANCE;

    /**
     * Nothing is cached, so two calls give two independent clients.
     */
    public AliyunVodCompose getAliyunVodCompose() {
        return new AliyunVodCompose();
    }
}
