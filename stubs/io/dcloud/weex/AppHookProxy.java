package io.dcloud.weex;

import android.app.Application;

// Stand-in for the host program's start hook: called once when its Application starts.
public interface AppHookProxy {
    void onCreate(Application application);
}
