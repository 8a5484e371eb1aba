package com.vellelia.erp.mid.xa.watch.timer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fires its listeners every interval (milliseconds) until stopTimer is called; run it through
 * RepairTaskManager.
 */
public class RepairAlarmTimer implements Runnable {
    private final long interval;
    private final CopyOnWriteArrayList<RepairAlarmTimerListener> listeners = new CopyOnWriteArrayList<RepairAlarmTimerListener>();
    private volatile boolean stopped = false;

    public RepairAlarmTimer(long interval) {
        this.interval = interval;
    }

    public void addRepairAlarmTimerListener(RepairAlarmTimerListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (stopped) {
                return;
            }
            for (RepairAlarmTimerListener listener : listeners) {
                try {
                    listener.alarm(this);
                } catch (RuntimeException e) {
                    // a failed round does not stop the timer: the next alarm tries again
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopTimer() {
        this.stopped = true;
    }
}
