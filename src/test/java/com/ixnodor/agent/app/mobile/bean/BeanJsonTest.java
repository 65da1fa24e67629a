/*
 * Checks that every bean's toString gives parsable JSON with its text escaped, and that MBasicBean
 * assembles a batch from queued rows by type. In the batch, crash rows are rebuilt through
 * CWUtil.getResetCrash, and the batch takes its version from a crash. It also checks that beans
 * share SDK state: a target name set on an event bean shows up in a crash, and a fresh view bean
 * reports an fps value.
 */
package com.ixnodor.agent.app.mobile.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ServerConfig;
import com.ixnodor.agent.app.util.CWUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeanJsonTest {
    /**
     * Holds a quote, a newline, a tab and a backslash, so a text that round-trips intact proves it
     * was escaped.
     */
    private static final String TEXT = "say \"hi\"\n\tback\\slash";

    @Before
    public void setUp() {
        // Each test starts with the SDK initialised on the Robolectric application.
        CWSDK.init(RuntimeEnvironment.getApplication());
    }

    private MCrashBean crash() {
        MCrashBean crash = new MCrashBean();
        crash.setCrash_name("java.lang.IllegalStateException");
        crash.setTrack_details(TEXT);
        crash.setNative_track(null);
        crash.setCrash_app_version("3.1");
        crash.setTimestamp(1000L);
        crash.setVip_id("vip-7");
        crash.setUserExtraMessage("extra");
        return crash;
    }

    @Test
    public void everyBeanIsJson() throws Exception {
        // fps is turned on before the beans are built; a fresh MViewBean later gives view_fps
        // 60.0.
        new ServerConfig(RuntimeEnvironment.getApplication()).parse("{\"code\":1000,\"data\":{\"fps\":1}}");
        MRequestBean request = new MRequestBean();
        request.setResponseHeaders(TEXT);
        request.setExceptionStack(null);
        MH5ErrorBean h5Error = new MH5ErrorBean();
        h5Error.setStack(TEXT);
        MEventBean event = new MEventBean();
        event.setTarget_name("button");
        event.setWeb_url(TEXT);
        MWebViewResourceBean resource = new MWebViewResourceBean();
        resource.addErrorItem(new MH5ErrorBean().toString());
        resource.addResourceItem(new MH5ResourceTimingBean().toString());
        MStartupBean startup = new MStartupBean();
        startup.setInteraction_info(Arrays.asList(new MInteractionBean(), new MInteractionBean()));
        MAnrBean anr = new MAnrBean();
        anr.setShortDesc("Title <br>at a.B(B.java:1)<br>");
        MConfigRequestBean configRequest = new MConfigRequestBean();
        configRequest.setAppKey("key-1");

        BaseBean[] beans = {new MBasicBean(), crash(), configRequest, h5Error, new MH5ResourceTimingBean(),
                new MInteractionBean(), request, new MSessionBean(), startup, new MViewBean(), event,
                new MWebViewAjaxBean(), resource, anr};
        // Any bean whose text is not valid JSON fails here with a JSONException; toResetString is
        // checked the same way below.
        for (BaseBean bean : beans) {
            new JSONObject(bean.toString());
        }
        new JSONObject(crash().toResetString());

        assertEquals(TEXT, new JSONObject(request.toString()).getString("resh"));
        // A null exception stack is written as an empty string, not as null.
        assertEquals("", new JSONObject(request.toString()).getString("excs"));
        assertEquals(TEXT, new JSONObject(h5Error.toString()).getString("stack"));
        // crash() never sets a target name, yet its JSON holds "button", the name set on the
        // MEventBean above.
        assertEquals("button", new JSONObject(crash().toString()).getString("event_target_name"));
        assertEquals(2, new JSONObject(startup.toString()).getJSONArray("interaction_info").length());
        assertEquals(60.0, new JSONObject(new MViewBean().toString()).getDouble("view_fps"), 0);
        // The config request holds exactly two keys: app_key, and app_version as JSON null.
        JSONObject body = new JSONObject(configRequest.toString());
        assertEquals("key-1", body.getString("app_key"));
        assertTrue(body.isNull("app_version"));
        assertEquals(2, body.length());

        // MHttpNative prints "name : value ---- " pairs rather than JSON; an unset ip shows as
        // empty and fd as 0.
        MHttpNative httpNative = new MHttpNative();
        httpNative.setUrl("https://example.com/a");
        httpNative.setDnsdur(1.5f);
        assertTrue(httpNative.toString().startsWith("url : https://example.com/a ---- ip :  ---- fd : 0 ---- "));
        assertTrue(httpNative.toString().contains("dnsDur : 1.5 ---- "));
    }

    @Test
    public void batchRebuildsCrashesAndSetsTheVersion() throws Exception {
        MBasicBean batch = new MBasicBean();
        batch.setVersion("1.0");
        batch.addList(batch, "view_infos", new MViewBean().toString());
        batch.addList(batch, "anr_infos", "{\"anr_id\":\"a\"}");
        batch.addList(batch, "nest_fragment_tracking", "{\"fragment\":\"f\"}");
        batch.addList(batch, "no_such_type", "{}");
        batch.addList(batch, "crash_infos", "{\"not\":\"a crash\"}");
        batch.addList(batch, "crash_infos", crash().toString());

        // The basic_infos version is "3.1" from the crash row, not the "1.0" set on the batch. The
        // row that is not a crash is kept as given, while the real crash is rebuilt with
        // extra_byte_data and without s_set or crash_app_version. ajax_infos is present as an
        // empty array.
        JSONObject json = new JSONObject(batch.toString());
        assertEquals("3.1", json.getJSONObject("basic_infos").getString("version"));
        assertEquals(1, json.getJSONArray("view_infos").length());
        assertEquals("a", json.getJSONArray("anr_infos").getJSONObject(0).getString("anr_id"));
        assertEquals("f", json.getJSONArray("nest_fragment_tracking").getJSONObject(0).getString("fragment"));
        JSONArray crashes = json.getJSONArray("crash_infos");
        assertEquals("a crash", crashes.getJSONObject(0).getString("not"));
        JSONObject reset = crashes.getJSONObject(1);
        assertEquals(TEXT, reset.getString("track_details"));
        assertEquals("java.lang.IllegalStateException", reset.getString("crash_name"));
        assertEquals("extra", reset.getString("extra_byte_data"));
        assertEquals(1000L, reset.getLong("timestamp"));
        assertFalse(reset.has("s_set"));
        assertFalse(reset.has("crash_app_version"));
        assertEquals(0, json.getJSONArray("ajax_infos").length());

        // JSON without the crash fields, and null, both give null from getResetCrash.
        assertNull(CWUtil.getResetCrash(new JSONObject("{\"class_name\":\"A\"}")));
        assertNull(CWUtil.getResetCrash(null));
        MBasicBean noVersion = new MBasicBean();
        noVersion.addList(noVersion, "crash_infos", "{\"crash_type\":1}");
        // With no version set and no crash row that has one, the version is written as "".
        assertEquals("", new JSONObject(noVersion.toString()).getJSONObject("basic_infos").getString("version"));
    }
}
