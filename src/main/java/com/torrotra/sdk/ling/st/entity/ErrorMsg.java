/*
 * Maps numeric error codes to messages and hands them, with the code, to an AdListener's onError.
 */
package com.torrotra.sdk.ling.st.entity;

import com.torrotra.sdk.ling.st.mob.ad.listener.AdListener;

import java.util.HashMap;
import java.util.Map;

/** Error codes of the LUMEN client and their messages. */
public final class ErrorMsg {
    public static final Map<Integer, String> messageMap = new HashMap<>();

    static {
        messageMap.put(60001, "暂无广告");
        messageMap.put(60010, "广告请求失败");
    }

    public static String getMessage(int code) {
        String msg = messageMap.get(code);
        // An unknown code gets a generic server-error text with the code appended, so getMessage
        // never returns null.
        return msg != null ? msg : "服务端错误：" + code;
    }

    public static void notifyError(int code, AdListener listener) {
        // A null listener throws a NullPointerException here; notifyServerError below makes the
        // same call.
        listener.onError(code, getMessage(code));
    }

    public static void notifyServerError(int code, AdListener listener) {
        listener.onError(code, getMessage(code));
    }
}
