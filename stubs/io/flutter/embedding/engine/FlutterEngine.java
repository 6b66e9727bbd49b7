// Stand-in for the Flutter embedding's FlutterEngine. No Dart code runs; the engine holds an
// in-process DartExecutor (BinaryMessenger) so method-channel handlers registered by the app can
// be called, and a platform-view registry.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private String initialRoute = "/";
    private boolean destroyed;

    public FlutterEngine(Context context) { this.context = context; }

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public PlatformViewsController getPlatformViewsController() { return platformViewsController; }

    public String getInitialRoute() { return initialRoute; }

    void setInitialRoute(String route) { this.initialRoute = route; }

    public boolean isDestroyed() { return destroyed; }

    public void destroy() {
        destroyed = true;
        dartExecutor.clear();
        platformViewsController.getRegistry().clear();
    }
}
