/*
 * Singleton whose printLog method has an empty body, so calling it prints nothing and has no other
 * effect.
 */
package com.norvovia.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class PrintAppLog {
    private PrintAppLog() {}

    @NotNull
    public static final PrintAppLog INSTANCE = new PrintAppLog();

    public final void printLog() {
    }
    public static final int $stable = 0;
}
