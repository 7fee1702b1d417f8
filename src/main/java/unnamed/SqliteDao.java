/*
 * Maps annotated objects to SQLite rows by reflection. A class's Table annotation names the table,
 * and its Column-annotated fields give column names and type codes. insert, delete, update and
 * query each lock on config, open the shared database field, do one operation and close it again,
 * so no connection stays open between calls. saveOrUpdate runs a query and then an insert or
 * update under the same lock, and because Java monitors are reentrant the nested calls go ahead.
 * toContentValues and mapCursor convert in the two directions using the same type codes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SqliteDao {
    /**
     * Cache of DbConfig objects keyed by class, filled only through the synchronized getInstance.
     */
    public static Map<Class<? extends DbConfig>, DbConfig> instances = new HashMap<Class<? extends DbConfig>, DbConfig>();
    public DbConfig config;
    public DbOpenHelper dbHelper;
    /**
     * Shared between operations and set back to null after each one; openReadable and openWritable
     * fill it only when it is null or cannot be written to.
     */
    public SQLiteDatabase database;

    /**
     * Makes one DbConfig per class with its no-arg constructor and returns that same object on
     * later calls; the class lock keeps two threads from each making one.
     */
    public static synchronized DbConfig getInstance(Class<? extends DbConfig> clz)
            throws IllegalAccessException, InstantiationException {
        DbConfig c = instances.get(clz);
        if (c == null) {
            c = clz.newInstance();
            instances.put(clz, c);
        }
        return c;
    }

    /**
     * A failure building DbOpenHelper is printed and leaves dbHelper null; later opens then fail
     * inside their try blocks and return null, so each operation does nothing.
     */
    public SqliteDao(Context context, DbConfig config) {
        try {
            dbHelper = new DbOpenHelper(context.getApplicationContext(), config.getDbName(), config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.config = config;
    }

    /**
     * Returns null for a class without the Table annotation, which makes getTableName return null
     * and insert, delete, update and query skip that class.
     */
    public static <T> Table getTable(Class<T> clz) {
        Annotation a = clz.getAnnotation(Table.class);
        if (!(a != null)) {
            return null;
        }
        return (Table) a;
    }

    public static <T> String getTableName(Table t) {
        if (t == null) {
            return null;
        }
        return t.name();
    }

    /**
     * With superClass true, only the direct superclass's declared fields are returned and not the
     * class's own, so entities marked useSuperclassFields must keep their columns in the parent.
     */
    public static Field[] getFields(Class<?> clz, boolean superClass) {
        if (clz == null) {
            return null;
        }
        if (superClass) {
            return clz.getSuperclass().getDeclaredFields();
        }
        return clz.getDeclaredFields();
    }

    public final <T> void insert(T t) {
        // All SqliteDao objects built with the same config share this lock, and getInstance hands
        // out one config per class.
        synchronized (config) {
            database = openWritable();
            if (database == null) {
                return;
            }
            try {
                SQLiteDatabase db = database;
                Table table = getTable(t.getClass());
                String tableName = getTableName(table);
                if (!TextUtils.isEmpty(tableName) && t != null && db != null) {
                    db.insert(tableName, null, toContentValues(t, table));
                }
            } catch (Throwable e) {
                ErrorLogger.log(e, "dbs", "itd");
            } finally {
                // Closing in finally and clearing the field makes the next operation open a fresh
                // connection, even after a failure.
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    public final <T> void delete(String whereClause, Class<T> clz) {
        synchronized (config) {
            // The name is checked before opening, so an unmapped class costs no database open.
            String tableName = getTableName(getTable(clz));
            if (TextUtils.isEmpty(tableName)) {// 不存在表名称--->不解析该实体
                return;
            }
            database = openWritable();
            if (database == null) {
                return;
            }
            try {
                // whereClause goes in as raw SQL with no bound arguments, and a null clause
                // deletes every row.
                database.delete(tableName, whereClause, null);
            } catch (Throwable e) {
                ErrorLogger.log(e, "dbs", "dld");
            } finally {
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    public final <T> void update(String whereClause, Object t) {
        synchronized (config) {
            if (t == null) {
                return;
            }
            Table table = getTable(t.getClass());
            String tableName = getTableName(table);
            if (TextUtils.isEmpty(tableName)) {// 不存在表名称--->不解析该实体
                return;
            }
            // Every mapped column is written, not only the changed ones, and a null whereClause
            // updates every row in the table.
            ContentValues values = toContentValues(t, table);
            database = openWritable();
            if (database == null) {
                return;
            }
            try {
                database.update(tableName, values, whereClause, null);
            } catch (Throwable e) {
                ErrorLogger.log(e, "dbs", "udd");
            } finally {
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    /**
     * With whereClause "id = '3'", no matching row leads to insert(t), while one or more rows lead
     * to update(whereClause, t), which rewrites all rows the clause matches. query closes the
     * database before insert or update opens it again.
     */
    public final void saveOrUpdate(Object t, String whereClause) {
        synchronized (config) {
            List<?> list = query(whereClause, t.getClass(), false);
            if (list.size() == 0) {
                insert(t);
            } else {
                update(whereClause, t);
            }
        }
    }

    public final <T> List<T> query(String whereClause, Class<T> clz, boolean isWriteStats) {
        synchronized (config) {
            List<T> ret = new ArrayList<T>();
            Table table = getTable(clz);
            String tableName = getTableName(table);
            // A database left open is reused; otherwise isWriteStats chooses whether an open
            // failure is logged or only printed.
            if (database == null) {
                database = openReadable(isWriteStats);
            }
            // Unlike delete and update, a null whereClause returns an empty list here instead of
            // selecting all rows.
            if (database == null || TextUtils.isEmpty(tableName) || whereClause == null) {
                if (database != null) {
                    database.close();
                    database = null;
                }
                return ret;
            }
            Cursor cursor = null;
            try {
                cursor = database.query(tableName, null, whereClause, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Each row becomes a new instance; a mapping failure stops the loop, and
                        // ret keeps the rows mapped so far.
                        T t = mapCursor(cursor, clz, table);
                        ret.add(t);
                    }
                } else {
                    database.close();
                    database = null;
                }
            } catch (Throwable e) {
                // With isWriteStats true, errors here are neither logged nor printed.
                if (!isWriteStats) {
                    ErrorLogger.log(e, "dbs", "sld");
                }
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                    if (!isWriteStats) {
                        ErrorLogger.log(e, "dbs", "sld");
                    }
                }
                // Each close has its own try, so a failing cursor close still lets the database
                // close.
                try {
                    if (database != null) {
                        database.close();
                        database = null;
                    }
                } catch (Throwable e) {
                    if (!isWriteStats) {
                        ErrorLogger.log(e, "dbs", "sld");
                    }
                }
            }
            return ret;
        }

    }

    /**
     * Joins key = 'value' pairs with and, in the map's iteration order; for an ordered map {name:
     * O'Neil, age: 3} it gives name = 'O''Neil' and age = '3'. Keys go in as written, so they must
     * be column names. A null value becomes the text null, and an empty map gives an empty string.
     */
    public static String buildWhereClause(Map<String, String> whereClause) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (String key : whereClause.keySet()) {
            // single quotes inside a value are doubled so the value stays one SQL literal
            String value = String.valueOf(whereClause.get(key)).replace("'", "''");
            if (isFirst) {
                builder.append(key).append(" = '").append(value).append("'");
                isFirst = false;
            } else {
                builder.append(" and ").append(key).append(" = '").append(value).append("'");
            }
        }
        return builder.toString();
    }

    public static ContentValues toContentValues(Object t, Table table) {
        ContentValues values = new ContentValues();
        // Fields without a Column annotation are ignored, as are columns whose type code falls
        // outside 1 to 7.
        Field[] fields = getFields(t.getClass(), table.useSuperclassFields());
        for (Field field : fields) {
            field.setAccessible(true);
            Annotation fieldAnnotation = field.getAnnotation(Column.class);
            if (fieldAnnotation != null) {
                Column column = (Column) fieldAnnotation;
                // Type codes map to field types as 1 short, 2 int, 3 float, 4 double, 5 long, 6
                // String and 7 byte array, and mapCursor reads with the same table.
                switch (column.type()) {
                    case 6:
                        try {
                            // A null String or byte array is stored as SQL NULL.
                            String vaue = (String) field.get(t);
                            values.put(column.name(), vaue);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // The primitive getters throw IllegalArgumentException, not
                            // IllegalAccessException, when the field's type cannot widen to the
                            // target, for example getInt on a long field, so such a mismatch is
                            // not caught here.
                            int value = field.getInt(t);
                            values.put(column.name(), value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            long value = field.getLong(t);
                            values.put(column.name(), value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            float value = field.getFloat(t);
                            values.put(column.name(), value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            double value = field.getDouble(t);
                            values.put(column.name(), value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        try {
                            short value = field.getShort(t);
                            values.put(column.name(), value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            byte[] value = (byte[]) field.get(t);
                            values.put(column.name(), value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return values;
    }

    /**
     * Needs a no-arg constructor, which may be private because of setAccessible; any reflection
     * failure is thrown to query, which catches it.
     */
    public static <T> T mapCursor(Cursor cursor, Class<T> clz, Table table)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Field[] fields = getFields(clz, table.useSuperclassFields());
        Constructor<T> c = clz.getDeclaredConstructor();
        c.setAccessible(true);
        T object = c.newInstance();
        for (Field field : fields) {
            field.setAccessible(true);
            Annotation fieldAnnotation = field.getAnnotation(Column.class);
            if (fieldAnnotation != null) {
                Column column = (Column) fieldAnnotation;
                int type = column.type();
                // Columns are looked up by name, so the order of fields need not match the order
                // of columns.
                int index = cursor.getColumnIndex(column.name());
                switch (type) {
                    case 6:
                        field.set(object, cursor.getString(index));
                        break;
                    case 2:
                        // The cursor value is boxed, and Field.set unboxes it and may widen it for
                        // a primitive field, so code 2 fits an int or long field but not a short
                        // one.
                        field.set(object, cursor.getInt(index));
                        break;
                    case 5:
                        field.set(object, cursor.getLong(index));
                        break;
                    case 3:
                        field.set(object, cursor.getFloat(index));
                        break;
                    case 4:
                        field.set(object, cursor.getDouble(index));
                        break;
                    case 1:
                        field.set(object, cursor.getShort(index));
                        break;
                    case 7:
                        field.set(object, cursor.getBlob(index));
                        break;
                    default:
                        break;
                }
            }
        }
        return object;
    }

    /**
     * An open database is returned as it is, even when it was opened writable.
     */
    private SQLiteDatabase openReadable(boolean isWriteStats) {
        try {
            if (database == null) {
                database = dbHelper.getReadableDatabase();
            }
        } catch (Throwable e) {
            if (!isWriteStats) {
                ErrorLogger.log(e, "dbs", "grd");
            } else {
                e.printStackTrace();
            }
        }
        return database;
    }

    /**
     * A read-only connection is closed and replaced, because getReadableDatabase can return one
     * that rejects writes.
     */
    private SQLiteDatabase openWritable() {
        try {
            if (database == null || database.isReadOnly()) {
                if (database != null) {
                    database.close();
                }
                database = dbHelper.getWritableDatabase();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, "dbs", "gwd");
        }
        return database;
    }
}
