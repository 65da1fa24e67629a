/*
 * Tests the queue in DBManager: the order in which rows come back, deletion by time with an
 * optional excluded type, deletion by id, the single stored user-id pair, and the crash/ANR
 * preference reader. Each test opens the queue first with initDB.
 */
package com.ixnodor.agent.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixnodor.agent.app.CWSDK;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void openQueue() {
        DBManager.initDB(context);
    }

    /**
     * Renders up to 100 queued rows as "type@timestamp" in queue order, so that a whole queue can
     * be compared as one string.
     */
    private String types() {
        StringBuilder builder = new StringBuilder();
        for (MEvent event : DBManager.getEvents(100)) {
            builder.append(event.getType()).append('@').append(event.getTimestamp()).append(' ');
        }
        return builder.toString().trim();
    }

    @Test
    public void queuedRowsComeBackInOrder() {
        DBManager.insert("{\"n\":1}", "view_infos", 300L);
        DBManager.insert("{\"n\":2}", "anr_infos", 100L);
        DBManager.insert("{\"n\":3}", "view_infos", 200L);

        assertEquals(3, DBManager.getEventsCount());
        List<MEvent> first = DBManager.getEvents(2);
        assertEquals(2, first.size());
        assertEquals("{\"n\":1}", first.get(0).getEvent());
        assertEquals("view_infos", first.get(0).getType());
        assertEquals(300L, first.get(0).getTimestamp());
        assertEquals(first.get(0).get_id() + 1, first.get(1).get_id());
        // Rows come back in insertion order, not timestamp order (300, 100, 200), and their ids
        // run on by one.
        assertEquals("view_infos@300 anr_infos@100 view_infos@200", types());
    }

    @Test
    public void deleteRules() {
        // On an empty queue, deleting by time gives -1.
        assertEquals(-1, DBManager.deleteCommentsByTime(1000L));
        DBManager.insert("{}", "crash_infos", 100L);
        DBManager.insert("{}", "view_infos", 100L);
        DBManager.insert("{}", "view_infos", 500L);
        DBManager.insert("{}", "session_infos", 900L);

        // older than the time, except the given type
        assertEquals(2, DBManager.deleteCommentsByTime(600L, "crash_infos"));
        assertEquals("crash_infos@100 session_infos@900", types());

        // With no excluded type, crash@100 now goes as well, giving 1.
        assertEquals(1, DBManager.deleteCommentsByTime(600L));
        assertEquals("session_infos@900", types());

        long id = DBManager.getEvents(1).get(0).get_id();
        DBManager.insert("{}", "view_infos", 1000L);
        // The row for the known id is removed and the unknown id 12345 is passed over, yet the
        // call gives -1.
        assertEquals(-1, DBManager.deleteCommentsByIds(Arrays.asList(id, 12345L)));
        assertEquals("view_infos@1000", types());
    }

    @Test
    public void onlyTheLastUserIdPairIsKept() {
        assertNull(DBManager.getUUID());
        // A second pair replaces the first, so getUUID gives only uuid-2 and val-2.
        DBManager.uuidInsert("uuid-1", "val-1");
        DBManager.uuidInsert("uuid-2", "val-2");
        MUserId userId = DBManager.getUUID();
        assertEquals("uuid-2", userId.getUuid());
        assertEquals("val-2", userId.getVal());
    }

    @Test
    public void crashAnrPreferencesAreRead() {
        // After init, the reader sees a value committed straight into the Ixnodor_Crash_ANR file;
        // a key that is absent gives null.
        CWSDK.init(context);
        context.getSharedPreferences("Ixnodor_Crash_ANR", Context.MODE_PRIVATE).edit().putString("anr_id", "a-1").commit();
        assertEquals("a-1", IxnodorSharedPreferences.getInstance().getString("anr_id"));
        assertNull(IxnodorSharedPreferences.getInstance().getString("crash_id"));
    }
}
