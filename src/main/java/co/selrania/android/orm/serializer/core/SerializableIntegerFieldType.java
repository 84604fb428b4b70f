package co.selrania.android.orm.serializer.core;

/**
 * Stores values of a field type in an INTEGER column.
 */
public abstract class SerializableIntegerFieldType<T> {

    public abstract T deserialize(Integer value);

    public abstract Integer serialize(Object value);

    public abstract boolean canSerialize(Class<?> type);
}
