/*
 * Stand-in for Realm's io.realm.RealmQuery: Realm's native library loads only on Android devices,
 * so queries run over the in-memory store of io.realm.Realm.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Equality filters over one model class. Fields are read by reflection, by name.
 */
public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Keeps only objects whose field equals value. Non-String fields are compared through
     * String.valueOf.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * Returns live results: they run this query again on every read.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /**
     * Returns the first match in insertion order, or null.
     */
    public E findFirst() {
        List<E> matches = run();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Returns the objects of the class in the store that match every filter right now.
     */
    List<E> run() {
        List<E> matches = new ArrayList<>();
        for (Object object : Realm.snapshot(clazz)) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                Object fieldValue = Realm.readField(object, Realm.findField(object.getClass(), fieldNames.get(i)));
                match = Objects.equals(values.get(i), fieldValue == null ? null : String.valueOf(fieldValue));
            }
            if (match) {
                matches.add(clazz.cast(object));
            }
        }
        return matches;
    }
}
