package config

import kotlinx.coroutines.flow.StateFlow

/** Where screens read the configuration they are built with. */
object ConfigHolder {
    fun currentConfig(): StateFlow<AppConfig> = ConfigManager.getConfigState()
}
