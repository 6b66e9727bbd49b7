// Stand-in for the Flutter embedding's MessageCodec. In-process messages are not byte-encoded,
// so a codec passes values through.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
    Object encodeMessage(T message);

    T decodeMessage(Object message);
}
