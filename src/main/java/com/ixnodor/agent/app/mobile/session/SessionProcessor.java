package com.ixnodor.agent.app.mobile.session;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MSessionBean;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

/**
 * Keeps the current session. A session starts when it is first needed and ends with
 * finishSession; the next call then starts a new one.
 */
public class SessionProcessor {
    private static final SessionProcessor instance = new SessionProcessor();

    private String sessionId = null;
    private long sessionStartTime = 0;

    private SessionProcessor() {
    }

    public static SessionProcessor getInstance() {
        return instance;
    }

    /**
     * Runs only from synchronized methods, so the id and start time are set together under the
     * lock.
     */
    private void startIfNeeded() {
        if (sessionId == null) {
            sessionId = StringUtil.getUniqueID();
            sessionStartTime = IxnodorTimer.getIxnodorTimeMilli();
        }
    }

    public synchronized String getSessionId() {
        startIfNeeded();
        return sessionId;
    }

    public synchronized long getSessionStartTime() {
        startIfNeeded();
        return sessionStartTime;
    }

    /**
     * Stores the session's end as an end-only record and ends the session.
     */
    public synchronized void finishSession(boolean abnormal) {
        // Finishing with no open session first starts one, giving a duration near zero.
        startIfNeeded();
        long end = IxnodorTimer.getIxnodorTimeMilli();
        MSessionBean bean = new MSessionBean();
        bean.setSession_id(sessionId);
        // A start of 0 marks an end-only record; the real start goes into sesStart.
        bean.setStartMilli(0);
        bean.setEndMilli(end);
        // A session started at 1,000 and ended at 61,000 lasts 60,000 ms.
        bean.setDuration(end - sessionStartTime);
        bean.setSesStart(sessionStartTime);
        DataManager.insertToSqlite(bean);
        // Only the id is cleared; the start time is overwritten when the next session starts.
        sessionId = null;
    }
}
