package miveren.hlibs.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import miveren.hlibs.android.helper.ShareStorage;
import miveren.hlibs.android.helper.StorageHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Small reflection mapper over SQLite: each registered class is a table named by its simple name,
 * its public instance fields of type int, long, boolean (stored 0/1) or String are the columns, and
 * "_id" is the INTEGER PRIMARY KEY AUTOINCREMENT. Missing tables are created on every open, so a
 * database file another helper made first (at the same version) gains them too; existing tables
 * are left as they are.
 */
public class DbTable extends SQLiteOpenHelper {
    private static final String ID = "_id";
    /**
     * The table Remove(String[]) deletes from.
     */
    private static final String NOTES_TABLE = "notes";

    /**
     * Fixed when the helper is built. createTables makes one table per class on every create and
     * every open.
     */
    private final List<Class> tables;
    private final SQLiteDatabase db;

    private DbTable(Context context, String name, List<Class> tables, int version) {
        super(context, name, null, version);
        this.tables = tables;
        // Opening here runs onCreate or onOpen, which read tables. That is why tables must be
        // assigned before this line.
        this.db = getWritableDatabase();
    }

    /**
     * Opens the database at path with the given tables. A null path is the app database
     * "database": the bare name in the databases folder on internal storage (path index 0),
     * otherwise its ShareStorage path.
     */
    public static DbTable createInstant(Context context, List<Class> tables, String path,
                                        int version) {
        if (path == null) {
            path = StorageHelper.getPathIndex(context) == 0
                    ? "database" : new ShareStorage(context).getDbPath("database");
        }
        return new DbTable(context, path, tables, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * A version bump changes nothing. A new field gets no column in a table that already exists,
     * because only whole missing tables are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, so a class added to tables after the file was made still gets its
        // table.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        for (Class table : tables) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(table.getSimpleName()))
                    .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(table)) {
                // A public _id field is already the primary key declared above, so it is not added
                // a second time.
                if (ID.equals(field.getName())) {
                    continue;
                }
                // String maps to TEXT. int, long and boolean and their boxes all map to INTEGER.
                sql.append(", ").append(quote(field.getName())).append(' ')
                        .append(field.getType() == String.class ? "TEXT" : "INTEGER");
            }
            sql.append(')');
            db.execSQL(sql.toString());
        }
    }

    /**
     * The first row matching where (null for any row) as a new T with its columns copied into
     * the fields, or null when none matches.
     */
    public <T> T Get(Class<T> table, String where) {
        // where is passed as raw SQL with no bound arguments, so any literal values in it must be
        // quoted by the caller.
        Cursor cursor = db.query(quote(table.getSimpleName()), null, where, null, null, null, null,
                "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The type needs a no-argument constructor. It may be private, because setAccessible
            // reaches it.
            Constructor<T> constructor = table.getDeclaredConstructor();
            constructor.setAccessible(true);
            T item = constructor.newInstance();
            for (Field field : columns(table)) {
                int index = cursor.getColumnIndex(field.getName());
                // A column missing from the row, or holding NULL, leaves the field at its
                // constructor value.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(item, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(item, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Any non-zero value reads as true, matching the 1/0 that Insert writes.
                    field.set(item, cursor.getInt(index) != 0);
                } else {
                    field.set(item, cursor.getString(index));
                }
            }
            return item;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing no-argument constructor or an abstract class,
            // surface unchecked. The cursor is still closed in finally.
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether any row of the table matches where.
     */
    public boolean Check(Class table, String where) {
        // A null where counts every row of the table.
        return DatabaseUtils.queryNumEntries(db, quote(table.getSimpleName()), where) > 0;
    }

    /**
     * Inserts the object's fields, all but _id, and returns the new row id (-1 on failure).
     */
    public long Insert(Object item) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(item.getClass())) {
                // _id is left out so SQLite assigns it. The new id is only returned, never written
                // back into item.
                if (ID.equals(field.getName())) {
                    continue;
                }
                Object value = field.get(item);
                if (value == null) {
                    // A null boxed or String field is stored as SQL NULL.
                    values.putNull(field.getName());
                } else if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(field.getName(), (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), ((Boolean) value) ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // db.insert reports a failed insert by returning -1 rather than throwing.
        return db.insert(quote(item.getClass().getSimpleName()), null, values);
    }

    /**
     * Inserts values into the table and returns the new row id (-1 on failure).
     */
    public long Insert(Class table, ContentValues values) {
        return db.insert(quote(table.getSimpleName()), null, values);
    }

    /**
     * Deletes the object's row, found by its _id field.
     */
    public void Remove(Object item) {
        try {
            // The class needs a public _id field, or getField throws. The id is bound as text
            // through String.valueOf.
            Object id = item.getClass().getField(ID).get(item);
            db.delete(quote(item.getClass().getSimpleName()), quote(ID) + "=?",
                    new String[]{String.valueOf(id)});
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the rows of the notes table whose _id is one of ids; null or empty deletes nothing.
     */
    public void Remove(String[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        // For example, ids {"3","7"} build "_id" IN (?,?), with both ids bound as arguments.
        StringBuilder where = new StringBuilder(quote(ID)).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        // Always deletes from the notes table, whatever class the ids belong to.
        db.delete(quote(NOTES_TABLE), where.toString(), ids);
    }

    /**
     * Updates the rows matching where (null for all) and returns how many changed.
     */
    public int Update(Class table, ContentValues values, String where) {
        // where is raw SQL, and no selection arguments are bound.
        return db.update(quote(table.getSimpleName()), values, where, null);
    }

    /**
     * All columns of the rows matching where (null for all); the caller closes the cursor.
     */
    public Cursor getCursor(Class table, String where) {
        return db.query(quote(table.getSimpleName()), null, where, null, null, null, null);
    }

    /**
     * Public instance fields of a mapped type: int, long, boolean (or their boxes) and String.
     */
    private static List<Field> columns(Class<?> table) {
        List<Field> fields = new ArrayList<>();
        // getFields returns only public fields, inherited ones included. Private and
        // package-private fields never become columns.
        for (Field field : table.getFields()) {
            int modifiers = field.getModifiers();
            // Static constants and synthetic fields, such as the outer-instance reference of an
            // inner class, are not columns.
            if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                continue;
            }
            Class<?> type = field.getType();
            // Fields of any other type are ignored alike in table creation, Get and Insert.
            if (type == int.class || type == Integer.class || type == long.class
                    || type == Long.class || type == boolean.class || type == Boolean.class
                    || type == String.class) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Double quotes let class or field names that clash with SQL keywords still work as table and
     * column names.
     */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
