// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx;

public enum DJXToastType {
    NORMAL,
    ERROR
}
