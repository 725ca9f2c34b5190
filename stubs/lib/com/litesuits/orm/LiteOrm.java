/* Stand-in for LiteOrm (com.litesuits:orm, not served by Maven Central): the DataBase over Android's SQLite.
 * Each entity class gets a table named after its full class name ('.' -> '_') with one column per
 * non-static, non-final, non-transient field of a primitive, boxed or String type, named by @Column or
 * after the field. The key is the @PrimaryKey field (else a field "id"/"_id", numbered by SQLite). Tables
 * are made, and missing columns added, on first use. Values are always bound as parameters. */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LiteOrm implements DataBase {

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of each class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    @Override
    public synchronized long save(Object entity) {
        Table table = table(entity.getClass());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < table.fields.size(); i++) {
                put(values, table.columns.get(i), table.fields.get(i).get(entity));
            }
            Object key = table.key.get(entity);
            boolean numberedBySqlite = table.autoIncrement && (key == null || ((Number) key).longValue() == 0);
            if (!numberedBySqlite) {
                put(values, table.keyColumn, key);
            }
            long rowId = db.insertWithOnConflict(table.name, table.keyColumn, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (numberedBySqlite && rowId != -1) {
                Class<?> type = table.key.getType();
                table.key.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized <T> ArrayList<T> queryAll(Class<T> claxx) {
        Table table = table(claxx);
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = helper.getWritableDatabase().query(table.name, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(claxx);
                read(cursor, table.keyColumn, table.key, entity);
                for (int i = 0; i < table.fields.size(); i++) {
                    read(cursor, table.columns.get(i), table.fields.get(i), entity);
                }
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public synchronized long queryCount(QueryBuilder qb) {
        Table table = table(qb.getQueryClass());
        String sql = "SELECT COUNT(*) FROM " + table.name;
        String[] args = null;
        if (qb.getWhere() != null) {
            sql += " WHERE " + qb.getWhere();
            Object[] whereArgs = qb.getWhereArgs();
            if (whereArgs != null) {
                args = new String[whereArgs.length];
                for (int i = 0; i < whereArgs.length; i++) {
                    args[i] = whereArgs[i] == null ? null : String.valueOf(whereArgs[i]);
                }
            }
        }
        return DatabaseUtils.longForQuery(helper.getWritableDatabase(), sql, args);
    }

    private static final class Table {
        String name;
        Field key;
        String keyColumn;
        boolean autoIncrement;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
    }

    private Table table(Class<?> claxx) {
        Table table = tables.get(claxx);
        if (table != null) {
            return table;
        }
        table = new Table();
        table.name = claxx.getName().replace('.', '_').replace('$', '_');
        Field fallbackKey = null;
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of any other type are left out of the table here, while LiteOrm itself
                // stores byte arrays and Serializable fields in BLOB columns.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                String columnName = column != null ? column.value() : field.getName();
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null && table.key == null) {
                    table.key = field;
                    table.keyColumn = columnName;
                    table.autoIncrement = primaryKey.value() == PrimaryKey.AssignType.AUTO_INCREMENT;
                } else {
                    if (fallbackKey == null && (columnName.equals("id") || columnName.equals("_id"))) {
                        fallbackKey = field;
                    }
                    table.fields.add(field);
                    table.columns.add(columnName);
                }
            }
        }
        if (table.key == null) {
            if (fallbackKey == null) {
                throw new IllegalStateException("LiteOrm: no primary key in " + claxx.getName());
            }
            int index = table.fields.indexOf(fallbackKey);
            table.key = fallbackKey;
            table.keyColumn = table.columns.remove(index);
            table.fields.remove(index);
            Class<?> type = fallbackKey.getType();
            table.autoIncrement = type != String.class;
        }
        if (table.autoIncrement && !(Number.class.isAssignableFrom(box(table.key.getType())))) {
            throw new IllegalStateException("LiteOrm: AUTO_INCREMENT key must be a number in " + claxx.getName());
        }
        createTable(table);
        tables.put(claxx, table);
        return table;
    }

    private void createTable(Table table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (")
                .append(table.keyColumn).append(' ')
                .append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(table.key.getType()) + " PRIMARY KEY");
        for (int i = 0; i < table.fields.size(); i++) {
            sql.append(", ").append(table.columns.get(i)).append(' ').append(sqlType(table.fields.get(i).getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.name + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < table.fields.size(); i++) {
            if (!existing.contains(table.columns.get(i).toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + table.columns.get(i) + ' '
                        + sqlType(table.fields.get(i).getType()));
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static String sqlType(Class<?> type) {
        Class<?> boxed = box(type);
        if (boxed == Integer.class || boxed == Long.class || boxed == Short.class || boxed == Byte.class
                || boxed == Boolean.class) {
            return "INTEGER";
        }
        if (boxed == Float.class || boxed == Double.class) {
            return "REAL";
        }
        if (boxed == String.class || boxed == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, String column, Field field, Object entity) {
        int index = cursor.getColumnIndex(column);
        Class<?> type = field.getType();
        if (index < 0 || (cursor.isNull(index) && !type.isPrimitive())) {
            return;
        }
        Class<?> boxed = box(type);
        Object value;
        if (boxed == Integer.class) {
            value = cursor.getInt(index);
        } else if (boxed == Long.class) {
            value = cursor.getLong(index);
        } else if (boxed == Short.class) {
            value = cursor.getShort(index);
        } else if (boxed == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (boxed == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (boxed == Float.class) {
            value = cursor.getFloat(index);
        } else if (boxed == Double.class) {
            value = cursor.getDouble(index);
        } else if (boxed == Character.class) {
            String s = cursor.getString(index);
            value = s == null || s.isEmpty() ? '\0' : s.charAt(0);
        } else {
            value = cursor.getString(index);
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uses the no-argument constructor, else the one with the fewest parameters fed with default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> claxx) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> constructor : claxx.getDeclaredConstructors()) {
                if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                    best = constructor;
                }
            }
            if (best == null) {
                throw new IllegalStateException("LiteOrm: no constructor in " + claxx.getName());
            }
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == char.class) {
                    args[i] = '\0';
                } else if (types[i].isPrimitive()) {
                    args[i] = convertZero(types[i]);
                }
            }
            best.setAccessible(true);
            return (T) best.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiteOrm: cannot create " + claxx.getName(), e);
        }
    }

    private static Object convertZero(Class<?> type) {
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }
}
