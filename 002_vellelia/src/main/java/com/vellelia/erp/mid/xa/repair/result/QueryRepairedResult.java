/*
 * Accumulates repair log rows across any number of addLogRows calls, in call order. getResult
 * exposes that same list, so rows added later are visible through it.
 */
package com.vellelia.erp.mid.xa.repair.result;

import com.vellelia.erp.mid.xa.repair.log.RepairLogRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QueryRepairedResult {

    private ArrayList<RepairLogRow> allRows = new ArrayList<>();

    public void addLogRows(Collection<RepairLogRow> logRows) {
        this.allRows.addAll(logRows);
    }

    public List<RepairLogRow> getResult() {
        return this.allRows;
    }

}
