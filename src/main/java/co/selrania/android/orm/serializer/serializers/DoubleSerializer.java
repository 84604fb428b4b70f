/*
 * Maps Double fields to text columns by string concatenation and reads them back with
 * Double.parseDouble.
 */
package co.selrania.android.orm.serializer.serializers;

import co.selrania.android.orm.serializer.core.SerializableTextFieldType;

/**
 * Double serializer
 *
 */
public class DoubleSerializer extends SerializableTextFieldType<Double> {

    @Override
    public Double deserialize(String value) {
        // Text that is not a number throws NumberFormatException.
        return Double.parseDouble(value);
    }

    @Override
    public String serialize(Object value) {
        return "" + value;
    }

    @Override
    public boolean canSerialize(Class<?> type) {
        return Double.class.equals(type);
    }
}
