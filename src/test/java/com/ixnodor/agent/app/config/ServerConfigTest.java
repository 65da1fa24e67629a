/*
 * Feeds ServerConfig and ServerCdn replies and checks the switches, maps and periods in the shared
 * ConfigModel, together with what each parser saves to shared preferences. A successful parse
 * replaces the earlier settings, and keys missing from a reply fall back to defaults. A rejected
 * reply leaves both the model and the saved values as they were.
 */
package com.ixnodor.agent.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The singleton is the state that every parse updates, so each test reads its results here.
     */
    private final ConfigModel model = ConfigModel.getInstance();

    /**
     * Wraps a data object in the success envelope with code 1000, so each test only gives the
     * settings.
     */
    private boolean config(String data) {
        return new ServerConfig(context).parse("{\"code\":1000,\"data\":" + data + "}");
    }

    private SharedPreferences sp(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void replySetsTheSwitchesAndIsSaved() {
        // A stored H5 entry that a successful reply must clear (checked at the end of this block).
        sp("com.ixnodor.sdk.mobile.sdk_config_h5").edit().putString("page", "x").commit();
        assertTrue(config("{\"anr\":0,\"interactive\":1,\"fps\":1,\"collect_page\":0,\"post_interval\":30,"
                + "\"domain_white_list\":[\"a.com\",\"\"],\"assign_domain_list\":[\" \",\"b.com\"]}"));

        assertFalse(model.isCollect(2));
        assertFalse(model.isCollect(6));
        assertTrue(model.isCollect(1));
        assertTrue(model.isCollect(18));
        assertTrue(model.isCollect(5));
        assertTrue(model.isOpenFps());
        assertTrue(model.isAddHttpHeader());
        // Blank entries are dropped from the assign list: " " goes and "b.com" maps to itself.
        assertEquals(Collections.singletonMap("b.com", "b.com"), model.getHttpAssignDomainMap());
        // Stays 3600000 although the reply gives post_interval 30; the reply value only shows in
        // the saved copy below.
        assertEquals(3600000L, model.getDataPeriod());

        SharedPreferences saved = sp("com.ixnodor.sdk.mobile.sdk_config");
        assertFalse(saved.getBoolean("anr", true));
        assertTrue(saved.getBoolean("interactive", false));
        assertTrue(saved.getBoolean("webview", false));
        // The saved interval is in milliseconds: 30 from the reply is stored as 30 * 1000 = 30000.
        assertEquals(30000L, saved.getLong("post_interval", 0));
        // The empty string in the white list is dropped, so only "a.com" is saved.
        assertEquals(Collections.singleton("a.com"), saved.getStringSet("domain_white_list", null));
        // collect_all is saved as 1 although the reply did not send it.
        assertEquals(1, saved.getInt("collect_all", 0));
        assertTrue(sp("com.ixnodor.sdk.mobile.sdk_config_h5").getAll().isEmpty());

        // a later reply without the keys gives the defaults again; no white list, no header
        assertTrue(config("{\"crash\":0}"));
        assertTrue(model.isCollect(2));
        assertFalse(model.isCollect(1));
        assertFalse(model.isCollect(18));
        assertFalse(model.isAddHttpHeader());
        assertTrue(model.getHttpDomainMap().isEmpty());
    }

    @Test
    public void badRepliesChangeNothing() {
        // A valid reply sets anr to 0, so the checks at the end can show that no later bad reply
        // changed it.
        assertTrue(config("{\"anr\":0}"));
        ServerConfig serverConfig = new ServerConfig(context);
        // Null, text that is not JSON, a code other than 1000, a missing data key and an empty
        // data object are all rejected with false.
        assertFalse(serverConfig.parse(null));
        assertFalse(serverConfig.parse("not json"));
        assertFalse(serverConfig.parse("{\"code\":1001,\"data\":{\"anr\":1}}"));
        assertFalse(serverConfig.parse("{\"code\":1000}"));
        assertFalse(config("{}"));
        assertFalse(model.isCollect(2));
        assertFalse(sp("com.ixnodor.sdk.mobile.sdk_config").getBoolean("anr", true));
    }

    @Test
    public void expiryAndCollectAllStopEveryType() {
        // license_expired 2 stops every type that is checked, including 5, which stays on by
        // default.
        assertTrue(config("{\"license_expired\":2}"));
        assertFalse(model.isCollect(1));
        assertFalse(model.isCollect(5));

        // collect_all 0 also stops type 5 and is saved as 0; a later collect_all 1 turns types 1
        // and 5 on again.
        assertTrue(config("{\"collect_all\":0}"));
        assertFalse(model.isCollect(5));
        assertEquals(0, sp("com.ixnodor.sdk.mobile.sdk_config").getInt("collect_all", 1));

        assertTrue(config("{\"collect_all\":1}"));
        assertTrue(model.isCollect(1));
        assertTrue(model.isCollect(5));
    }

    @Test
    public void cdnRulesFillTheMapAndAnEmptyArrayClearsIt() throws Exception {
        ServerCdn serverCdn = new ServerCdn(context);
        // The keywords are split on commas and trimmed (" a, b " gives a and b). The rule with a
        // blank name and the rule with empty keywords add nothing. A later rule wins a shared
        // keyword, so b maps to CdnC.
        assertTrue(serverCdn.parse("{\"code\":1000,\"data\":[{\"cn_name\":\"CdnA\",\"keywords\":\" a, b \"},"
                + "{\"cn_name\":\" \",\"keywords\":\"c\"},{\"cn_name\":\"CdnB\",\"keywords\":\"\"},{\"cn_name\":\"CdnC\",\"keywords\":\"b\"}]}"));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", "CdnA");
        expected.put("b", "CdnC");
        assertEquals(expected, model.getKeywordCdnNameMaps());
        // The map is saved as a JSON object text under keyword_cdn_name_maps.
        String saved = sp("com.ixnodor.sdk.mobile.sdk_config_cdn").getString("keyword_cdn_name_maps", null);
        assertEquals("CdnC", new JSONObject(saved).getString("b"));

        // Null, a missing data key and a code of 500 are rejected and keep the earlier map.
        assertFalse(serverCdn.parse(null));
        assertFalse(serverCdn.parse("{\"code\":1000}"));
        assertFalse(serverCdn.parse("{\"code\":500,\"data\":[]}"));
        assertEquals(expected, model.getKeywordCdnNameMaps());

        // An empty array counts as success: it clears the map, and the saved text becomes "{}".
        assertTrue(serverCdn.parse("{\"code\":1000,\"data\":[]}"));
        assertTrue(model.getKeywordCdnNameMaps().isEmpty());
        assertEquals("{}", sp("com.ixnodor.sdk.mobile.sdk_config_cdn").getString("keyword_cdn_name_maps", null));
    }
}
