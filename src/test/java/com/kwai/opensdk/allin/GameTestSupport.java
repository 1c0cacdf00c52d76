/*
 * Resets the static state that the SDK, the Xiaomi channel, the server answers and the config
 * stores keep between tests, then registers two listeners that turn each callback into one line of
 * `events`. Each test builds a new instance in its @Before, so every test starts from the same
 * empty state and gets its own list. `startGame` then grants READ_PHONE_STATE, builds a resumed
 * activity and calls `AllInSDKClient.init` on it. Tests drive the client afterwards and compare
 * `events`, in order, with the lines they expect.
 */
package com.kwai.opensdk.allin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.kwai.opensdk.allin.client.ABConfigClient;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;
import com.kwai.opensdk.allin.internal.addiction.AddictionTipOverlay;
import com.kwai.opensdk.allin.internal.addiction.AntiAddictionHostingManager;
import com.kwai.opensdk.allin.internal.addiction.OverlayHost;
import com.kwai.opensdk.allin.internal.config.ConfigManager;
import com.kwai.opensdk.allin.internal.manager.TaskDespatchManager;
import com.kwai.opensdk.allin.internal.server.AllInServerStandIn;
import com.kwai.sdk.XmSDK;
import com.xiaomi.gamecenter.sdk.MiTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game for the tests: resets the state that lives on between tests, starts the SDK with
 * READ_PHONE_STATE granted, and records each answer the game gets as one line.
 */
public class GameTestSupport {

    /**
     * The listeners append in call order, so a test can compare the whole list with
     * `assertEquals`, for example ["pay fail 3016 please log in first", ...].
     */
    public final List<String> events = new ArrayList<>();

    public final AllInUserListener userListener = new AllInUserListener() {
        @Override
        public void onSuccess(AccountModel account) {
            // The uid and nickname differ from run to run, so tests match this line with a pattern
            // such as "success xiaomi \d+ mi_\d+".
            events.add("success " + account.getChannel() + " " + account.getUid() + " " + account.getNickName());
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onQueryResult(String result) {
            events.add("query " + result);
        }

        @Override
        public void onSwitchAccount(AccountModel account) {
            events.add("switch " + account.getUid());
        }
    };

    public final AllInPayListener payListener = new AllInPayListener() {
        @Override
        public void onPaySuccess(PayResultModel result) {
            // Read as "paid <orderId> <channel> <data>", for example "paid order-1 xiaomi
            // {"result":"success"}".
            events.add("paid " + result.getOrderId() + " " + result.getChannel() + " " + result.getData());
        }

        @Override
        public void onPayFail(int code, String msg) {
            events.add("pay fail " + code + " " + msg);
        }
    };

    /**
     * All resets run before the listeners are set, because these stores are static and would
     * otherwise carry a previous test's login, tip, overlays or queued tasks into this one. The
     * listeners are set last so that callbacks go to this instance's `events` and not to the list
     * of an earlier test.
     */
    public GameTestSupport() throws Exception {
        MiTestSupport.reset();
        AllInServerStandIn.reset();
        ConfigManager.clear();
        TaskDespatchManager.getTasks().clear();
        OverlayHost.getHosts().clear();
        AntiAddictionHostingManager.setDelegate(null);
        AntiAddictionHostingManager.setCustomUiEnabled(false);
        ABConfigClient.getInstance().setEnable(false);
        ABConfigClient.getInstance().setChangeListener(null);
        setStatic(AddictionTipOverlay.class, "tipIntent", null);
        setStatic(XmSDK.class, "mIsInit", false);
        setStatic(XmSDK.class, "mSession", null);
        // `mCallOnCreate` is an instance field of the XmSDK singleton, so it is set on
        // `getInstance()` rather than through `setStatic`, which passes null as the receiver.
        Field onCreate = XmSDK.class.getDeclaredField("mCallOnCreate");
        onCreate.setAccessible(true);
        onCreate.set(XmSDK.getInstance(), false);
        AllInSDKClient.setUserListener(userListener);
        AllInSDKClient.setPayListener(payListener);
    }

    /** The game's main activity, with the SDK started on it and READ_PHONE_STATE granted. */
    public Activity startGame() {
        Application application = RuntimeEnvironment.getApplication();
        // The permission must be granted before `init`; without it, `init` starts
        // `AllInImeiPermissionRequestActivity` and does not hand the activity to the channel until
        // that request is answered.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllInSDKClient.init(activity);
        return activity;
    }

    public static void idle() {
        // Runs the tasks on the main looper that are due now, without moving the clock, so tasks
        // posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only for static fields: `Field.set` with a null receiver throws `NullPointerException`
     * on an instance field.
     */
    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
