package com.ixnodor.agent.app.mobile.view;

import android.app.Activity;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MViewBean;
import com.ixnodor.agent.app.util.IxnodorTimer;

public class ViewProcessor {

    /**
     * Stores the view that stops, when views are collected; flag is its view_event.
     */
    public static void onStopEnter(Activity activity, String viewName, String flag) {
        // Type 6 is the view switch; it also returns false once the SDK is expired or collect_all
        // is 0.
        if (!ConfigModel.getInstance().isCollect(6)) {
            return;
        }
        MViewBean bean = new MViewBean();
        bean.setPage_name(viewName);
        bean.setView_id(ViewManager.getCurrViewId());
        bean.setEvent_id(ViewManager.getCurrEventId());
        // Only the end time is set, from the SDK's clock at the moment of the stop.
        bean.setEnd_time(IxnodorTimer.getIxnodorTimeMilli());
        bean.setView_event(flag);
        DataManager.insertToSqlite(bean);
    }
}
