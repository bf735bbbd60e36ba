/*
 * Stand-in for Realm's io.realm.RealmObject: Realm's native library loads only on Android devices,
 * so model classes extend this plain base and live in the in-memory store of io.realm.Realm.
 */
package io.realm;

/**
 * Base class of the stored model classes.
 */
public abstract class RealmObject {

    /**
     * Returns true while this very instance is kept in the store, false once it was deleted or
     * if it was never stored.
     */
    public boolean isValid() {
        return Realm.isStored(this);
    }
}
