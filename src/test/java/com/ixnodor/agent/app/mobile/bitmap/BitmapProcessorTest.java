/*
 * Decodes a small PNG and a framework drawable through the three BitmapProcessor entry points and
 * checks that each gives a bitmap the same size as BitmapFactory's. It then checks that with the
 * interactive switch on, each decode queues one image row, timed and tagged with the class name
 * and view id it was given, and that with the switch off nothing is queued.
 */
package com.ixnodor.agent.app.mobile.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ServerConfig;
import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.db.MEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private byte[] png;

    @Before
    public void setUp() {
        CWSDK.init(context);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 7 x 3 ARGB bitmap compressed to PNG, so that the decodes have real image bytes to
        // read.
        Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
    }

    /**
     * Compares only width and height with BitmapFactory's result.
     */
    private void assertDecodedAsBitmapFactory(Bitmap expected, Bitmap actual) {
        assertNotNull(actual);
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
    }

    /**
     * Three decodes in order, with view ids v1, v2 and v3; the first test relies on this order
     * when it checks the queued rows.
     */
    private void decodeAll() {
        Resources res = context.getResources();
        int id = android.R.drawable.ic_menu_camera;
        assertDecodedAsBitmapFactory(BitmapFactory.decodeByteArray(png, 0, png.length),
                BitmapProcessor.decodeByteArray(png, 0, png.length, "com.example.MainActivity", "v1"));
        assertDecodedAsBitmapFactory(BitmapFactory.decodeResource(res, id),
                BitmapProcessor.decodeResource(res, id, "com.example.MainActivity", "v2"));
        assertDecodedAsBitmapFactory(BitmapFactory.decodeStream(new ByteArrayInputStream(png)),
                BitmapProcessor.decodeStream(new ByteArrayInputStream(png), "com.example.MainActivity", "v3"));
    }

    @Test
    public void timedDecodesAreQueuedWhenCollected() throws Exception {
        // With interactive on, the three decodes queue three interactive_infos rows in call order.
        // Each row has tp "image", the given class name and view id, ism true and a duration of at
        // least 0. Its st equals the row's queue timestamp.
        new ServerConfig(context).parse("{\"code\":1000,\"data\":{\"interactive\":1}}");
        decodeAll();

        List<MEvent> events = DBManager.getEvents(10);
        assertEquals(3, events.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("interactive_infos", events.get(i).getType());
            JSONObject record = new JSONObject(events.get(i).getEvent());
            assertEquals("image", record.getString("tp"));
            assertEquals("com.example.MainActivity", record.getString("vcn"));
            assertEquals("v" + (i + 1), record.getString("view_id"));
            assertTrue(record.getBoolean("ism"));
            assertTrue(record.getLong("du") >= 0);
            assertEquals(record.getLong("st"), events.get(i).getTimestamp());
        }
    }

    @Test
    public void decodesAreNotQueuedWhenSwitchedOff() {
        // With interactive off, the decodes still return bitmaps (checked in decodeAll), but no
        // row is queued.
        new ServerConfig(context).parse("{\"code\":1000,\"data\":{\"interactive\":0}}");
        decodeAll();
        assertEquals(0, DBManager.getEventsCount());
    }
}
