package com.aliyun.svideo.recorder.bean;

/**
 * Beauty renderer used by the recorder.
 */
public enum RenderingMode {
    /**
     * Enum serialization goes by constant name, so renaming one breaks serialized params.
     */
    FaceUnity, Race
}
