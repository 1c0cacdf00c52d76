/*
 * Robolectric tests for the ad API's "xiaomi" channel. Before each test, the channel's static init
 * flag and the API's channel map are reset and the API is re-created for the test application.
 * Each test then starts ads on a fresh activity and compares the ordered lines the Recorder
 * collects. The load callback also captures the ADHandler that later shows, hides or dismisses the
 * ad, so that handler always comes from the latest load callback.
 */
package com.kwai.allin.ad;

import static com.kwai.opensdk.allin.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.allin.ad.api.XIAOMIApi;
import com.kwai.allin.ad.base.IAD;
import com.kwai.opensdk.allin.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ADApiTest {

    /**
     * Each callback appends one line. JUnit builds a new instance per test, so every test starts
     * with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Overwritten on every load callback, failed ones included.
     */
    private ADHandler handler;
    private Activity activity;

    private final OnADRewardListener listener = new Recorder();

    private class Recorder implements OnADRewardListener, OnADVideoListener {
        @Override
        public void onAdDidLoad(int type, int callFrom, String channel, String slotId, int code, String msg, ADHandler h) {
            // The format is "load <type> <code> <msg>"; a successful Xiaomi banner load gives
            // "load 0 0 success".
            events.add("load " + type + " " + code + " " + msg);
            handler = h;
        }

        @Override
        public void onAdDidShow(int type, int callFrom, String channel, String slotId) {
            events.add("show " + type);
        }

        @Override
        public void onAdDidClick(int type, int callFrom, String channel, String slotId) {
            events.add("click " + type);
        }

        @Override
        public void onAdDidClose(int type, int callFrom, String channel, String slotId) {
            events.add("close " + type);
        }

        @Override
        public void onAdDidCompletion(String slotId, int type, int callFrom, String channel, int code, String msg) {
            events.add("complete " + type);
        }

        @Override
        public void onAdDidReward(int callFrom, String channel, String slotId, int code, String msg) {
            events.add("reward");
        }
    }

    @Before
    public void setUp() throws Exception {
        // The flag is static, so without this reset an earlier test's init would carry into this
        // one.
        GameTestSupport.setStatic(XIAOMIApi.class, "sInit", false);
        // Empties the ADApi singleton's channel map for the same reason.
        channels().clear();
        ADApi.getApi().onAppCreate(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, IAD> channels() throws Exception {
        // Reads the private field mAds by reflection; the cast assumes it maps channel names to
        // IAD.
        Field ads = ADApi.class.getDeclaredField("mAds");
        ads.setAccessible(true);
        return (Map<String, IAD>) ads.get(ADApi.getApi());
    }

    /**
     * An empty appId here makes the Xiaomi init fail, as adInitFailsWithoutAppIdOrXiaomiParams
     * expects.
     */
    private void startAds(String appId) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADApi.getApi().initWithActivity(activity);
        Param param = new Param();
        param.setAppId(appId);
        ADApi.getApi().initParams(Collections.singletonMap("xiaomi", param));
        idle();
    }

    private void load(int type, String slotId, Map<String, Object> params) {
        ADApi.getApi().loadAd("xiaomi", type, 1, slotId, params, listener);
        idle();
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * A shown ad's frame is expected to be the last child added to the decor view.
     */
    private View lastAdFrame() {
        return decor().getChildAt(decor().getChildCount() - 1);
    }

    private void tap(View frame) {
        ((ViewGroup) frame).getChildAt(0).performClick();
    }

    @Test
    public void adInitFailsWithoutAppIdOrXiaomiParams() {
        startAds("");
        load(0, "b", null);
        // Re-initialising with params only for another channel leaves the xiaomi loads that follow
        // failing with 101.
        ADApi.getApi().initParams(Collections.singletonMap("nochannel", new Param()));
        load(1, "i", null);
        load(3, "r", null);
        // This call skips load(), so no idle() runs. The check on events.get(3) therefore expects
        // the "huawei" failure to be reported synchronously, with a message naming the channel.
        ADApi.getApi().loadAd("huawei", 0, 1, "b", null, listener);

        assertEquals("load 0 101 load banner ad fail,sdk init fail", events.get(0));
        assertEquals("load 1 101 load intersititial ad fail,sdk init fail", events.get(1));
        assertEquals("load 3 101 load reward ad fail,sdk init fail", events.get(2));
        assertEquals("load 0 101 load ad fail,huawei sdk init fail", events.get(3));
    }

    @Test
    public void bannerLoadsShowsHidesAndCloses() {
        startAds("2882303761");
        ShadowLog.clear();
        load(0, "b1", null);
        assertEquals("load 0 0 success", events.get(0));
        // ShadowLog was cleared just before, so exactly one log line names both the load-start
        // marker and slot b1.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("allin_sdk_ad_load_start")
                && l.msg.contains("b1")).count());

        handler.show(activity, null);
        idle();
        View frame = lastAdFrame();
        assertEquals("show 0", events.get(1));
        // Hiding only toggles isHidden and records no event; "close 0" appears only after dismiss.
        handler.setHidden(true);
        assertTrue(handler.isHidden());
        handler.setHidden(false);
        assertFalse(handler.isHidden());
        handler.dismiss();
        assertEquals("close 0", events.get(2));
        assertNull(frame.getParent());

        load(0, "b2", null);
        handler.show(activity, null);
        idle();
        frame = lastAdFrame();
        // Tapping a banner reports a click and then a close, and removes the frame without a call
        // to dismiss.
        tap(frame);
        assertEquals(List.of("load 0 0 success", "show 0", "click 0", "close 0"), events.subList(3, 7));
        assertNull(frame.getParent());
    }

    @Test
    public void bannerLayoutFigures() {
        startAds("2882303761");
        // The banner width comes from the shorter decor side, so the figures hold in either
        // orientation.
        int shorter = Math.min(decor().getWidth(), decor().getHeight());
        Position margins = new Position();
        margins.setMarginLeft(20);
        margins.setMarginRight(20);
        load(0, "fit", Collections.singletonMap("position", margins));
        handler.show(activity, null);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lastAdFrame().getLayoutParams();
        assertEquals(shorter - 40, lp.width);
        // Worked case: with 20 px margins on a 480 px side, the width is 440 and the height is
        // 440*100/640 = 68 by integer division.
        assertEquals((shorter - 40) * 100 / 640, lp.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL | Gravity.LEFT, lp.gravity);
        assertEquals(20, lp.leftMargin);

        Position custom = new Position();
        // With needFit false, the given LayoutParams instance is used as it is, with the
        // Position's margins written onto it.
        custom.needFit = false;
        custom.setMarginTop(7);
        FrameLayout.LayoutParams given = new FrameLayout.LayoutParams(300, 60, Gravity.TOP);
        given.bottomMargin = 9;
        custom.setParams(given);
        load(0, "custom", Collections.singletonMap("position", custom));
        handler.show(activity, null);
        assertSame(given, lastAdFrame().getLayoutParams());
        assertEquals(7, given.topMargin);
        // The bottomMargin of 9 on the params is replaced by the Position's bottom margin, which
        // is unset here, so it expects 0.
        assertEquals(0, given.bottomMargin);
    }

    @Test
    public void interstitialShowsOverTheWindowAndClosesOnTap() throws Exception {
        startAds("2882303761");
        load(1, "i1", null);
        // Loading the same slot twice reports success twice.
        load(1, "i1", null);
        assertEquals(List.of("load 1 0 success", "load 1 0 success"), events);

        handler.show(activity, null);
        idle();
        View frame = lastAdFrame();
        // The interstitial frame spans the window width instead of a computed banner size.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().width);
        assertEquals("AD", ((TextView) ((ViewGroup) frame).getChildAt(0)).getText().toString());
        tap(frame);
        assertEquals(List.of("show 1", "click 1", "close 1"), events.subList(2, 5));

        load(1, "i2", null);
        IAD xiaomi = channels().get("xiaomi");
        // The first show of a loaded slot succeeds and uses it up; a second show without a new
        // load returns false.
        assertTrue(xiaomi.showInterstitialAd("i2", activity));
        assertFalse(xiaomi.showInterstitialAd("i2", activity));
    }

    @Test
    public void rewardVideoPlaysThroughWithOneReward() {
        startAds("2882303761");
        load(3, "r1", null);
        assertEquals("load 3 0 success", events.get(0));
        handler.show(activity, null);
        idle();
        // During idle() the reward video plays through: show, completion, one reward, then close,
        // and nothing after.
        assertEquals(List.of("show 3", "complete 3", "reward", "close 3"), events.subList(1, events.size()));
    }

    @Test
    public void videoIsUnsupportedAndEmptySlotsAreIllegal() {
        startAds("2882303761");
        // Type 2 (video) is answered with code 103.
        load(2, "v1", null);
        for (int type = 0; type < 4; type++) {
            // An empty slot id fails with 102 for every type, type 2 included, so the slot check
            // runs before the type check. No idle() follows, so these failures are expected
            // synchronously.
            ADApi.getApi().loadAd("xiaomi", type, 1, "", null, listener);
        }
        assertEquals(List.of("load 2 103 un support", "load 0 102 illegal slot id", "load 1 102 illegal slot id",
                "load 2 102 illegal slot id", "load 3 102 illegal slot id"), events);
    }
}
