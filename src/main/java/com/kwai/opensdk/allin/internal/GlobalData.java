/*
 * Holds process-wide SDK state in static fields, filled by init: the application context, the main
 * activity, config properties copied from assets into store type 0, and a list of lifecycle
 * listeners. init also registers lifecycle callbacks on the application; these keep
 * ActivityLifeCycleManager's last activity current and fan create and destroy events out to the
 * listeners. Config reads go through ConfigManager store 0, so they see what loadConfig put there.
 */
package com.kwai.opensdk.allin.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.kwai.opensdk.allin.internal.config.ConfigManager;
import com.kwai.opensdk.allin.internal.fusion.ActivityLifeCycleListener;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.ActivityLifeCycleManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Process-wide state: the application context, the main activity, the config file and the
 * activity lifecycle listeners.
 */
public class GlobalData {

    private static final String TAG = "GlobalData";
    /**
     * Read from the app's assets folder; a file that cannot be opened leaves store type 0 without
     * these keys.
     */
    private static final String CONFIG_FILE = "allin_config.properties";

    private static Context context;
    private static Activity mainActivity;
    /**
     * Guarded by its own monitor in every add, remove and copy.
     */
    private static final List<ActivityLifeCycleListener> listeners = new ArrayList<>();
    /** The application the lifecycle callbacks are registered on, so they are registered once. */
    private static Application registeredApplication;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
        mainActivity = activity;
        // Set directly since the callbacks registered below only see activities created or resumed
        // afterwards.
        ActivityLifeCycleManager.getInstance().setLastActivity(activity);
        loadConfig(activity);

        Application application = activity.getApplication();
        // Reference comparison: a repeated init on the same application registers nothing again,
        // while a different application gets the callbacks too.
        if (application != registeredApplication) {
            registeredApplication = application;
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * Loads the config file from assets into store type 0.
     */
    private static void loadConfig(Context context) {
        Properties properties = new Properties();
        // try-with-resources closes the stream on every path; an open or read failure is only
        // logged, and whatever was read before it is still copied.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Flog.e(TAG, "load " + CONFIG_FILE + " fail: " + e);
        }
        // Each key overwrites any earlier value of the same name in store type 0, so a repeated
        // init reloads the file over it.
        for (String name : properties.stringPropertyNames()) {
            ConfigManager.put(0, name, properties.getProperty(name));
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static String getPropertieByKey(String key, String defaultValue) {
        Object value = ConfigManager.get(0, key);
        // Any stored object is turned into its string; only an absent key or a stored null gives
        // the default.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static void addActivityLifeCycleListener(ActivityLifeCycleListener listener) {
        synchronized (listeners) {
            // A listener already present is not added twice, so it is told once per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeActivityLifeCycleListener(ActivityLifeCycleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** A copy, since listeners may remove themselves while being told. */
    private static List<ActivityLifeCycleListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Created activities become the last activity before listeners are told, so a listener
            // reading it sees this one.
            ActivityLifeCycleManager.getInstance().setLastActivity(activity);
            for (ActivityLifeCycleListener listener : copyListeners()) {
                listener.onCreate(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume also updates it, which is how the game becomes the last activity again after
            // another activity closes.
            ActivityLifeCycleManager.getInstance().setLastActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Iterates a copy, so a listener removing itself in onDestroy does not break the loop.
            for (ActivityLifeCycleListener listener : copyListeners()) {
                listener.onDestroy(activity);
            }
        }
    };
}
