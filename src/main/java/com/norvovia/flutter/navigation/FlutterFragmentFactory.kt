/*
 * Builds FlutterFragments attached to engines already cached under an id.
 * destroyEngineWithFragment(false) leaves the engine alive after the fragment goes, so whoever
 * cached it must release it. The page-spec overload only resolves the id.
 */
package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterPageSpec
import io.flutter.embedding.android.FlutterFragment

object FlutterFragmentFactory {
    fun createCached(pageSpec: FlutterPageSpec): FlutterFragment {
        return createCached(pageSpec.fragmentEngineId())
    }

    fun createCached(engineId: String): FlutterFragment {
        return FlutterFragment.withCachedEngine(engineId)
            .destroyEngineWithFragment(false)
            .build()
    }
}
