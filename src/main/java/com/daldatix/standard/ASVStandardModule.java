/*
 * Exposes video recording, import editing, cropping and VOD upload to Weex JavaScript through
 * @JSMethod calls. Each start method copies only the keys present in the incoming JSON onto a
 * builder and converts integer or string codes into SDK enums with the private convert helpers. It
 * then launches the matching activity with the Weex instance's context. Configuration and event
 * listeners are stored on the YamEventManager singleton, so they outlive a single call. Uploads
 * share one lazily created AliyunVodCompose client with this module as its callback, and each SDK
 * event reaches the latest JS upload callback on the UI thread, wrapped by CallbackUtil as {type,
 * data}.
 */
package com.daldatix.standard;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.qupai.editor.AliyunIVodCompose;
import com.aliyun.qupai.editor.impl.AliyunVodCompose;
import com.aliyun.svideo.base.http.EffectService;
import com.aliyun.svideo.common.YamEventManager;
import com.aliyun.svideo.crop.CropMediaActivity;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.editor.publish.ComposeFactory;
import com.aliyun.svideo.recorder.activity.AlivcMixMediaActivity;
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.svideo.recorder.bean.RenderingMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.daldatix.standard.http.YamCheckManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class ASVStandardModule extends WXModule implements AliyunIVodCompose.AliyunIVodUploadCallBack {
    /**
     * Request code passed with the crop activity launch; results for it come back through
     * onActivityResult.
     */
    private static final int REQUEST_CROP = 28;

    /**
     * Created on first use by getComposeClient and set back to null by releaseUpload; both are
     * synchronized on this module, so creation and release cannot interleave.
     */
    private AliyunVodCompose mComposeClient = null;
    /**
     * Replaced on every upload call, so all later upload events go to the most recent callback,
     * including events from an earlier upload still running on the shared client.
     */
    private JSCallback mUploadCallback = null;

    @JSMethod
    public void initWithConfig(JSONObject jsonObject) {
        if (jsonObject != null && YamCheckManager.enable) {
            if (jsonObject.containsKey("autoPublish")) {
                YamEventManager.getInstance().setAutoPublish(jsonObject.getBooleanValue("autoPublish"));
            }
            if (jsonObject.containsKey("imagePublishUrl")) {
                YamEventManager.getInstance().setImagePublishUrl(jsonObject.getString("imagePublishUrl"));
            }
            if (jsonObject.containsKey("videoPublishUrl")) {
                YamEventManager.getInstance().setVideoPublishUrl(jsonObject.getString("videoPublishUrl"));
            }
            if (jsonObject.containsKey("refreshVideoIdUrl")) {
                YamEventManager.getInstance().setRefreshVideoIdUrl(jsonObject.getString("refreshVideoIdUrl"));
            }
            // The path key gates the whole overlay block: when it is present, the position and
            // size are read as well, whether or not those keys were sent.
            if (jsonObject.containsKey("effectImagePath")) {
                YamEventManager.getInstance().effectImagePath = jsonObject.getString("effectImagePath");
                YamEventManager.getInstance().effectImageX = jsonObject.getFloatValue("effectImageX");
                YamEventManager.getInstance().effectImageY = jsonObject.getFloatValue("effectImageY");
                YamEventManager.getInstance().effectImageWidth = jsonObject.getFloatValue("effectImageWidth");
                YamEventManager.getInstance().effectImageHeight = jsonObject.getFloatValue("effectImageHeight");
            }
            if (jsonObject.containsKey("BASE_URL")) {
                // Writes a static field, so the value is shared process-wide rather than held per
                // module instance.
                EffectService.BASE_URL = jsonObject.getString("BASE_URL");
            }
            if (jsonObject.containsKey("recordUIConfig")) {
                JSONObject recordUIConfig = jsonObject.getJSONObject("recordUIConfig");
                // A null value under the key is skipped; otherwise fastjson maps the object's
                // fields onto YamRecordUIConfig by name.
                if (recordUIConfig != null) {
                    YamEventManager.getInstance().recordUIConfig = JSON.toJavaObject(recordUIConfig, YamEventManager.YamRecordUIConfig.class);
                }
            }
            if (jsonObject.containsKey("editerUIConfig")) {
                JSONObject editerUIConfig = jsonObject.getJSONObject("editerUIConfig");
                if (editerUIConfig != null) {
                    YamEventManager.getInstance().editerUIConfig = JSON.toJavaObject(editerUIConfig, YamEventManager.YamEditerUIConfig.class);
                }
            }
        }
    }

    @JSMethod
    public void setVideoCallback(final JSCallback callback) {
        // The listener forwards each (type, object) event through onKeepAliveCallback, so the same
        // JS callback can receive many events.
        YamEventManager.getInstance().setResultListener(new YamEventManager.OnResultListener() {
            @Override
            public void onResult(String type, Object object) {
                CallbackUtil.onKeepAliveCallback(type, object, callback);
            }
        });
    }

    @JSMethod
    public void setEventCallback(JSONObject jsonObject, final JSCallback callback) {
        // Applies the config before installing the listener, so the settings are in place before
        // any event is forwarded.
        initWithConfig(jsonObject);
        YamEventManager.getInstance().setResultListener(new YamEventManager.OnResultListener() {
            @Override
            public void onResult(String type, Object object) {
                CallbackUtil.onKeepAliveCallback(type, object, callback);
            }
        });
    }

    @JSMethod
    public void startRecord(JSONObject jsonObject) {
        // Gated like initWithConfig: ignored when jsonObject is null or the check flag is false,
        // and keys absent from the JSON leave the builder's defaults.
        if (jsonObject != null && YamCheckManager.enable) {
            AlivcRecordInputParam.Builder builder = new AlivcRecordInputParam.Builder();
            if (jsonObject.containsKey("resolutionMode")) {
                builder.setResolutionMode(jsonObject.getIntValue("resolutionMode"));
            }
            if (jsonObject.containsKey("ratioMode")) {
                builder.setRatioMode(jsonObject.getIntValue("ratioMode"));
            }
            if (jsonObject.containsKey("maxDuration")) {
                builder.setMaxDuration(jsonObject.getIntValue("maxDuration"));
            }
            if (jsonObject.containsKey("minDuration")) {
                builder.setMinDuration(jsonObject.getIntValue("minDuration"));
            }
            if (jsonObject.containsKey("videoQuality")) {
                // Quality codes 0 to 5 are mapped by convertVideoQuality, which also supplies the
                // fallback for other values.
                builder.setVideoQuality(convertVideoQuality(jsonObject.getIntValue("videoQuality")));
            }
            if (jsonObject.containsKey("gop")) {
                builder.setGop(jsonObject.getIntValue("gop"));
            }
            if (jsonObject.containsKey("videoCodecs")) {
                builder.setVideoCodec(VideoCodecs.getInstanceByValue(jsonObject.getIntValue("videoCodecs")));
            }
            if (jsonObject.containsKey("frame")) {
                builder.setFrame(jsonObject.getIntValue("frame"));
            }
            if (jsonObject.containsKey("videoOutputPath")) {
                builder.setVideoOutputPath(jsonObject.getString("videoOutputPath"));
            }
            if (jsonObject.containsKey("videoRenderingMode")) {
                // Only 1 selects Race; see convertRenderingMode.
                builder.setVideoRenderingMode(convertRenderingMode(jsonObject.getIntValue("videoRenderingMode")));
            }
            if (jsonObject.containsKey("isUseFlip")) {
                builder.setIsUseFlip(jsonObject.getBooleanValue("isUseFlip"));
            }
            if (jsonObject.containsKey("svideoRace")) {
                builder.setSvideoRace(jsonObject.getBooleanValue("svideoRace"));
            }

            int shootMode = 0; // 0 单一模式， 1 混合模式
            if (jsonObject.containsKey("shootMode")) {
                shootMode = jsonObject.getIntValue("shootMode");
            }

            // Only 1 opens the mixed recorder; 0, a missing key or any other number opens the
            // single recorder. For example, shootMode 2 goes to AlivcSvideoRecordActivity.
            if (shootMode == 1) {
                AlivcMixMediaActivity.startRecord(mWXSDKInstance.getContext(), builder.build());
            } else {
                AlivcSvideoRecordActivity.startRecord(mWXSDKInstance.getContext(), builder.build());
            }
        }
    }

    @JSMethod
    public void startImport(JSONObject jsonObject) {
        // Gated the same way as startRecord; the collected edit parameters go to
        // EditorMediaActivity.startImport.
        if (jsonObject != null && YamCheckManager.enable) {
            AlivcEditInputParam.Builder builder = new AlivcEditInputParam.Builder();
            if (jsonObject.containsKey("ratio")) {
                builder.setRatio(jsonObject.getIntValue("ratio"));
            }
            if (jsonObject.containsKey("scaleMode")) {
                builder.setScaleMode(VideoDisplayMode.valueOf(jsonObject.getIntValue("scaleMode")));
            }
            if (jsonObject.containsKey("videoQuality")) {
                builder.setVideoQuality(convertVideoQuality(jsonObject.getIntValue("videoQuality")));
            }
            if (jsonObject.containsKey("resolutionMode")) {
                builder.setResolutionMode(jsonObject.getIntValue("resolutionMode"));
            }
            if (jsonObject.containsKey("hasTailAnimation")) {
                builder.setHasTailAnimation(jsonObject.getBooleanValue("hasTailAnimation"));
            }
            if (jsonObject.containsKey("frameRate")) {
                builder.setFrameRate(jsonObject.getIntValue("frameRate"));
            }
            if (jsonObject.containsKey("gop")) {
                builder.setGop(jsonObject.getIntValue("gop"));
            }
            if (jsonObject.containsKey("videoCodecs")) {
                builder.setVideoCodec(VideoCodecs.getInstanceByValue(jsonObject.getIntValue("videoCodecs")));
            }
            if (jsonObject.containsKey("crf")) {
                builder.setCrf(jsonObject.getIntValue("crf"));
            }
            if (jsonObject.containsKey("scaleRate")) {
                builder.setScaleRate(jsonObject.getFloatValue("scaleRate"));
            }
            if (jsonObject.containsKey("canReplaceMusic")) {
                builder.setCanReplaceMusic(jsonObject.getBooleanValue("canReplaceMusic"));
            }
            if (jsonObject.containsKey("isMixRecorder")) {
                builder.setIsMixRecorder(jsonObject.getBooleanValue("isMixRecorder"));
            }
            if (jsonObject.containsKey("hasWaterMark")) {
                builder.setHasWaterMark(jsonObject.getBooleanValue("hasWaterMark"));
            }

            EditorMediaActivity.startImport(mWXSDKInstance.getContext(), builder.build());
        }
    }

    @JSMethod
    public void startCrop(JSONObject jsonObject) {
        // Gated only by a non-null jsonObject and a Weex context that is an Activity, which
        // startCropForResult needs to launch for a result; YamCheckManager.enable is not consulted
        // here.
        if (jsonObject != null && mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            AliyunSnapVideoParam.Builder builder = new AliyunSnapVideoParam.Builder();
            if (jsonObject.containsKey("resolutionMode")) {
                builder.setResolutionMode(jsonObject.getIntValue("resolutionMode"));
            }
            if (jsonObject.containsKey("ratioMode")) {
                builder.setRatioMode(jsonObject.getIntValue("ratioMode"));
            }
            if (jsonObject.containsKey("needRecord")) {
                builder.setNeedRecord(jsonObject.getBooleanValue("needRecord"));
            }
            if (jsonObject.containsKey("videoQuality")) {
                builder.setVideoQuality(convertVideoQuality(jsonObject.getIntValue("videoQuality")));
            }
            if (jsonObject.containsKey("gop")) {
                builder.setGop(jsonObject.getIntValue("gop"));
            }
            if (jsonObject.containsKey("frameRate")) {
                builder.setFrameRate(jsonObject.getIntValue("frameRate"));
            }
            if (jsonObject.containsKey("videoBitrate")) {
                builder.setVideoBitrate(jsonObject.getIntValue("videoBitrate"));
            }
            if (jsonObject.containsKey("minVideoDuration")) {
                builder.setMinVideoDuration(jsonObject.getIntValue("minVideoDuration"));
            }
            if (jsonObject.containsKey("maxVideoDuration")) {
                builder.setMaxVideoDuration(jsonObject.getIntValue("maxVideoDuration"));
            }
            if (jsonObject.containsKey("minCropDuration")) {
                builder.setMinCropDuration(jsonObject.getIntValue("minCropDuration"));
            }
            if (jsonObject.containsKey("cropMode")) {
                builder.setCropMode(VideoDisplayMode.valueOf(jsonObject.getIntValue("cropMode")));
            }
            if (jsonObject.containsKey("recordMode")) {
                builder.setRecordMode(jsonObject.getIntValue("recordMode"));
            }
            if (jsonObject.containsKey("filterList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("filterList");
                // A missing or empty array leaves the builder's filter list untouched. Every
                // element must be a String, because toArray into a String array rejects other
                // element types.
                if (jsonArray != null && jsonArray.size() > 0) {
                    builder.setFilterList(jsonArray.toArray(new String[0]));
                }
            }
            if (jsonObject.containsKey("beautyLevel")) {
                builder.setBeautyLevel(jsonObject.getIntValue("beautyLevel"));
            }
            if (jsonObject.containsKey("beautyStatus")) {
                builder.setBeautyStatus(jsonObject.getBooleanValue("beautyStatus"));
            }
            if (jsonObject.containsKey("cameraType")) {
                builder.setCameraType(convertCameraType(jsonObject.getIntValue("cameraType")));
            }
            if (jsonObject.containsKey("flashType")) {
                // Unlike the integer codes elsewhere, the flash mode is read as text such as "on"
                // or "auto".
                builder.setFlashType(convertFlashType(jsonObject.getString("flashType")));
            }
            if (jsonObject.containsKey("needClip")) {
                builder.setNeedClip(jsonObject.getBooleanValue("needClip"));
            }
            // Set through builder calls separate from minVideoDuration and maxVideoDuration, so a
            // caller may send both pairs.
            if (jsonObject.containsKey("minDuration")) {
                builder.setMinDuration(jsonObject.getIntValue("minDuration"));
            }
            if (jsonObject.containsKey("maxDuration")) {
                builder.setMaxDuration(jsonObject.getIntValue("maxDuration"));
            }
            if (jsonObject.containsKey("sortMode")) {
                builder.setSortMode(jsonObject.getIntValue("sortMode"));
            }
            if (jsonObject.containsKey("cropUseGPU")) {
                builder.setCropUseGPU(jsonObject.getBooleanValue("cropUseGPU"));
            }
            if (jsonObject.containsKey("videoCodecs")) {
                builder.setVideoCodec(VideoCodecs.getInstanceByValue(jsonObject.getIntValue("videoCodecs")));
            }

            // Launches the crop screen from the host activity, tagged with REQUEST_CROP.
            CropMediaActivity.startCropForResult(activity, REQUEST_CROP, builder.build());
        }
    }

    @JSMethod
    public void uploadVideoWithVod(String videoPath, String title, String desc, JSCallback callback) {
        // Stores the callback before starting, so events the SDK reports right away already find
        // it; this module itself is passed as the upload callback.
        this.mUploadCallback = callback;
        getComposeClient().uploadVideoWithVod(videoPath, title, desc, this);
    }

    @JSMethod
    public void uploadImageWithVod(String imgPath, String title, String desc, JSCallback callback) {
        this.mUploadCallback = callback;
        // Shares the client and callback slot with uploadVideoWithVod, so a video and an image
        // upload running together report to whichever callback was set last.
        getComposeClient().uploadImageWithVod(imgPath, title, desc, this);
    }

    @JSMethod
    public void refreshWithUploadAuth(String uploadAuth) {
        // Passes a new upload credential to the shared client, creating the client first if none
        // exists, like every upload call.
        getComposeClient().refreshWithUploadAuth(uploadAuth);
    }

    @JSMethod(uiThread = false)
    public int cancelUpload() {
        return getComposeClient().cancelUpload();
    }

    @JSMethod(uiThread = false)
    public int resumeUpload() {
        return getComposeClient().resumeUpload();
    }

    @JSMethod(uiThread = false)
    public int pauseUpload() {
        return getComposeClient().pauseUpload();
    }

    @JSMethod
    public synchronized void releaseUpload() {
        // A second call does nothing because the field is already null; the next upload call
        // builds and initialises a fresh client.
        if (mComposeClient != null) {
            mComposeClient.release();
            mComposeClient = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The client comes from ComposeFactory and is initialised with the Weex context once per
     * lifetime between releases; synchronized stops two concurrent calls from each creating one.
     */
    private synchronized AliyunVodCompose getComposeClient() {
        if (mComposeClient == null) {
            mComposeClient = ComposeFactory.INSTANCE.getAliyunVodCompose();
            mComposeClient.init(mWXSDKInstance.getContext());
        }
        return mComposeClient;
    }

    /**
     * Maps JS codes to qualities: 0 SSD, 1 HD, 2 SD, 3 LD, 4 PD, 5 EPD. Any other value, such as
     * -1 or 6, also yields SD, so an invalid code behaves exactly like 2.
     */
    private VideoQuality convertVideoQuality(int videoQuality) {
        if (videoQuality == 0) {
            return VideoQuality.SSD;
        } else if (videoQuality == 1) {
            return VideoQuality.HD;
        } else if (videoQuality == 2) {
            return VideoQuality.SD;
        } else if (videoQuality == 3) {
            return VideoQuality.LD;
        } else if (videoQuality == 4) {
            return VideoQuality.PD;
        } else if (videoQuality == 5) {
            return VideoQuality.EPD;
        } else {
            return VideoQuality.SD;
        }
    }

    /**
     * 1 gives Race; 0 and every other value give FaceUnity. For example, 2 yields FaceUnity.
     */
    private RenderingMode convertRenderingMode(int videoRenderingMode) {
        return videoRenderingMode == 1 ? RenderingMode.Race : RenderingMode.FaceUnity;
    }

    /**
     * 1 gives the front camera; 0 and every other value give the back camera.
     */
    private CameraType convertCameraType(int cameraType) {
        return cameraType == 1 ? CameraType.FRONT : CameraType.BACK;
    }

    /**
     * Matches off, on, auto and torch case-insensitively. Null or any other text, such as "on "
     * with a trailing space, yields OFF. Calling equalsIgnoreCase on the literal keeps a null
     * argument from throwing.
     */
    private FlashType convertFlashType(String flashType) {
        if ("off".equalsIgnoreCase(flashType)) {
            return FlashType.OFF;
        } else if ("on".equalsIgnoreCase(flashType)) {
            return FlashType.ON;
        } else if ("auto".equalsIgnoreCase(flashType)) {
            return FlashType.AUTO;
        } else if ("torch".equalsIgnoreCase(flashType)) {
            return FlashType.TORCH;
        }
        return FlashType.OFF;
    }

    @Override
    public void onUploadSucceed() {
        // The event is dropped when the Weex context is not an Activity, since posting to the UI
        // thread goes through Activity.runOnUiThread.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onCallback("onUploadSucceed", null, mUploadCallback);
                }
            });
        }
    }

    @Override
    public void onUploadFailed(String code, String message) {
        // The payload is built before posting, so the Runnable captures a finished final object;
        // code and message pass through unchanged.
        final JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("message", message);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback("onUploadFailed", object, mUploadCallback);
                }
            });
        }
    }

    @Override
    public void onUploadProgress(long uploadedSize,long totalSize) {
        // For example, uploadedSize 512 and totalSize 2048 reach JS as data {uploadedSize: 512,
        // totalSize: 2048}, a quarter of the way through.
        final JSONObject object = new JSONObject();
        object.put("uploadedSize", uploadedSize);
        object.put("totalSize", totalSize);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback("onUploadProgress", object, mUploadCallback);
                }
            });
        }
    }

    @Override
    public void onUploadRetry(String code, String message) {
        final JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("message", message);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback("onUploadRetry", object, mUploadCallback);
                }
            });
        }
    }

    @Override
    public void onUploadRetryResume() {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback("onUploadRetryResume", null, mUploadCallback);
                }
            });
        }
    }

    @Override
    public void onUploadTokenExpired() {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback("onUploadTokenExpired", null, mUploadCallback);
                }
            });
        }
    }
}
