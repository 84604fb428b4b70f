/*
 * Describes how one entity field maps to a database column and is filled by reflection from the
 * field and its Column annotation. fromAnnotationAndField sets the column name, the boxed type,
 * the primary-key and increment flags, and the version defaults, then looks up the getter and
 * setter through MethodFinder using the boxed type. The private helpers turn underscore-separated
 * text into camel-case method names.
 */
package co.selrania.android.orm.spec;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.util.MethodFinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class ColumnSpec {

    public boolean nullable;
    public int position;
    public String name;
    public String columnName;
    public String type;
    public Class<?> typeClass;

    public boolean primaryKey;
    public boolean incrementByOrm;
    public boolean incrementBySqlite;

    public int sinceVersion;
    public String defaultValue;

    public Field field;
    public Method getter;
    public Method setter;

    /**
     * -1 means no cursor column index has been assigned yet.
     */
    public int cursorIndex = -1;

    public static ColumnSpec fromAnnotationAndField(Class<? extends BaseEntity> entityClass, Column columnAnnotation, Field field) throws Exception {
        ColumnSpec answer = new ColumnSpec();

        answer.field = field;
        // Makes private fields readable and writable through this Field.
        answer.field.setAccessible(true);
        answer.name = answer.field.getName();
        answer.columnName = columnAnnotation.name();

        // An empty annotation name falls back to the Java field name.
        if ("".equals(answer.columnName)) {
            answer.columnName = answer.name;
        }

        answer.nullable = columnAnnotation.nullable();
        answer.typeClass = answer.field.getType();

        // Only int, long and boolean are boxed; other primitives such as double keep their
        // primitive class.
        if (answer.typeClass.equals(int.class)) {
            answer.typeClass = Integer.class;
        } else if (answer.typeClass.equals(long.class)) {
            answer.typeClass = Long.class;
        } else if (answer.typeClass.equals(boolean.class)) {
            answer.typeClass = Boolean.class;
        }

        // For an int field this gives "java.lang.Integer", which the primary-key check below
        // depends on.
        answer.type = answer.typeClass.getCanonicalName();

        PrimaryKey primaryKeyAnnotation = field.getAnnotation(PrimaryKey.class);
        if (primaryKeyAnnotation != null) {
            // Any primary key is stored as _id, overriding the annotation's name.
            answer.columnName = "_id";
            answer.primaryKey = true;
            if (primaryKeyAnnotation.generate()) {
                // Only Integer keys are left for SQLite to generate; a generated key of another
                // type, such as Long from a long field, is marked for the ORM to increment.
                if ("java.lang.Integer".equals(answer.type)) {
                    answer.incrementBySqlite = true;
                    answer.incrementByOrm = false;
                } else {
                    answer.incrementBySqlite = false;
                    answer.incrementByOrm = true;
                }
            } else {
                answer.incrementBySqlite = false;
                answer.incrementByOrm = false;
            }
        } else {
            // incrementBySqlite keeps its default of false here.
            answer.primaryKey = false;
            answer.incrementByOrm = false;
        }

        answer.sinceVersion = columnAnnotation.version().since();
        // When defaultNull is set, defaultValue is ignored and the default becomes null.
        answer.defaultValue = (columnAnnotation.version().defaultNull() ? null : columnAnnotation.version().defaultValue());

        // The boxed typeClass is passed, so an int field is matched as Integer.
        answer.getter = MethodFinder.findGetter(entityClass, answer.typeClass, answer.name);
        answer.setter = MethodFinder.findSetter(entityClass, answer.typeClass, answer.name);

        return answer;
    }

    private static String getMethodName(String base) {
        return toCamelCase(base, Locale.ENGLISH);
    }

    /**
     * For example, prefix "get" and base "first_name" give "getFirstName".
     */
    private static String getMethodName(String prefix, String base) {
        return toCamelCase(prefix + "_" + base, Locale.ENGLISH);
    }

    /**
     * Splits on underscores and capitalises every part after the first non-empty one, so "user_id"
     * becomes "userId".
     */
    private static String toCamelCase(String s, Locale locale) {
        String[] parts = s.split("_");

        String camelCaseString = "";

        for (String part : parts) {
            if (camelCaseString.length() == 0) {
                camelCaseString = part;
                continue;
            }

            camelCaseString = camelCaseString + toProperCase(part, locale);
        }

        return camelCaseString;
    }

    /**
     * Upper-cases only the first character; callers pass Locale.ENGLISH so the result does not
     * depend on the device's default locale.
     */
    private static String toProperCase(String s, Locale locale) {
        return s.substring(0, 1).toUpperCase(locale) + s.substring(1);
    }

    @Override
    public String toString() {
        return "ColumnSpec{" +
                "nullable=" + nullable +
                ", position=" + position +
                ", name='" + name + '\'' +
                ", columnName='" + columnName + '\'' +
                ", type='" + type + '\'' +
                ", typeClass=" + typeClass +
                ", primaryKey=" + primaryKey +
                ", incrementByOrm=" + incrementByOrm +
                ", incrementBySqlite=" + incrementBySqlite +
                ", sinceVersion=" + sinceVersion +
                ", defaultValue='" + defaultValue + '\'' +
                ", field=" + field +
                ", getter=" + getter +
                ", setter=" + setter +
                ", cursorIndex=" + cursorIndex +
                '}';
    }
}
