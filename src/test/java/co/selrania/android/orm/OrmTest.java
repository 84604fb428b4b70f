/*
 * Tests the ORM against the app's ApiResponse entity. It covers column specs built from annotated
 * fields, nested filters that combine selection strings and bound values, and serializers that
 * convert values to and from their stored form. It also covers ApiResponseRepository reading rows
 * through a small database manager. The last test passes the read entity through Java
 * serialization and checks that its notification settings survive the copy.
 */
package co.selrania.android.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.query.filter.AndFilter;
import co.selrania.android.orm.query.filter.IFilter;
import co.selrania.android.orm.query.filter.OrFilter;
import co.selrania.android.orm.serializer.serializers.BooleanSerializer;
import co.selrania.android.orm.serializer.serializers.DoubleSerializer;
import co.selrania.android.orm.serializer.serializers.FloatSerializer;
import co.selrania.android.orm.serializer.serializers.IntegerSerializer;
import co.selrania.android.orm.spec.ColumnSpec;
import co.selrania.proximusevms.core.model.database.entity.ApiResponse;
import co.selrania.proximusevms.core.model.database.repository.ApiResponseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrmTest {

    /** The app's database as an app would declare it: one table for ApiResponse. */
    static class Database extends BaseDatabaseManager {
        Database(Context context) {
            super(context, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns mirror ApiResponse's fields. Booleans are INTEGER columns, matching
            // BooleanSerializer's 1 and 0, and SQLite assigns _id through AUTOINCREMENT.
            db.execSQL("CREATE TABLE ApiResponse (_id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT, msisdn TEXT,"
                    + " privacy INTEGER, presence INTEGER, timeScheduleId TEXT, timeScheduleActive INTEGER,"
                    + " displayTimeSchedule INTEGER, allowStatusChange INTEGER, allowTimeScheduleChange INTEGER,"
                    + " notificationStatusChangeEnabled INTEGER, notificationStatusChangeValue INTEGER,"
                    + " notificationBeepEnabled INTEGER, notificationBeepValue INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * A fixed leaf filter that returns its selection and values as given, so the composite filters
     * can be checked without real column filters.
     */
    private static IFilter leaf(String selection, String... values) {
        return new IFilter() {
            @Override
            public String getSelectionString() {
                return selection;
            }

            @Override
            public String[] getValues() {
                return values;
            }
        };
    }

    /**
     * Looks up the public field by name and builds its spec from the field's Column annotation.
     * getField throws NoSuchFieldException for a missing or non-public name.
     */
    private static ColumnSpec column(String fieldName) throws Exception {
        Field field = ApiResponse.class.getField(fieldName);
        return ColumnSpec.fromAnnotationAndField(ApiResponse.class, field.getAnnotation(Column.class), field);
    }

    @Test
    public void columnSpecsComeFromTheAnnotatedFields() throws Exception {
        ColumnSpec id = column("mId");
        assertEquals("_id", id.columnName);
        assertTrue(id.primaryKey && id.incrementBySqlite && !id.incrementByOrm);
        assertEquals("java.lang.Integer", id.type);

        ColumnSpec beep = column("notificationBeepValue");
        assertEquals("notificationBeepValue", beep.columnName);
        assertEquals(Boolean.class, beep.typeClass);
        assertEquals("setNotificationBeepValue", beep.setter.getName());
        assertNull(beep.getter);
        assertTrue(beep.nullable);
        assertEquals(1, beep.sinceVersion);
        assertNull(beep.defaultValue);
        assertEquals(String.class, column("status").typeClass);
    }

    @Test
    public void filtersNestWithTheirValuesInOrder() {
        // An And whose middle operand is an Or. Each composite wraps its operands in parentheses
        // and joins them with its operator.
        IFilter filter = new AndFilter(leaf("a = ?", "1"), new OrFilter(leaf("b = ?", "2"), leaf("c IS NULL")), leaf("d = ?", "3"));

        assertEquals("( a = ? AND ( b = ? OR c IS NULL ) AND d = ? )", filter.getSelectionString());
        // Values are collected in operand order. The leaf "c IS NULL" has no placeholder and adds
        // none, so three values match the three question marks.
        assertArrayEquals(new String[]{"1", "2", "3"}, filter.getValues());
    }

    @Test
    public void theSerializersRoundTrip() {
        BooleanSerializer booleans = new BooleanSerializer();
        assertEquals(Integer.valueOf(1), booleans.serialize(true));
        assertEquals(Integer.valueOf(0), booleans.serialize(false));
        // Deserializing 2 gives false, so not every nonzero value reads back as true.
        assertFalse(booleans.deserialize(2));
        assertTrue(booleans.canSerialize(Boolean.class) && !booleans.canSerialize(Integer.class));
        assertEquals(Integer.valueOf(7), new IntegerSerializer().deserialize(new IntegerSerializer().serialize(7)));
        assertEquals(1.5, new DoubleSerializer().deserialize(new DoubleSerializer().serialize(1.5)), 0);
        // Floats are stored as text: 2.5f becomes the string "2.5" and parses back to 2.5.
        assertEquals("2.5", new FloatSerializer().serialize(2.5f));
        assertEquals(2.5f, new FloatSerializer().deserialize("2.5"), 0);
    }

    @Test
    public void firstOrNullReadsTheFirstRowAndRestoresItsNotificationSettings() throws Exception {
        Database database = new Database(RuntimeEnvironment.getApplication());
        ApiResponseRepository repository = new ApiResponseRepository(database);
        // An empty table yields null, not an exception.
        assertNull(repository.firstOrNull());

        // Two rows are inserted. The first gets _id 1 from AUTOINCREMENT, and it is the row
        // firstOrNull returns.
        database.getWritableDatabase().execSQL("INSERT INTO ApiResponse (status, msisdn, privacy, presence,"
                + " notificationStatusChangeEnabled, notificationStatusChangeValue, notificationBeepEnabled,"
                + " notificationBeepValue) VALUES ('busy', '32470000001', 1, 0, 1, 0, 0, 1), ('free', NULL, 0, 1, 0, 0, 0, 0)");
        ApiResponse first = repository.firstOrNull();

        // The id comes back as the string "1".
        assertEquals("1", first.getId());
        assertEquals("busy", first.status);
        assertEquals("32470000001", first.msisdn);
        // The stored privacy 1 and presence 0 read as true and false.
        assertTrue(first.privacy);
        assertFalse(first.presence);
        first.onSave(); // copies the restored settings back to the columns
        // The four notification fields now hold the row's 1, 0, 0, 1 as true, false, false, true.
        assertTrue(first.notificationStatusChangeEnabled);
        assertFalse(first.notificationStatusChangeValue);
        assertFalse(first.notificationBeepEnabled);
        assertTrue(first.notificationBeepValue);
        // The database is closed before the copy, so the copy's settings cannot come from a new
        // read.
        database.close();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream(); // as a serializable extra carries it
        new ObjectOutputStream(bytes).writeObject(first);
        // Serializes and deserializes the entity. Calling onSave on the copy gives the same four
        // settings, so the restored values survive the copy.
        ApiResponse copy = (ApiResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.onSave();
        assertTrue(copy.notificationStatusChangeEnabled && copy.notificationBeepValue);
        assertFalse(copy.notificationStatusChangeValue || copy.notificationBeepEnabled);
    }
}
