/*
 * Gathers the editor's output choices in one Serializable object so they fit in a single Intent
 * extra. These cover aspect ratio, scale mode, quality, resolution, tail animation, frame rate,
 * GOP, codec, CRF, scale rate and the music, mix and watermark switches. The object can only be
 * filled through the nested Builder, which writes straight into one instance it owns.
 */
package com.aliyun.svideo.editor.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

/**
 * Editor settings, handed to the editor screen as one extra.
 */
public class AlivcEditInputParam implements Serializable {
    private int mRatio;
    private VideoDisplayMode mScaleMode;
    private VideoQuality mVideoQuality;
    private int mResolutionMode;
    private boolean mHasTailAnimation;
    private int mFrameRate;
    private int mGop;
    private VideoCodecs mVideoCodec;
    private int mCrf;
    private float mScaleRate;
    private boolean mCanReplaceMusic;
    private boolean mIsMixRecorder;
    private boolean mHasWaterMark;

    /**
     * Each setter writes into the same instance and returns the builder so calls can be chained.
     * Fields never set keep Java defaults: 0, 0f, false or null.
     */
    public static class Builder {
        private final AlivcEditInputParam mParam = new AlivcEditInputParam();

        public Builder setRatio(int ratio) { mParam.mRatio = ratio; return this; }
        public Builder setScaleMode(VideoDisplayMode scaleMode) { mParam.mScaleMode = scaleMode; return this; }
        public Builder setVideoQuality(VideoQuality videoQuality) { mParam.mVideoQuality = videoQuality; return this; }
        public Builder setResolutionMode(int resolutionMode) { mParam.mResolutionMode = resolutionMode; return this; }
        public Builder setHasTailAnimation(boolean hasTailAnimation) { mParam.mHasTailAnimation = hasTailAnimation; return this; }
        public Builder setFrameRate(int frameRate) { mParam.mFrameRate = frameRate; return this; }
        public Builder setGop(int gop) { mParam.mGop = gop; return this; }
        public Builder setVideoCodec(VideoCodecs videoCodec) { mParam.mVideoCodec = videoCodec; return this; }
        public Builder setCrf(int crf) { mParam.mCrf = crf; return this; }
        public Builder setScaleRate(float scaleRate) { mParam.mScaleRate = scaleRate; return this; }
        public Builder setCanReplaceMusic(boolean canReplaceMusic) { mParam.mCanReplaceMusic = canReplaceMusic; return this; }
        public Builder setIsMixRecorder(boolean isMixRecorder) { mParam.mIsMixRecorder = isMixRecorder; return this; }
        public Builder setHasWaterMark(boolean hasWaterMark) { mParam.mHasWaterMark = hasWaterMark; return this; }

        /**
         * Returns the builder's own instance rather than a copy. Setters called after build()
         * still change the object already handed out, and calling build() twice gives the same
         * object.
         */
        public AlivcEditInputParam build() {
            return mParam;
        }
    }
}
