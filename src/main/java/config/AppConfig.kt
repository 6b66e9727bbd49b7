package config

/**
 * The app-wide display configuration. Caring mode ("关怀模式", for older users) enlarges text by
 * [fontScale]; off by default.
 */
data class AppConfig(val caringMode: Boolean = false, val fontScale: Float = 1.3f)
