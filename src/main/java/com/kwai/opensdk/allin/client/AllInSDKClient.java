/*
 * Static facade the game calls: init records the activity and config, then either asks for
 * READ_PHONE_STATE or loads the plugins named in the config, and later calls look up the loaded
 * plugin for each interface and forward to it. Calls whose plugin is absent or does not support
 * the method do nothing, except exit, which then answers itself. Listeners go to AllInServer and
 * anti-addiction calls to AntiAddictionHostingManager.
 */
package com.kwai.opensdk.allin.client;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.kwai.opensdk.allin.client.listener.AllInAntiAddictDelegate;
import com.kwai.opensdk.allin.client.listener.AllInExitListener;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.internal.GlobalData;
import com.kwai.opensdk.allin.internal.activity.AllInImeiPermissionRequestActivity;
import com.kwai.opensdk.allin.internal.addiction.AntiAddictionHostingManager;
import com.kwai.opensdk.allin.internal.config.ConfigManager;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.PluginsManager;
import com.kwai.opensdk.allin.internal.plugins.IUserImpl;
import com.kwai.opensdk.allin.internal.plugins.interfaces.IPay;
import com.kwai.opensdk.allin.internal.plugins.interfaces.ISdk;
import com.kwai.opensdk.allin.internal.server.AllInServer;
import com.kwai.opensdk.allin.internal.utils.PermissionUtil;

/**
 * The SDK's entry point for the game.
 */
public class AllInSDKClient {

    private static final String TAG = "AllInSDKClient";

    /**
     * Without READ_PHONE_STATE the permission activity is started first; init goes on from
     * onRequestPermissionsResult.
     */
    public static void init(Activity mainActivity) {
        // GlobalData is filled first so initPlugins, here or after the permission result, can read
        // the config and main activity.
        GlobalData.init(mainActivity);
        // Before API 23 permissions are granted at install, so the check runs only on M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mainActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            Flog.d(TAG, "request READ_PHONE_STATE");
            // Returns without loading plugins; init is finished later by
            // onRequestPermissionsResult.
            AllInImeiPermissionRequestActivity.startActivityForRequestPermission(mainActivity);
            return;
        }
        initPlugins();
    }

    /**
     * Init goes on whether the permission was granted or not.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Only READ_PHONE_STATE's request code continues init; results for other codes are ignored
        // here.
        if (requestCode == PermissionUtil.PermissionType.READ_PHONE_STATE.getRequestCode()) {
            initPlugins();
        }
    }

    private static void initPlugins() {
        // The plugin list is the "plugins" value of the config file, empty when absent.
        PluginsManager.getInstance().loadPlugins(GlobalData.getPropertieByKey("plugins", ""));
        ISdk sdk = PluginsManager.getInstance().getPluginInstance(ISdk.class);
        // Without an ISdk plugin nothing is initialised and no error is raised.
        if (sdk != null) {
            sdk.initSDK(GlobalData.getMainActivity().getApplication());
            sdk.onInit();
        }
    }

    public static void setUserListener(AllInUserListener listener) {
        AllInServer.getInstance().setUserListener(listener);
    }

    public static void setPayListener(AllInPayListener listener) {
        AllInServer.getInstance().setPayListener(listener);
    }

    public static void login() {
        IUserImpl user = PluginsManager.getInstance().getPluginInstance(IUserImpl.class);
        // isMethodSupport guards the call, so a channel that lacks login ignores it without a
        // callback.
        if (user != null && user.isMethodSupport("login")) {
            user.login();
        }
    }

    public static void logout() {
        IUserImpl user = PluginsManager.getInstance().getPluginInstance(IUserImpl.class);
        // The channel method for logout is named logoff.
        if (user != null && user.isMethodSupport("logoff")) {
            user.logoff();
        }
    }

    /**
     * The order is kept in the session store, where the pay check reads its id back.
     */
    public static void pay(PayModel payModel) {
        // Stored before the plugin is looked up, so the order is kept even when no pay plugin is
        // loaded.
        ConfigManager.put(1, "pay_model", payModel);
        IPay pay = PluginsManager.getInstance().getPluginInstance(IPay.class);
        if (pay != null && pay.isMethodSupport("pay")) {
            pay.pay(payModel);
        }
    }

    /**
     * Where the channel does not handle exit, the SDK answers 4001 itself.
     */
    public static void exit(AllInExitListener listener) {
        ISdk sdk = PluginsManager.getInstance().getPluginInstance(ISdk.class);
        // onExit returning false means the channel left exit to the SDK, which then calls the
        // listener itself.
        if (sdk == null || !sdk.onExit(listener)) {
            listener.onExit(4001);
        }
    }

    public static void setupAntiAddictDelegate(AllInAntiAddictDelegate delegate) {
        // Kept by AntiAddictionHostingManager, which syncAntiAddictStatus also goes through.
        AntiAddictionHostingManager.setDelegate(delegate);
    }

    public static void syncAntiAddictStatus() {
        AntiAddictionHostingManager.syncStatus();
    }

    public static void enableCustomUi(boolean enable) {
        AntiAddictionHostingManager.setCustomUiEnabled(enable);
    }
}
