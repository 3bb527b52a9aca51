package com.u17173.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.u17173.json.util.JsonStringUtil;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EasyJsonTest {

    public static class Item {
        @JsonProperty("item_name")
        public String name;
        public int count;
        public List<String> tags;
        public Map<String, String> extra;
    }

    @Test
    public void modelGoesToJsonAndBackWithPropertyNamesAndGenericData() throws Exception {
        Item item = new Item();
        item.name = "a \"b\" C:\\new\\tab";
        item.count = 3;
        item.tags = java.util.Arrays.asList("x", "y");
        item.extra = new HashMap<>();
        item.extra.put("k", "v");
        String json = EasyJson.toJson(item);
        assertTrue(json, json.contains("\"item_name\":\"a \\\"b\\\" C:\\\\new"));

        Item back = EasyJson.toModel(json, Item.class);
        assertEquals(item.name, back.name);
        assertEquals(3, back.count);
        assertEquals(java.util.Arrays.asList("x", "y"), back.tags);
        assertEquals("v", back.extra.get("k"));
        // a control character escapes as a hex escape and comes back, as does a server's accented letter
        assertEquals("\u0001\u00e9", JsonStringUtil.unescapeJsonString(JsonStringUtil.escapeJsonString("\u0001") + "\\u00e9"));

        @SuppressWarnings("unchecked")
        PassportResult<Login> result = EasyJson.toModel(
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"token_type\":\"Bearer\",\"access_token\":\"t1\"}}",
                PassportResult.class, Login.class);
        assertEquals(200, result.code);
        assertEquals("Bearer t1", result.data.getAuthorization());
    }
}
