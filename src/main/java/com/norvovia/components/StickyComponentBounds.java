/*
 * An immutable value pairing a float Y position with an int height. Equality, hashing and toString
 * cover both fields, and copy or the component accessors let callers destructure a value or derive
 * a changed one.
 */
package com.norvovia.components;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 吸顶组件边界：Y 偏移与高度。
 */
public final class StickyComponentBounds {

    public final float rootY;
    public final int height;

    public StickyComponentBounds(float rootY, int height) {
        this.rootY = rootY;
        this.height = height;
    }

    /**
     * Each set bit in mask keeps the existing field instead of the argument: bit 1 for rootY and
     * bit 2 for height. So mask 3 returns an equal copy, and mask 0 uses both arguments.
     */
    public static  StickyComponentBounds copy$default(StickyComponentBounds bounds, float rootY, int height, int mask, Object marker) {
        return bounds.copy((mask & 1) != 0 ? bounds.rootY : rootY, (mask & 2) != 0 ? bounds.height : height);
    }

    public final float component1() {
        return this.rootY;
    }

    public final int component2() {
        return this.height;
    }

    public final @NotNull StickyComponentBounds copy(float rootY, int height) {
        return new StickyComponentBounds(rootY, height);
    }

    public final int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StickyComponentBounds)) {
            return false;
        } else {
            StickyComponentBounds that = (StickyComponentBounds) other;
            // Float.compare is used, so NaN equals NaN and 0.0f differs from -0.0f, which matches
            // the Float-based hashCode.
            if (Float.compare(this.rootY, that.rootY) != 0) {
                return false;
            } else {
                return this.height == that.height;
            }
        }
    }

    public final float getRootY() {
        return this.rootY;
    }

    @Override
    public int hashCode() {
        return Float.valueOf(this.rootY).hashCode() * 31 + Integer.hashCode(this.height);
    }

    @Override
    public @NotNull String toString() {
        return (("StickyComponentBounds(rootY=" + this.rootY) + ", height=") + this.height + ")";
    }
}
