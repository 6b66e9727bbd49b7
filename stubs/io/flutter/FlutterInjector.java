// Stand-in for the Flutter embedding (io.flutter.FlutterInjector), which no registry serves.
// Hands out one process-wide FlutterLoader; no Dart runtime is loaded.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader loader = new FlutterLoader();

    private FlutterInjector() {}

    public static FlutterInjector instance() { return INSTANCE; }

    public FlutterLoader flutterLoader() { return loader; }
}
