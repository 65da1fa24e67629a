/*
 * Shared current-view and current-event state, read by the record builders such as ViewProcessor
 * and InteractionManager while the user stays on a view. Each field is volatile, so a write is
 * seen by other threads. The fields are not updated together as one unit, though.
 */
package com.ixnodor.agent.app.mobile.view;

/**
 * The view and the event the user is on, for the records made meanwhile.
 */
public class ViewManager {
    private static volatile String currViewId = "";
    private static volatile String currViewName = "";
    private static volatile String currEventId = "";
    private static volatile String currEventName = "";
    private static volatile String eventViewName = "";

    public static String getCurrViewId() {
        return currViewId;
    }

    public static String getCurrViewName() {
        return currViewName;
    }

    public static String getCurrEventId() {
        return currEventId;
    }

    public static String getCurrEventName() {
        return currEventName;
    }

    public static String getEventViewName() {
        return eventViewName;
    }

    public static void setEventViewName(String eventViewName) {
        ViewManager.eventViewName = eventViewName;
    }
}
