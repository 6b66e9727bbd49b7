package config

import android.app.Application

/** The application together with the configuration it was started with. */
class AppComponent(val application: Application, val config: AppConfig)
