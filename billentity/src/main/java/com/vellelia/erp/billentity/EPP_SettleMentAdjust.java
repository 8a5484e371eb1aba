/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_SettleMentAdjust(EPP_SettleMentAdjust)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SettleMentAdjust extends AbstractTableEntity {
    /**
     * Default table key. The 4-argument constructor uses it, while the 6-argument one takes the
     * key from its caller.
     */
    public static final String EPP_SettleMentAdjust = "EPP_SettleMentAdjust";
    protected EPP_SettleMentAdjust() {
        super();
    }
    
    /**
     * Builds a row entity that belongs to the bill billEntity, stored under the table key the
     * caller passes in. getTableEntitie uses this form so the entity keeps its link to the parent
     * bill.
     */
    public EPP_SettleMentAdjust(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row entity under the EPP_SettleMentAdjust key. billEntity is left
     * unassigned here.
     */
    public EPP_SettleMentAdjust(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SettleMentAdjust;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the PP_SettleMentAdjust bill key, unlike the tables in this package that
     * return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_SettleMentAdjust.PP_SettleMentAdjust;
    }
    
    public static final String EquivalenceNum = "EquivalenceNum";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ProductDocumentNumber = "ProductDocumentNumber";
    public static final String ProductOrderOID = "ProductOrderOID";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionOrderDocNo = "ProductionOrderDocNo";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String ReceivedQuantity = "ReceivedQuantity";
    public static final String SOID = "SOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSequence = "SrcSequence";
    public static final String Weight = "Weight";
    /**
     * Maps each column key to itself, and getColumnNameByKey reads from it. A column added without
     * an entry here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EquivalenceNum", EquivalenceNum);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductDocumentNumber", ProductDocumentNumber);
        key2ColumnNames.put("ProductOrderOID", ProductOrderOID);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionOrderDocNo", ProductionOrderDocNo);
        key2ColumnNames.put("ProductionOrderSOID", ProductionOrderSOID);
        key2ColumnNames.put("ReceivedQuantity", ReceivedQuantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSequence", SrcSequence);
        key2ColumnNames.put("Weight", Weight);
    }

    /**
     * Returns the column name for a key, or null for keys missing from key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so the setters below can be chained to
     * fill a row in one expression. The other setters in this class follow the same pattern.
     */
    public EPP_SettleMentAdjust setEquivalenceNum(BigDecimal value) throws Throwable {
        valueByColumnName(EquivalenceNum, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_SettleMentAdjust setProductDocumentNumber(String value) throws Throwable {
        valueByColumnName(ProductDocumentNumber, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setProductOrderOID(Long value) throws Throwable {
        valueByColumnName(ProductOrderOID, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setProductPlantID(Long value) throws Throwable {
        valueByColumnName(ProductPlantID, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setProductionOrderDocNo(String value) throws Throwable {
        valueByColumnName(ProductionOrderDocNo, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setProductionOrderSOID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderSOID, value);
        return this;
    }
    
    /**
     * ReceivedQuantity and Weight have both a getter and a setter. The other columns here are
     * write-only apart from OID.
     */
    public BigDecimal getReceivedQuantity() throws Throwable {
        return value_BigDecimal(ReceivedQuantity);
    }
    
    public EPP_SettleMentAdjust setReceivedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceivedQuantity, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public EPP_SettleMentAdjust setSrcSequence(int value) throws Throwable {
        valueByColumnName(SrcSequence, value);
        return this;
    }
    
    public BigDecimal getWeight() throws Throwable {
        return value_BigDecimal(Weight);
    }
    
    public EPP_SettleMentAdjust setWeight(BigDecimal value) throws Throwable {
        valueByColumnName(Weight, value);
        return this;
    }
    
    /**
     * Uses the OID column as the identity of this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list view of the parent bill's table stored under tableKey. clz and map are only
     * passed on to EntityArrayList.
     */
    public static List<EPP_SettleMentAdjust> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_SettleMentAdjust> clz, final Map<Long, EPP_SettleMentAdjust> map) throws Throwable {
        List<EPP_SettleMentAdjust> result = null;

        // Looks up the table in the parent bill's document by the caller's tableKey, not by the
        // EPP_SettleMentAdjust constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_SettleMentAdjust>(context, parent, tableKey, clz, map);
        } else {
            // When the parent document has no such table, it returns an empty list from EntityUtil
            // instead of null, so callers can iterate without a check.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is missing or
     * empty, or when no row has that OID.
     */
    public static EPP_SettleMentAdjust getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_SettleMentAdjust result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, and null is returned in that case.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID_SYS_KEY equals oid. A null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows match, only the first index is used. For example, bks of {4, 7}
            // wraps row 4.
            result = new EPP_SettleMentAdjust(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
