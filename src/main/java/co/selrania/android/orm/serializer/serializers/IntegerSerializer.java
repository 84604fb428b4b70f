/*
 * Maps Integer fields to integer columns, passing values through unchanged in both directions.
 */
package co.selrania.android.orm.serializer.serializers;

import co.selrania.android.orm.serializer.core.SerializableIntegerFieldType;

/**
 * Integer serializer
 *
 */
public class IntegerSerializer extends SerializableIntegerFieldType<Integer> {

    @Override
    public Integer deserialize(Integer value) {
        return value;
    }

    @Override
    public Integer serialize(Object value) {
        // A value that is not an Integer throws ClassCastException.
        return (Integer) value;
    }

    @Override
    public boolean canSerialize(Class<?> type) {
        return Integer.class.equals(type);
    }
}
