package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm (the device-only database): a small object store with Realm's API names, as
 * far as the app calls them.
 * <ul>
 * <li>Each configuration name is one store, shared by every Realm opened with it in this process.
 * It holds the stored objects of each model class (any RealmObject subclass) in insertion order;
 * queries hand out those objects themselves, so setters on them change the stored data.</li>
 * <li>The store lives in the file getPath() names (files dir / configuration name), as JSON: each
 * object's persisted fields (neither static nor transient), links to other stored objects as their
 * position in their class's list. commitTransaction (and executeTransaction) writes the whole
 * store; getInstance reads the file when it changed since this process last read or wrote it (a
 * new process, or a restored backup copied over it).</li>
 * <li>copyToRealmOrUpdate and insertOrUpdate keep one object per @PrimaryKey value: an object
 * with a stored key updates the stored one, field by field, and so do its linked objects.</li>
 * <li>Transactions lock the store for one thread at a time. A transaction that throws (or is left
 * open at close) is undone: the stored objects get back the values they had when it began.
 * executeTransactionAsync runs the transaction at once, on a Realm of its
 * own, then calls OnSuccess or OnError on the calling thread's Looper when it has one (else at
 * once).</li>
 * </ul>
 */
public class Realm implements Closeable {

    static Context applicationContext;

    private static final Map<String, Store> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    final Store store;
    private boolean closed;
    private boolean inTransaction;
    /** The store as it was when the open transaction began. */
    private Store.Snapshot snapshot;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Keeps the context whose files directory holds the Realm files.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store(configuration.getFile());
                STORES.put(configuration.getPath(), store);
            }
        }
        store.loadIfChanged();
        return new Realm(configuration, store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.lock.lock();
        inTransaction = true;
        snapshot = store.snapshot();
    }

    /**
     * Writes the whole store to the Realm file and ends the transaction.
     */
    public void commitTransaction() {
        try {
            store.save();
        } finally {
            endTransaction();
        }
    }

    private void endTransaction() {
        inTransaction = false;
        snapshot = null;
        store.lock.unlock();
    }

    /**
     * Puts the store back as it was when the transaction began, and ends the transaction.
     */
    private void rollback() {
        try {
            store.restore(snapshot);
        } finally {
            endTransaction();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) rollback();
            throw e;
        }
        if (inTransaction) commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        Throwable failure = null;
        Realm bgRealm = getInstance(configuration);
        try {
            bgRealm.executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        } finally {
            bgRealm.close();
        }
        final Throwable error = failure;
        Runnable callback = () -> {
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            } else {
                Log.e("Realm", "Async transaction failed", error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) new Handler(looper).post(callback);
        else callback.run();
    }

    /**
     * Stores the object (and the objects it links to) and returns the stored object. With a
     * primary key already stored, the stored object takes the given one's field values.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.upsert(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (E object : objects) stored.add(store.upsert(object, done));
        return stored;
    }

    public void insertOrUpdate(RealmObject object) {
        store.upsert(object, new IdentityHashMap<>());
    }

    /**
     * Deletes every stored object of every class; objects handed out before are no longer valid.
     */
    public void deleteAll() {
        store.deleteAll();
    }

    /**
     * An unmanaged copy of a stored object, its linked objects copied too.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return store.detach(realmObject, new IdentityHashMap<>());
    }

    /**
     * Writes the current data to another file, in the Realm file's format; the file must not
     * exist yet.
     */
    public void writeCopyTo(File destination) {
        if (destination.exists()) throw new IllegalArgumentException("The destination file must not exist");
        store.write(destination);
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) rollback();
        closed = true;
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The objects of one Realm file, and their reading and writing.
     */
    static final class Store {

        private static final Gson GSON = new Gson();
        private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

        final ReentrantLock lock = new ReentrantLock();
        private final File file;
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        /** File time and length when this store last read or wrote the file. */
        private long stamp = -1;
        /** Counts the commits and loads, so that live results know when to look again. */
        int version;

        Store(File file) {
            this.file = file;
        }

        private static long stampOf(File file) {
            return file.exists() ? file.lastModified() * 31 + file.length() : 0;
        }

        private List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> objects(Class<E> clazz) {
            return new ArrayList<>((List<E>) table(clazz));
        }

        synchronized void loadIfChanged() {
            if (!lock.isLocked() && stampOf(file) != stamp) load();
        }

        /**
         * Replaces the objects in memory with the file's; objects handed out before are no longer
         * valid.
         */
        synchronized void load() {
            version++;
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject stale : table) stale.removed = true;
            }
            tables.clear();
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    JsonObject saved = new JsonParser().parse(reader).getAsJsonObject();
                    Map<Class<?>, JsonArray> rows = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
                        Class<?> clazz;
                        try {
                            clazz = Class.forName(entry.getKey());
                        } catch (ClassNotFoundException e) {
                            continue;
                        }
                        rows.put(clazz, entry.getValue().getAsJsonArray());
                        List<RealmObject> table = table(clazz);
                        for (int i = 0; i < rows.get(clazz).size(); i++) table.add(newObject(clazz));
                    }
                    for (Map.Entry<Class<?>, JsonArray> entry : rows.entrySet()) {
                        List<RealmObject> table = table(entry.getKey());
                        for (int i = 0; i < table.size(); i++) {
                            JsonObject row = entry.getValue().get(i).getAsJsonObject();
                            for (Field field : fields(entry.getKey())) {
                                JsonElement value = row.get(field.getName());
                                if (value != null) set(field, table.get(i), decode(value, field));
                            }
                            emptyLists(table.get(i));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    throw new IllegalStateException("Cannot read Realm file " + file, e);
                }
            }
            stamp = stampOf(file);
        }

        /**
         * The stored objects and their field values (list contents copied).
         */
        static final class Snapshot {
            final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
            final IdentityHashMap<RealmObject, Object[]> values = new IdentityHashMap<>();
        }

        synchronized Snapshot snapshot() {
            Snapshot snapshot = new Snapshot();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                snapshot.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    List<Field> fields = fields(object.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = get(fields.get(i), object);
                        values[i] = value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value;
                    }
                    snapshot.values.put(object, values);
                }
            }
            return snapshot;
        }

        /**
         * Objects stored since the snapshot are no longer valid; the others get their values back.
         */
        synchronized void restore(Snapshot snapshot) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    if (!snapshot.values.containsKey(object)) object.removed = true;
                }
            }
            tables.clear();
            tables.putAll(snapshot.tables);
            for (Map.Entry<RealmObject, Object[]> entry : snapshot.values.entrySet()) {
                RealmObject object = entry.getKey();
                object.removed = false;
                List<Field> fields = fields(object.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    Object value = entry.getValue()[i];
                    if (value != null && fields.get(i).getType() == RealmList.class) {
                        RealmList<Object> list = new RealmList<>();
                        list.addAll((List<?>) value);
                        value = list;
                    }
                    set(fields.get(i), object, value);
                }
            }
        }

        /**
         * Stores what the stored objects now link to, then writes the file.
         */
        synchronized void save() {
            IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
            List<RealmObject> all = new ArrayList<>();
            for (List<RealmObject> table : tables.values()) all.addAll(table);
            for (RealmObject object : all) upsert(object, done);
            write(file);
            stamp = stampOf(file);
            version++;
        }

        synchronized void write(File target) {
            IdentityHashMap<RealmObject, Integer> positions = new IdentityHashMap<>();
            for (List<RealmObject> table : tables.values()) {
                for (int i = 0; i < table.size(); i++) positions.put(table.get(i), i);
            }
            JsonObject saved = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (RealmObject object : entry.getValue()) {
                    JsonObject row = new JsonObject();
                    for (Field field : fields(entry.getKey())) {
                        Object value = get(field, object);
                        if (value != null) row.add(field.getName(), encode(value, field, positions));
                    }
                    rows.add(row);
                }
                saved.add(entry.getKey().getName(), rows);
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(target), StandardCharsets.UTF_8)) {
                GSON.toJson(saved, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write Realm file " + target, e);
            }
        }

        private JsonElement encode(Object value, Field field, IdentityHashMap<RealmObject, Integer> positions) {
            if (value instanceof RealmObject) return GSON.toJsonTree(positions.get(value));
            if (value instanceof RealmList && isLink(elementType(field))) {
                JsonArray links = new JsonArray();
                for (Object element : (RealmList<?>) value) links.add(GSON.toJsonTree(positions.get(element)));
                return links;
            }
            return GSON.toJsonTree(value, field.getGenericType());
        }

        private Object decode(JsonElement value, Field field) {
            if (isLink(field.getType())) return value.isJsonNull() ? null : table(field.getType()).get(value.getAsInt());
            if (RealmList.class.isAssignableFrom(field.getType()) && isLink(elementType(field))) {
                RealmList<RealmObject> list = new RealmList<>();
                List<RealmObject> table = table((Class<?>) elementType(field));
                for (JsonElement position : value.getAsJsonArray()) {
                    if (!position.isJsonNull()) list.add(table.get(position.getAsInt()));
                }
                return list;
            }
            return GSON.fromJson(value, field.getGenericType());
        }

        private static boolean isLink(Type type) {
            return type instanceof Class && RealmObject.class.isAssignableFrom((Class<?>) type);
        }

        private static Type elementType(Field field) {
            Type type = field.getGenericType();
            return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        }

        /**
         * The stored object for the given one: the object itself when it is stored here already,
         * else the stored object with its primary key (updated from it), else a new stored copy.
         */
        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E upsert(E object, IdentityHashMap<RealmObject, RealmObject> done) {
            if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            if (done.containsKey(object)) return (E) done.get(object);
            if (object.store == this && !object.removed) {
                // stored already: only what it now links to is stored too
                done.put(object, object);
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    if (value instanceof RealmObject || value instanceof RealmList) set(field, object, copyValue(value, done, true));
                }
                emptyLists(object);
                return object;
            }
            Class<?> clazz = object.getClass();
            Field key = primaryKey(clazz);
            RealmObject target = null;
            if (key != null) {
                Object keyValue = get(key, object);
                for (RealmObject stored : table(clazz)) {
                    if (same(get(key, stored), keyValue, Case.SENSITIVE)) {
                        target = stored;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newObject(clazz);
                table(clazz).add(target);
            }
            done.put(object, target);
            for (Field field : fields(clazz)) set(field, target, copyValue(get(field, object), done, true));
            emptyLists(target);
            return (E) target;
        }

        /**
         * An unmanaged copy of the object and of what it links to.
         */
        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E detach(E object, IdentityHashMap<RealmObject, RealmObject> done) {
            if (done.containsKey(object)) return (E) done.get(object);
            RealmObject copy = newObject(object.getClass());
            copy.store = null;
            done.put(object, copy);
            for (Field field : fields(object.getClass())) set(field, copy, copyValue(get(field, object), done, false));
            return (E) copy;
        }

        /**
         * A stored object's list fields are never null, as in Realm.
         */
        private static void emptyLists(RealmObject object) {
            for (Field field : fields(object.getClass())) {
                if (field.getType() == RealmList.class && get(field, object) == null) set(field, object, new RealmList<>());
            }
        }

        private Object copyValue(Object value, IdentityHashMap<RealmObject, RealmObject> done, boolean stored) {
            if (value instanceof RealmObject) {
                return stored ? upsert((RealmObject) value, done) : detach((RealmObject) value, done);
            }
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) list.add(copyValue(element, done, stored));
                return list;
            }
            return value;
        }

        /**
         * Removes the object, and every link and list entry of other stored objects that points
         * to it.
         */
        synchronized void delete(RealmObject object) {
            List<RealmObject> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) table.remove(i--);
            }
            object.removed = true;
            for (List<RealmObject> others : tables.values()) {
                for (RealmObject other : others) {
                    for (Field field : fields(other.getClass())) {
                        Object value = get(field, other);
                        if (value == object) set(field, other, null);
                        else if (value instanceof RealmList) ((RealmList<?>) value).removeIf(element -> element == object);
                    }
                }
            }
        }

        synchronized void deleteAll() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) object.removed = true;
            }
            tables.clear();
        }

        private RealmObject newObject(Class<?> clazz) {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                RealmObject object = (RealmObject) constructor.newInstance();
                object.store = this;
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Realm needs a no-argument constructor in " + clazz.getName(), e);
            }
        }

        /**
         * The persisted fields of a model class: its own and its superclasses' up to RealmObject,
         * neither static nor transient.
         */
        static List<Field> fields(Class<?> clazz) {
            synchronized (FIELDS) {
                List<Field> fields = FIELDS.get(clazz);
                if (fields == null) {
                    fields = new ArrayList<>();
                    for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) continue;
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                    FIELDS.put(clazz, fields);
                }
                return fields;
            }
        }

        private static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
            return null;
        }

        private static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void set(Field field, Object object, Object value) {
            try {
                if (value != null || !field.getType().isPrimitive()) field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The value at a field name or dotted path ("usersModel._id"); null when a link on the
         * way is null. An unknown field name throws, as in Realm.
         */
        static Object read(Object object, String path) {
            for (String name : path.split("\\.")) {
                if (object == null) return null;
                Field found = null;
                for (Field field : fields(object.getClass())) {
                    if (field.getName().equals(name)) found = field;
                }
                if (found == null) throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
                object = get(found, object);
            }
            return object;
        }

        static boolean same(Object a, Object b, Case casing) {
            if (a == null || b == null) return a == b;
            if (a instanceof Number && b instanceof Number) return order(a, b) == 0;
            if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) return ((String) a).equalsIgnoreCase((String) b);
            return a.equals(b);
        }

        /**
         * Nulls first, numbers by value, everything else by its natural order.
         */
        @SuppressWarnings("unchecked")
        static int order(Object a, Object b) {
            if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
            if (a instanceof Number && b instanceof Number) {
                if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                    return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                }
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
            return a.toString().compareTo(b.toString());
        }
    }
}
