/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * ECO_SettleMentDtl(ECO_SettleMentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleMentDtl extends AbstractTableEntity {
    /**
     * Table key. It is used by the four-argument constructor, by parseRowset through that
     * constructor, and by ECO_SettleMentDtl_Loader.
     */
    public static final String ECO_SettleMentDtl = "ECO_SettleMentDtl";
    protected ECO_SettleMentDtl() {
        super();
    }
    
    /**
     * Builds a row entity that carries a parent bill entity and a caller-chosen table key.
     * getTableEntitie uses this form for rows found in the parent's document.
     */
    public ECO_SettleMentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row entity. No bill entity is assigned, and the table key is fixed to
     * ECO_SettleMentDtl. The loader and parseRowset both use this form.
     */
    public ECO_SettleMentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettleMentDtl;
    }
    
    /**
     * Wraps one row with the OID the caller supplies. That OID is not compared with the row's own
     * OID column.
     */
    public static ECO_SettleMentDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_SettleMentDtl(context, data, oid, rowIndex);
    }
    
    public static List<ECO_SettleMentDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        // A null table gives null, but a table with no rows gives an empty list. The loader's
        // loadList instead returns null for zero rows.
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_SettleMentDtl> result = new ArrayList<ECO_SettleMentDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by column key on every row. The loader instead resolves the column
            // index once.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            // Each entity shares data and keeps its own row index. A three-row table yields
            // entities at rows 0, 1 and 2, in table order.
            ECO_SettleMentDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    public static List<ECO_SettleMentDtl> parseRowset(DataTable data) throws Throwable {
        // Passes a null context, so the resulting entities carry no context.
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the CO_SettleMent key as this table's bill key. ECO_SetRevalConDisable returns
        // null here.
        return CO_SettleMent.CO_SettleMent;
    }
    
    /**
     * Column key constants. Through key2ColumnNames each one also serves as its own column name.
     */
    public static final String CostCenterID = "CostCenterID";
    public static final String DynReceiveCostObjectID = "DynReceiveCostObjectID";
    public static final String DynReceiveCostObjectIDItemKey = "DynReceiveCostObjectIDItemKey";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EquivalenceNum = "EquivalenceNum";
    public static final String IsCanNotBeDeleted = "IsCanNotBeDeleted";
    public static final String LastUsed = "LastUsed";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String OneUsed = "OneUsed";
    public static final String PercentValue = "PercentValue";
    public static final String RecCatagory = "RecCatagory";
    public static final String RecOrderCategory = "RecOrderCategory";
    public static final String ReceiveCostObjectID = "ReceiveCostObjectID";
    public static final String ReceiveCostObjectIDItemKey = "ReceiveCostObjectIDItemKey";
    public static final String ReceiveCostObjectTxt = "ReceiveCostObjectTxt";
    public static final String ReceiverCategory = "ReceiverCategory";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SettlementType = "SettlementType";
    public static final String SourceStructureItemID = "SourceStructureItemID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String VarPortion = "VarPortion";
    public static final String Weight = "Weight";
    /**
     * Maps all 26 column keys to themselves. getColumnNameByKey and
     * ECO_SettleMentDtl_Loader.orderBy both resolve keys through it, and a key that is not listed
     * gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynReceiveCostObjectID", DynReceiveCostObjectID);
        key2ColumnNames.put("DynReceiveCostObjectIDItemKey", DynReceiveCostObjectIDItemKey);
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EquivalenceNum", EquivalenceNum);
        key2ColumnNames.put("IsCanNotBeDeleted", IsCanNotBeDeleted);
        key2ColumnNames.put("LastUsed", LastUsed);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OneUsed", OneUsed);
        key2ColumnNames.put("PercentValue", PercentValue);
        key2ColumnNames.put("RecCatagory", RecCatagory);
        key2ColumnNames.put("RecOrderCategory", RecOrderCategory);
        key2ColumnNames.put("ReceiveCostObjectID", ReceiveCostObjectID);
        key2ColumnNames.put("ReceiveCostObjectIDItemKey", ReceiveCostObjectIDItemKey);
        key2ColumnNames.put("ReceiveCostObjectTxt", ReceiveCostObjectTxt);
        key2ColumnNames.put("ReceiverCategory", ReceiverCategory);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SettlementType", SettlementType);
        key2ColumnNames.put("SourceStructureItemID", SourceStructureItemID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("VarPortion", VarPortion);
        key2ColumnNames.put("Weight", Weight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through typed helpers. Long columns use value_Long, int columns
     * value_Int, decimal columns value_BigDecimal and text columns value_String.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getDynReceiveCostObjectID() throws Throwable {
        return value_Long(DynReceiveCostObjectID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several fields can be set in one
     * chain such as setMoney(m).setWeight(w).setSequence(1).
     */
    public ECO_SettleMentDtl setDynReceiveCostObjectID(Long value) throws Throwable {
        valueByColumnName(DynReceiveCostObjectID, value);
        return this;
    }
    
    /**
     * This key has a setter but no getter in this class.
     */
    public ECO_SettleMentDtl setDynReceiveCostObjectIDItemKey(String value) throws Throwable {
        valueByColumnName(DynReceiveCostObjectIDItemKey, value);
        return this;
    }
    
    /**
     * Read as an int. The start and end fiscal year and period columns all follow this int form.
     */
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    public ECO_SettleMentDtl setEndFiscalPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalPeriod, value);
        return this;
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    public ECO_SettleMentDtl setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    /**
     * Read as a BigDecimal. EquivalenceNum, Money, PercentValue and Weight are the four decimal
     * columns here.
     */
    public BigDecimal getEquivalenceNum() throws Throwable {
        return value_BigDecimal(EquivalenceNum);
    }
    
    public ECO_SettleMentDtl setEquivalenceNum(BigDecimal value) throws Throwable {
        valueByColumnName(EquivalenceNum, value);
        return this;
    }
    
    /**
     * Write-only in this class, and the value is an int.
     */
    public ECO_SettleMentDtl setIsCanNotBeDeleted(int value) throws Throwable {
        valueByColumnName(IsCanNotBeDeleted, value);
        return this;
    }
    
    public int getLastUsed() throws Throwable {
        return value_Int(LastUsed);
    }
    
    public ECO_SettleMentDtl setLastUsed(int value) throws Throwable {
        valueByColumnName(LastUsed, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public ECO_SettleMentDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOneUsed() throws Throwable {
        return value_Int(OneUsed);
    }
    
    public ECO_SettleMentDtl setOneUsed(int value) throws Throwable {
        valueByColumnName(OneUsed, value);
        return this;
    }
    
    public BigDecimal getPercentValue() throws Throwable {
        return value_BigDecimal(PercentValue);
    }
    
    public ECO_SettleMentDtl setPercentValue(BigDecimal value) throws Throwable {
        valueByColumnName(PercentValue, value);
        return this;
    }
    
    public String getRecCatagory() throws Throwable {
        return value_String(RecCatagory);
    }
    
    public ECO_SettleMentDtl setRecCatagory(String value) throws Throwable {
        valueByColumnName(RecCatagory, value);
        return this;
    }
    
    /**
     * Read-only here. This class has no setter for RecOrderCategory.
     */
    public String getRecOrderCategory() throws Throwable {
        return value_String(RecOrderCategory);
    }
    
    public Long getReceiveCostObjectID() throws Throwable {
        return value_Long(ReceiveCostObjectID);
    }
    
    public ECO_SettleMentDtl setReceiveCostObjectID(Long value) throws Throwable {
        valueByColumnName(ReceiveCostObjectID, value);
        return this;
    }
    
    public String getReceiveCostObjectIDItemKey() throws Throwable {
        return value_String(ReceiveCostObjectIDItemKey);
    }
    
    public ECO_SettleMentDtl setReceiveCostObjectIDItemKey(String value) throws Throwable {
        valueByColumnName(ReceiveCostObjectIDItemKey, value);
        return this;
    }
    
    /**
     * Write-only. ReceiveCostObjectTxt has a setter and no getter in this class.
     */
    public ECO_SettleMentDtl setReceiveCostObjectTxt(String value) throws Throwable {
        valueByColumnName(ReceiveCostObjectTxt, value);
        return this;
    }
    
    public String getReceiverCategory() throws Throwable {
        return value_String(ReceiverCategory);
    }
    
    public ECO_SettleMentDtl setReceiverCategory(String value) throws Throwable {
        valueByColumnName(ReceiverCategory, value);
        return this;
    }
    
    /**
     * SOID can be set here but not read. ECO_SettleMentDtl_Loader.SOID filters on this same
     * column.
     */
    public ECO_SettleMentDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public ECO_SettleMentDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSettlementType() throws Throwable {
        return value_String(SettlementType);
    }
    
    public ECO_SettleMentDtl setSettlementType(String value) throws Throwable {
        valueByColumnName(SettlementType, value);
        return this;
    }
    
    public Long getSourceStructureItemID() throws Throwable {
        return value_Long(SourceStructureItemID);
    }
    
    public ECO_SettleMentDtl setSourceStructureItemID(Long value) throws Throwable {
        valueByColumnName(SourceStructureItemID, value);
        return this;
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public ECO_SettleMentDtl setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public ECO_SettleMentDtl setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    /**
     * VarPortion is read-only in this class and comes back as a String.
     */
    public String getVarPortion() throws Throwable {
        return value_String(VarPortion);
    }
    
    public BigDecimal getWeight() throws Throwable {
        return value_BigDecimal(Weight);
    }
    
    public ECO_SettleMentDtl setWeight(BigDecimal value) throws Throwable {
        valueByColumnName(Weight, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the value of the OID column.
        return getOID();
    }
    
    public static ECO_SettleMentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a fresh loader with no filters set.
        return new ECO_SettleMentDtl_Loader(context);
    }
    /**
     * Returns an entity list for the table named tableKey in the parent's document. parent must
     * not be null, because its document is read directly.
     */
    public static List<ECO_SettleMentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SettleMentDtl> clz, final Map<Long, ECO_SettleMentDtl> map) throws Throwable {
        List<ECO_SettleMentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the table exists, the list is an EntityArrayList bound to the context, parent,
        // table key, class and map. clz and map are only used on this path.
        if (curRst != null) {
            result = new EntityArrayList<ECO_SettleMentDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the parent's document has no table under tableKey, an empty list from
            // EntityUtil.newSmallArrayList is returned instead of null. Callers can then iterate
            // without a null check.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's document table. The result is null when the table is
     * absent, has no rows, or has no row with that OID.
     */
    public static ECO_SettleMentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SettleMentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. If several rows share the OID, only
            // the first is used: a result of {4, 7} gives an entity at row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Unlike parseRowset, this entity carries the parent bill entity and the caller's
            // table key.
            result = new ECO_SettleMentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
