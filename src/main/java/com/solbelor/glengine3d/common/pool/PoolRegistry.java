package com.solbelor.glengine3d.common.pool;

import com.solbelor.glengine3d.utils.pool.Pool;

import java.util.HashMap;

public class PoolRegistry {
    private static HashMap<Class<?>, Pool<?>> pools;

    public static void init() {
        if (pools == null) {
            pools = new HashMap<Class<?>, Pool<?>>();
        }
    }

    public static void destroy() {
        pools.clear();
        pools = null;
    }
}
