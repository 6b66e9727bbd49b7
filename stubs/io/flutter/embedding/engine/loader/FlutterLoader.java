// Stand-in for the Flutter embedding's FlutterLoader: records that initialization was asked for
// and finished; there is no native engine to load.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    private boolean started;
    private boolean complete;

    public void startInitialization(Context applicationContext) { started = true; }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (!started) throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        complete = true;
    }

    public boolean initialized() { return complete; }
}
