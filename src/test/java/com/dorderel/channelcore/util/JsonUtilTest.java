/*
 * Checks JsonUtil against Gson: the exact JSON produced from a plain object, a round trip through
 * jsonToSignBean, and that malformed input raises Gson's JsonSyntaxException.
 */
package com.dorderel.channelcore.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;

public class JsonUtilTest {

    /**
     * Plain fields with no annotations; the expected JSON lists them under their field names in
     * declaration order.
     */
    static class Order {
        String orderId;
        int amount;
    }

    @Test
    public void beanRoundTrips() {
        Order order = new Order();
        order.orderId = "A-1";
        order.amount = 600;

        String json = JsonUtil.objectToJson(order);
        Order back = JsonUtil.jsonToSignBean(json, Order.class);

        assertEquals("{\"orderId\":\"A-1\",\"amount\":600}", json);
        assertEquals("A-1", back.orderId);
        assertEquals(600, back.amount);
    }

    @Test(expected = JsonSyntaxException.class)
    public void malformedJsonThrows() {
        JsonUtil.jsonToSignBean("{\"amount\":", Order.class);
    }
}
