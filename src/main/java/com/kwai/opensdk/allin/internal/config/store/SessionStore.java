/*
 * In-memory value store for type 1 entries. put and putTemporary each call the base method and
 * then write the same map, and clear empties the map after the base clear.
 */
package com.kwai.opensdk.allin.internal.config.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SessionStore extends ValueStore {

    Map<String, Object> values = new HashMap<>();

    @Override
    public Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.values.get(key);
    }

    @Override
    public void clear() {
        super.clear();
        this.values.clear();
    }

    @Override
    public void put(String key, Object value) {
        super.put(key, value);
        this.values.put(key, value);
    }

    @Override
    public boolean supportsType(int type) {
        return type == 1;
    }

    @Override
    public void putTemporary(String key, Object value) {
        super.putTemporary(key, value);
        // Temporary values share the map with regular ones, so a later put for the same key, or
        // clear, replaces them the same way.
        this.values.put(key, value);
    }

}
