// Stand-in for the Flutter embedding's DartExecutor. No Dart VM: it is the engine's in-process
// BinaryMessenger. Platform-side handlers (the app's MethodChannel handlers) can be reached with
// dispatchFromDart(...); messages the app sends towards Dart reach a handler set with
// setDartMessageHandler(...), or are answered "not implemented" when none is set.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    public BinaryMessenger getBinaryMessenger() { return this; }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint != null) throw new IllegalStateException("DartExecutor is already running an entrypoint");
        this.entrypoint = entrypoint;
    }

    public boolean isExecutingDart() { return entrypoint != null; }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) platformHandlers.remove(channel); else platformHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (this) { handler = dartHandlers.get(channel); }
        if (handler != null) handler.onMessage(message, callback != null ? callback : reply -> { });
        else if (callback != null) callback.reply(null);
    }

    /** Plays the Dart side: delivers a message to the platform handler of a channel. */
    public void dispatchFromDart(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (this) { handler = platformHandlers.get(channel); }
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler != null) handler.onMessage(message, reply); else reply.reply(null);
    }

    /** Registers what plays the Dart side of a channel (receives the app's invokeMethod calls). */
    public synchronized void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) dartHandlers.remove(channel); else dartHandlers.put(channel, handler);
    }

    public synchronized void clear() {
        platformHandlers.clear();
        dartHandlers.clear();
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() { return new DartEntrypoint("flutter_assets", "main"); }
    }
}
