/*
 * A pool that hands out only objects given to it by recycle. obtain moves the oldest idle object
 * to the in-use list, and release or releaseAll move objects back to idle.
 */
package com.solbelor.glengine3d.common;

import java.util.LinkedList;

public class LinkedObjectPool<T> {
    private LinkedList<T> idle  = new LinkedList<T>();
    private LinkedList<T> inUse = new LinkedList<T>();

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
        // Returns null rather than creating an object when nothing idle is left.
        T obj;
        if (idle.size() == 0) {
            return null;
        } else {
            obj = idle.remove(0);
            inUse.add(obj);
            return obj;
        }
    }

    public boolean release(T obj) {
        // Removal matches by equals, so an object that is not currently obtained is refused with
        // false.
        if (inUse.remove(obj)) {
            idle.add(obj);
            return true;
        } else {
            return false;
        }
    }

    public void releaseAll() {
        while (inUse.size() != 0) {
            idle.add(inUse.remove(0));
        }
    }
}
