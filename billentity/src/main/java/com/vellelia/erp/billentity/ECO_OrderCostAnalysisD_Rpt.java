/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_OrderCostAnalysisD_Rpt(ECO_OrderCostAnalysisD_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderCostAnalysisD_Rpt extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey.
     */
    public static final String ECO_OrderCostAnalysisD_Rpt = "ECO_OrderCostAnalysisD_Rpt";
    protected ECO_OrderCostAnalysisD_Rpt() {
        super();
    }
    
    /**
     * For rows held in a bill document, this stores the owning bill entity and the table key the
     * row was found under. getTableEntitie supplies that key.
     */
    public ECO_OrderCostAnalysisD_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Sets no bill entity and fixes tableKey to this table's own name.
     */
    public ECO_OrderCostAnalysisD_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_OrderCostAnalysisD_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by the CO_OrderCostAnalysis_Rpt key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_OrderCostAnalysis_Rpt.CO_OrderCostAnalysis_Rpt;
    }
    
    /**
     * Each of the four key constants is also its column name, and key2ColumnNames maps every key
     * to that identical string.
     */
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String MaterialOrCostCenter = "MaterialOrCostCenter";
    public static final String OID = "OID";
    public static final String OriginalGroupID = "OriginalGroupID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCompStructureID", CostCompStructureID);
        key2ColumnNames.put("MaterialOrCostCenter", MaterialOrCostCenter);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginalGroupID", OriginalGroupID);
    }

    /**
     * Looks the field key up in key2ColumnNames; for example "OID" gives "OID", and an unlisted
     * key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write by column name through valueByColumnName and return this, so several can be
     * chained on one row.
     */
    public ECO_OrderCostAnalysisD_Rpt setCostCompStructureID(Long value) throws Throwable {
        valueByColumnName(CostCompStructureID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisD_Rpt setMaterialOrCostCenter(String value) throws Throwable {
        valueByColumnName(MaterialOrCostCenter, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID below returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_OrderCostAnalysisD_Rpt setOriginalGroupID(Long value) throws Throwable {
        valueByColumnName(OriginalGroupID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document has a table under tableKey, this returns an EntityArrayList tied
     * to the parent, the table key, the class and the caller's map. Otherwise it returns
     * EntityUtil.newSmallArrayList().
     */
    public static List<ECO_OrderCostAnalysisD_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_OrderCostAnalysisD_Rpt> clz, final Map<Long, ECO_OrderCostAnalysisD_Rpt> map) throws Throwable {
        List<ECO_OrderCostAnalysisD_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_OrderCostAnalysisD_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Result is null when the table is missing, has no rows, or no row matches the OID.
     */
    public static ECO_OrderCostAnalysisD_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_OrderCostAnalysisD_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used; for example, matches at rows 2 and 5 give
            // the entity for row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_OrderCostAnalysisD_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
