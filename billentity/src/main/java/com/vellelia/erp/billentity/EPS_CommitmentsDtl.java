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
 * EPS_CommitmentsDtl(EPS_CommitmentsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CommitmentsDtl extends AbstractTableEntity {
    /**
     * Table key for this entity, a different string from the EPS_CommitmentDtl key. The
     * four-argument constructor and the loader use it, while the static lookups take their key
     * from the caller.
     */
    public static final String EPS_CommitmentsDtl = "EPS_CommitmentsDtl";
    protected EPS_CommitmentsDtl() {
        super();
    }
    
    /**
     * Bill-bound constructor used by getTableEntitie; it keeps the owning bill and the caller's
     * tableKey, which may differ from the default key.
     */
    public EPS_CommitmentsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor without a bill; billEntity is not assigned here, so getBillEntity returns
     * whatever the inherited field holds, and tableKey is fixed to the default key.
     */
    public EPS_CommitmentsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CommitmentsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through the PS_CommitmentsDtl constant.
        return PS_CommitmentsDtl.PS_CommitmentsDtl;
    }
    
    /**
     * Several column constants carry no ID suffix (ControllingArea, CostElement,
     * TransactionCurrency, Unit), yet they are read and written as Long.
     */
    public static final String ActivityID = "ActivityID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingArea = "ControllingArea";
    public static final String ControllingAreaPlannedValue = "ControllingAreaPlannedValue";
    public static final String ControllingAreaTotalValue = "ControllingAreaTotalValue";
    public static final String CostElement = "CostElement";
    public static final String DocumentDate = "DocumentDate";
    public static final String ExpectedDebitDate = "ExpectedDebitDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String LocalCurrencyPlannedValue = "LocalCurrencyPlannedValue";
    public static final String LocalCurrencyTotalValue = "LocalCurrencyTotalValue";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String PmOrderID = "PmOrderID";
    public static final String ReferenceAccountAssignItem = "ReferenceAccountAssignItem";
    public static final String ReferenceDocumentItem = "ReferenceDocumentItem";
    public static final String ReferencePurchaseOrder = "ReferencePurchaseOrder";
    public static final String ReferencePurchaseRequisition = "ReferencePurchaseRequisition";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String TransactionCurrency = "TransactionCurrency";
    public static final String TransactionCurrencyPlannValue = "TransactionCurrencyPlannValue";
    public static final String TransactionCurrencyTotalValue = "TransactionCurrencyTotalValue";
    public static final String Unit = "Unit";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each entry maps a key to the same column name string; keys not listed make
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingArea", ControllingArea);
        key2ColumnNames.put("ControllingAreaPlannedValue", ControllingAreaPlannedValue);
        key2ColumnNames.put("ControllingAreaTotalValue", ControllingAreaTotalValue);
        key2ColumnNames.put("CostElement", CostElement);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("ExpectedDebitDate", ExpectedDebitDate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("LocalCurrencyPlannedValue", LocalCurrencyPlannedValue);
        key2ColumnNames.put("LocalCurrencyTotalValue", LocalCurrencyTotalValue);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedQuantity", PlannedQuantity);
        key2ColumnNames.put("PmOrderID", PmOrderID);
        key2ColumnNames.put("ReferenceAccountAssignItem", ReferenceAccountAssignItem);
        key2ColumnNames.put("ReferenceDocumentItem", ReferenceDocumentItem);
        key2ColumnNames.put("ReferencePurchaseOrder", ReferencePurchaseOrder);
        key2ColumnNames.put("ReferencePurchaseRequisition", ReferencePurchaseRequisition);
        key2ColumnNames.put("TotalQuantity", TotalQuantity);
        key2ColumnNames.put("TransactionCurrency", TransactionCurrency);
        key2ColumnNames.put("TransactionCurrencyPlannValue", TransactionCurrencyPlannValue);
        key2ColumnNames.put("TransactionCurrencyTotalValue", TransactionCurrencyTotalValue);
        key2ColumnNames.put("Unit", Unit);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining, e.g.
     * dtl.setActivityID(a).setNetworkID(n).
     */
    public EPS_CommitmentsDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * ClientID and CompanyCodeID can be written but have no getter in this class.
     */
    public EPS_CommitmentsDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingArea() throws Throwable {
        return value_Long(ControllingArea);
    }
    
    public EPS_CommitmentsDtl setControllingArea(Long value) throws Throwable {
        valueByColumnName(ControllingArea, value);
        return this;
    }
    
    /**
     * ControllingAreaPlannedValue has only a setter here, while ControllingAreaTotalValue below
     * has both a getter and a setter.
     */
    public EPS_CommitmentsDtl setControllingAreaPlannedValue(BigDecimal value) throws Throwable {
        valueByColumnName(ControllingAreaPlannedValue, value);
        return this;
    }
    
    public BigDecimal getControllingAreaTotalValue() throws Throwable {
        return value_BigDecimal(ControllingAreaTotalValue);
    }
    
    public EPS_CommitmentsDtl setControllingAreaTotalValue(BigDecimal value) throws Throwable {
        valueByColumnName(ControllingAreaTotalValue, value);
        return this;
    }
    
    public Long getCostElement() throws Throwable {
        return value_Long(CostElement);
    }
    
    public EPS_CommitmentsDtl setCostElement(Long value) throws Throwable {
        valueByColumnName(CostElement, value);
        return this;
    }
    
    /**
     * Both date columns are set from Long values and have no getters in this class.
     */
    public EPS_CommitmentsDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setExpectedDebitDate(Long value) throws Throwable {
        valueByColumnName(ExpectedDebitDate, value);
        return this;
    }
    
    /**
     * FiscalPeriod is write-only here and takes a primitive int; FiscalYear below can also be
     * read, as an int.
     */
    public EPS_CommitmentsDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EPS_CommitmentsDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * LocalCurrencyPlannedValue and LocalCurrencyTotalValue are BigDecimal columns with setters
     * only.
     */
    public EPS_CommitmentsDtl setLocalCurrencyPlannedValue(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCurrencyPlannedValue, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setLocalCurrencyTotalValue(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCurrencyTotalValue, value);
        return this;
    }
    
    /**
     * MaterialGroupID and MaterialID are Long columns with setters only.
     */
    public EPS_CommitmentsDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EPS_CommitmentsDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * OID has no setter; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlannedQuantity and TotalQuantity are the two quantity columns, and both are readable and
     * writable as BigDecimal.
     */
    public BigDecimal getPlannedQuantity() throws Throwable {
        return value_BigDecimal(PlannedQuantity);
    }
    
    public EPS_CommitmentsDtl setPlannedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedQuantity, value);
        return this;
    }
    
    /**
     * PmOrderID and the four Reference columns below are Long columns with setters only in this
     * class.
     */
    public EPS_CommitmentsDtl setPmOrderID(Long value) throws Throwable {
        valueByColumnName(PmOrderID, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setReferenceAccountAssignItem(Long value) throws Throwable {
        valueByColumnName(ReferenceAccountAssignItem, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setReferenceDocumentItem(Long value) throws Throwable {
        valueByColumnName(ReferenceDocumentItem, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setReferencePurchaseOrder(Long value) throws Throwable {
        valueByColumnName(ReferencePurchaseOrder, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setReferencePurchaseRequisition(Long value) throws Throwable {
        valueByColumnName(ReferencePurchaseRequisition, value);
        return this;
    }
    
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    public EPS_CommitmentsDtl setTotalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalQuantity, value);
        return this;
    }
    
    /**
     * TransactionCurrency and the two TransactionCurrency value columns have setters only; the
     * value setters take BigDecimal.
     */
    public EPS_CommitmentsDtl setTransactionCurrency(Long value) throws Throwable {
        valueByColumnName(TransactionCurrency, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setTransactionCurrencyPlannValue(BigDecimal value) throws Throwable {
        valueByColumnName(TransactionCurrencyPlannValue, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setTransactionCurrencyTotalValue(BigDecimal value) throws Throwable {
        valueByColumnName(TransactionCurrencyTotalValue, value);
        return this;
    }
    
    public EPS_CommitmentsDtl setUnit(Long value) throws Throwable {
        valueByColumnName(Unit, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_CommitmentsDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Reads the OID column through getOID rather than returning the oid passed to a
        // constructor.
        return getOID();
    }
    
    /**
     * Starts a loader for this table through EPS_CommitmentsDtl_Loader.
     */
    public static EPS_CommitmentsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_CommitmentsDtl_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, this returns an EntityArrayList
     * over it built with the given class and OID map. Otherwise it returns a fresh list from
     * EntityUtil.newSmallArrayList, so a missing table still gives a list rather than null.
     */
    public static List<EPS_CommitmentsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_CommitmentsDtl> clz, final Map<Long, EPS_CommitmentsDtl> map) throws Throwable {
        List<EPS_CommitmentsDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_CommitmentsDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row carrying the given OID, or returns null when the table is missing, has no
     * rows, or no row carries that OID.
     */
    public static EPS_CommitmentsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_CommitmentsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used: if fastFilter returns rows 2 and 5, the
            // entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the bill-bound constructor, so the result holds its parent bill and the
            // caller's tableKey.
            result = new EPS_CommitmentsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
