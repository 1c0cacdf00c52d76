/*
 * Static switch for anti-addiction handling. It asks the ISdk plugin whether this layer hosts
 * anti-addiction itself; if not, it forwards status syncs, delegate registration and the custom-UI
 * flag to the IAddicted plugin. The delegate and the flag are stored locally in both modes, so
 * they stay readable while hosting. AddictionTipOverlay, for example, reads the delegate when its
 * OK button is pressed.
 */
package com.kwai.opensdk.allin.internal.addiction;

import com.kwai.opensdk.allin.client.listener.AllInAntiAddictDelegate;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.PluginsManager;
import com.kwai.opensdk.allin.internal.manager.TaskDespatchManager;
import com.kwai.opensdk.allin.internal.plugins.interfaces.IAddicted;
import com.kwai.opensdk.allin.internal.plugins.interfaces.ISdk;
import com.kwai.opensdk.allin.internal.task.ActionTask;

import java.util.List;

public class AntiAddictionHostingManager {

    private static final String TAG = "AntiAddictionHostingMan";

    private static AllInAntiAddictDelegate delegate;
    private static boolean customUiEnabled = false;

    public static void syncStatus() {
        Flog.v(TAG, " syncAntiAddictStatus ");

        if (isHosting()) {
            // In hosting mode, syncing means immediately starting the first ActionTask in the
            // dispatcher's list. Other task types are skipped, and at most one task is started.
            List<TaskDespatchManager.Task> tasks = TaskDespatchManager.getTasks();
            if (tasks != null && tasks.size() > 0) {
                for (TaskDespatchManager.Task task : tasks) {
                    if (task instanceof ActionTask) {
                        ((ActionTask) task).onImmediateStart();
                        break;
                    }
                }
            }


        } else {
            IAddicted iAddicted = getAddicted();
            if (iAddicted != null) {
                iAddicted.syncAntiAddictStatus();
            }
        }
    }

    public static void setDelegate(AllInAntiAddictDelegate delegate) {
        Flog.v(TAG, " has setupAntiAddictDelegate");

        // Stored before the hosting check so getDelegate returns it in both modes.
        AntiAddictionHostingManager.delegate = delegate;
        if (!isHosting()) {
            IAddicted iAddicted = getAddicted();
            if (iAddicted != null) {
                iAddicted.registerAntiAddictDelegate(delegate);
            }
        }
    }

    public static void setCustomUiEnabled(boolean enabled) {
        Flog.v(TAG, " enableCustomUi " + enabled);

        AntiAddictionHostingManager.customUiEnabled = enabled;
        if (!isHosting()) {
            IAddicted iAddicted = getAddicted();
            if (iAddicted != null) {
                iAddicted.enableCustomUI(enabled);
            }
        }
    }

    /**
     * With no ISdk plugin, hosting is reported as false. Calls then take the IAddicted path, which
     * does nothing if that plugin is also absent.
     */
    public static boolean isHosting() {
        ISdk iSdk = getSdk();
        if (iSdk != null) {
            return iSdk.needHostingAddictionByAllIn();
        }
        return false;
    }

    public static AllInAntiAddictDelegate getDelegate() {
        return delegate;
    }

    public static boolean isCustomUiEnabled() {
        return customUiEnabled;
    }

    private static IAddicted getAddicted() {
        return PluginsManager.getInstance().getPluginInstance(IAddicted.class);
    }

    private static ISdk getSdk() {
        return PluginsManager.getInstance().getPluginInstance(ISdk.class);
    }
}
