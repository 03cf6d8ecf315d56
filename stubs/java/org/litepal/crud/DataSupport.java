/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal 1.x), which no registry serves.
 * The models extend it; each model class gets a table in an Android SQLite database file in the
 * app's databases dir, made from the model's fields by reflection the first time the class is used.
 * Conditions are LitePal style: the first string is the where clause ("col = ?"), the rest are its
 * arguments, bound as parameters.
 */
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataSupport {

    /**
     * The database file is always litepal.db in this stub, unlike LitePal, which takes the
     * database name, version and mapped classes from litepal.xml.
     */
    private static final String DATABASE_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteDatabase database;
    private static final Set<String> readyTables = new HashSet<>();

    /** Row id of this object's table row; 0 until it is saved or read from the table. */
    transient long baseObjId;

    /**
     * Inserts this object as a new row, or, when it was already saved or read from its table,
     * writes all its fields to that row. Returns false when the database refuses it.
     */
    public synchronized boolean save() {
        try {
            Class<?> type = getClass();
            String table = ensureTable(type);
            List<Field> fields = columnFields(type);
            if (baseObjId > 0) {
                StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table)).append(" SET ");
                Object[] args = new Object[fields.size() + 1];
                for (int i = 0; i < fields.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName())).append(" = ?");
                    args[i] = fields.get(i).get(this);
                }
                sql.append(" WHERE ").append(ID).append(" = ?");
                args[fields.size()] = baseObjId;
                if (execute(sql.toString(), args) > 0) {
                    return true;
                }
            }
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table)).append(" (");
            StringBuilder marks = new StringBuilder();
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
                marks.append(i == 0 ? "?" : ", ?");
                args[i] = fields.get(i).get(this);
            }
            String insert = fields.isEmpty() ? "INSERT INTO " + quote(table) + " DEFAULT VALUES"
                    : sql.append(") VALUES (").append(marks).append(")").toString();
            SQLiteStatement statement = db().compileStatement(insert);
            try {
                bind(statement, args);
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    return false;
                }
                assignId(this, rowId);
            } finally {
                statement.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the fields of this object that hold a value (objects that are not null, numbers that
     * are not 0, booleans that are true) to every row that the conditions match, or to every row
     * without conditions. Returns the number of rows changed.
     */
    public synchronized int updateAll(String... conditions) {
        Class<?> type = getClass();
        String table = ensureTable(type);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table)).append(" SET ");
        try {
            for (Field field : columnFields(type)) {
                Object value = field.get(this);
                if (isDefault(field, value)) {
                    continue;
                }
                sql.append(args.isEmpty() ? "" : ", ").append(quote(field.getName())).append(" = ?");
                args.add(value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (args.isEmpty()) {
            return 0;
        }
        appendWhere(sql, conditions, args);
        return execute(sql.toString(), args.toArray());
    }

    /** All rows of the model's table, in the order they were inserted. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    /** Deletes the rows the conditions match, or all rows without conditions. Returns how many. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String table = ensureTable(modelClass);
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(table));
        List<Object> args = new ArrayList<>();
        appendWhere(sql, conditions, args);
        return execute(sql.toString(), args.toArray());
    }

    /** Starts a query that reads only the named columns (and the id); the other fields keep their defaults. */
    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    /** Starts a query limited to the rows the conditions match. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    // ---- used by ClusterQuery ----

    static synchronized <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions) {
        String table = ensureTable(modelClass);
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append("*");
        } else {
            sql.append(ID);
            for (String column : columns) {
                if (!ID.equalsIgnoreCase(column)) {
                    sql.append(", ").append(quote(column));
                }
            }
        }
        sql.append(" FROM ").append(quote(table));
        List<Object> args = new ArrayList<>();
        appendWhere(sql, conditions, args);
        sql.append(" ORDER BY ").append(ID);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }

        Map<String, Field> byName = new HashMap<>();
        for (Field field : columnFields(modelClass)) {
            byName.put(field.getName().toLowerCase(Locale.ROOT), field);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql.toString(), selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i).toLowerCase(Locale.ROOT);
                    if (ID.equals(name)) {
                        assignId((DataSupport) model, cursor.getLong(i));
                    } else if (byName.containsKey(name)) {
                        Field field = byName.get(name);
                        field.set(model, read(cursor, i, field.getType()));
                    }
                }
                result.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---- tables ----

    private static synchronized SQLiteDatabase db() {
        if (database == null) {
            Context context = LitePal.getContext();
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** Creates the model's table when it is first used, and adds columns for fields it lacks. */
    private static synchronized String ensureTable(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        if (readyTables.contains(table)) {
            return table;
        }
        List<Field> fields = columnFields(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db().execSQL(sql.append(")").toString());

        Set<String> present = new HashSet<>();
        Cursor cursor = db().rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                present.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        // This stub adds columns for new fields on a class's first use. LitePal changes a table's
        // columns only when the version in litepal.xml is raised.
        for (Field field : fields) {
            if (!present.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db().execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName())
                        + " " + sqlType(field.getType()));
            }
        }
        readyTables.add(table);
        return table;
    }

    /** The fields stored as columns: those of a supported type, not static or transient, minus the id. */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || ID.equalsIgnoreCase(field.getName())
                        || !seen.add(field.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only String, int, long, boolean, double and float (and their boxed forms) become columns in
     * this stub, and fields of any other type, such as Date, are silently left out of the table,
     * unlike LitePal, which also stores Date fields.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isDefault(Field field, Object value) {
        if (value == null) {
            return true;
        }
        if (!field.getType().isPrimitive()) {
            return false;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        return ((Number) value).doubleValue() == 0;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                return null;
            }
            return type == boolean.class ? Boolean.FALSE : convert(0L, type);
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return convert(cursor.getDouble(index), type);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        return convert(cursor.getLong(index), type);
    }

    private static Object convert(Number number, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        return number.doubleValue();
    }

    /** Sets the row id on the object, and on the model's own numeric `id` field if it has one. */
    private static void assignId(DataSupport model, long rowId) {
        model.baseObjId = rowId;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!ID.equalsIgnoreCase(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == long.class || type == Long.class || type == int.class || type == Integer.class) {
                        field.set(model, convert(rowId, type));
                    }
                } catch (IllegalAccessException ignored) {
                    // the id field stays as it was
                }
                return;
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
        }
    }

    private static void appendWhere(StringBuilder sql, String[] conditions, List<Object> args) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return;
        }
        sql.append(" WHERE ").append(conditions[0]);
        args.addAll(Arrays.asList(conditions).subList(1, conditions.length));
    }

    private static int execute(String sql, Object[] args) {
        SQLiteStatement statement = db().compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else {
                statement.bindString(index, value.toString());
            }
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
