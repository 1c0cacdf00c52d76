/*
 * Drives the public `AllInSDKClient` from end to end under Robolectric. Each test starts from a
 * fresh `GameTestSupport`, sets what the server answers through `AllInServerStandIn` and what
 * billing answers through `MiTestSupport`, then calls the client. It checks the result through the
 * recorded `events`, the static stores (`ConfigManager`, `ABConfigClient`, `GlobalData`), the
 * overlay hosts and the activities started. Timing-dependent cases move the main looper forward
 * themselves, using `idle` or `idleFor`.
 */
package com.kwai.opensdk.allin.client;

import static com.kwai.opensdk.allin.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kwai.opensdk.allin.GameTestSupport;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.internal.GlobalData;
import com.kwai.opensdk.allin.internal.activity.AllInImeiPermissionRequestActivity;
import com.kwai.opensdk.allin.internal.activity.AllInWebViewActivity;
import com.kwai.opensdk.allin.internal.addiction.OverlayHost;
import com.kwai.opensdk.allin.internal.config.ConfigManager;
import com.kwai.opensdk.allin.internal.manager.TaskDespatchManager;
import com.kwai.opensdk.allin.internal.server.AllInServerStandIn;
import com.kwai.opensdk.allin.internal.utils.AndroidBug5497Workaround;
import com.kwai.opensdk.allin.internal.view.web.page.GameWebPageView;
import com.kwai.opensdk.allin.internal.view.web.page.WebPageView;
import com.xiaomi.gamecenter.sdk.MiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllInSDKClientTest {

    private GameTestSupport game;

    @Before
    public void setUp() throws Exception {
        game = new GameTestSupport();
    }

    /**
     * `biz_content` is itself a JSON string, so it is escaped twice; the order id "order-1" and
     * extInfo "ext" come out of it. The price is in hundredths: XmRulesTest shows 1200 becoming an
     * amount of 12.
     */
    static PayModel order(int price) {
        PayModel model = new PayModel();
        model.setPrice(price);
        model.setData("{\"biz_content\":\"{\\\"cpOrderNumber\\\":\\\"order-1\\\",\\\"extInfo\\\":\\\"ext\\\"}\"}");
        return model;
    }

    /**
     * The ids are looked up by name at run time; a name that is not defined gives id 0, and then
     * `findViewById` finds no view.
     */
    private static View view(View root, Activity activity, String name) {
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static View contentRoot(Activity activity) {
        // The first child of the content frame is the view that the activity passed to
        // `setContentView`.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initHandsTheMainActivityToXiaomiUntilItIsDestroyed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AllInSDKClient.init(controller.get());

        assertSame(controller.get(), MiTestSupport.mainActivity());
        // The key is present with an empty value, since the "none" default is not returned.
        assertEquals("", GlobalData.getPropertieByKey("app_id_xm", "none"));
        // Destroying the activity makes the channel drop it, so it does not keep an activity that
        // is gone.
        controller.destroy();
        assertNull(MiTestSupport.mainActivity());
    }

    @Test
    public void initWithoutPhoneStateAsksThenGoesOn() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AllInSDKClient.init(main);
        // Without READ_PHONE_STATE the channel gets nothing yet; instead, the permission activity
        // is started.
        assertNull(MiTestSupport.mainActivity());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllInImeiPermissionRequestActivity.class.getName(), started.getComponent().getClassName());
        AllInImeiPermissionRequestActivity asking =
                Robolectric.buildActivity(AllInImeiPermissionRequestActivity.class, started).setup().get();
        int code = shadowOf(asking).getLastRequestedPermission().requestCode;

        // An answer with another request code is ignored, so the channel still has no activity.
        AllInSDKClient.onRequestPermissionsResult(asking, code + 1, new String[0], new int[0]);
        assertNull(MiTestSupport.mainActivity());
        // Even a denial lets `init` go on: the main activity reaches the channel, and the asking
        // activity finishes.
        asking.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(main, MiTestSupport.mainActivity());
        assertTrue(asking.isFinishing());
    }

    @Test
    public void loginReachesTheGameAndLogoutClearsTheStores() {
        game.startGame();
        // With the channel back to not initialised, login fails, and the first event is "error
        // 2002 login fail".
        MiTestSupport.reset();
        AllInSDKClient.login();
        assertEquals("error 2002 login fail", game.events.get(0));

        game.startGame();
        // Set before login, because the server sends the AB config with its answer to the login
        // check.
        AllInServerStandIn.setAbConfig("ui", "new");
        AllInSDKClient.login();
        assertTrue(game.events.get(1), game.events.get(1).matches("success xiaomi \\d+ mi_\\d+"));
        // The account is kept in store 1 under the key "account"; logout clears it, along with the
        // AB config.
        AccountModel account = (AccountModel) ConfigManager.get(1, "account");
        assertNotNull(account.getSession());
        assertEquals("new", ABConfigClient.getInstance().getConfig("ui"));

        AllInSDKClient.logout();
        assertEquals("logout", game.events.get(2));
        assertNull(ConfigManager.get(1, "account"));
        assertNull(ABConfigClient.getInstance().getConfig("ui"));
        // The plugin list is still in place after logout.
        assertEquals("com.kwai.sdk.XmSDK,com.kwai.sdk.XmPay,com.kwai.sdk.XmUser",
                GlobalData.getPropertieByKey("plugins", ""));
    }

    @Test
    public void payAnswersFailuresAndAPaidOrder() {
        game.startGame();
        // Before login, the answer is 3016. After login, `events.get(1)` is the success line, read
        // back because its uid varies. The 650 and 600 orders both meet the default billing answer
        // of -18004, which maps to 3003. Only after `payWith(0, null)` does an order come back as
        // paid.
        AllInSDKClient.pay(order(600));
        AllInSDKClient.login();
        AllInSDKClient.pay(order(650));
        AllInSDKClient.pay(order(600));
        MiTestSupport.payWith(0, null);
        AllInSDKClient.pay(order(600));

        assertEquals(Arrays.asList("pay fail 3016 please log in first", game.events.get(1),
                "pay fail 3003 pay cancel(3003)", "pay fail 3003 pay cancel(3003)",
                "paid order-1 xiaomi {\"result\":\"success\"}"), game.events);
    }

    @Test
    public void exitIsAnsweredLoggedInOrNot() {
        List<Integer> codes = new ArrayList<>();
        game.startGame();
        // Exit answers 4001 both before and after login.
        AllInSDKClient.exit(codes::add);
        AllInSDKClient.login();
        AllInSDKClient.exit(codes::add);
        assertEquals(Arrays.asList(4001, 4001), codes);
    }

    @Test
    public void hostedTipShowsOverEveryActivityUntilOk() {
        List<String> delegate = new ArrayList<>();
        // The delegate is set before the game starts, so it is in place when the tip's OK button
        // runs.
        AllInSDKClient.setupAntiAddictDelegate(() -> delegate.add("forceLogout"));
        Activity main = game.startGame();
        // A 60-second delay keeps the tip queued as one task after login; `syncAntiAddictStatus`
        // then runs it at once and empties the queue.
        AllInServerStandIn.setAddictionTip("play less", false, 60_000);
        AllInSDKClient.login();
        assertEquals(1, TaskDespatchManager.getTasks().size());

        AllInSDKClient.syncAntiAddictStatus();
        assertTrue(TaskDespatchManager.getTasks().isEmpty());
        View tip = OverlayHost.find(main).getTopOverlay().createView();
        assertEquals("play less", ((TextView) view(tip, main, "tv_dialog_message")).getText().toString());
        // can_close is false here, so both the close button and the cancel button are hidden.
        assertEquals(View.GONE, view(tip, main, "close_btn").getVisibility());
        assertEquals(View.GONE, view(tip, main, "tv_dialog_cancel").getVisibility());

        // An activity created while the tip is up gets its own host, so the tip covers every
        // activity.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(OverlayHost.find(second));
        // OK calls the delegate's force logout and removes every host; an activity created
        // afterwards gets none.
        view(tip, main, "tv_dialog_ok").performClick();
        assertEquals(Arrays.asList("forceLogout"), delegate);
        assertFalse(OverlayHost.hasHosts());
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(OverlayHost.hasHosts());
    }

    @Test
    public void tipRunsAfterItsDelayAndMayBeClosed() {
        Activity main = game.startGame();
        AllInServerStandIn.setAddictionTip("rest", true, 5_000);
        AllInSDKClient.login();
        // The tip is due at 5000 ms: after 4000 ms no host exists, and after another 1000 ms the
        // tip is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_000));
        assertNull(OverlayHost.find(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));

        View close = view(OverlayHost.find(main).getTopOverlay().createView(), main, "close_btn");
        // can_close is true, so close is visible, and a tap on it removes every host.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(OverlayHost.hasHosts());
    }

    @Test
    public void customUiTellsTheDelegateInsteadOfShowingATip() {
        List<String> delegate = new ArrayList<>();
        AllInSDKClient.setupAntiAddictDelegate(() -> delegate.add("forceLogout"));
        // With custom UI on, a tip with delay 0 calls the delegate instead of adding an overlay.
        // The call is still posted, which is why `idle()` runs before the check.
        AllInSDKClient.enableCustomUi(true);
        game.startGame();
        AllInServerStandIn.setAddictionTip("stop", true, 0);
        AllInSDKClient.login();
        idle();
        assertEquals(Arrays.asList("forceLogout"), delegate);
        assertFalse(OverlayHost.hasHosts());
    }

    @Test
    public void abChangesAreReportedOnlyWhenNewOrChanged() {
        List<String> reported = new ArrayList<>();
        // `addAll` flattens each reported list of changed keys into one list. The put before
        // `setEnable(true)` is not reported. After that, a=1 again is unchanged, a=2 reports "a",
        // the first b=1 reports "b" and the second b=1 is unchanged, which gives ["a", "b"].
        ABConfigClient.getInstance().setChangeListener(reported::addAll);
        ConfigManager.putConfig(2, "a", "1");
        ABConfigClient.getInstance().setEnable(true);
        ConfigManager.putConfig(2, "a", "1");
        ConfigManager.putConfig(2, "a", "2");
        ConfigManager.putConfig(2, "b", "1");
        ConfigManager.putConfig(2, "b", "1");

        assertEquals(Arrays.asList("a", "b"), reported);
        assertEquals("2", ABConfigClient.getInstance().getConfig("a"));
    }

    @Test
    public void webPageLoadsItsUrlAndBackClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllInWebViewActivity.class)
                .putExtra("extra_url", "https://example.com/");
        AllInWebViewActivity page = Robolectric.buildActivity(AllInWebViewActivity.class, intent).setup().get();
        View root = contentRoot(page);
        // Without "game_webview_id", the root is a `WebPageView`, and its first child is the
        // `WebView` that loaded "extra_url".
        assertEquals(WebPageView.class, root.getClass());
        WebView web = (WebView) ((ViewGroup) root).getChildAt(0);
        assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());

        List<Boolean> keyboard = new ArrayList<>();
        AndroidBug5497Workaround.assistActivity(page, keyboard::add);
        // At Robolectric's default density, dp equals px here. Shrinking the screen height from
        // 470 to 300 reports the keyboard as shown and sets the root height to 300; going back to
        // 470 reports it hidden and restores 470.
        RuntimeEnvironment.setQualifiers("w320dp-h300dp");
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(300, root.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(true, false), keyboard);
        assertEquals(470, root.getLayoutParams().height);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // With "game_webview_id" set (7 here), the same activity shows a `GameWebPageView`
        // instead.
        intent.putExtra("game_webview_id", 7);
        page = Robolectric.buildActivity(AllInWebViewActivity.class, intent).setup().get();
        assertEquals(GameWebPageView.class, contentRoot(page).getClass());
    }
}
