/*
 * Adapts the unknown-field schema to UnknownFieldSet, which is kept on each GeneratedMessage's
 * unknownFields field. Each value is stored under a wire tag: the field number shifted left three
 * bits, ORed with the wire type (0 varint, 1 fixed64, 2 length-delimited, 3 group, 5 fixed32).
 * Unknown fields are never discarded. A message still holding the EMPTY set gets a fresh set
 * before its first write. merge puts the other set's entries after this set's entries in a new
 * set.
 */
package ads.parse;

import java.util.Arrays;

public final class UnknownFieldSchema extends AbstractUnknownFieldSchema {
    @Override
    public final boolean shouldDiscardUnknownFields(FieldReader reader) {
        // Returning false keeps every unknown field the reader encounters.
        return false;
    }

    /**
     * Wire type 0 needs no OR, so field 3 gets tag 3 << 3 = 24.
     */
    @Override
    public final void addVarint(Object fields, int fieldNumber, long value) {
        ((UnknownFieldSet) fields).storeField(fieldNumber << 3, Long.valueOf(value));
    }

    /**
     * For example, field 3 as fixed32 gets tag 24 | 5 = 29.
     */
    @Override
    public final void addFixed32(Object fields, int fieldNumber, int value) {
        ((UnknownFieldSet) fields).storeField((fieldNumber << 3) | 5, Integer.valueOf(value));
    }

    @Override
    public final void addFixed64(Object fields, int fieldNumber, long value) {
        ((UnknownFieldSet) fields).storeField((fieldNumber << 3) | 1, Long.valueOf(value));
    }

    /**
     * Length-delimited values are kept as AdSignal objects. The message-set size code casts every
     * stored value to AdSignal.
     */
    @Override
    public final void addLengthDelimited(Object fields, int fieldNumber, AdSignal adSignal) {
        ((UnknownFieldSet) fields).storeField((fieldNumber << 3) | 2, adSignal);
    }

    /**
     * A group is stored as a single entry under wire type 3.
     */
    @Override
    public final void addGroup(Object fields, int fieldNumber, Object group) {
        ((UnknownFieldSet) fields).storeField((fieldNumber << 3) | 3, group);
    }

    @Override
    public final Object newBuilder() {
        return UnknownFieldSet.newInstance();
    }

    /**
     * The mutable flag is cleared in place, and the same set is returned rather than a copy.
     */
    @Override
    public final Object toImmutable(Object fields) {
        ((UnknownFieldSet) fields).mutable = false;
        return fields;
    }

    @Override
    public final void setToMessage(Object message, Object fields) {
        ((GeneratedMessage) message).unknownFields = (UnknownFieldSet) fields;
    }

    @Override
    public final Object getFromMessage(Object message) {
        return ((GeneratedMessage) message).unknownFields;
    }

    @Override
    public final Object getBuilderFromMessage(Object message) {
        GeneratedMessage generated = (GeneratedMessage) message;
        UnknownFieldSet fields = generated.unknownFields;
        // EMPTY is compared by identity and is never returned for writing. Instead, a new set is
        // created and attached to the message.
        if (fields != UnknownFieldSet.EMPTY) {
            return fields;
        }
        UnknownFieldSet created = UnknownFieldSet.newInstance();
        generated.unknownFields = created;
        return created;
    }

    @Override
    public final void setBuilderToMessage(Object message, Object fields) {
        ((GeneratedMessage) message).unknownFields = (UnknownFieldSet) fields;
    }

    /**
     * This freezes whichever set is currently attached to the message.
     */
    @Override
    public final void makeImmutable(Object message) {
        ((GeneratedMessage) message).unknownFields.mutable = false;
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object message) {
        UnknownFieldSet fields = (UnknownFieldSet) message;
        int size = fields.cachedSize;
        // -1 means no size has been cached yet. The sum is computed once and stored in cachedSize,
        // so later calls reuse it.
        if (size == -1) {
            size = 0;
            for (int index = 0; index < fields.count; index++) {
                int tag = fields.tags[index];
                AdSignal adSignal = (AdSignal) fields.values[index];
                int v = CodedWriter.varintSize(8);
                int v2 = CodedWriter.varintSize(16);
                // tag >>> 3 drops the wire type, recovering the field number that is written as
                // the item's type id.
                int v3 = CodedWriter.varintSize(tag >>> 3);
                int v4 = CodedWriter.varintSize(24);
                // For tag 42 (field 5, type 2) and a 10-byte signal, the item adds 1 + 1 + 1 + 1 +
                // 1 + 1 + 10 = 16 bytes.
                int k = adSignal.size();
                // the item's start and end tags are counted once each
                size += v + v + v2 + v3 + v4 + CodedWriter.varintSize(k) + k;
            }
            fields.cachedSize = size;
        }
        return size;
    }

    @Override
    public final int getSerializedSize(Object fields) {
        return ((UnknownFieldSet) fields).getSerializedSize();
    }

    @Override
    public final void writeAsMessageSetTo(Object fields, FieldWriter writer) {
        ((UnknownFieldSet) fields).writeAsMessageSetTo(writer);
    }

    @Override
    public final Object merge(Object fields, Object otherFields) {
        UnknownFieldSet empty = UnknownFieldSet.EMPTY;
        UnknownFieldSet other = (UnknownFieldSet) otherFields;
        // If the other set equals EMPTY, fields is returned as it is.
        if (other.equals(empty)) {
            return fields;
        }
        UnknownFieldSet first = (UnknownFieldSet) fields;
        // Neither input is modified. For counts 2 and 3 the new set holds 5 entries, with the
        // other set's entries at indexes 2 to 4.
        int count = first.count + other.count;
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(other.tags, 0, tags, first.count, other.count);
        Object[] values = Arrays.copyOf(first.values, count);
        System.arraycopy(other.values, 0, values, first.count, other.count);
        return new UnknownFieldSet(count, tags, values, true);
    }
}
