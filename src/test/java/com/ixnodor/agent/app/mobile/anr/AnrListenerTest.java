/*
 * Runs the ANR path under Robolectric, where the test thread is the main thread. Sleeping on it is
 * what the watchdog sees as a block, and a shadow ActivityManager reports this process as not
 * responding. The tests check the stored anr_infos row, the session that is ended with it and the
 * quit view, and how text given to AnrListener.anrInfo is cut down. A further test checks how
 * ANRWatchDog reports a tick that runs late, and another checks that the anr switch stops the rows
 * but not the session end.
 */
package com.ixnodor.agent.app.mobile.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ServerConfig;
import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.db.MEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrListenerTest.ErrorStateShadow.class)
public class AnrListenerTest {

    /**
     * Stands in for the system's error state, which Robolectric lacks: this process, not responding.
     */
    @Implements(ActivityManager.class)
    public static class ErrorStateShadow extends ShadowActivityManager {
        /**
         * Gives one NOT_RESPONDING entry whose pid is this process. Its shortMsg and longMsg are
         * the sources that short_desc and anr_logcat are checked against.
         */
        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            ActivityManager.ProcessErrorStateInfo info = new ActivityManager.ProcessErrorStateInfo();
            info.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
            info.pid = Process.myPid();
            info.shortMsg = "Input dispatching timed out (MainActivity)";
            info.longMsg = "ANR in com.example\nReason: \"input\"";
            return Collections.singletonList(info);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences quitView() {
        return context.getSharedPreferences("com.ixnodor.sdk.mobile.sdk_quit_view", Context.MODE_PRIVATE);
    }

    /**
     * Blocks the main thread (the test's own) until a row of the type is queued, 20 s at most.
     */
    private List<JSONObject> blockUntilQueued(String type) throws Exception {
        // 20 s expressed in nanoseconds, to match System.nanoTime.
        long end = System.nanoTime() + 20_000_000_000L;
        while (rows(type).isEmpty() && System.nanoTime() < end) {
            Thread.sleep(200);
        }
        return rows(type);
    }

    /**
     * Parses the event text of each queued row of the given type, looking at the first 100 rows
     * only.
     */
    private List<JSONObject> rows(String type) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (MEvent event : DBManager.getEvents(100)) {
            if (event.getType().equals(type)) {
                rows.add(new JSONObject(event.getEvent()));
            }
        }
        return rows;
    }

    @Test
    public void blockedMainThreadStoresOneAnrAndEndsTheSession() throws Exception {
        // The anr switch is turned on, and a quit view is stored, before init starts the watchdog.
        new ServerConfig(context).parse("{\"code\":1000,\"data\":{\"anr\":1}}");
        quitView().edit().putString("view", "Main").commit();
        long start = System.nanoTime();
        CWSDK.init(context);

        List<JSONObject> anr = blockUntilQueued("anr_infos");
        // The row only appears after the main thread has been held for more than 5 s.
        assertTrue(System.nanoTime() - start > 5_000_000_000L);
        assertEquals(1, anr.size());
        // shortMsg loses "(MainActivity)" and gains "<br>at " before the stack, and the newline in
        // longMsg becomes "<br>".
        assertTrue(anr.get(0).getString("short_desc").startsWith("Input dispatching timed out <br>at "));
        assertTrue(anr.get(0).getString("anr_logcat").contains("<br>Reason: \"input\""));
        // The thread dump includes the watchdog's own thread, marked as "&&|ANR-WatchDog|:<br>".
        assertTrue(anr.get(0).getString("all_thread").contains("&&|ANR-WatchDog|:<br>"));
        // The ANR also ends the session: one session row with st 0 and the ANR's ses_id. The
        // stored view "Main" becomes a view row with view_event "N", and the quit-view file is
        // emptied.
        List<JSONObject> sessions = blockUntilQueued("session_infos");
        assertEquals(1, sessions.size());
        assertEquals(0, sessions.get(0).getLong("st"));
        assertEquals(anr.get(0).getString("ses_id"), sessions.get(0).getString("ses_id"));
        assertEquals("N", rows("view_infos").get(0).getString("view_event"));
        assertTrue(quitView().getAll().isEmpty());

        // the same from given texts
        new AnrListener(context).anrInfo("anr-2", "logcat", "threads", "Title (detail)<br>at a.B.c(B.java:1)<br>at d", "");
        JSONObject given = rows("anr_infos").get(1);
        assertEquals("anr-2", given.getString("anr_id"));
        assertEquals("Title <br>at a.B.c(B.java:1)<br>", given.getString("short_desc"));
        assertEquals("threads", given.getString("all_thread"));
    }

    @Test
    public void aLateTickIsReportedOnceAsABlock() throws Exception {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // With the arguments 1000 and 3000, the test expects exactly one report: a tick that runs
        // after about 2 s goes only to the three-argument callback, with isAnr false, a cost
        // within [1000, 3000) ms, and a cause whose message is the main thread's name. The
        // one-argument callback is never reached.
        new ANRWatchDog(1000, 3000).setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                calls.add("anr");
            }

            @Override
            public void onAppNotResponding(boolean isAnr, int costMs, ANRError error) {
                calls.add(isAnr + " " + (costMs >= 1000 && costMs < 3000) + " " + error.getCause().getMessage());
            }
        }).start();
        // the main thread (the test's own) runs the tick late, after about 2 s
        Thread.sleep(2000);
        // Runs the tick posted to the main looper about 2 s late, then gives the watchdog 600 ms
        // to notice it.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        assertEquals(Collections.singletonList("false true " + Thread.currentThread().getName()), calls);
    }

    @Test
    public void withTheAnrSwitchOffOnlyTheSessionEnds() throws Exception {
        // With anr 0 the ANR is still seen, since the session ends, but no anr row is stored. No
        // view row appears either, as no quit view was stored in this test.
        new ServerConfig(context).parse("{\"code\":1000,\"data\":{\"anr\":0}}");
        CWSDK.init(context);

        assertEquals(1, blockUntilQueued("session_infos").size());
        // Leaves time for a late anr row to appear before checking that there is none.
        Thread.sleep(1000);
        assertTrue(rows("anr_infos").isEmpty());
        assertTrue(rows("view_infos").isEmpty());
    }

}
