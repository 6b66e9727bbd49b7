// Stand-in for the Flutter embedding's FlutterEngineGroup: spawns in-process FlutterEngine
// stand-ins carrying the requested entrypoint and initial route.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    private final Context context;

    public FlutterEngineGroup(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    public FlutterEngine createAndRunEngine(Options options) {
        DartExecutor.DartEntrypoint entrypoint = options.dartEntrypoint != null ? options.dartEntrypoint : DartExecutor.DartEntrypoint.createDefault();
        // Flutter's group uses the Options context and spawns every engine after the first from
        // the first one. Here each engine is separate and built on the group's context.
        FlutterEngine engine = new FlutterEngine(context);
        engine.getDartExecutor().executeDartEntrypoint(entrypoint);
        engine.setInitialRoute(options.initialRoute != null ? options.initialRoute : "/");
        return engine;
    }

    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint dartEntrypoint;
        private String initialRoute;

        public Options(Context context) { this.context = context; }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint entrypoint) { this.dartEntrypoint = entrypoint; return this; }

        public Options setInitialRoute(String initialRoute) { this.initialRoute = initialRoute; return this; }

        public Context getContext() { return context; }
    }
}
