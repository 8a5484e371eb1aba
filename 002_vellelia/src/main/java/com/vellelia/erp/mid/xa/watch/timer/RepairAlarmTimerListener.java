/*
 * Callback a RepairAlarmTimer invokes with itself as the argument.
 */
package com.vellelia.erp.mid.xa.watch.timer;

public interface RepairAlarmTimerListener {
    void alarm(RepairAlarmTimer timer);
}
