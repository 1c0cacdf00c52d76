/*
 * Value store for A/B config entries (type 2), kept in an in-memory map. putConfig compares the
 * incoming value with the stored one. When the client is enabled and has a listener, each changed
 * key is reported to ABConfigClient's change listener before the value is stored.
 */
package com.kwai.opensdk.allin.internal.config.store;

import android.text.TextUtils;

import com.kwai.opensdk.allin.client.ABConfigClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbConfigStore extends ValueStore {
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
    public boolean supportsType(int type) {
        return 2 == type;
    }

    @Override
    public void putConfig(String key, Object value) {
        super.putConfig(key, value);

        // An equal non-null stored value means no notification. A new key, a stored null or a
        // different value, for example 1 replaced by 2, is reported as a one-element list.
        if (this.values != null
                && this.values.get(key) != null
                && this.values.get(key).equals(value)) {
            // unchanged value: no need to notify the listener
        } else {
            if (ABConfigClient.getInstance().isEnable()
                    && ABConfigClient.getInstance().getChangeListener() != null) {
                List<String> list = new ArrayList<>();
                list.add(key);
                ABConfigClient.getInstance().getChangeListener().addEffectiveImmediatelyKey(list);
            }
        }

        // Stored whether or not the value changed.
        this.values.put(key, value);
    }
}
