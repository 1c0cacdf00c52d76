/*
 * In-memory value store for type 0 entries. put writes straight to the map without calling the
 * base put, and empty or null keys read as null.
 */
package com.kwai.opensdk.allin.internal.config.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MemoryStore extends ValueStore {
    Map<String, Object> values = new HashMap<>();

    @Override
    public Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return this.values.get(key);
    }

    @Override
    public void put(String key, Object value) {
        this.values.put(key, value);
    }

    @Override
    public boolean supportsType(int type) {
        return type == 0;
    }
}
