/*
 * Watches the app for hangs through an ANRWatchDog and, on the first ANR in this process, polls
 * from a background thread until ActivityManager lists this pid as not responding. It then builds
 * "<br>"-separated text from the system's long message, all thread stacks and the main-thread
 * stack, stores it as an MAnrBean through DataManager, and ends the current view and session.
 * Polling uses the ActivityManager fetched by the constructor; plain blocks that are not ANRs are
 * only logged.
 */
package com.ixnodor.agent.app.mobile.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.config.SPQuitView;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MAnrBean;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.mobile.view.ViewProcessor;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AnrListener {
    public static String ANR_TRACE_PATH = "";
    private static String ANR_PATH = "/data/anr/";
    /**
     * START_PRE prefixes each thread name in the all-threads dump, and LINE stands in for newlines
     * throughout the report; anrInfo later splits on LINE, so the two formats must stay in step.
     */
    private static String START_PRE = "&&";
    private static String LINE = "<br>";

    ANRWatchDog anrWatchDog = new ANRWatchDog(3000, 5 * 1000);

    private ActivityManager mActivityManager = null;

    private Context mContext = null;
    /**
     * Pid of the process whose ANR is already being collected; the negative start value can never
     * equal Process.myPid(), so the first ANR always passes the check in the listener.
     */
    private int processid = -100;

    public AnrListener(Context context) {
        mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void start() {
        // Both callbacks catch their own exceptions, so a failure while reporting is logged
        // instead of propagating into the watchdog.
        anrWatchDog.setIgnoreDebugger(true).setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                try {
                    // If the error has no cause, getCause() yields null and the resulting
                    // NullPointerException is handled by the catch below.
                    CLog.e("block cause: " + Arrays.toString(error.getCause().getStackTrace()));
                } catch (Exception e) {
                    e.printStackTrace();
                    CLog.e("onAppNotResponding exception : " + e.toString());
                }
            }

            @Override
            public void onAppNotResponding(boolean isAnr, int cost, ANRError error) {
                try {
                    if (isAnr) {
                        CLog.i("found anr, start to process!");
                        CLog.i("block type = [%s] \nblock cost = [%s]ms", "anr", cost);
                    } else {
                        CLog.i("found block, start to process!");
                        CLog.i("block type = [%s]\nblock cost = [%s]ms", "block", cost);
                    }

                    // Only the first ANR seen in this process starts collection; later ANRs, and
                    // all plain blocks, stop at the log lines above.
                    if (isAnr && processid != Process.myPid()) {
                        processid = Process.myPid();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // s and e start equal, so after a failed first attempt the loop
                                // retries every 500 ms until getAnrInfo succeeds or about 90
                                // seconds have passed; an interrupt only cuts one sleep short.
                                long s = System.currentTimeMillis();
                                long e = System.currentTimeMillis();
                                boolean isSuccess = getAnrInfo();
                                while (!isSuccess && (e - s) <= 1000 * 90) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException ex) {
                                        //nop
                                    }
                                    e = System.currentTimeMillis();
                                    CLog.i("ANR Waiting!");
                                    isSuccess = getAnrInfo();
                                }
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    CLog.e("Exception = ", e);
                }
            }
        });
        anrWatchDog.start();
    }

    /**
     * Returns true once the work is finished: the monitor switch is closed (the session is just
     * ended) or a report was stored. It returns false while the system has no NOT_RESPONDING entry
     * for this pid or its longMsg is still null, which keeps the caller polling.
     */
    private boolean getAnrInfo() {
        ActivityManager.ProcessErrorStateInfo errorStateInfo = getProcessErrorStateInfo();
        if (errorStateInfo != null) {
            if (!ConfigModel.getInstance().isCollect(2)) {
                CLog.i("ANR Monitor Switch closed.");
                SessionProcessor.getInstance().finishSession(true);
                return true;
            }
            if (errorStateInfo.longMsg != null) {
                CLog.i("Anr begin...");

                String anrid = StringUtil.getUniqueID();

                CLog.e("ANR longMsg : \n" + errorStateInfo.longMsg);
                CLog.e("ANR shortMsg : " + errorStateInfo.shortMsg);
                CLog.e("UI Thread StackTrace : \n" + CWUtil.printStackTrace(Looper.getMainLooper().getThread().getStackTrace()));

                // Newlines become LINE before quote escaping, so the stored text is a single line
                // of "<br>"-separated rows.
                String longmsg = errorStateInfo.longMsg.replace("\n", LINE);
                String anrLogcat = replaceString(longmsg);
                String allThread = replaceString(getAllThreadInfo());
                // No trace-file content is collected here, so the bean gets an empty trace.
                String anrTrace = "";
                // anrInfo depends on this layout: shortMsg, then LINE, then the main-thread stack
                // whose first row is the first frame outside the java. packages.
                String anrThread = errorStateInfo.shortMsg + LINE + replaceString(getUIThreadTrace());

                anrInfo(anrid, anrLogcat, allThread, anrThread, anrTrace);
                return true;
            } else {
                CLog.e("ANR longMsg is null.");
            }
        }
        return false;
    }

    public void anrInfo(String anrid, String logcat, String allthread, String anrthread, String anrtrace) {
        MAnrBean anrBean = new MAnrBean();
        anrBean.setAnrID(anrid);
        anrBean.setSubmitTimeMilli(IxnodorTimer.getIxnodorTimeMilli());

        // With limit 3, parts[0] is the shortMsg and parts[1] the first stack row; e.g. "ANR in
        // app (x)<br>at a.B.c(B.java)<br>  at d..." gives "ANR in app <br>at a.B.c(B.java)<br>".
        // When the stack is empty, anrthread ends in LINE and parts[1] is "", so it still exists.
        String[] parts = anrthread.split(LINE, 3);
        String sdesc = parts[0];
        anrBean.setShortDesc(parseAnrTitle(sdesc) + LINE + parts[1] + LINE);

        anrBean.setAnrType("");
        anrBean.setAnrLogcat(logcat);
        anrBean.setAllThread(allthread);
        anrBean.setAnrThread(anrthread);
        anrBean.setAnrTrace(anrtrace);
        anrBean.setSn(Build.SERIAL);
        anrBean.setRom(Build.VERSION.INCREMENTAL);
        anrBean.setWeb_url(H5Util.web_url.equals("") ? "" : H5Util.web_url);
        anrBean.setEvent_id(ViewManager.getCurrEventId());
        anrBean.setView_id(ViewManager.getCurrViewId());
        anrBean.setTarget_name(ViewManager.getCurrViewName());
        // The record is saved before the view is stopped and the session finished, so it is stored
        // even if those later steps throw.
        DataManager.insertToSqlite(anrBean);
        ViewProcessor.onStopEnter(null, ViewManager.getCurrViewName(), "N");
        SPQuitView.getInstance(CWSDK.getAppContext()).clearSP();
        SessionProcessor.getInstance().finishSession(true);
    }

    /**
     * 正在发生的错误
     */
    public ActivityManager.ProcessErrorStateInfo getProcessErrorStateInfo() {
        // A null list yields null, the same as a list with no matching entry.
        List<ActivityManager.ProcessErrorStateInfo> processes = mActivityManager.getProcessesInErrorState();
        if (processes != null) {
            for (ActivityManager.ProcessErrorStateInfo process : processes) {
                // Returns the first NOT_RESPONDING entry of this pid; other processes' entries are
                // skipped.
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && process.pid == Process.myPid()) {
                    return process;
                }
            }
        }
        return null;
    }

    /**
     * Builds one block per thread, "&&name:<br>" followed by "  at frame<br>" for each non-blank
     * frame; threads with no frames are left out entirely, and a null map gives "".
     */
    public String getAllThreadInfo() {
        Map<Thread, StackTraceElement[]> traceMap = Thread.getAllStackTraces();
        if (traceMap == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : traceMap.entrySet()) {
            if (entry.getValue() == null || entry.getValue().length == 0) {
                continue;
            }
            builder.append(START_PRE + entry.getKey().getName() + ":" + LINE);
            StackTraceElement[] traces = entry.getValue();
            for (StackTraceElement elements : traces) {
                String msg = elements.toString();
                if (msg.trim().equals("")) {
                    continue;
                }
                builder.append("  at " + elements.toString());
                builder.append(LINE);
            }
        }
        return builder.toString();
    }

    /**
     * Leading frames whose text starts with "java." are dropped until the first other frame, which
     * gets the prefix "at "; every frame after it, java. ones included, gets "  at ". For example
     * [java.lang.Object.wait, android.os.MessageQueue.next, java.x] gives "at
     * android.os.MessageQueue.next<br>  at java.x<br>". Any exception gives "".
     */
    public String getUIThreadTrace() {
        try {
            StackTraceElement[] mainStackTrace = Looper.getMainLooper().getThread().getStackTrace();
            StringBuffer systemStackBuf = new StringBuffer();
            boolean userStackTraceFlag = false;
            for (int i = 0; i < mainStackTrace.length; i++) {
                if (!userStackTraceFlag) {
                    if (!mainStackTrace[i].toString().startsWith("java.")) {
                        systemStackBuf.append("at ");
                        systemStackBuf.append(mainStackTrace[i].toString());
                        systemStackBuf.append(LINE);
                        userStackTraceFlag = true;
                    }
                } else {
                    systemStackBuf.append("  at ");
                    systemStackBuf.append(mainStackTrace[i].toString());
                    systemStackBuf.append(LINE);
                }
            }
            return systemStackBuf.toString();
        } catch (Exception ex) {
            CLog.e("Exception = ", ex);
            return "";
        }
    }

    /**
     * Keeps the text before the first "(", then shortens anything over 96 characters to its first
     * 80 plus "..."; a 100-character title becomes 83 characters, while one of 90 is kept whole.
     */
    private String parseAnrTitle(String str) {
        String title = str;
        int subIndex = title.indexOf("(");
        if (subIndex != -1) {
            title = str.substring(0, subIndex);
        }
        if (title.length() > 96) {
            title = title.substring(0, 80) + "...";
        }
        return title;
    }

    /**
     * Prefixes every double quote with a backslash; null is passed through as null.
     */
    private String replaceString(String val) {
        if (val != null) {
            return val.replace("\"", "\\\"");
        } else {
            return null;
        }
    }

}
