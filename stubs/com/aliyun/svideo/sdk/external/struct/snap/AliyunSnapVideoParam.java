/*
 * Every Builder setter drops its argument and returns the same builder for chaining, and build
 * returns a new settings object that holds nothing.
 */
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

import java.io.Serializable;

// Stand-in for the video SDK's recorder and crop settings: the crop stand-in reads none of them, so
// the Builder keeps none.
public class AliyunSnapVideoParam implements Serializable {
    public static class Builder {
        public Builder setResolutionMode(int resolutionMode) { return this; }
        public Builder setRatioMode(int ratioMode) { return this; }
        public Builder setNeedRecord(boolean needRecord) { return this; }
        public Builder setVideoQuality(VideoQuality videoQuality) { return this; }
        public Builder setGop(int gop) { return this; }
        public Builder setFrameRate(int frameRate) { return this; }
        public Builder setVideoBitrate(int videoBitrate) { return this; }
        public Builder setMinVideoDuration(int minVideoDuration) { return this; }
        public Builder setMaxVideoDuration(int maxVideoDuration) { return this; }
        public Builder setMinCropDuration(int minCropDuration) { return this; }
        public Builder setCropMode(VideoDisplayMode cropMode) { return this; }
        public Builder setRecordMode(int recordMode) { return this; }
        public Builder setFilterList(String[] filterList) { return this; }
        public Builder setBeautyLevel(int beautyLevel) { return this; }
        public Builder setBeautyStatus(boolean beautyStatus) { return this; }
        public Builder setCameraType(CameraType cameraType) { return this; }
        public Builder setFlashType(FlashType flashType) { return this; }
        public Builder setNeedClip(boolean needClip) { return this; }
        public Builder setMinDuration(int minDuration) { return this; }
        public Builder setMaxDuration(int maxDuration) { return this; }
        public Builder setSortMode(int sortMode) { return this; }
        public Builder setCropUseGPU(boolean cropUseGPU) { return this; }
        public Builder setVideoCodec(VideoCodecs videoCodec) { return this; }

        public AliyunSnapVideoParam build() {
            return new AliyunSnapVideoParam();
        }
    }
}
