/*
 * Maps Boolean fields to integer columns, writing 1 for true and 0 for false.
 */
package co.selrania.android.orm.serializer.serializers;

import co.selrania.android.orm.serializer.core.SerializableIntegerFieldType;

/**
 * Boolean serializer
 *
 */
public class BooleanSerializer extends SerializableIntegerFieldType<Boolean> {

    @Override
    public Boolean deserialize(Integer value) {
        // Only a stored 1 reads as true; 0, 2 or -1 all read as false.
        return (value == 1);
    }

    @Override
    public Integer serialize(Object value) {
        return (((Boolean) value) == true ? 1 : 0);
    }

    @Override
    public boolean canSerialize(Class<?> type) {
        return Boolean.class.equals(type);
    }
}
