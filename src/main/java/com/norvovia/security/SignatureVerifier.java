/*
 * Loads the native library signverify when the class initializes and exposes two Context-taking
 * native methods, whose work happens entirely in native code.
 */
package com.norvovia.security;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SignatureVerifier {
    public static final int $stable = 0;
    @NotNull
    public static final SignatureVerifier INSTANCE = new SignatureVerifier();

    static {
        // Runs once, on first use of the class; if the library can't be loaded, an
        // UnsatisfiedLinkError is thrown.
        System.loadLibrary("signverify");
    }

    private SignatureVerifier() {
    }

    public final native void nativeVerify(@NotNull Context context);

    public final native void nativeVerifyDelayed(@NotNull Context context);
}
