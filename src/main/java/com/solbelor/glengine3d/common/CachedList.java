/*
 * A list that keeps a cached copy for iteration: each mutator sets dirty, and getSnapshot rebuilds
 * the copy only on its first call after a change.
 */
package com.solbelor.glengine3d.common;

import java.util.ArrayList;

public class CachedList<T> {
    private ArrayList<T> items    = new ArrayList<T>();
    private ArrayList<T> snapshot = new ArrayList<T>();

    private boolean      dirty    = true;

    public void add(T item) {
        items.add(item);
        dirty = true;
    }

    public void insertAt(int idx, T item) {
        items.add(idx, item);
        dirty = true;
    }

    public void remove(T item) {
        items.remove(item);
        dirty = true;
    }

    public void clear() {
        items.clear();
        dirty = true;
    }

    public T removeAt(int idx) {
        dirty = true;
        return items.remove(idx);
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public T get(int idx) {
        return items.get(idx);
    }

    public int size() {
        return items.size();
    }

    /**
     * Returns the same internal list object on every call, refilled only after a change, so
     * callers should not edit it or hold it across mutations.
     */
    public ArrayList<T> getSnapshot() {
        if (dirty) {
            snapshot.clear();
            for (int i = 0; i < items.size(); i++) {
                snapshot.add(items.get(i));
            }
            dirty = false;
        }

        return snapshot;
    }
}
