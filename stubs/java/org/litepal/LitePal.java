/* Stand-in for LitePal: keeps LitePalSupport models in one SQLite database, a table per class with a
   column per field (names in lower case, as LitePal's conditions write them). */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class LitePal {
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(name(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    read(cursor, cursor.getColumnIndex(column(field)), field, model);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return table(modelClass).delete(name(modelClass), where, args);
    }

    /** Opens the database and creates the model's table when it does not exist yet. */
    public static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists " + name(modelClass)
                + " (id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            if (!column(field).equals("id")) {
                // The table is only created, never altered, so a field added after the table
                // exists gets no column; LitePal adds such columns when the database version
                // rises.
                sql.append(", ").append(column(field)).append(isText(field) ? " text" : " integer");
            }
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    public static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    public static String column(Field field) {
        return field.getName().toLowerCase();
    }

    public static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> cls = modelClass; cls != LitePalSupport.class && cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isText(Field field) {
        return field.getType() == String.class;
    }

    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                if (column(field).equals("id")) {
                    continue;
                }
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column(field));
                } else if (isText(field)) {
                    values.put(column(field), (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column(field), (Boolean) value ? 1 : 0);
                } else {
                    // Other fields are cast to Number and stored whole, so a double 2.5 becomes 2
                    // and a Date throws ClassCastException, though LitePal supports both.
                    values.put(column(field), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        // Only these four types are read back, so a float or double field keeps its constructor
        // value, unlike in LitePal.
        if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        }
        if (column(field).equals("id")) {
            ((LitePalSupport) model).setBaseObjId(cursor.getLong(cursor.getColumnIndex("id")));
        }
    }
}
