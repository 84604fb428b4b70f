/*
 * Maps Float fields to text columns by string concatenation and reads them back with
 * Float.parseFloat.
 */
package co.selrania.android.orm.serializer.serializers;

import co.selrania.android.orm.serializer.core.SerializableTextFieldType;

/**
 * Float serializer
 *
 */
public class FloatSerializer extends SerializableTextFieldType<Float> {

    @Override
    public Float deserialize(String value) {
        // Text that is not a number throws NumberFormatException.
        return Float.parseFloat(value);
    }

    @Override
    public String serialize(Object value) {
        return "" + value;
    }

    @Override
    public boolean canSerialize(Class<?> type) {
        return Float.class.equals(type);
    }
}
