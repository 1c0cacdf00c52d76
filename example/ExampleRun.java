/*
 * Drives the SDK through one game session on a simulated device: it registers the game's
 * listeners, runs init through the permission screen, logs in, shows the anti-addiction tip, pays,
 * loads and shows three kinds of ad on one channel, then logs out and exits. The SDK keeps its
 * state in static singletons such as AllInServer, ABConfigClient, GlobalData and ADApi, so each
 * step relies on the ones before it and the order cannot be shuffled. Work the SDK posts to the
 * main looper is run by idle(), which is why most ad calls are followed by it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.OnADRewardListener;
import com.kwai.allin.ad.Param;
import com.kwai.opensdk.allin.client.ABConfigClient;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;
import com.kwai.opensdk.allin.internal.activity.AllInImeiPermissionRequestActivity;
import com.kwai.opensdk.allin.internal.server.AllInServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the game's part against the SDK, with Robolectric standing for the phone. Each answer the
 * game gets is printed on one line.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Kept as a single test because the steps share static SDK state; as separate tests each would
     * depend on the others having run first.
     */
    @Test
    public void run() {
        // 1. The game's main activity and its listeners.
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        // setup() drives the activity through create, start and resume, so it is the resumed
        // activity when init runs.
        Activity activity = main.get();
        Application application = activity.getApplication();

        // Registered first, before any call that can answer through it.
        AllInSDKClient.setUserListener(new AllInUserListener() {
            public void onSuccess(AccountModel a) {
                say("login onSuccess: uid=" + a.getUid() + ", nickName=" + a.getNickName() + ", channel=" + a.getChannel());
            }
            public void onError(int code, String msg) { say("login onError: " + code + " " + msg); }
            public void onLogout() { say("user onLogout"); }
            public void onQueryResult(String result) { say("user onQueryResult: " + result); }
            public void onSwitchAccount(AccountModel a) { say("user onSwitchAccount: uid=" + a.getUid()); }
        });
        AllInSDKClient.setPayListener(new AllInPayListener() {
            public void onPaySuccess(PayResultModel r) {
                say("pay onPaySuccess: orderId=" + r.getOrderId() + ", channel=" + r.getChannel() + ", data=" + r.getData());
            }
            public void onPayFail(int code, String msg) { say("pay onPayFail: code=" + code + ", msg=" + msg); }
        });
        // Must be on before login for the keys that login brings to reach the listener set below.
        ABConfigClient.getInstance().setEnable(true);
        ABConfigClient.getInstance().setChangeListener(keys -> say("AB config changed keys: " + keys));
        AllInSDKClient.setupAntiAddictDelegate(() -> say("anti-addiction delegate: forceLogout"));

        // 2. Init: without READ_PHONE_STATE the SDK opens its permission activity first.
        AllInSDKClient.init(activity);
        // Pops the intent init recorded; this relies on the shadow application not having
        // READ_PHONE_STATE yet, otherwise init would load plugins directly, start nothing and this
        // intent would be null.
        Intent intent = shadowOf(application).getNextStartedActivity();
        say("init started: " + intent.getComponent().getShortClassName());
        // The game is paused as the permission activity comes up, as the phone would do; that
        // activity's create and resume then pass through GlobalData's lifecycle callbacks.
        main.pause();
        // Granted before the result is delivered, so any later checkSelfPermission sees the phone
        // state readable.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<AllInImeiPermissionRequestActivity> perm =
                Robolectric.buildActivity(AllInImeiPermissionRequestActivity.class, intent).setup();
        // The code the activity itself requested with is passed back, so the result matches the
        // request instead of relying on a number written here.
        int requestCode = shadowOf(perm.get()).getLastRequestedPermission().requestCode;
        // Robolectric records permission requests but never answers them, so the result is
        // delivered by hand.
        perm.get().onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        say("init went on after permission result (requestCode=" + requestCode
                + "), permission activity finishing=" + perm.get().isFinishing());
        // The phone closes the permission activity and brings the game back.
        perm.pause();
        // Resuming the game runs onActivityResumed in GlobalData, which makes it the last activity
        // again instead of the permission activity.
        main.resume();
        // Stopped and destroyed only after the game is back, matching the phone's order; destroy
        // reaches every listener added through GlobalData.
        perm.stop().destroy();

        // 3. Login; the server stand-in answers with one AB value and one anti-addiction tip.
        AllInServerStandIn.setAbConfig("new_ui", "on");
        // 60000 is the delay in milliseconds, the 60 s of step 4; both values are set before
        // login(), whose answer the server builds from them.
        AllInServerStandIn.setAddictionTip("You have played for 3 hours today.", true, 60000);
        AllInSDKClient.login();
        // Read from store type 2 through ABConfigClient; prints null if the login answer stored no
        // such key.
        say("AB config new_ui = " + ABConfigClient.getInstance().getConfig("new_ui"));

        // 4. The tip is due in 60 s; syncing shows it now over the game's activity.
        AllInSDKClient.syncAntiAddictStatus();
        View decor = activity.getWindow().getDecorView();
        // The SDK's view ids are found by name at runtime; a null message means no such view is in
        // the activity's window, and the OK steps are skipped.
        TextView message = decor.findViewById(id(activity, "tv_dialog_message"));
        say("anti-addiction tip shown: " + (message == null ? "(none)" : "\"" + message.getText() + "\""));
        if (message != null) {
            View ok = decor.findViewById(id(activity, "tv_dialog_ok"));
            say("pressing \"" + ((TextView) ok).getText() + "\"");
            // performClick runs the button's listener at once, so the next line sees whatever the
            // listener removed.
            ok.performClick();
            say("tip still shown after OK: " + (decor.findViewById(id(activity, "tv_dialog_message")) != null));
        }

        // 5. One pay; the billing stand-in answers unpaid.
        PayModel order = new PayModel();
        // Price is in fen: 600 is 6.00 yuan.
        order.setPrice(600);
        // biz_content holds a JSON object written as a string, hence the second level of escaping;
        // decoded it is {"cpOrderNumber":"order-1","extInfo":"ext"}.
        order.setData("{\"biz_content\": \"{\\\"cpOrderNumber\\\":\\\"order-1\\\",\\\"extInfo\\\":\\\"ext\\\"}\"}");
        AllInSDKClient.pay(order);

        // 6. Ads on the xiaomi channel: banner, interstitial, reward video.
        ADApi ads = ADApi.getApi();
        // No channel is held yet, so this and initWithActivity only record the application context
        // and the main activity in ADApi.
        ads.onAppCreate(application);
        ads.initWithActivity(activity);
        Param param = new Param();
        param.setAppId("2882303761517000000");
        // Builds the channel for this key by reflection and passes it the map, so from here loadAd
        // can reach it.
        ads.initParams(Collections.singletonMap("xiaomi", param));
        // Runs anything the channel posted to the main looper during init before the first load.
        idle();

        AdPrinter banner = new AdPrinter("banner");
        // Type 0 is a banner, callFrom 1, no extra params; the answer comes through
        // banner.onAdDidLoad, possibly posted, hence the idle() after.
        ads.loadAd("xiaomi", 0, 1, "banner-slot", null, banner);
        idle();
        // show() prints instead of showing when onAdDidLoad gave no handler.
        show(banner, activity);

        AdPrinter interstitial = new AdPrinter("interstitial");
        // Type 1 is an interstitial.
        ads.loadAd("xiaomi", 1, 1, "interstitial-slot", null, interstitial);
        idle();
        show(interstitial, activity);
        // After the interstitial is shown the window is searched for "AD" text views; the last one
        // found, the latest drawn, is tapped, since it sits above any earlier placeholder such as
        // the banner's.
        List<TextView> placeholders = new ArrayList<>();
        findAdViews(decor, placeholders);
        if (placeholders.isEmpty()) {
            say("interstitial: no ad placeholder found to tap");
        } else {
            say("tapping the interstitial's ad placeholder");
            // Tapping may post callbacks such as onAdDidClick or onAdDidClose, which idle() then
            // runs.
            placeholders.get(placeholders.size() - 1).performClick();
            idle();
        }

        AdPrinter reward = new AdPrinter("reward video");
        // Type 3 makes ADApi cast the listener to OnADRewardListener when the channel falls back
        // to loadRewardVideo; AdPrinter implements it, so the cast holds.
        ads.loadAd("xiaomi", 3, 1, "reward-slot", null, reward);
        idle();
        show(reward, activity);

        // 7. Logout and exit.
        AllInSDKClient.logout();
        // The listener must not be null: where no channel takes the exit, AllInSDKClient calls it
        // directly with 4001.
        AllInSDKClient.exit(code -> say("exit onExit: code=" + code));
    }

    /**
     * The "[game]" prefix sets the game's lines apart from other printed output.
     */
    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Runs every task already queued on the main looper; without it, posted SDK work such as ad
     * load answers would stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves a view id from its name in the app's package; getIdentifier returns 0 when no id
     * has that name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void show(AdPrinter ad, Activity activity) {
        // Null when the load failed, since a failed onAdDidLoad passes a null handler, or when no
        // answer has arrived yet.
        if (ad.handler == null) {
            say(ad.name + ": nothing loaded to show");
            return;
        }
        say(ad.name + ": show");
        // Passes no extra map; idle() then runs what showing posted.
        ad.handler.show(activity, null);
        idle();
    }

    /** The ad placeholders ("AD" text views) in a view tree, in drawing order. */
    private static void findAdViews(View view, List<TextView> found) {
        // contentEquals compares with any CharSequence, so it also matches text held as a Spanned
        // rather than a String.
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        // Children are visited in index order, depth first, so the list follows drawing order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findAdViews(group.getChildAt(i), found);
            }
        }
    }

    /** Prints every ad callback on one line and keeps the handler a load gives. */
    private static class AdPrinter implements OnADRewardListener {
        final String name;
        /**
         * Overwritten by each onAdDidLoad and read by show(); stays null until the first answer.
         */
        ADHandler handler;

        AdPrinter(String name) {
            this.name = name;
        }

        public void onAdDidLoad(int type, int callFrom, String channel, String slotId, int code, String msg, ADHandler h) {
            // Stored even when null, so a later failed load clears a handler from an earlier one.
            handler = h;
            say(name + " onAdDidLoad: type=" + type + ", channel=" + channel + ", slot=" + slotId
                    + ", code=" + code + ", msg=" + msg + ", handler=" + (h != null));
        }
        public void onAdDidShow(int type, int callFrom, String channel, String slotId) {
            say(name + " onAdDidShow: type=" + type + ", slot=" + slotId);
        }
        public void onAdDidClick(int type, int callFrom, String channel, String slotId) {
            say(name + " onAdDidClick: type=" + type + ", slot=" + slotId);
        }
        public void onAdDidClose(int type, int callFrom, String channel, String slotId) {
            say(name + " onAdDidClose: type=" + type + ", slot=" + slotId);
        }
        public void onAdDidCompletion(String slotId, int type, int callFrom, String channel, int code, String msg) {
            say(name + " onAdDidCompletion: type=" + type + ", slot=" + slotId + ", code=" + code + ", msg=" + msg);
        }
        public void onAdDidReward(int callFrom, String channel, String slotId, int code, String msg) {
            say(name + " onAdDidReward: slot=" + slotId + ", code=" + code + ", msg=" + msg);
        }
    }
}
