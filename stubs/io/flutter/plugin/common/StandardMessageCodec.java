// Stand-in for the Flutter embedding's StandardMessageCodec: values pass through unchanged
// (in-process, no byte encoding).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public Object encodeMessage(Object message) { return message; }

    @Override
    public Object decodeMessage(Object message) { return message; }
}
