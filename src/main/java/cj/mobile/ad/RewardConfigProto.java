/*
 * Immutable reward configuration message whose fields are numbered like protobuf tags 1 to 21,
 * with no field 18. The shared ADAPTER does the reading and writing; this class only holds the
 * values. Each field is a boxed type, so null can mark a value absent from the message, and the
 * raw bytes of any fields the adapter did not recognise are kept in unknownFields.
 */
package cj.mobile.ad;

import okio.ByteString;

/** Reward configuration message read and written by MessageAdapter (tags 1-21, 18 unused). */
public final class RewardConfigProto {
    /**
     * One static adapter shared by every message of this type.
     */
    public static final MessageAdapter ADAPTER = new MessageAdapter();
    /**
     * Field names end in their tag numbers, so the types and the numbering can be read straight
     * from the names.
     */
    public final Integer intField1, intField2, intField3;
    public final Boolean boolField4;
    public final Integer intField5, intField6, intField7;
    public final Boolean boolField8;
    public final Integer intField9;
    public final Boolean boolField10;
    public final Integer intField11;
    public final Long longField12;
    public final Double doubleField13;
    public final Long longField14, longField15, longField16;
    public final Boolean boolField17;
    public final Integer intField19;
    public final Boolean boolField20, boolField21;
    /**
     * Bytes of unrecognised fields, kept so they can travel along with the message.
     */
    public final ByteString unknownFields;

    /**
     * Arguments are positional and in tag order; several of them share a type, so swapping two
     * same-typed arguments compiles without error and silently mixes up fields.
     */
    public RewardConfigProto(Integer intField1, Integer intField2, Integer intField3, Boolean boolField4,
                             Integer intField5, Integer intField6, Integer intField7, Boolean boolField8,
                             Integer intField9, Boolean boolField10, Integer intField11, Long longField12,
                             Double doubleField13, Long longField14, Long longField15, Long longField16,
                             Boolean boolField17, Integer intField19, Boolean boolField20, Boolean boolField21,
                             ByteString unknownFields) {
        this.intField1 = intField1;
        this.intField2 = intField2;
        this.intField3 = intField3;
        this.boolField4 = boolField4;
        this.intField5 = intField5;
        this.intField6 = intField6;
        this.intField7 = intField7;
        this.boolField8 = boolField8;
        this.intField9 = intField9;
        this.boolField10 = boolField10;
        this.intField11 = intField11;
        this.longField12 = longField12;
        this.doubleField13 = doubleField13;
        this.longField14 = longField14;
        this.longField15 = longField15;
        this.longField16 = longField16;
        this.boolField17 = boolField17;
        this.intField19 = intField19;
        this.boolField20 = boolField20;
        this.boolField21 = boolField21;
        this.unknownFields = unknownFields;
    }

    /**
     * Returns the stored bytes themselves; a ByteString is immutable, so callers cannot change the
     * message through them.
     */
    public ByteString unknownFields() {
        return unknownFields;
    }
}
