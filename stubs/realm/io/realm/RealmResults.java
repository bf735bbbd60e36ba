/*
 * Stand-in for Realm's io.realm.RealmResults: Realm's native library loads only on Android
 * devices, so results are a live view over the in-memory store of io.realm.Realm.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;

/**
 * Live query results: every size() and get() runs the query again, so later commits show up.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /**
     * Calls listener with these results after every commit that wrote something. The call is
     * posted to the Looper of the thread that adds the listener.
     */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        final Handler handler = new Handler(Looper.myLooper());
        Realm.addCommitListener(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChange(RealmResults.this);
                    }
                });
            }
        });
    }
}
