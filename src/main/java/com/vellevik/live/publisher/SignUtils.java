/*
 * Wraps native parameter signing: the constructor stores a handle from native code, and setKey and
 * getSign pass that handle, with a key or parameter map, to native methods.
 */
package com.vellevik.live.publisher;

import java.util.HashMap;

public class SignUtils {
    public long handle = -1L;

    public SignUtils() {
        handle = _create_parameters_util();
    }

    public String getSign(HashMap<String, String> params) {
        return _get_parameters_sign(handle, params);
    }


    public void setKey(String key) {
        _set_parameters_key(handle,key);
    }


    private native void _set_parameters_key(long handle,String key);

    private native long _create_parameters_util();

    private native String _get_parameters_sign(long handle, HashMap<String, String> params);
}
