package com.aliyun.svideo.sdk.external.struct.common;

// Stand-in for the video SDK's encoder quality levels.
public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
