// Stand-in for the Flutter embedding's PlatformViewsController (only its registry is used).
package io.flutter.plugin.platform;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() { return registry; }
}
