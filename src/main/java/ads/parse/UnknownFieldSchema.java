package ads.parse;

import java.util.Arrays;

public final class UnknownFieldSchema extends AbstractUnknownFieldSchema {
    @Override
    public final boolean shouldDiscardUnknownFields(FieldReader reader) {
        return false;
    }

    @Override
    public final void addVarint(Object fields, int i, long j) {
        ((UnknownFieldSet) fields).storeField(i << 3, Long.valueOf(j));
    }

    @Override
    public final void addFixed32(Object fields, int i, int i2) {
        ((UnknownFieldSet) fields).storeField((i << 3) | 5, Integer.valueOf(i2));
    }

    @Override
    public final void addFixed64(Object fields, int i, long j) {
        ((UnknownFieldSet) fields).storeField((i << 3) | 1, Long.valueOf(j));
    }

    @Override
    public final void addLengthDelimited(Object fields, int i, AdSignal adSignal) {
        ((UnknownFieldSet) fields).storeField((i << 3) | 2, adSignal);
    }

    @Override
    public final void addGroup(Object fields, int i, Object group) {
        ((UnknownFieldSet) fields).storeField((i << 3) | 3, group);
    }

    @Override
    public final Object newBuilder() {
        return UnknownFieldSet.newInstance();
    }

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

    @Override
    public final void makeImmutable(Object message) {
        ((GeneratedMessage) message).unknownFields.mutable = false;
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object message) {
        UnknownFieldSet fields = (UnknownFieldSet) message;
        int i = fields.cachedSize;
        if (i == -1) {
            i = 0;
            for (int i2 = 0; i2 < fields.count; i2++) {
                int i3 = fields.tags[i2];
                AdSignal adSignal = (AdSignal) fields.values[i2];
                int v = CodedWriter.varintSize(8);
                int v2 = CodedWriter.varintSize(16);
                int v3 = CodedWriter.varintSize(i3 >>> 3);
                int v4 = CodedWriter.varintSize(24);
                int k = adSignal.size();
                // the item's start and end tags are counted once each
                i += v + v + v2 + v3 + v4 + CodedWriter.varintSize(k) + k;
            }
            fields.cachedSize = i;
        }
        return i;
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
    public final Object merge(Object obj, Object obj2) {
        UnknownFieldSet empty = UnknownFieldSet.EMPTY;
        UnknownFieldSet other = (UnknownFieldSet) obj2;
        if (other.equals(empty)) {
            return obj;
        }
        UnknownFieldSet first = (UnknownFieldSet) obj;
        int count = first.count + other.count;
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(other.tags, 0, tags, first.count, other.count);
        Object[] values = Arrays.copyOf(first.values, count);
        System.arraycopy(other.values, 0, values, first.count, other.count);
        return new UnknownFieldSet(count, tags, values, true);
    }
}
