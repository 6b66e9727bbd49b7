/*
 * Holds one shared composable lambda that draws the home top bar with a fixed title, so every
 * caller reuses the same instance instead of building a new one per composition. The lambda is
 * created once when the class loads and is registered under a fixed key through
 * composableLambdaInstance. Callers read it through getTopBarContent or the static field.
 */
package com.norvovia.components;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/* compiled from: NativeHomeTopComponent.kt */
public final class NativeHomeTopComponentSingletons {

    @NotNull
    public static final NativeHomeTopComponentSingletons INSTANCE = new NativeHomeTopComponentSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> topBarContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-630450624, false, new Function2<Composer, Integer, Unit>() {
        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void invoke(Composer $composer, int $changed) {
            // When shouldExecute reports that nothing needs redrawing, the body is skipped and the
            // composer jumps to the end of the group, keeping the previous output.
            if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                // Trace calls run only while a composition trace is being recorded, and the start
                // and end events are paired around the bar.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-630450624, $changed, -1, "com.norvovia.components.ComposableSingletons$NativeHomeTopComponentKt.lambda$-630450624.<anonymous> (NativeHomeTopComponent.kt:184)");
                }
                HomeTopBarKt.HomeTopBar("官方直播间-分享精选", false, false, true, true, 0, 0, 0, 0, 0, null, null, null, null, $composer, 28038, 0, 16354);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            $composer.skipToGroupEnd();
        }

        @Override // kotlin.jvm.functions.Function2
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }
    });

    @NotNull
    public final Function2<Composer, Integer, Unit> getTopBarContent() {
        return topBarContent;
    }
}
