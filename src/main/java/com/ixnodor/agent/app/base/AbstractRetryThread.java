package com.ixnodor.agent.app.base;

/**
 * Base of the SDK's worker threads; a worker hands its task (or null) to the thread.
 */
public abstract class AbstractRetryThread extends Thread {

    /**
     * With a null task, run does nothing unless a subclass overrides it.
     */
    protected AbstractRetryThread(Runnable task) {
        super(task);
    }
}
