package com.taobao.weex.bridge;

// Stand-in for the script host's module API: a script function handed to a module method.
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
