/*
 * Holds the recorder's choices in one Serializable object so they travel as a single Intent extra.
 * These cover resolution and ratio modes, maximum and minimum duration, quality, GOP, codec, frame
 * rate, output path, rendering mode and two switches. The object is filled only through the nested
 * Builder. Only the output path has a getter, which the record screen reads to decide where to
 * write.
 */
package com.aliyun.svideo.recorder.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

/**
 * Recorder settings, handed to the record screen as one extra.
 */
public class AlivcRecordInputParam implements Serializable {
    private int mResolutionMode;
    private int mRatioMode;
    private int mMaxDuration;
    private int mMinDuration;
    private VideoQuality mVideoQuality;
    private int mGop;
    private VideoCodecs mVideoCodec;
    private int mFrame;
    private String mVideoOutputPath;
    private RenderingMode mVideoRenderingMode;
    private boolean mIsUseFlip;
    private boolean mSvideoRace;

    /**
     * Null when the builder never set a path; the record screen then falls back to a new file in
     * its cache folder.
     */
    public String getVideoOutputPath() {
        return mVideoOutputPath;
    }

    public static class Builder {
        /**
         * build() hands back this same instance, so the builder and the returned object share
         * state. Each setter returns the builder for chaining, and fields left unset keep Java
         * defaults: 0, false or null.
         */
        private final AlivcRecordInputParam mParam = new AlivcRecordInputParam();

        public Builder setResolutionMode(int resolutionMode) { mParam.mResolutionMode = resolutionMode; return this; }
        public Builder setRatioMode(int ratioMode) { mParam.mRatioMode = ratioMode; return this; }
        public Builder setMaxDuration(int maxDuration) { mParam.mMaxDuration = maxDuration; return this; }
        public Builder setMinDuration(int minDuration) { mParam.mMinDuration = minDuration; return this; }
        public Builder setVideoQuality(VideoQuality videoQuality) { mParam.mVideoQuality = videoQuality; return this; }
        public Builder setGop(int gop) { mParam.mGop = gop; return this; }
        public Builder setVideoCodec(VideoCodecs videoCodec) { mParam.mVideoCodec = videoCodec; return this; }
        public Builder setFrame(int frame) { mParam.mFrame = frame; return this; }
        public Builder setVideoOutputPath(String videoOutputPath) { mParam.mVideoOutputPath = videoOutputPath; return this; }
        public Builder setVideoRenderingMode(RenderingMode videoRenderingMode) { mParam.mVideoRenderingMode = videoRenderingMode; return this; }
        public Builder setIsUseFlip(boolean isUseFlip) { mParam.mIsUseFlip = isUseFlip; return this; }
        public Builder setSvideoRace(boolean svideoRace) { mParam.mSvideoRace = svideoRace; return this; }

        public AlivcRecordInputParam build() {
            return mParam;
        }
    }
}
