package com.aliyun.svideo.sdk.external.struct.encoder;

// Stand-in for the video SDK's encoders: 0 hardware, 1 software; other values give hardware.
public enum VideoCodecs {
    H264_HARDWARE, H264_SOFT;

    public static VideoCodecs getInstanceByValue(int value) {
        return value == 1 ? H264_SOFT : H264_HARDWARE;
    }
}
