// Stand-in for the Flutter embedding's MethodChannel, working over the in-process
// BinaryMessenger stand-in. Calls arrive as MethodCall objects; replies are envelopes
// {"success", value} / {"error", code, message, details}, or null for "not implemented".
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() { return name; }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            try {
                handler.onMethodCall(call, new Result() {
                    @Override public void success(Object result) { reply.reply(new Object[] {"success", result}); }

                    @Override public void error(String code, String msg, Object details) { reply.reply(new Object[] {"error", code, msg, details}); }

                    @Override public void notImplemented() { reply.reply(null); }
                });
            } catch (RuntimeException e) {
                // Flutter logs the exception and adds its stack trace to the error envelope. Here
                // only the code "error" and the message are sent, with null details.
                reply.reply(new Object[] {"error", "error", e.getMessage(), null});
            }
        });
    }

    public void invokeMethod(String method, Object arguments) { invokeMethod(method, arguments, null); }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> decodeReply(reply, callback));
    }

    static void decodeReply(Object reply, Result callback) {
        if (!(reply instanceof Object[])) {
            callback.notImplemented();
            return;
        }
        Object[] envelope = (Object[]) reply;
        if ("success".equals(envelope[0])) callback.success(envelope[1]);
        else callback.error((String) envelope[1], (String) envelope[2], envelope[3]);
    }
}
