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
 * EGS_MaterialFlow(EGS_MaterialFlow)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialFlow extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey.
     */
    public static final String EGS_MaterialFlow = "EGS_MaterialFlow";
    /**
     * Protected no-argument constructor that only calls the superclass. It binds no context, table
     * or row.
     */
    protected EGS_MaterialFlow() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table held by a parent bill entity. tableKey is stored
     * exactly as given, so rows of a table registered under another key can be wrapped too, as
     * getTableEntitie does.
     */
    public EGS_MaterialFlow(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form without a parent bill. billEntity is not assigned here, and tableKey is
     * fixed to EGS_MaterialFlow.
     */
    public EGS_MaterialFlow(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MaterialFlow;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent stored by the six-argument constructor. The four-argument constructor
        // does not set it in this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key comes from the MaterialFlow class, not from this table's own key.
        return MaterialFlow.MaterialFlow;
    }
    
    /**
     * Column key constants, each string equal to its constant's name. The setters and
     * key2ColumnNames refer to these constants instead of repeating literals.
     */
    public static final String BatchCode = "BatchCode";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    /**
     * PRDMoney, PostMoney, Quantity and RevaluationMoney each have an _O companion key. Each
     * companion is a separate column with its own setter, and none of these setters writes the
     * other.
     */
    public static final String PRDMoney = "PRDMoney";
    public static final String PRDMoney_O = "PRDMoney_O";
    public static final String PostMoney = "PostMoney";
    public static final String PostMoney_O = "PostMoney_O";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String Quantity_O = "Quantity_O";
    public static final String RevaluationDate = "RevaluationDate";
    public static final String RevaluationMoney = "RevaluationMoney";
    public static final String RevaluationMoney_O = "RevaluationMoney_O";
    public static final String RevaluationPeriod = "RevaluationPeriod";
    public static final String SaleOrderDtlID = "SaleOrderDtlID";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationStock = "ValuationStock";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    public static final String YearPeriod = "YearPeriod";
    /**
     * Every entry maps a key to a string of identical text, so lookups here act as a check that a
     * key is one of the 31 registered columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // The static block fills the map once, when the class is initialised, so it is complete
        // before any getColumnNameByKey call can run.
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PRDMoney", PRDMoney);
        key2ColumnNames.put("PRDMoney_O", PRDMoney_O);
        key2ColumnNames.put("PostMoney", PostMoney);
        key2ColumnNames.put("PostMoney_O", PostMoney_O);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Quantity_O", Quantity_O);
        key2ColumnNames.put("RevaluationDate", RevaluationDate);
        key2ColumnNames.put("RevaluationMoney", RevaluationMoney);
        key2ColumnNames.put("RevaluationMoney_O", RevaluationMoney_O);
        key2ColumnNames.put("RevaluationPeriod", RevaluationPeriod);
        key2ColumnNames.put("SaleOrderDtlID", SaleOrderDtlID);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationStock", ValuationStock);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("YearPeriod", YearPeriod);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for a key that is not registered above, so any name outside the
        // 31 keys resolves to null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName with its key constant and returns this. A new
     * row can therefore be filled in one chained expression.
     */
    public EGS_MaterialFlow setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public EGS_MaterialFlow setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EGS_MaterialFlow setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EGS_MaterialFlow setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public EGS_MaterialFlow setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EGS_MaterialFlow setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EGS_MaterialFlow setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * The only getter in this class. It reads OID as a Long and backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_MaterialFlow setPRDMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PRDMoney, value);
        return this;
    }
    
    public EGS_MaterialFlow setPRDMoney_O(BigDecimal value) throws Throwable {
        valueByColumnName(PRDMoney_O, value);
        return this;
    }
    
    public EGS_MaterialFlow setPostMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PostMoney, value);
        return this;
    }
    
    public EGS_MaterialFlow setPostMoney_O(BigDecimal value) throws Throwable {
        valueByColumnName(PostMoney_O, value);
        return this;
    }
    
    /**
     * PostingDate and RevaluationDate are taken as Long values, not as a date type, so callers
     * must pass the numeric form the column stores.
     */
    public EGS_MaterialFlow setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public EGS_MaterialFlow setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EGS_MaterialFlow setQuantity_O(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity_O, value);
        return this;
    }
    
    public EGS_MaterialFlow setRevaluationDate(Long value) throws Throwable {
        valueByColumnName(RevaluationDate, value);
        return this;
    }
    
    public EGS_MaterialFlow setRevaluationMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluationMoney, value);
        return this;
    }
    
    public EGS_MaterialFlow setRevaluationMoney_O(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluationMoney_O, value);
        return this;
    }
    
    /**
     * RevaluationPeriod takes a primitive int, so this setter cannot be given null. The same holds
     * for setYearPeriod.
     */
    public EGS_MaterialFlow setRevaluationPeriod(int value) throws Throwable {
        valueByColumnName(RevaluationPeriod, value);
        return this;
    }
    
    public EGS_MaterialFlow setSaleOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlID, value);
        return this;
    }
    
    public EGS_MaterialFlow setSrcBillKey(String value) throws Throwable {
        valueByColumnName(SrcBillKey, value);
        return this;
    }
    
    public EGS_MaterialFlow setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EGS_MaterialFlow setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public EGS_MaterialFlow setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EGS_MaterialFlow setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EGS_MaterialFlow setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public EGS_MaterialFlow setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public EGS_MaterialFlow setValuationStock(String value) throws Throwable {
        valueByColumnName(ValuationStock, value);
        return this;
    }
    
    public EGS_MaterialFlow setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public EGS_MaterialFlow setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public EGS_MaterialFlow setYearPeriod(int value) throws Throwable {
        valueByColumnName(YearPeriod, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Wraps the parent document's table found under tableKey. When the document has no such table,
     * the result comes from EntityUtil.newSmallArrayList instead of being null.
     */
    public static List<EGS_MaterialFlow> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_MaterialFlow> clz, final Map<Long, EGS_MaterialFlow> map) throws Throwable {
        List<EGS_MaterialFlow> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The context, parent, tableKey, class and the caller's map are handed to
            // EntityArrayList. This method itself never reads or writes the map.
            result = new EntityArrayList<EGS_MaterialFlow>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid and wraps it. Returns null when the table is missing, has
     * no rows, or has no matching row.
     */
    public static EGS_MaterialFlow getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_MaterialFlow result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter entirely when the table is empty.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indices of matching rows. For example, if oid matches only the
            // row at index 4, bks is {4} and the entity is bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, only the first index in bks is used.
            result = new EGS_MaterialFlow(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
