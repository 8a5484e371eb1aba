/*
 * Set of data row indexes that failed a table filter check, plus one check result stored alongside
 * them.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.base.AbstractSet;

public class DataTableFilterSet extends AbstractSet<Integer> {
    // 表过滤的结果
    private DataTableFilterResult dataTableFilterResult;

    public DataTableFilterResult getDataTableFilterResult() {
        return dataTableFilterResult;
    }

    /**
     * Each call overwrites the previous result, so only the last one stored is kept.
     */
    public void setDataTableFilterResult(DataTableFilterResult dataTableFilterResult) {
        this.dataTableFilterResult = dataTableFilterResult;
    }
}
