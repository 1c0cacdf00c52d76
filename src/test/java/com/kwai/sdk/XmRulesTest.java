/*
 * The mapping tests call XmSDK's failure callbacks directly, without starting the game, because
 * the listeners that record `events` are registered in the `GameTestSupport` constructor. The
 * order test logs in and then sets billing to collect each `MiBuyInfo` while answering unpaid, so
 * the built orders can be read back field by field.
 */
package com.kwai.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kwai.opensdk.allin.GameTestSupport;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.xiaomi.gamecenter.sdk.MiTestSupport;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel's rules: how Xiaomi's codes map to the SDK's, and how an order is built.
 */
@RunWith(RobolectricTestRunner.class)
public class XmRulesTest {

    private GameTestSupport game;

    @Before
    public void setUp() throws Exception {
        game = new GameTestSupport();
    }

    @Test
    public void loginFailCodesMap() {
        XmSDK sdk = XmSDK.getInstance();
        // -18006 gives 1007 "login action executed" and -12 gives 2007 "login cancel". 2002 keeps
        // the message it is given. An unknown code such as -5 gives 2002 with "Channel sdk error
        // code:-5".
        sdk.loginFail(-18006, "");
        sdk.loginFail(-12, "");
        sdk.loginFail(2002, "no activity");
        sdk.loginFail(-5, "");
        assertEquals(Arrays.asList("error 1007 login action executed", "error 2007 login cancel",
                "error 2002 no activity", "error 2002 Channel sdk error code:-5"), game.events);
    }

    @Test
    public void payFailCodesMap() {
        // -18005 gives 3017, -18006 gives 1007 and -102 gives 3016. -18004, -18003 and -12 all
        // give 3003 "pay cancel(3003)". -1 falls through to 3002 "pay fail".
        for (int code : new int[]{-18005, -18006, -102, -18004, -18003, -12, -1}) {
            XmSDK.getInstance().onPayFail(code);
        }
        assertEquals(Arrays.asList("pay fail 3017 repeat purchase", "pay fail 1007 pay call repeated",
                "pay fail 3016 please log in first", "pay fail 3003 pay cancel(3003)",
                "pay fail 3003 pay cancel(3003)", "pay fail 3003 pay cancel(3003)",
                "pay fail 3002 pay fail"), game.events);
    }

    @Test
    public void orderIsAnAmountOrAProductCount() {
        List<MiBuyInfo> orders = new ArrayList<>();
        game.startGame();
        AllInSDKClient.login();
        // -18004 keeps every order unpaid while `orders` collects each `MiBuyInfo`, one per pay
        // call, in order.
        MiTestSupport.payWith(-18004, orders);

        PayModel amount = new PayModel();
        // Price 1200 becomes an amount of 12. "o-7" goes both into the `cpOrderId` and back onto
        // the `PayModel` as its order id. The role name goes into the extra info, while the unset
        // "vip" reads as null.
        amount.setPrice(1200);
        amount.setRoleName("hero");
        amount.setData("{\"biz_content\":\"{\\\"cpOrderNumber\\\":\\\"o-7\\\",\\\"extInfo\\\":\\\"x\\\"}\"}");
        AllInSDKClient.pay(amount);
        PayModel product = new PayModel();
        // A point order sends the product code and the count, with "3" parsed to 3. Its amount is
        // 0, and the `cpOrderId` is "" since no data is set.
        product.setPoint(true);
        product.setProductId("gem");
        product.setPointCount("3");
        AllInSDKClient.pay(product);

        MiBuyInfo byAmount = orders.get(0);
        assertEquals("o-7", byAmount.getCpOrderId());
        assertEquals("o-7", amount.getOrderId());
        assertEquals("x", byAmount.getCpUserInfo());
        assertEquals(12, byAmount.getAmount());
        assertEquals("hero", byAmount.getExtraInfo().getString("roleName"));
        assertNull(byAmount.getExtraInfo().getString("vip"));
        MiBuyInfo byProduct = orders.get(1);
        assertEquals("", byProduct.getCpOrderId());
        assertEquals("gem", byProduct.getProductCode());
        assertEquals(3, byProduct.getCount());
        assertEquals(0, byProduct.getAmount());
    }
}
