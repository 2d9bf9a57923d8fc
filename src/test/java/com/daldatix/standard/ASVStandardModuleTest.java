/*
 * Drives ASVStandardModule under Robolectric the way a script host would. Each test gives the
 * module a Weex instance built on a fresh FragmentActivity and an Events callback, then calls its
 * entry points. It checks the screens started, the files written and the events logged. Started
 * activities are taken from the application's queue and built by hand through open.
 * YamCheckManager.enable is a static shared by all tests, so tests that turn it on rely on
 * tearDown to turn it off again.
 */
package com.daldatix.standard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.base.http.EffectService;
import com.aliyun.svideo.common.YamEventManager;
import com.aliyun.svideo.crop.CropMediaActivity;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.record.R;
import com.aliyun.svideo.recorder.activity.AlivcMixMediaActivity;
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.daldatix.standard.http.YamCheckManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ASVStandardModuleTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Events mEvents = new Events();
    /**
     * JUnit makes a new instance of this class for each test, so every test gets a fresh module.
     */
    private final ASVStandardModule mModule = new ASVStandardModule();

    @Before
    public void setUp() {
        // Built on a real activity so the module has an activity to start screens from; one crop
        // test later swaps in the application to check the non-activity case.
        mModule.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Results from screens reach the script through this callback, and Events logs each one as
        // a line.
        mModule.setVideoCallback(mEvents);
    }

    @After
    public void tearDown() {
        // Without this reset, a test that enabled the licence would leave the next test's module
        // enabled.
        YamCheckManager.enable = false;
    }

    @Test
    public void hostStartRunsLicenceCheckThatRefuses() throws Exception {
        // Set true first, so the wait below can only end when the check started by onCreate turns
        // the flag back off.
        YamCheckManager.enable = true;
        new ASVStandardAppProxy().onCreate(mApp);
        // await returns quietly when time runs out, so this assertion is what reports a flag that
        // stayed true.
        await(() -> !YamCheckManager.enable);
        assertFalse(YamCheckManager.enable);

        final List<String> reasons = new ArrayList<>();
        // The expected text shows that opening the licence URL throws ConnectException in the
        // test. check then reports false with "licence check failed: " and the exception.
        YamCheckManager.check(mApp, new YamCheckManager.OnResultListener() {
            @Override
            public void onResult(boolean enable, String reason) {
                reasons.add(enable + " " + reason);
            }
        });
        // check posts its answer to the main looper, which only runs while await idles it, so the
        // list fills during the wait.
        await(() -> !reasons.isEmpty());
        assertTrue(reasons.get(0).startsWith("false licence check failed: java.net.ConnectException"));
    }

    @Test
    public void initWithConfigStoresSettingsOnlyBehindLicence() {
        // The unquoted keys and single-quoted strings parse because fastjson accepts these relaxed
        // forms by default.
        JSONObject config = JSONObject.parseObject("{autoPublish:true,imagePublishUrl:'i',videoPublishUrl:'v',"
                + "refreshVideoIdUrl:'r',effectImagePath:'e.png',effectImageX:1,effectImageY:2,effectImageWidth:3,"
                + "effectImageHeight:4,BASE_URL:'b',recordUIConfig:{},editerUIConfig:{}}");
        YamEventManager settings = YamEventManager.getInstance();
        // The first call comes while the licence is off, so nothing may be stored. The null call
        // then shows that enabling alone, with no config, stores nothing.
        mModule.initWithConfig(config);
        YamCheckManager.enable = true;
        mModule.initWithConfig(null);
        // new Object[4] holds four nulls, so this checks one field from each group still unset: a
        // URL, the effect image, the base URL and a UI config.
        assertArrayEquals(new Object[4], new Object[]{settings.videoPublishUrl, settings.effectImagePath,
                EffectService.BASE_URL, settings.recordUIConfig});

        mModule.initWithConfig(config);
        // The whole numbers in the config come back as floats, so 1 becomes 1f, because the effect
        // fields are float. BASE_URL lands on EffectService, not on YamEventManager.
        assertEquals(Arrays.asList(true, "i", "v", "r", "e.png", 1f, 2f, 3f, 4f, "b"),
                Arrays.asList(settings.autoPublish, settings.imagePublishUrl, settings.videoPublishUrl,
                        settings.refreshVideoIdUrl, settings.effectImagePath, settings.effectImageX, settings.effectImageY,
                        settings.effectImageWidth, settings.effectImageHeight, EffectService.BASE_URL));
        assertNotNull(settings.recordUIConfig);
        assertNotNull(settings.editerUIConfig);
    }

    @Test
    public void resultReachesOnlyTheLatestCallback() {
        Events byEvent = new Events();
        // setEventCallback registers byEvent. setVideoCallback then replaces it, so each callback
        // sees only what was sent while it was the latest.
        mModule.setEventCallback(null, byEvent);
        YamEventManager.getInstance().sendResult("onEditFinish", "a.mp4");
        mModule.setVideoCallback(mEvents);
        YamEventManager.getInstance().sendResult("onCropFinish", "b.mp4");
        // Events prints as ArrayList does, a bracketed comma-separated list, and each result
        // arrives with invokeAndKeepAlive so the callback stays usable.
        assertEquals("[invokeAndKeepAlive onEditFinish a.mp4]", byEvent.toString());
        assertEquals("[invokeAndKeepAlive onCropFinish b.mp4]", mEvents.toString());
    }

    @Test
    public void startRecordOpensRecorderBehindLicenceThatWritesVideo() {
        File output = new File(mApp.getFilesDir(), "clips/out.mp4");
        JSONObject param = new JSONObject();
        param.put("videoOutputPath", output.getPath());
        // Both calls come before the licence is enabled, so neither may start a screen.
        mModule.startRecord(param);
        mModule.startImport(param);
        assertNull(nextScreen());

        YamCheckManager.enable = true;
        // The test expects shootMode 1 to open the mixed-mode recorder, while a param without it
        // opens the plain record screen.
        mModule.startRecord(JSONObject.parseObject("{shootMode:1}"));
        assertEquals(AlivcMixMediaActivity.class.getName(), nextScreen().getComponent().getClassName());
        mModule.startRecord(param);
        // open builds the screen from the intent the module started, so the output path reaches
        // record() through the serialized param.
        open(AlivcSvideoRecordActivity.class).findViewById(R.id.alivc_record_start).performClick();
        assertTrue(output.isFile());
        // A File prints as its path, so this matches the path sent with the event.
        assertEquals("[invokeAndKeepAlive onRecordFinish " + output + "]", mEvents.toString());
    }

    @Test
    public void albumChooserOpensEditorAndCrop() {
        YamCheckManager.enable = true;
        // An empty param still opens the recorder, which is used here only for its album button.
        mModule.startRecord(new JSONObject());
        FragmentActivity recorder = open(AlivcSvideoRecordActivity.class);
        // chooseFromAlbum reopens the dialog each time, since making a choice dismisses it.
        assertEquals(EditorMediaActivity.class.getName(), chooseFromAlbum(recorder, R.id.btn_record_album_edit));
        assertEquals(CropMediaActivity.class.getName(), chooseFromAlbum(recorder, R.id.btn_record_album_crop));
    }

    @Test
    public void importWritesEditedVideo() throws Exception {
        YamCheckManager.enable = true;
        mModule.startImport(new JSONObject());
        // pick answers the picker request that the import screen sent from onCreate, using a file
        // that holds the text "picked".
        pick(open(EditorMediaActivity.class));
        assertTrue(mEvents.toString().startsWith("[invokeAndKeepAlive onEditFinish "));
        // The logged line is "invokeAndKeepAlive onEditFinish <path>", so word 2 is the written
        // file, and it must hold exactly the picked bytes.
        assertEquals("picked", new String(Files.readAllBytes(Paths.get(mEvents.get(0).split(" ")[2]))));
    }

    @Test
    public void cropWritesCroppedVideoAndResultOnlyFromActivity() throws Exception {
        // The licence flag is left off here, yet the test still expects the crop screen to open.
        mModule.startCrop(new JSONObject());
        Activity crop = open(CropMediaActivity.class);
        pick(crop);
        // The path is read from the activity's result intent, and the same path must also appear
        // in the event.
        String path = shadowOf(crop).getResultIntent().getStringExtra(CropMediaActivity.KEY_PATH);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals("picked", new String(Files.readAllBytes(Paths.get(path))));
        assertEquals("[invokeAndKeepAlive onCropFinish " + path + "]", mEvents.toString());

        // startActivityForResult exists only on Activity, and with the application as context the
        // test expects startCrop to start no screen at all.
        mModule.mWXSDKInstance = new WXSDKInstance(mApp);
        mModule.startCrop(new JSONObject());
        assertNull(nextScreen());
    }

    @Test
    public void uploadReportsProgressAndSuccessOrFailure() throws Exception {
        File video = new File(mApp.getCacheDir(), "clip.mp4");
        // 100000 bytes, so the progress event must report uploadedSize as exactly 100000.
        Files.write(video.toPath(), new byte[100000]);
        // Two rounds, each after releaseUpload, check that a fresh upload works again and that
        // each upload leaves its own file.
        for (int round = 0; round < 2; round++) {
            mModule.releaseUpload();
            final Events events = new Events();
            mModule.uploadVideoWithVod(video.getPath(), "title", "desc", events);
            // Three events are expected. Only the second, progress, and the third, success, are
            // checked; the first is left unchecked.
            await(() -> events.size() == 3);
            assertTrue(events.get(1).startsWith("invokeAndKeepAlive onUploadProgress {"));
            assertTrue(events.get(1).contains("\"uploadedSize\":100000"));
            // Success comes through invoke rather than invokeAndKeepAlive, with null data.
            assertEquals("invoke onUploadSucceed null", events.get(2));
        }
        // The uploads are expected under filesDir/vod, one file per round, each with the full
        // 100000 bytes.
        File[] uploaded = new File(mApp.getFilesDir(), "vod").listFiles();
        assertEquals(2, uploaded.length);
        assertEquals(100000, uploaded[0].length());

        // A missing image is expected to fail with code FileNotFoundException, sent with
        // invokeAndKeepAlive.
        mModule.uploadImageWithVod("/no/such.png", "title", "desc", mEvents);
        await(() -> !mEvents.isEmpty());
        assertTrue(mEvents.get(0).startsWith("invokeAndKeepAlive onUploadFailed {"));
        assertTrue(mEvents.get(0).contains("\"code\":\"FileNotFoundException\""));
    }

    @Test
    public void controlsActOnlyOnRunningUploadAndCancelEndsIt() throws Exception {
        // With no upload running, each control must return non-zero.
        assertNotEquals(0, mModule.pauseUpload());
        assertNotEquals(0, mModule.resumeUpload());
        assertNotEquals(0, mModule.cancelUpload());

        // A pipe that the test feeds keeps the upload running until the test lets it go on.
        File pipe = new File(mApp.getCacheDir(), "pipe.mp4");
        // Needs a mkfifo command on the machine running the test; exit status 0 means the pipe was
        // made.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        mModule.uploadVideoWithVod(pipe.getPath(), "title", "desc", mEvents);
        // Opening a FIFO for writing blocks until a reader opens it, so the upload has begun
        // reading once this returns.
        try (FileOutputStream feed = new FileOutputStream(pipe)) {
            feed.write(new byte[10]);
            feed.flush();
            // The first event after these 10 bytes shows the upload is running, and it cannot
            // finish while the pipe stays open.
            await(() -> mEvents.size() == 1);
            assertEquals(0, mModule.pauseUpload());
            assertEquals(0, mModule.resumeUpload());
            // Cancel returns 0 while an upload runs. The bytes written after it, and closing the
            // pipe, let the reader reach end of file.
            assertEquals(0, mModule.cancelUpload());
            feed.write(new byte[10]);
        }
        // Waits until cancel reports that nothing is running, meaning the upload has wound down.
        await(() -> mModule.cancelUpload() != 0);
        // Runs anything still posted, so the single event shows that no progress or success came
        // after the cancel, and no file was kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mEvents.size());
        assertEquals(0, new File(mApp.getFilesDir(), "vod").listFiles().length);
    }

    private Intent nextScreen() {
        // Removes and returns the oldest intent started through the application, or null when none
        // is queued.
        return shadowOf(mApp).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextScreen();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume with the started intent, as
        // Android would when launching it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Answers the screen's request to the system picker with a picked file.
    private void pick(Activity screen) throws Exception {
        Intent request = nextScreen();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File picked = new File(mApp.getCacheDir(), "picked.mp4");
        Files.write(picked.toPath(), "picked".getBytes());
        // Delivers RESULT_OK and a file Uri to the screen's onActivityResult, just as the picker's
        // answer would.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Each picker-driven screen finishes after the answer, whatever the outcome.
        assertTrue(screen.isFinishing());
    }

    private String chooseFromAlbum(FragmentActivity recorder, int button) {
        recorder.findViewById(R.id.alivc_record_album).performClick();
        // Showing the dialog is a fragment transaction that runs only when the main looper idles,
        // so the idle comes before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View page = recorder.getSupportFragmentManager().findFragmentByTag("album").getView();
        // The first tab must read "Album", the title the chooser's first page gives through
        // IPageTab.
        assertEquals("Album", ((TextView) ((ViewGroup) page.findViewById(R.id.alivc_page_chooser_tabs)).getChildAt(0)).getText());
        page.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen button must have dismissed the dialog, so no fragment remains under the
        // "album" tag.
        assertNull(recorder.getSupportFragmentManager().findFragmentByTag("album"));
        return nextScreen().getComponent().getClassName();
    }

    // Runs the main looper until the condition holds, for ten seconds at most.
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 passes of 10 ms each. The loop ends early once the condition holds and never
        // fails on its own, leaving that to the caller's assertions.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Script callback that logs each event as "method type data".
    private static class Events extends ArrayList<String> implements JSCallback {
        @Override
        public void invoke(Object data) {
            // The module must pass a JSONObject with type and data. For example,
            // {type:"onRecordFinish",data:"/x.mp4"} is logged as "invoke onRecordFinish /x.mp4".
            add("invoke " + ((JSONObject) data).getString("type") + " " + ((JSONObject) data).get("data"));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            add("invokeAndKeepAlive " + ((JSONObject) data).getString("type") + " " + ((JSONObject) data).get("data"));
        }
    }
}
