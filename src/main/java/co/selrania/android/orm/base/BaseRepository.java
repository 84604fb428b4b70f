/*
 * Reads every row of one entity class's table into new entity instances by reflection. findAll
 * collects a ColumnSpec for each @Column field of the entity class and its superclasses, queries
 * the table named by the class's simple name, and has load build one instance per cursor row and
 * then run its @PostLoad methods. read picks how a column value is read from the field type:
 * String directly, then the integer serializers, then the text serializers. Checked reflection
 * failures reach the caller as IllegalStateException, while runtime exceptions pass through
 * unchanged.
 */
package co.selrania.android.orm.base;

import android.database.Cursor;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.PostLoad;
import co.selrania.android.orm.serializer.core.SerializableIntegerFieldType;
import co.selrania.android.orm.serializer.core.SerializableTextFieldType;
import co.selrania.android.orm.serializer.serializers.BooleanSerializer;
import co.selrania.android.orm.serializer.serializers.DoubleSerializer;
import co.selrania.android.orm.serializer.serializers.FloatSerializer;
import co.selrania.android.orm.serializer.serializers.IntegerSerializer;
import co.selrania.android.orm.spec.ColumnSpec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the entities of one class from their table (named after the class). Strings are stored as
 * they are; other types go through the serializers.
 */
public abstract class BaseRepository<T extends BaseEntity> {

    /**
     * read tries these in array order, and the first serializer whose canSerialize accepts the
     * field type reads the column with getInt.
     */
    private static final SerializableIntegerFieldType<?>[] INTEGER_SERIALIZERS = {
            new BooleanSerializer(), new IntegerSerializer()};
    /**
     * Consulted only after no integer serializer matched; these read the column with getString.
     */
    private static final SerializableTextFieldType<?>[] TEXT_SERIALIZERS = {
            new DoubleSerializer(), new FloatSerializer()};

    protected final BaseDatabaseManager mDatabaseManager;
    protected final Class<? extends T> mEntityClass;

    /**
     * Takes the entity class from the type argument of a direct subclass, e.g.
     * {@code class ApiResponseRepository extends BaseRepository<ApiResponse>}.
     */
    @SuppressWarnings("unchecked")
    public BaseRepository(BaseDatabaseManager databaseManager) {
        mDatabaseManager = databaseManager;
        // This cast only works when getClass() directly extends BaseRepository with a concrete
        // type argument. A deeper or still-generic subclass needs the constructor that takes the
        // class.
        mEntityClass = (Class<? extends T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    public BaseRepository(BaseDatabaseManager databaseManager, Class<? extends T> entityClass) {
        mDatabaseManager = databaseManager;
        mEntityClass = entityClass;
    }

    /**
     * @return every row of the table in table order, each with its @PostLoad methods run
     */
    public List<T> findAll() {
        try {
            // Built once per call and shared by every row.
            List<ColumnSpec> columns = getColumnSpecs();
            List<T> answer = new ArrayList<>();
            // The null projection, selection and order select all columns and all rows, with no
            // ORDER BY.
            Cursor cursor = mDatabaseManager.getReadableDatabase()
                    .query(mEntityClass.getSimpleName(), null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    answer.add(load(cursor, columns));
                }
            } finally {
                // Closes the cursor even when load throws partway through the rows.
                cursor.close();
            }
            return answer;
        } catch (RuntimeException e) {
            // Rethrown as is, so the next catch wraps only checked exceptions, such as reflection
            // failures.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Can't read " + mEntityClass.getName(), e);
        }
    }

    private List<ColumnSpec> getColumnSpecs() throws Exception {
        List<ColumnSpec> columns = new ArrayList<>();
        // Walks from the entity class up to, but not including, Object, so subclass fields come
        // before inherited ones.
        for (Class<?> c = mEntityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    // Passes the concrete entity class rather than the declaring class c.
                    columns.add(ColumnSpec.fromAnnotationAndField(mEntityClass, column, field));
                }
            }
        }
        return columns;
    }

    private T load(Cursor cursor, List<ColumnSpec> columns) throws ReflectiveOperationException {
        // Needs an accessible no-argument constructor. Otherwise the reflective exception is
        // wrapped by findAll.
        T entity = mEntityClass.getDeclaredConstructor().newInstance();
        for (ColumnSpec column : columns) {
            // A column missing from the table throws IllegalArgumentException, which findAll
            // passes on unwrapped.
            int index = cursor.getColumnIndexOrThrow(column.columnName);
            if (cursor.isNull(index)) {
                // A primitive field cannot hold null, so it keeps its default value (0 or false).
                // Object fields are nulled directly, bypassing any setter.
                if (!column.field.getType().isPrimitive()) {
                    column.field.set(entity, null);
                }
                continue;
            }
            Object value = read(cursor, index, column.typeClass);
            // When the ColumnSpec has a setter, it is used in preference to writing the field.
            if (column.setter != null) {
                column.setter.invoke(entity, value);
            } else {
                column.field.set(entity, value);
            }
        }
        // getMethods lists only public methods, inherited ones included. They run after every
        // column is set.
        for (Method method : mEntityClass.getMethods()) {
            if (method.isAnnotationPresent(PostLoad.class)) {
                method.invoke(entity);
            }
        }
        return entity;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        for (SerializableIntegerFieldType<?> serializer : INTEGER_SERIALIZERS) {
            if (serializer.canSerialize(type)) {
                return serializer.deserialize(cursor.getInt(index));
            }
        }
        for (SerializableTextFieldType<?> serializer : TEXT_SERIALIZERS) {
            if (serializer.canSerialize(type)) {
                return serializer.deserialize(cursor.getString(index));
            }
        }
        // One unsupported field type makes the whole findAll fail.
        throw new IllegalStateException("No serializer for " + type.getName());
    }
}
