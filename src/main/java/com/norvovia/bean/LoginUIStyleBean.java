/*
 * A closed set of login UI styles. Each implementation is a stateless singleton reached through
 * INSTANCE and has a private constructor, so callers tell the styles apart by identity or type,
 * not by fields.
 */
package com.norvovia.bean;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

public interface LoginUIStyleBean {


    @StabilityInferred(
            parameters = 1
    )
    final class WeChatStyle implements LoginUIStyleBean {
        public static final int $stable = 0;
        @NotNull
        public static final WeChatStyle INSTANCE = new WeChatStyle();

        private WeChatStyle() {
        }
    }


    @StabilityInferred(
            parameters = 1
    )
    final class JIGUANGStyle implements LoginUIStyleBean {
        public static final int $stable = 0;
        @NotNull
        public static final JIGUANGStyle INSTANCE = new JIGUANGStyle();

        private JIGUANGStyle() {
        }
    }
}
