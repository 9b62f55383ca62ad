/*
 * A scheduled executor with a single thread, which carries the given name and daemon flag.
 */
package com.ms.cps.statistic.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * One worker thread with the given name, so the tasks of one executor run in order.
 */
public class NamedExecutor extends ScheduledThreadPoolExecutor {

    public NamedExecutor(final String name, final boolean daemon) {
        super(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                // A daemon thread does not keep the JVM alive, so tasks still waiting at exit may
                // never run.
                thread.setDaemon(daemon);
                return thread;
            }
        });
    }
}
