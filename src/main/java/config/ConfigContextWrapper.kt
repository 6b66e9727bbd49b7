package config

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

/** A context whose resources follow [config]: in caring mode text is scaled up by its font scale. */
class ConfigContextWrapper(base: Context, config: AppConfig) : ContextWrapper(wrap(base, config)) {
    private companion object {
        fun wrap(base: Context, config: AppConfig): Context {
            if (!config.caringMode) return base
            val configuration = Configuration(base.resources.configuration)
            configuration.fontScale = config.fontScale
            return base.createConfigurationContext(configuration)
        }
    }
}
