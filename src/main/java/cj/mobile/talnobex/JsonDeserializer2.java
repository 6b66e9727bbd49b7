/*
 * Deserializes a value of the given type from a JsonParser, for a named field.
 */
package cj.mobile.talnobex;

import java.lang.reflect.Type;

public interface JsonDeserializer2 {
    <T> T deserialize(JsonParser parser, Type clazz, Object fieldName);
}
