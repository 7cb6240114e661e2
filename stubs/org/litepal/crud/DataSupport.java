// Stand-in for LitePal 1.x's DataSupport (org.litepal:core, not served): each model class is one
// SQLite table named after the class, with an "id" key kept here and one column per String,
// int, long, boolean, float or double field. Values always go in as SQL parameters. Only what
// the app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    private transient long baseObjId;

    /** Fields that the next update writes with their type's default value, set by setToDefault. */
    private transient List<String> fieldsToSetToDefault;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts this object as a new row, every field included. */
    public boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            put(values, field.getName(), read(field, this));
        }
        // Every call inserts a new row, even for an object that is already saved, whereas LitePal
        // updates the saved row.
        long id = database(getClass()).insert(table(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Writes the fields that were set (differ from a new instance's) to row id. */
    public int update(long id) {
        return update("id = ?", String.valueOf(id));
    }

    /** Has the next update or updateAll write this field's default value (which they otherwise leave out). */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }

    /** As update(long), on every row the conditions match, or on all rows without conditions. */
    public int updateAll(String... conditions) {
        if (conditions.length == 0) {
            return update((String) null);
        }
        return update(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    private int update(String where, String... args) {
        Object blank = newInstance(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = read(field, this);
            Object initial = read(field, blank);
            if (value == null ? initial != null : !value.equals(initial)) {
                put(values, field.getName(), value);
            } else if (fieldsToSetToDefault != null && fieldsToSetToDefault.contains(field.getName())) {
                put(values, field.getName(), initial);
            }
        }
        fieldsToSetToDefault = null;
        if (values.size() == 0) {
            return 0;
        }
        return database(getClass()).update(table(getClass()), values, where, args);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return database(modelClass).delete(table(modelClass), where, args);
    }

    /** conditions[0] is the clause with ? marks, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = database(modelClass).query(table(modelClass), null, where, args, null, null,
                orderBy == null ? "id" : orderBy, limit);
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    write(field, model, cursor, cursor.getColumnIndexOrThrow(field.getName()));
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The database, with the model's table created on first use. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Here the table is created on first use with the current fields and is never altered
        // afterwards, whereas LitePal creates tables from the mapping list in litepal.xml and adds
        // new columns when the version rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table(modelClass)).append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of other types, such as short, char or Date, are not stored here, while
                // LitePal maps them to columns.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static void write(Field field, Object model, Cursor cursor, int index) {
        Class<?> type = field.getType();
        Object value;
        if (cursor.isNull(index)) {
            if (type.isPrimitive()) {
                return;
            }
            value = null;
        } else if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else {
            value = cursor.getDouble(index);
        }
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }
}
