/*
 * Builds one interaction record from the caller's timing and the calling thread's identity, and
 * stores it at once. Call it on the thread that did the work, since the thread id, name and
 * main-thread flag are read from the current thread.
 */
package com.ixnodor.agent.app.mobile.interaction;

import android.os.Looper;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MInteractionBean;
import com.ixnodor.agent.app.mobile.view.ViewManager;

public class InteractionManager {

    /**
     * Stores one timed operation of the calling thread, such as a bitmap decode ("image").
     */
    public static void insertCommonEvent(long start, long duration, String windowClassName, String viewId, String type) {
        Thread thread = Thread.currentThread();
        MInteractionBean bean = new MInteractionBean();
        bean.setStartTimeMilli(start);
        bean.setDurationTimeMilli(duration);
        // A thread with no looper gets null from myLooper, so it counts as not main.
        bean.setThreadType(Looper.myLooper() == Looper.getMainLooper());
        bean.setThreadID(thread.getId());
        bean.setThreadName(thread.getName());
        bean.setViewClassName(windowClassName);
        bean.setView_id(viewId);
        bean.setEventType(type);
        // The event id is whatever ViewManager holds at the time of the call.
        bean.setEvent_id(ViewManager.getCurrEventId());
        DataManager.insertToSqlite(bean);
    }
}
