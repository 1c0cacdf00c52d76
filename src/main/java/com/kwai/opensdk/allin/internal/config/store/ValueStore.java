package com.kwai.opensdk.allin.internal.config.store;

/**
 * A store of values for one config type. The writes do nothing unless a store overrides them.
 */
public abstract class ValueStore {

    public abstract Object get(String key);

    public abstract boolean supportsType(int type);

    public void put(String key, Object value) {
    }

    public void putTemporary(String key, Object value) {
    }

    public void putConfig(String key, Object value) {
    }

    public void clear() {
    }
}
