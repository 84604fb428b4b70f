package co.selrania.android.orm.base;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database the repositories read from. An app's subclass creates and upgrades the entities'
 * tables: one table per entity class, named after the class, with the columns of its
 * ColumnSpecs.
 */
public abstract class BaseDatabaseManager extends SQLiteOpenHelper {

    public BaseDatabaseManager(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
