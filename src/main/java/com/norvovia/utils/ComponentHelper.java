/*
 * Holds one shared instance and a private constructor, so outside code can't create more; it
 * declares no behavior.
 */
package com.norvovia.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ComponentHelper {
    public static final int $stable = 0;
    private ComponentHelper() {
    }

    @NotNull
    public static final ComponentHelper INSTANCE = new ComponentHelper();

}
