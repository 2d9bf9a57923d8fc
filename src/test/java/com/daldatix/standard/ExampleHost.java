/*
 * Runs the host start-up, then builds the module on a real activity as the tests do. For each line
 * of the file named by the calls system property, it finds every public @JSMethod with that name
 * and builds its arguments by position and type. It then invokes the method and prints the call,
 * each callback event and any return value. After each line it spends 200 ms running the looper
 * and opening started screens, and a final 3 seconds before the run ends.
 */
package com.daldatix.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

// Example host, started by the README's start command: plays the script host's part and runs each
// line of the calls file: a @JSMethod's name, then a JSON array of its arguments other than callbacks.
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        // The same start-up the tests show running the licence check.
        new ASVStandardAppProxy().onCreate(RuntimeEnvironment.getApplication());
        ASVStandardModule module = new ASVStandardModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits only at the first space, so the JSON may contain spaces. For example,
            // "startRecord [{\"shootMode\":1}]" gives the name startRecord and the array text. A
            // line with no space has no call[1].
            final String[] call = line.split(" ", 2);
            JSONArray args = JSON.parseArray(call[1]);
            // getMethods lists public methods only, overloads included, so every overload with
            // this name and @JSMethod is called in turn.
            for (Method method : ASVStandardModule.class.getMethods()) {
                if (method.getName().equals(call[0]) && method.isAnnotationPresent(JSMethod.class)) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    // Parameter i takes element i of the array, converted by fastjson to its
                    // declared type. A callback parameter instead gets a stub that prints each
                    // call under the method's name.
                    for (int i = 0; i < types.length; i++) {
                        values[i] = types[i] == JSCallback.class ? new JSCallback() {
                            @Override
                            public void invoke(Object data) {
                                System.out.println("  " + call[0] + " invoke " + JSON.toJSONString(data));
                            }

                            @Override
                            public void invokeAndKeepAlive(Object data) {
                                System.out.println("  " + call[0] + " invokeAndKeepAlive " + JSON.toJSONString(data));
                            }
                        } : args.getObject(i, types[i]);
                    }
                    System.out.println("> " + line);
                    // Printed only when the method returns a value, such as the int codes of the
                    // upload controls; void methods return null.
                    Object result = method.invoke(module, values);
                    if (result != null) {
                        System.out.println("  returned " + result);
                    }
                }
            }
            // Gives screens started by the call time to open, and posted callbacks time to arrive,
            // before the next line runs.
            settle(200);
        }
        // Callbacks of uploads still under way arrive within a few seconds.
        settle(3000);
    }

    /**
     * Runs the main looper for a while and opens each screen that was started, as Android would.
     */
    private static void settle(long millis) throws Exception {
        // Every 20 ms the loop idles the main looper and opens whatever was started, until the
        // time runs out.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Drains all started intents each pass. An intent without a component, such as a
            // picker's ACTION_GET_CONTENT request, is only printed, since no system app answers it
            // here.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    System.out.println("  asks the system: " + intent.getAction() + " " + intent.getType());
                } else {
                    System.out.println("  opened " + intent.getComponent().getClassName());
                    // setup runs the screen through create to resume, which is where the import
                    // and crop screens send their own picker requests.
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                }
            }
        }
    }
}
