/*
 * Bundles an image model, its equality delegate and an ImageLoader into a Compose-stable value;
 * equals and hashCode let the delegate judge the models, while the other two fields compare
 * normally.
 */
package app.coroutines

import androidx.compose.runtime.Stable
import coil3.ImageLoader
import coil3.compose.AsyncImageModelEqualityDelegate

@Stable
class ImageState(
    val model: Any?,
    val config: AsyncImageModelEqualityDelegate,
    val request: ImageLoader,
) {
    // The model is compared and hashed through the equality delegate.
    override fun equals(other: Any?): Boolean {
        // The same instance matches without calling the delegate.
        if (this === other) return true
        return other is ImageState &&
            config == other.config &&
            config.equals(model, other.model) &&
            request == other.request
    }

    override fun hashCode(): Int {
        var result = config.hashCode()
        result = 31 * result + config.hashCode(model)
        result = 31 * result + request.hashCode()
        return result
    }
}
