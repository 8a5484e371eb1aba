/*
 * The single enum instance owns a cached thread pool: executeTask hands each runnable to a reused
 * or new daemon thread named xa-repair-timer, so running timers never keep the JVM alive.
 */
package com.vellelia.erp.mid.xa.watch.timer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the repair timers on daemon threads.
 */
public enum RepairTaskManager {
    SINGLETON;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xa-repair-timer");
        t.setDaemon(true);
        return t;
    });

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
