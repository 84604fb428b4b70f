package co.selrania.android.orm.serializer.core;

/**
 * Stores values of a field type in a TEXT column.
 */
public abstract class SerializableTextFieldType<T> {

    public abstract T deserialize(String value);

    public abstract String serialize(Object value);

    public abstract boolean canSerialize(Class<?> type);
}
