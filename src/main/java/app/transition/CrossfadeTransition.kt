/*
 * Coil 3 transition that crossfades from the target's current drawable to the loaded image. The
 * Factory creates a crossfade only for successful results that did not come from the memory cache
 * and falls back to Transition.Factory.NONE otherwise. transition() builds a CrossfadeDrawable
 * from both images plus the request's scale, then passes it to the target's success or error
 * callback. Both the class and its Factory reject a non-positive durationMillis at construction.
 */
package app.transition

import coil3.asDrawable
import coil3.asImage
import coil3.decode.DataSource
import coil3.request.ErrorResult
import coil3.request.ImageResult
import coil3.request.SuccessResult
import coil3.transition.CrossfadeDrawable
import coil3.transition.Transition
import coil3.transition.TransitionTarget

/**
 * A transition that uses [CrossfadeDrawable] to perform a crossfade animation between
 * the target's current drawable and the result image.
 */
class CrossfadeTransition @JvmOverloads constructor(
    val target: TransitionTarget,
    val result: ImageResult,
    /** The duration of the animation in milliseconds. Must be positive. */
    val durationMillis: Int = 200,
    val preferExactIntrinsicSize: Boolean = false,
) : Transition {

    init {
        // A value of 0 or below throws IllegalArgumentException here, before any animation runs.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The fifth argument is true unless the result is a success with a cached placeholder. An
        // ErrorResult therefore always gets true.
        val drawable =
            CrossfadeDrawable(
                target.drawable,
                result.image?.asDrawable(target.view.resources),
                result.request.scale,
                durationMillis,
                result !is SuccessResult || !result.isPlaceholderCached,
                preferExactIntrinsicSize
            )
        // The same crossfaded drawable goes to whichever callback matches the result type.
        when (result) {
            is SuccessResult -> target.onSuccess(drawable.asImage())
            is ErrorResult -> target.onError(drawable.asImage())
        }
    }

    class Factory @JvmOverloads constructor(
        /** The duration of the animation in milliseconds. Must be positive. */
        val durationMillis: Int = 200,
        val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Errors are shown without animation. A success whose dataSource is MEMORY_CACHE also
            // appears at once instead of fading.
            if (result !is SuccessResult) return Transition.Factory.NONE.create(target, result)
            if (result.dataSource == DataSource.MEMORY_CACHE) return Transition.Factory.NONE.create(target, result)
            return CrossfadeTransition(
                target,
                result,
                durationMillis,
                preferExactIntrinsicSize
            )
        }
    }
}
