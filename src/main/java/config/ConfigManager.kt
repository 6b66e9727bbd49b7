package config

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the current [AppConfig]; set up once from the Application. */
object ConfigManager {
    private val configState = MutableStateFlow(AppConfig())
    private var application: Application? = null

    fun init(app: Application) {
        application = app
    }

    fun getConfigState(): StateFlow<AppConfig> = configState
}
