/*
 * Logs in as a guest, asks for the goods list, and checks that it holds three items. The first
 * item carries both a localized price string and the matching number.
 */
package com.zenlanor.pz;

import static org.junit.Assert.*;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pz.Screen;
import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void goodsComeWithTheirLocalPrices() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        game.run("call GameBridge.goodsData");
        org.json.JSONArray goods = game.result(800).getJSONArray("data");
        assertEquals(3, goods.length());
        // goods_priceString is the display text and goods_price the numeric value. The 0.0001
        // delta absorbs floating-point error when comparing with 0.99.
        assertEquals("$0.99", goods.getJSONObject(0).getString("goods_priceString"));
        assertEquals(0.99, goods.getJSONObject(0).getDouble("goods_price"), 0.0001);
    }
}
