package com.ixnodor.agent.app.mobile.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: it keeps posting a tick to the main looper and waits for it to run. A
 * tick that runs late, after blockMs, is a block; one still waiting at anrMs is an ANR. Each stall
 * is reported once.
 */
public class ANRWatchDog extends Thread {
    /**
     * Cost grows in steps of 100 ms, so it can exceed the real stall by up to 100: a tick that
     * runs 210 ms late is counted as 300.
     */
    private static final int CHECK_INTERVAL = 100;

    public interface ANRListener {
        void onAppNotResponding(ANRError error);

        void onAppNotResponding(boolean isAnr, int costMs, ANRError error);
    }

    /**
     * Posts onto the main looper, so a tick runs only once the main thread is free to handle
     * messages.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int blockMs;
    private final int anrMs;
    private ANRListener anrListener = null;
    private boolean ignoreDebugger = false;
    /**
     * Written on the main thread, read by the watchdog; volatile makes the write visible there.
     */
    private volatile boolean tickRan = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tickRan = true;
        }
    };

    public ANRWatchDog(int blockMs, int anrMs) {
        super("|ANR-WatchDog|");
        // A daemon thread, so it never keeps the process alive.
        setDaemon(true);
        this.blockMs = blockMs;
        this.anrMs = anrMs;
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        anrListener = listener;
        return this;
    }

    /**
     * Unless set, stalls while a debugger is attached are not reported.
     */
    public ANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            // Reset before posting so a true left from the last round cannot end this wait early.
            tickRan = false;
            mainHandler.post(ticker);
            // The cost is counted in the intervals slept, not read off a clock.
            int cost = 0;
            boolean reported = false;
            try {
                while (!tickRan) {
                    Thread.sleep(CHECK_INTERVAL);
                    cost += CHECK_INTERVAL;
                    // An ANR is reported once per tick; the loop keeps waiting until the tick
                    // runs, and the block check after it is then skipped.
                    if (!reported && cost >= anrMs) {
                        reported = true;
                        report(true, cost);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the watchdog for good.
                return;
            }
            if (!reported && cost >= blockMs) {
                report(false, cost);
            }
        }
    }

    private void report(boolean isAnr, int cost) {
        // With no listener set, stalls are dropped.
        if (anrListener == null || (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger()))) {
            return;
        }
        ANRError error = new ANRError(Looper.getMainLooper().getThread());
        // An ANR reaches both callbacks, this one first; a block reaches only this one.
        anrListener.onAppNotResponding(isAnr, cost, error);
        if (isAnr) {
            anrListener.onAppNotResponding(error);
        }
    }
}
