package co.selrania.android.orm.base;

/**
 * A class whose instances are stored as rows.
 */
public interface BaseEntity {
    String getId();
}
