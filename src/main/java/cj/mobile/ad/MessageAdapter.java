/*
 * Wire ProtoAdapter that reads and writes RewardConfigProto messages. decode collects each known
 * tag into a nullable local, then builds the message from them. Fields with unrecognised tags are
 * re-encoded into a side buffer and kept as the message's unknownFields, so they survive a decode
 * and encode round trip. encode and encodedSize walk the same tag list in the same order and then
 * add the unknown bytes, so the two must stay in step when fields change.
 */
package cj.mobile.ad;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public final class MessageAdapter extends ProtoAdapter {
    public MessageAdapter() {
        // LENGTH_DELIMITED means the message is written as length-prefixed bytes when nested
        // inside another message.
        super(FieldEncoding.LENGTH_DELIMITED, RewardConfigProto.class);
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        // Each local stays null when its tag never appears, which the built message keeps as
        // unset.
        Integer intField1 = null;
        Integer intField2 = null;
        Integer intField3 = null;
        Boolean boolField4 = null;
        Integer intField5 = null;
        Integer intField6 = null;
        Integer intField7 = null;
        Boolean boolField8 = null;
        Integer intField9 = null;
        Boolean boolField10 = null;
        Integer intField11 = null;
        Long longField12 = null;
        Double doubleField13 = null;
        Long longField14 = null;
        Long longField15 = null;
        Long longField16 = null;
        Boolean boolField17 = null;
        Integer intField19 = null;
        Boolean boolField20 = null;
        Boolean boolField21 = null;
        ByteString unknownFields = ByteString.EMPTY;
        Buffer unknownFieldsBuffer = null;
        ProtoWriter unknownFieldsWriter = null;
        // The token from beginMessage must be handed back to endMessage once the loop finishes.
        long token = reader.beginMessage();
        while (true) {
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }

            FieldEncoding fieldEncoding;
            Object value;
            switch (tag) {
                case 1:
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    intField1 = reader.readVarint32();
                    break;
                case 2:
                    intField2 = reader.readVarint32();
                    break;
                case 3:
                    intField3 = reader.readVarint32();
                    break;
                case 4:
                    boolField4 = (Boolean) ProtoAdapter.BOOL.decode(reader);
                    break;
                case 5:
                    intField5 = reader.readVarint32();
                    break;
                case 6:
                    intField6 = reader.readVarint32();
                    break;
                case 7:
                    intField7 = reader.readVarint32();
                    break;
                case 8:
                    boolField8 = (Boolean) ProtoAdapter.BOOL.decode(reader);
                    break;
                case 9:
                    intField9 = reader.readVarint32();
                    break;
                case 10:
                    boolField10 = (Boolean) ProtoAdapter.BOOL.decode(reader);
                    break;
                case 11:
                    intField11 = reader.readVarint32();
                    break;
                case 12:
                    // Tags 12, 14, 15 and 16 are 64-bit varints; tag 13 is a double read by the
                    // DOUBLE adapter.
                    longField12 = reader.readVarint64();
                    break;
                case 13:
                    doubleField13 = (Double) ProtoAdapter.DOUBLE.decode(reader);
                    break;
                case 14:
                    longField14 = reader.readVarint64();
                    break;
                case 15:
                    longField15 = reader.readVarint64();
                    break;
                case 16:
                    longField16 = reader.readVarint64();
                    break;
                case 17:
                    boolField17 = (Boolean) ProtoAdapter.BOOL.decode(reader);
                    break;
                // Catches every tag without its own case, including 18 and anything above 21.
                // Cases 19 to 21 still match by value even though they appear after default.
                default:
                    // The peeked wire type lets the raw adapter for that encoding read the value
                    // without knowing the field's schema.
                    fieldEncoding = reader.peekFieldEncoding();
                    value = fieldEncoding.rawProtoAdapter().decode(reader);
                    // The buffer is created lazily on the first unknown field. Whatever
                    // unknownFields held, empty at this point, is copied in first and then
                    // cleared.
                    if (unknownFieldsBuffer == null) {
                        unknownFieldsBuffer = new Buffer();
                        unknownFieldsWriter = new ProtoWriter(unknownFieldsBuffer);

                        try {
                            unknownFieldsWriter.writeBytes(unknownFields);
                        } catch (IOException e) {
                            // Writing to an in-memory okio Buffer does not hit real I/O, so an
                            // IOException here is treated as impossible.
                            throw new AssertionError();
                        }

                        unknownFields = ByteString.EMPTY;
                    }

                    try {
                        ((ProtoAdapter) fieldEncoding.rawProtoAdapter()).encodeWithTag(unknownFieldsWriter, tag, value);
                        // The break sits inside the try and the catch always throws, so this
                        // branch never falls through into case 19 below.
                        break;
                    } catch (IOException e) {
                        throw new AssertionError();
                    }
                case 19:
                    intField19 = reader.readVarint32();
                    break;
                case 20:
                    boolField20 = (Boolean) ProtoAdapter.BOOL.decode(reader);
                    break;
                case 21:
                    boolField21 = (Boolean) ProtoAdapter.BOOL.decode(reader);
            }
        }

        reader.endMessage(token);
        // loads the message class
        Object adapter = RewardConfigProto.ADAPTER;
        if (unknownFieldsBuffer != null) {
            try {
                // Reading size() bytes drains the whole buffer into the ByteString stored on the
                // message.
                unknownFields = ByteString.of(unknownFieldsBuffer.readByteArray(unknownFieldsBuffer.size()));
            } catch (EOFException e) {
                throw new AssertionError(e);
            }
        }

        // Argument order must match the constructor: tags 1 to 17, then 19 to 21, then the unknown
        // bytes.
        return new RewardConfigProto(intField1, intField2, intField3, boolField4, intField5, intField6, intField7, boolField8, intField9, boolField10, intField11, longField12, doubleField13, longField14, longField15, longField16, boolField17, intField19, boolField20, boolField21, unknownFields);
    }

    @Override
    public void encode(ProtoWriter writer, Object value) throws IOException {
        // Any other type passed in fails here with ClassCastException.
        RewardConfigProto message = (RewardConfigProto) value;
        // encodeWithTag writes nothing for a null value, so only fields that were set appear in
        // the output.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, message.intField1);
        ProtoAdapter.INT32.encodeWithTag(writer, 2, message.intField2);
        ProtoAdapter.INT32.encodeWithTag(writer, 3, message.intField3);
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, message.boolField4);
        ProtoAdapter.INT32.encodeWithTag(writer, 5, message.intField5);
        ProtoAdapter.INT32.encodeWithTag(writer, 6, message.intField6);
        ProtoAdapter.INT32.encodeWithTag(writer, 7, message.intField7);
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, message.boolField8);
        ProtoAdapter.INT32.encodeWithTag(writer, 9, message.intField9);
        ProtoAdapter.BOOL.encodeWithTag(writer, 10, message.boolField10);
        ProtoAdapter.INT32.encodeWithTag(writer, 11, message.intField11);
        ProtoAdapter.INT64.encodeWithTag(writer, 12, message.longField12);
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 13, message.doubleField13);
        ProtoAdapter.INT64.encodeWithTag(writer, 14, message.longField14);
        ProtoAdapter.INT64.encodeWithTag(writer, 15, message.longField15);
        ProtoAdapter.INT64.encodeWithTag(writer, 16, message.longField16);
        ProtoAdapter.BOOL.encodeWithTag(writer, 17, message.boolField17);
        ProtoAdapter.INT32.encodeWithTag(writer, 19, message.intField19);
        ProtoAdapter.BOOL.encodeWithTag(writer, 20, message.boolField20);
        ProtoAdapter.BOOL.encodeWithTag(writer, 21, message.boolField21);
        // Unknown fields are always written after all known tags, so re-encoded bytes can be
        // ordered differently from the input.
        writer.writeBytes(message.unknownFields());
    }

    @Override
    public Object redact(Object value) {
        // Returns the same instance unchanged; no field is cleared.
        return value;
    }

    @Override
    public int encodedSize(Object value) {
        RewardConfigProto message = (RewardConfigProto) value;
        // Must total exactly what encode writes, or a length prefix will not match the bytes that
        // follow. Example: field 4 set to true costs one tag byte plus one value byte, 2 in all;
        // field 13 costs one tag byte plus eight, 9 in all.
        return ProtoAdapter.INT32.encodedSizeWithTag(1, message.intField1) + ProtoAdapter.INT32.encodedSizeWithTag(2, message.intField2) + ProtoAdapter.INT32.encodedSizeWithTag(3, message.intField3) + ProtoAdapter.BOOL.encodedSizeWithTag(4, message.boolField4) + ProtoAdapter.INT32.encodedSizeWithTag(5, message.intField5) + ProtoAdapter.INT32.encodedSizeWithTag(6, message.intField6) + ProtoAdapter.INT32.encodedSizeWithTag(7, message.intField7) + ProtoAdapter.BOOL.encodedSizeWithTag(8, message.boolField8) + ProtoAdapter.INT32.encodedSizeWithTag(9, message.intField9) + ProtoAdapter.BOOL.encodedSizeWithTag(10, message.boolField10) + ProtoAdapter.INT32.encodedSizeWithTag(11, message.intField11) + ProtoAdapter.INT64.encodedSizeWithTag(12, message.longField12) + ProtoAdapter.DOUBLE.encodedSizeWithTag(13, message.doubleField13) + ProtoAdapter.INT64.encodedSizeWithTag(14, message.longField14) + ProtoAdapter.INT64.encodedSizeWithTag(15, message.longField15) + ProtoAdapter.INT64.encodedSizeWithTag(16, message.longField16) + ProtoAdapter.BOOL.encodedSizeWithTag(17, message.boolField17) + ProtoAdapter.INT32.encodedSizeWithTag(19, message.intField19) + ProtoAdapter.BOOL.encodedSizeWithTag(20, message.boolField20) + ProtoAdapter.BOOL.encodedSizeWithTag(21, message.boolField21) + message.unknownFields().size();
    }
}
