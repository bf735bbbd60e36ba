/*
 * Stand-in for Realm's io.realm.RealmChangeListener: Realm's native library loads only on Android
 * devices, so the small in-memory store in io.realm.Realm calls this after each commit instead.
 */
package io.realm;

/**
 * Told that a commit changed the store.
 */
public interface RealmChangeListener<T> {

    void onChange(T element);
}
