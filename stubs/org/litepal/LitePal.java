// Replacement for the unserved LitePal ORM, over android.database.sqlite: one table per model class
// (its simple name), a column per field, one-to-many associations through a "<parent>_id" column in
// the child's table. Values always go to SQLite as bound parameters. Own code, written from its callers.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> knownColumns = new HashSet<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        helper = null;
        knownColumns.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            // The database name and version are fixed here and onCreate and onUpgrade do nothing,
            // unlike LitePal, which reads both from litepal.xml and migrates tables when the
            // version rises; here tables and columns come only from table() and ensureColumn().
            helper = new SQLiteOpenHelper(context, "caicome.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** Deletes the rows that match (all rows without conditions), and the children they own. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = table(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = args(conditions);
        for (Field field : fields(modelClass)) {
            Class<?> child = childType(field);
            if (child == null) continue;
            String fk = table + "_id";
            ensureColumn(child, fk);
            db.delete(table(child), fk + " IN (SELECT id FROM " + table
                    + (where == null ? "" : " WHERE " + where) + ")", args);
        }
        return db.delete(table, where, args);
    }

    public static <T extends LitePalSupport> void saveAll(Collection<T> models) {
        for (T model : models) model.save();
    }

    /** Inserts or updates the model, then records it as parent of its saved children. */
    public static void save(LitePalSupport model) {
        SQLiteDatabase db = getDatabase();
        Class<?> modelClass = model.getClass();
        String table = table(modelClass);
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(modelClass)) {
                if (childType(field) != null) continue;
                Object value = field.get(model);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else values.put(field.getName(), value.toString());
            }
            if (model.getId() > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(model.getId())});
            } else {
                model.assignId(db.insertOrThrow(table, null, values));
            }
            for (Field field : fields(modelClass)) {
                Class<?> child = childType(field);
                if (child == null || field.get(model) == null) continue;
                String fk = table + "_id";
                ensureColumn(child, fk);
                for (Object item : (Collection<?>) field.get(model)) {
                    long childId = ((LitePalSupport) item).getId();
                    if (childId <= 0) continue;
                    ContentValues link = new ContentValues();
                    link.put(fk, model.getId());
                    db.update(table(child), link, "id = ?", new String[]{String.valueOf(childId)});
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit,
                             boolean eager) {
        String table = table(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(table, null,
                conditions == null || conditions.length == 0 ? null : conditions[0],
                conditions == null ? null : args(conditions), null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((LitePalSupport) model).assignId(id);
                for (Field field : fields(modelClass)) {
                    Class<?> child = childType(field);
                    if (child != null) {
                        if (eager) {
                            String fk = table + "_id";
                            ensureColumn(child, fk);
                            field.set(model, query(child, new String[]{fk + " = ?", String.valueOf(id)},
                                    "id", null, false));
                        }
                        continue;
                    }
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) field.set(model, read(cursor, index, field.getType()));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getString(index);
    }

    private static String[] args(String[] conditions) {
        if (conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** The model's table, created on first use. */
    private static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        if (knownColumns.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (childType(field) != null) continue;
                Class<?> type = field.getType();
                String sqlType = type == String.class ? "TEXT"
                        : type == double.class || type == float.class || type == Double.class
                        || type == Float.class ? "REAL" : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(sqlType);
            }
            getDatabase().execSQL(sql.append(')').toString());
        }
        return table;
    }

    private static synchronized void ensureColumn(Class<?> modelClass, String column) {
        String table = table(modelClass);
        if (!knownColumns.add(table + "." + column)) return;
        try (Cursor cursor = getDatabase().rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("name")))) return;
            }
        }
        getDatabase().execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " INTEGER");
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The model class a one-to-many list field holds, or null for a plain column. */
    private static Class<?> childType(Field field) {
        if (!Collection.class.isAssignableFrom(field.getType())
                || !(field.getGenericType() instanceof ParameterizedType)) return null;
        Object arg = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        return arg instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) arg) ? (Class<?>) arg : null;
    }
}
