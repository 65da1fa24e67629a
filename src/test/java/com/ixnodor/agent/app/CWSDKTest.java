/*
 * Checks that before CWSDK.init the event queue and the user-id lookup only give fallback values,
 * and that after init the queue accepts rows and the user id comes from shared preferences.
 */
package com.ixnodor.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.db.DBManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CWSDKTest {

    @Test
    public void initOpensTheQueueAndGivesTheStoredUserId() {
        // before the start: fallbacks only
        assertEquals("", UserInfoSendWorker.getUserInfoID());
        // With no context yet, insert gives false, the count and the list are empty, getUUID is
        // null, and each write or delete gives -1.
        assertFalse(DBManager.insert("{}", "event_infos", 1L));
        assertEquals(0, DBManager.getEventsCount());
        assertTrue(DBManager.getEvents(10).isEmpty());
        assertNull(DBManager.getUUID());
        assertEquals(-1, DBManager.uuidInsert("u", "v"));
        assertEquals(-1, DBManager.deleteCommentsByTime(Long.MAX_VALUE));
        assertEquals(-1, DBManager.deleteCommentsByIds(Collections.singletonList(1L)));

        Context context = RuntimeEnvironment.getApplication();
        // init with the application context opens the queue, so the insert that was refused above
        // now succeeds and is counted as one row.
        CWSDK.init(context);
        assertEquals(context, CWSDK.getAppContext());
        assertTrue(DBManager.insert("{}", "event_infos", 1L));
        assertEquals(1, DBManager.getEventsCount());

        // An empty id is still given after init, until the preference below exists.
        assertEquals("", UserInfoSendWorker.getUserInfoID());
        // The id is not kept from the earlier empty read: the value committed here is returned by
        // the next call without another init.
        context.getSharedPreferences("com.ixnodor.sdk.mobile.sdk_config_user_id", Context.MODE_PRIVATE)
                .edit().putString("user_id", "user-42").commit();
        assertEquals("user-42", UserInfoSendWorker.getUserInfoID());
    }
}
