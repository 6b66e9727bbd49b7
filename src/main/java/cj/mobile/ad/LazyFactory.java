/*
 * Kotlin Function0 singleton; each invoke builds a fresh AdSlotCache, so any reuse of one instance
 * is up to the caller.
 */
package cj.mobile.ad;

import kotlin.jvm.functions.Function0;

/** Builds the lazily made AdSlotCache. */
public final class LazyFactory implements Function0<AdSlotCache> {
    public static final LazyFactory INSTANCE = new LazyFactory();

    @Override
    public AdSlotCache invoke() {
        return new AdSlotCache();
    }
}
