package cj.mobile.talnobex;

/** The writer a serializer writes to. */
public class SerialContext {
    public final JsonWriter writer;

    public SerialContext(JsonWriter writer) {
        this.writer = writer;
    }
}
