/*
 * Routes reads and writes by a numeric config type to a fixed list of stores, asking each store
 * whether it supports the type. A read answers from the first supporting store. Put and putConfig
 * reach every supporting store. Clear reaches all stores whatever their type.
 */
package com.kwai.opensdk.allin.internal.config;

import com.kwai.opensdk.allin.internal.config.store.AbConfigStore;
import com.kwai.opensdk.allin.internal.config.store.MemoryStore;
import com.kwai.opensdk.allin.internal.config.store.SessionStore;
import com.kwai.opensdk.allin.internal.config.store.ValueStore;

import java.util.Arrays;
import java.util.List;

/**
 * The config stores by type: 0 config file (memory), 1 session, 2 AB config.
 */
public class ConfigManager {

    /**
     * List order decides get: the first store whose supportsType matches answers, so an earlier
     * store shadows a later one that claims the same type.
     */
    private static final List<ValueStore> stores = Arrays.asList(
            new MemoryStore(), new SessionStore(), new AbConfigStore());

    /**
     * Returns null when no store supports the type, the same result as a key the store does not
     * hold.
     */
    public static Object get(int type, String key) {
        for (ValueStore store : stores) {
            if (store.supportsType(type)) {
                return store.get(key);
            }
        }
        return null;
    }

    /**
     * Unlike get, this does not stop at the first match, so a type claimed by two stores is
     * written to both.
     */
    public static void put(int type, String key, Object value) {
        for (ValueStore store : stores) {
            if (store.supportsType(type)) {
                store.put(key, value);
            }
        }
    }

    public static void putConfig(int type, String key, Object value) {
        for (ValueStore store : stores) {
            if (store.supportsType(type)) {
                store.putConfig(key, value);
            }
        }
    }

    /**
     * Takes no type: every store is asked to clear, and a store that does not override clear keeps
     * its values.
     */
    public static void clear() {
        for (ValueStore store : stores) {
            store.clear();
        }
    }
}
