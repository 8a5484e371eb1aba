/*
 * Mutable holder for one header column: the constructor fixes name and index, merge starts false
 * and only setMerge changes it, and index has no setter, so it keeps its constructed value.
 */
package com.vellelia.erp.dataelement.update.excel.struct;

/**
 * 标题行中的一列：列名、列序号，以及是否为合并列（mergeRow 时从另一份表格取值）
 */
public class ColumnStruct {
    private String columnName;

    private int index;

    private boolean merge;

    public ColumnStruct(String columnName, int index) {
        this.columnName = columnName;
        this.index = index;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getIndex() {
        return index;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }
}
