/*
 * Writes an object of a given type through a SerialContext, for a named field.
 */
package cj.mobile.talnobex;

import java.lang.reflect.Type;

public interface JsonSerializer {
    void serialize(SerialContext serializer, Object object, Object fieldName, Type fieldType);
}
