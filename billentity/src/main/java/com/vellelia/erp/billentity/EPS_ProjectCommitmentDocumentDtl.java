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
 * EPS_ProjectCommitmentDocumentDtl(EPS_ProjectCommitmentDocumentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectCommitmentDocumentDtl extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the standalone constructor below.
     */
    public static final String EPS_ProjectCommitmentDocumentDtl = "EPS_ProjectCommitmentDocumentDtl";
    protected EPS_ProjectCommitmentDocumentDtl() {
        super();
    }
    
    /**
     * Bill-bound form: the entity keeps the parent bill and the caller's tableKey, so its setters
     * write into that bill's copy of the table at rowIndex.
     */
    public EPS_ProjectCommitmentDocumentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no bill set and the fixed table key; the row at rowIndex of data backs
     * every getter and setter.
     */
    public EPS_ProjectCommitmentDocumentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectCommitmentDocumentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this detail table to the PS_ProjectCommitmentDocument form key.
        return PS_ProjectCommitmentDocument.PS_ProjectCommitmentDocument;
    }
    
    /**
     * Column keys of the table; each constant's value equals its own name, and these same strings
     * are the map keys below.
     */
    public static final String ActivityID = "ActivityID";
    public static final String BudgetObjectID = "BudgetObjectID";
    public static final String BudgetObjectType = "BudgetObjectType";
    public static final String CommitmentFiscalYear = "CommitmentFiscalYear";
    public static final String CommitmentPeriod = "CommitmentPeriod";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaPlannedValue = "ControllingAreaPlannedValue";
    public static final String ControllingAreaTotalValue = "ControllingAreaTotalValue";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String GenCommitmentItemOID = "GenCommitmentItemOID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String OrderNum = "OrderNum";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String RefDocItemOID = "RefDocItemOID";
    public static final String RefDocSOID = "RefDocSOID";
    public static final String RefDocType = "RefDocType";
    public static final String RefDocumentDocNo = "RefDocumentDocNo";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcGenCommitmentItemOID = "SrcGenCommitmentItemOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcRefDocItemOID = "SrcRefDocItemOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once in the static block with thirty entries, each key mapped to the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("BudgetObjectID", BudgetObjectID);
        key2ColumnNames.put("BudgetObjectType", BudgetObjectType);
        key2ColumnNames.put("CommitmentFiscalYear", CommitmentFiscalYear);
        key2ColumnNames.put("CommitmentPeriod", CommitmentPeriod);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaPlannedValue", ControllingAreaPlannedValue);
        key2ColumnNames.put("ControllingAreaTotalValue", ControllingAreaTotalValue);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("GenCommitmentItemOID", GenCommitmentItemOID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("OrderNum", OrderNum);
        key2ColumnNames.put("PlannedQuantity", PlannedQuantity);
        key2ColumnNames.put("RefDocItemOID", RefDocItemOID);
        key2ColumnNames.put("RefDocSOID", RefDocSOID);
        key2ColumnNames.put("RefDocType", RefDocType);
        key2ColumnNames.put("RefDocumentDocNo", RefDocumentDocNo);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcGenCommitmentItemOID", SrcGenCommitmentItemOID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcRefDocItemOID", SrcRefDocItemOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TotalQuantity", TotalQuantity);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A HashMap lookup; a key missing from the static block gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of this entity's row through valueByColumnName and returns the
     * entity itself, so calls can be chained, for example
     * setActivityID(a).setNetworkID(n).setOrderID(o).
     */
    public EPS_ProjectCommitmentDocumentDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setBudgetObjectID(Long value) throws Throwable {
        valueByColumnName(BudgetObjectID, value);
        return this;
    }
    
    /**
     * BudgetObjectType is stored as a String, while BudgetObjectID above takes a Long.
     */
    public EPS_ProjectCommitmentDocumentDtl setBudgetObjectType(String value) throws Throwable {
        valueByColumnName(BudgetObjectType, value);
        return this;
    }
    
    /**
     * Fiscal year and period take primitive ints, so callers cannot pass null for them, unlike the
     * boxed Long and String setters.
     */
    public EPS_ProjectCommitmentDocumentDtl setCommitmentFiscalYear(int value) throws Throwable {
        valueByColumnName(CommitmentFiscalYear, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setCommitmentPeriod(int value) throws Throwable {
        valueByColumnName(CommitmentPeriod, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * The two controlling-area amounts take BigDecimal, so the exact decimal value is passed on
     * without a floating-point conversion.
     */
    public EPS_ProjectCommitmentDocumentDtl setControllingAreaPlannedValue(BigDecimal value) throws Throwable {
        valueByColumnName(ControllingAreaPlannedValue, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setControllingAreaTotalValue(BigDecimal value) throws Throwable {
        valueByColumnName(ControllingAreaTotalValue, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DocumentDate is written as a Long here, not as a date type, so the caller must supply it in
     * that form.
     */
    public EPS_ProjectCommitmentDocumentDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * GenCommitmentItemOID is a Long column of its own, separate from SrcGenCommitmentItemOID
     * further down.
     */
    public EPS_ProjectCommitmentDocumentDtl setGenCommitmentItemOID(Long value) throws Throwable {
        valueByColumnName(GenCommitmentItemOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * getOID is the only getter in this class; every other column can be written through it but
     * not read back.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory and OrderNum are Strings, while OrderID is a Long key; the three are set
     * separately and nothing here checks that they agree.
     */
    public EPS_ProjectCommitmentDocumentDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setOrderNum(String value) throws Throwable {
        valueByColumnName(OrderNum, value);
        return this;
    }
    
    /**
     * Planned quantity is a BigDecimal, like TotalQuantity below; no unit is implied, as UnitID is
     * a separate column.
     */
    public EPS_ProjectCommitmentDocumentDtl setPlannedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedQuantity, value);
        return this;
    }
    
    /**
     * The RefDoc columns hold a reference to another document: item OID and SOID as Long, type and
     * document number as String.
     */
    public EPS_ProjectCommitmentDocumentDtl setRefDocItemOID(Long value) throws Throwable {
        valueByColumnName(RefDocItemOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setRefDocSOID(Long value) throws Throwable {
        valueByColumnName(RefDocSOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setRefDocType(String value) throws Throwable {
        valueByColumnName(RefDocType, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setRefDocumentDocNo(String value) throws Throwable {
        valueByColumnName(RefDocumentDocNo, value);
        return this;
    }
    
    /**
     * The Src columns carry the form key and the OID, SOID, item OID and commitment item OID of
     * the source row; each is written as given, with no lookup.
     */
    public EPS_ProjectCommitmentDocumentDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setSrcGenCommitmentItemOID(Long value) throws Throwable {
        valueByColumnName(SrcGenCommitmentItemOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setSrcRefDocItemOID(Long value) throws Throwable {
        valueByColumnName(SrcRefDocItemOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentDtl setTotalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalQuantity, value);
        return this;
    }
    
    /**
     * UnitID is the unit column for the quantity values above.
     */
    public EPS_ProjectCommitmentDocumentDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * WBSElementID is the last column setter; like the others it returns this entity for further
     * chaining.
     */
    public EPS_ProjectCommitmentDocumentDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's identity is the OID column of its row, read through getOID.
        return getOID();
    }
    
    /**
     * parent must be non-null, because parent.document is read at once. A present table yields an
     * EntityArrayList built with the caller's class and map; a missing table yields a new small
     * list from EntityUtil instead of null.
     */
    public static List<EPS_ProjectCommitmentDocumentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectCommitmentDocumentDtl> clz, final Map<Long, EPS_ProjectCommitmentDocumentDtl> map) throws Throwable {
        List<EPS_ProjectCommitmentDocumentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectCommitmentDocumentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row has the given OID in the
     * system key column.
     */
    public static EPS_ProjectCommitmentDocumentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectCommitmentDocumentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows, and only the first is used: if it
            // returns {0, 4}, the entity is built on row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_ProjectCommitmentDocumentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
