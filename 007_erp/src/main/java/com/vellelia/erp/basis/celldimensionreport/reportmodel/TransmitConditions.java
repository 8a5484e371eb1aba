/*
 * Carries the metadata linked to one report cell in a single object: the cell type, its
 * cell-dimension condition entity, the metadata table and column, and the item column key. Each
 * field has a plain getter and setter.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.billentity.EGS_CellDimensionReportCondition;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

/*
传递格子关联的元数据数据
 */
public class TransmitConditions {
    //格子类型
    public int cellType;
    // 格子关联
    public EGS_CellDimensionReportCondition esgCellDimensionReportCondition;
    // 表
    public MetaTable metaTable;
    // 字段
    public MetaColumn metaColumn;
    // 项目列字段名称
    public String itemColumnKey;


    /**
     * The fields are public, so code can also change them without the setters. No accessor checks
     * values, and an unset object reference stays null.
     */
    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public EGS_CellDimensionReportCondition getEsgCellDimensionReportCondition() {
        return esgCellDimensionReportCondition;
    }

    public void setEsgCellDimensionReportCondition(EGS_CellDimensionReportCondition esgCellDimensionReportCondition) {
        this.esgCellDimensionReportCondition = esgCellDimensionReportCondition;
    }

    public MetaTable getMetaTable() {
        return metaTable;
    }

    public void setMetaTable(MetaTable metaTable) {
        this.metaTable = metaTable;
    }

    public MetaColumn getMetaColumn() {
        return metaColumn;
    }

    public void setMetaColumn(MetaColumn metaColumn) {
        this.metaColumn = metaColumn;
    }

    public String getItemColumnKey() {
        return itemColumnKey;
    }

    public void setItemColumnKey(String itemColumnKey) {
        this.itemColumnKey = itemColumnKey;
    }
}
