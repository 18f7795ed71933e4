/*
 * Holds a static map from class to object pool, created by init only when absent and cleared and
 * dropped by destroy.
 */
package com.solbelor.glengine3d.common.pool;

import com.solbelor.glengine3d.common.ObjectPool;

import java.util.HashMap;

public class PoolRegistry {
    private static HashMap<Class<?>, ObjectPool<?>> pools;

    public static void init() {
        if (pools == null) {
            pools = new HashMap<Class<?>, ObjectPool<?>>();
        }
    }

    public static void destroy() {
        pools.clear();
        pools = null;
    }
}
