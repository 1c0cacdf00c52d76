package com.kwai.opensdk.allin.client;

import com.kwai.opensdk.allin.client.listener.ABConfigChangeListener;
import com.kwai.opensdk.allin.internal.config.ConfigManager;

/**
 * The game's view of the AB config the server sends with the login answer (store type 2).
 */
public class ABConfigClient {

    private static final ABConfigClient instance = new ABConfigClient();

    private boolean enable;
    private ABConfigChangeListener changeListener;

    public static ABConfigClient getInstance() {
        return instance;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Only when enabled is the change listener told of changed keys.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public ABConfigChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ABConfigChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public Object getConfig(String key) {
        return ConfigManager.get(2, key);
    }
}
