/*
 * The same idle/in-use pool as the linked variant, built on ArrayList and also exposing both
 * lists. recycle seeds idle, obtain takes from its front, and release and releaseAll append to it.
 */
package com.solbelor.glengine3d.common;

import java.util.ArrayList;

public class ObjectPool<T> {
    private ArrayList<T> idle  = new ArrayList<T>();
    private ArrayList<T> inUse = new ArrayList<T>();

    public void recycle(T object) {
        idle.add(object);
    }

    public boolean isIdleEmpty() {
        return idle.size() == 0;
    }

    /**
     * in pool, don't delete the ref
     */
    public T obtain() {
        T obj;
        if (idle.size() == 0) {
            // No object is created here; an empty pool yields null, so callers check isIdleEmpty
            // or the result.
            return null;
        } else {
            obj = idle.remove(0);
            inUse.add(obj);
            return obj;
        }
    }

    public boolean release(T obj) {
        if (inUse.remove(obj)) {
            idle.add(obj);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live list, not a copy, so changing it changes the pool.
     */
    public ArrayList<T> getInUse() {
        return inUse;
    }

    public ArrayList<T> getIdle() {
        return idle;
    }

    public void releaseAll() {
        while (inUse.size() != 0) {
            idle.add(inUse.remove(0));
        }
    }
}
