package co.selrania.android.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps an entity field to a table column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * The column name; empty means the field name.
     */
    String name() default "";

    boolean nullable() default true;

    /**
     * The database version that added the column, and its value in rows that existed before.
     */
    Version version() default @Version;

    @Retention(RetentionPolicy.RUNTIME)
    @interface Version {
        int since() default 1;

        boolean defaultNull() default true;

        String defaultValue() default "";
    }
}
