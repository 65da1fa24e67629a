package com.ixnodor.agent.app.data;

import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.mobile.bean.BaseBean;

/**
 * Queues records for upload.
 */
public class DataManager {

    /**
     * Stores the record's JSON under its upload key, dated by its effective time.
     */
    public static boolean insertToSqlite(BaseBean bean) {
        // Returns what DBManager.insert reports; the record's collect type is not checked against
        // ConfigModel here.
        return DBManager.insert(bean.toString(), bean.getBeanProName(), bean.getEffectiveTime());
    }
}
