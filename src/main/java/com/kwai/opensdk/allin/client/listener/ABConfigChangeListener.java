/*
 * Told of changed AB config keys while ABConfigClient is enabled.
 */
package com.kwai.opensdk.allin.client.listener;

import java.util.List;

public interface ABConfigChangeListener {

    void addEffectiveImmediatelyKey(List<String> keys);
}
