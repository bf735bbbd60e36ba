/*
 * Stand-in for Realm's io.realm.Realm: Realm's native library loads only on Android devices, so
 * this small in-memory object store keeps the app's objects.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

/**
 * Handle on one static store shared by all instances and threads. The store keeps, per model
 * class, its objects in insertion order. Writes are made inside a transaction, buffered, and
 * applied together when the transaction commits.
 */
public class Realm {

    /** Buffered operation that empties the whole store. */
    private static final Object DELETE_ALL = new Object();

    private static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    private static final List<Runnable> COMMIT_LISTENERS = new ArrayList<>();

    /** Writes of the running transaction, or null outside a transaction. */
    private List<Object> pending;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess { void onSuccess(); }

        interface OnError { void onError(Throwable error); }
    }

    /**
     * Returns a new instance on each call; all instances share the same store.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores object at commit. If an object of the same class with an equal primary key is
     * stored, object's field values are copied into that stored instance instead. Returns the
     * stored instance with that key, or object itself.
     */
    @SuppressWarnings("unchecked")
    public <E> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        pending.add(object);
        synchronized (STORE) {
            Object stored = findByKey(object);
            return stored != null ? (E) stored : object;
        }
    }

    /**
     * Removes every object from the store at commit.
     */
    public void deleteAll() {
        checkInTransaction();
        pending.add(DELETE_ALL);
    }

    /**
     * Runs transaction on the calling thread and commits. If it throws, nothing is written and
     * the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        List<Object> writes = new ArrayList<>();
        pending = writes;
        try {
            transaction.execute(this);
        } finally {
            pending = null;
        }
        commit(writes);
    }

    /**
     * Runs transaction on a background thread with its own instance, then posts onSuccess, or
     * onError with the failure, to the Looper of the calling thread.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        final Handler handler = new Handler(Looper.myLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Realm realm = getDefaultInstance();
                Throwable failure = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    realm.close();
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            onSuccess.onSuccess();
                        } else {
                            onError.onError(error);
                        }
                    }
                });
            }
        }).start();
    }

    public void close() {
        closed = true;
    }

    private void checkInTransaction() {
        if (pending == null) {
            throw new IllegalStateException("Changing the store is only allowed inside a transaction.");
        }
    }

    /**
     * Applies the buffered writes in order, then tells every change listener if anything was
     * written.
     */
    private static void commit(List<Object> writes) {
        if (writes.isEmpty()) {
            return;
        }
        synchronized (STORE) {
            for (Object write : writes) {
                if (write == DELETE_ALL) {
                    STORE.clear();
                    continue;
                }
                Object stored = findByKey(write);
                if (stored == null) {
                    List<Object> objects = STORE.get(write.getClass());
                    if (objects == null) {
                        objects = new ArrayList<>();
                        STORE.put(write.getClass(), objects);
                    }
                    objects.add(write);
                } else if (stored != write) {
                    for (Field field : fields(write.getClass())) {
                        try {
                            field.set(stored, field.get(write));
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        List<Runnable> listeners;
        synchronized (COMMIT_LISTENERS) {
            listeners = new ArrayList<>(COMMIT_LISTENERS);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /**
     * Returns the stored object of the same class whose primary key equals object's, or null.
     * Classes without a primary key never match. Call while holding the STORE lock.
     */
    private static Object findByKey(Object object) {
        List<Object> objects = STORE.get(object.getClass());
        if (objects == null) {
            return null;
        }
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = readField(object, field);
                for (Object stored : objects) {
                    if (Objects.equals(key, readField(stored, field))) {
                        return stored;
                    }
                }
            }
        }
        return null;
    }

    /** Returns the non-static fields of clazz and its superclasses, made accessible. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Returns the field called name of clazz or a superclass. */
    static Field findField(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + clazz.getName());
    }

    static Object readField(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Returns a copy of the objects of clazz now in the store, in insertion order. */
    static List<Object> snapshot(Class<?> clazz) {
        synchronized (STORE) {
            List<Object> objects = STORE.get(clazz);
            return objects == null ? new ArrayList<Object>() : new ArrayList<>(objects);
        }
    }

    static boolean isStored(Object object) {
        for (Object stored : snapshot(object.getClass())) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    static void addCommitListener(Runnable listener) {
        synchronized (COMMIT_LISTENERS) {
            COMMIT_LISTENERS.add(listener);
        }
    }
}
