package com.ixnodor.agent.app.mobile.anr;

/**
 * A stall of the main thread; its cause carries the main thread's stack at the time.
 */
public class ANRError extends Error {

    ANRError(Thread mainThread) {
        // The cause is named after the stalled thread and holds its frames; the error's own trace
        // is the reporting thread's.
        super("Application Not Responding", new Throwable(mainThread.getName()));
        getCause().setStackTrace(mainThread.getStackTrace());
    }
}
