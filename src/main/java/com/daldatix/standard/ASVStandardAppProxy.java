/*
 * Runs when the host application is created. It sets up the HTTP client, the downloader, video SDK
 * registration with warning-level logging, and the app identity used by the effect service. It
 * then starts YamCheckManager.check and stores the reported flag in YamCheckManager.enable, which
 * ASVStandardModule reads before applying configuration, recording or importing.
 */
package com.daldatix.standard;

import android.app.Application;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.svideo.base.http.EffectService;
import com.aliyun.svideo.downloader.DownloaderManager;
import com.aliyun.sys.AlivcSdkCore;
import com.daldatix.standard.http.YamCheckManager;

import io.dcloud.weex.AppHookProxy;

public class ASVStandardAppProxy implements AppHookProxy {

    @Override
    public void onCreate(final Application application) {
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        DownloaderManager.getInstance().init(application);
        AlivcSdkCore.register(application.getApplicationContext());
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogWarn);
        EffectService.setAppInfo(application.getResources().getString(R.string.app_name), application.getPackageName(), "1.0", 1L);

        // The reason string is ignored; only the boolean is kept.
        YamCheckManager.check(application, new YamCheckManager.OnResultListener() {
            @Override
            public void onResult(boolean enable, String reason) {
                YamCheckManager.enable = enable;
            }
        });
    }
}
