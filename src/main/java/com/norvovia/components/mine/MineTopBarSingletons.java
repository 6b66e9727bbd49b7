/*
 * Keeps one shared composable lambda that draws the personal-center top bar with a fixed title and
 * fixed flags. It is created once at class load under a fixed key and reused by every caller.
 * Callers read it through getMineTopBarContent or the static field, and each call renders
 * MineTopBar unless the composer decides it can skip.
 */
package com.norvovia.components.mine;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/* compiled from: MineTopBarComponent.kt */
public final class MineTopBarSingletons {

    @NotNull
    public static final MineTopBarSingletons INSTANCE = new MineTopBarSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> mineTopBarContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-2128875375, false, new Function2<Composer, Integer, Unit>() {
        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void invoke(Composer $composer, int $changed) {
            // If shouldExecute returns false, skipToGroupEnd leaves the earlier output in place
            // instead of drawing the bar again.
            if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-2128875375, $changed, -1, "com.norvovia.components.mine.ComposableSingletons$MineTopBarComponentKt.lambda$-2128875375.<anonymous> (MineTopBarComponent.kt:284)");
                }
                MineTopBarComponentKt.MineTopBar("个人中心", false, false, true, true, true, null, null, null, $composer, 224262, 454);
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
    public final Function2<Composer, Integer, Unit> getMineTopBarContent() {
        return mineTopBarContent;
    }
}
