// Stand-in for the Flutter embedding's BinaryMessenger. Messages stay in this process and are
// passed as objects (no byte encoding): the platform side registers handlers per channel, and
// whatever plays the Dart side can deliver messages to them (see DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means the receiver did not handle the message. */
        void reply(Object reply);
    }

    /** Sends a message from the platform side to the Dart side of the channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Registers (or with null removes) the platform-side handler of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
