package com.kwai.opensdk.allin.internal.manager;

import android.text.TextUtils;

import com.kwai.opensdk.allin.internal.log.Flog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channel plugins, created by class name from the config key "plugins".
 */
public class PluginsManager {

    private static final String TAG = "PluginsManager";

    private static final PluginsManager instance = new PluginsManager();

    private final List<Object> plugins = new CopyOnWriteArrayList<>();

    public static PluginsManager getInstance() {
        return instance;
    }

    /**
     * Replaces the loaded plugins with new instances of the comma-separated class names. A name
     * that cannot be created is logged and skipped.
     */
    public void loadPlugins(String classNames) {
        plugins.clear();
        if (TextUtils.isEmpty(classNames)) {
            return;
        }
        for (String name : classNames.split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                plugins.add(Class.forName(name).getDeclaredConstructor().newInstance());
                Flog.d(TAG, "load plugin " + name);
            } catch (Exception e) {
                Flog.e(TAG, "load plugin " + name + " fail: " + e);
            }
        }
    }

    /**
     * The first loaded plugin of that type, or null.
     */
    public <T> T getPluginInstance(Class<T> clazz) {
        for (Object plugin : plugins) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        return null;
    }
}
