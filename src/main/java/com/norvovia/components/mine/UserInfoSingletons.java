/*
 * Keeps one shared composable lambda that draws a message icon from AppIconFont at 22 sp in a
 * fixed color. It is built once when the class loads and reused wherever getMessageIconContent or
 * the static field is passed as slot content. Each invocation either draws the icon or, when the
 * composer allows skipping, keeps the previous output.
 */
package com.norvovia.components.mine;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.TextUnitKt;

import app.iconfont.AppIconFont;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/* compiled from: UserInfoComponent.kt */
public final class UserInfoSingletons {

    @NotNull
    public static final UserInfoSingletons INSTANCE = new UserInfoSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> messageIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1179498934, false, new Function2<Composer, Integer, Unit>() {
        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void invoke(Composer $composer, int $changed) {
            if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    // The start event is emitted only while tracing is active, and the same check
                    // guards the matching end event after the icon is drawn.
                    ComposerKt.traceEventStart(-1179498934, $changed, -1, "com.norvovia.components.mine.ComposableSingletons$UserInfoComponentKt.lambda$-1179498934.<anonymous> (UserInfoComponent.kt:279)");
                }
                AppIconFont.INSTANCE.Icon("message-3-line", null, TextUnitKt.getSp(22), ColorKt.Color(4285625725L), $composer, 3462, 2);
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
    public final Function2<Composer, Integer, Unit> getMessageIconContent() {
        return messageIconContent;
    }
}
