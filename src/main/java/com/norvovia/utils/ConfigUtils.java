/*
 * Holds two app-wide state flows. One is an Integer flow that starts as null, and the other is a
 * Boolean flow that starts as false. The instance getters and the static fields return the same
 * flow objects.
 */
package com.norvovia.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ConfigUtils {
    public static final int $stable = 8;
    private ConfigUtils() {
    }

    @NotNull
    public static final ConfigUtils INSTANCE = new ConfigUtils();

    /**
     * LazyKt.lazy defaults to synchronized mode, so concurrent first calls still create only one
     * flow.
     */
    @NotNull
    private static final Lazy mWxLoginGuidanceDelegate = LazyKt.lazy(
            () -> StateFlowKt.MutableStateFlow(null));

    @NotNull
    public final MutableStateFlow<Integer> getMWxLoginGuidance() {
        return (MutableStateFlow) mWxLoginGuidanceDelegate.getValue();
    }


    @NotNull
    private static final Lazy mOpenCVQRCodeDelegate = LazyKt.lazy(
            () -> StateFlowKt.MutableStateFlow(Boolean.FALSE));

    @NotNull
    public final MutableStateFlow<Boolean> getMOpenCVQRCode() {
        return (MutableStateFlow) mOpenCVQRCodeDelegate.getValue();
    }

    /** The same flows as static fields, for Kotlin callers that write ConfigUtils.mWxLoginGuidance. */
    @NotNull
    public static final MutableStateFlow<Integer> mWxLoginGuidance = INSTANCE.getMWxLoginGuidance();

    /**
     * Class initialization runs in text order, so both delegates already exist when these getters
     * run; this also creates both flows as soon as the class initializes.
     */
    @NotNull
    public static final MutableStateFlow<Boolean> mOpenCVQRCode = INSTANCE.getMOpenCVQRCode();




}
