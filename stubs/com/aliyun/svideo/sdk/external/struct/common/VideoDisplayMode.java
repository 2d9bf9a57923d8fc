package com.aliyun.svideo.sdk.external.struct.common;

// Stand-in for the video SDK's display modes: 0 scales the whole picture in, 1 fills and crops.
public enum VideoDisplayMode {
    SCALE, FILL;

    public static VideoDisplayMode valueOf(int value) {
        return value == 1 ? FILL : SCALE;
    }
}
