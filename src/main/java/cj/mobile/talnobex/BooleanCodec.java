/*
 * Reads JSON values as Boolean and writes Boolean values back as JSON literals. Reading takes a
 * fast path for the true, false and integer tokens and otherwise hands the value to the general
 * parser and ValueConverter; writing emits true, false or null, and a writer feature decides how
 * null is written.
 */
package cj.mobile.talnobex;

import com.talnobex.insightvision.openadsdk.json.write.WriteFeature;

import java.lang.reflect.Type;

public final class BooleanCodec implements JsonDeserializer2, JsonSerializer {

    /**
     * The codec keeps no state, so this single instance can be shared by every caller.
     */
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(JsonParser parser, Type clazz, Object fieldName) {
        final QrState lexer = parser.lexer;

        int token = lexer.token();
        // true literal
        if (token == 6) {
            lexer.nextToken(16);
            return (T) Boolean.TRUE;
        }

        // false literal
        if (token == 7) {
            lexer.nextToken(16);
            return (T) Boolean.FALSE;
        }

        // integer literal: 1 is true, anything else false
        if (token == 2) {
            // The number is read before nextToken moves the lexer past it.
            int val = lexer.intValue();
            lexer.nextToken(16);

            if (val == 1) {
                return (T) Boolean.TRUE;
            } else {
                return (T) Boolean.FALSE;
            }
        }

        // Any other token, such as a string, is parsed as a general value and then converted; a
        // parsed null stays null instead of becoming false.
        Object value = parser.parse();
        if (value == null) {
            return null;
        }

        return (T) ValueConverter.cast(value);
    }

    @Override
    public void serialize(SerialContext serializer, Object object, Object fieldName,
                          Type fieldType) {
        JsonWriter out = serializer.writer;
        Boolean value = (Boolean) object;

        if (value == null) {
            // When the WriteNullBooleanAsFalse bit is set in the writer's feature mask, a null
            // field is written as false; otherwise it is written as the JSON null literal.
            if ((out.features & WriteFeature.WriteNullBooleanAsFalse.mask) != 0) {
                out.write("false");
            } else {
                out.writeNull();
            }
            return;
        }

        if (value.booleanValue()) {
            out.write("true");
        } else {
            out.write("false");
        }
    }
}
