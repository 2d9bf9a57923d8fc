package com.aliyun.svideo.sdk.external.struct.recorder;

// Stand-in for the video SDK's flash modes.
public enum FlashType {
    OFF, ON, AUTO, TORCH
}
