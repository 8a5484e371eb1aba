/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ContractDtl(EMM_ContractDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ContractDtl extends AbstractTableEntity {
    /**
     * Table key constant, used by the standalone constructor, the static load and the loader.
     */
    public static final String EMM_ContractDtl = "EMM_ContractDtl";
    protected EMM_ContractDtl() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill document. It keeps the owning bill and the table key
     * supplied by the caller.
     */
    public EMM_ContractDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row loaded on its own. No bill entity is set, and tableKey is fixed to the
     * class constant.
     */
    public EMM_ContractDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ContractDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the MM_Contract key, marking this table as part of that bill, the same bill
     * EMM_Con_AccountAssignDtl reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Contract.MM_Contract;
    }
    
    /**
     * Column key constants, each holding its own name as its value. Some, such as SrcFormKey and
     * DocumentNumber, have no getter here, and the loader filters on SrcFormKey.
     */
    public static final String AccountAssignment = "AccountAssignment";
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsActiveQM4Procurement = "IsActiveQM4Procurement";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String NetAmount = "NetAmount";
    public static final String NetPrice = "NetPrice";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String PushedBaseQuantity = "PushedBaseQuantity";
    public static final String QMControlKeyID = "QMControlKeyID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String Sequence = "Sequence";
    public static final String ShortText = "ShortText";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from key to column name, filled once in the static block. getColumnNameByKey
     * returns null for any key not put here, so a new column needs both a constant and an entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignment", AccountAssignment);
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IsActiveQM4Procurement", IsActiveQM4Procurement);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("PushedBaseQuantity", PushedBaseQuantity);
        key2ColumnNames.put("QMControlKeyID", QMControlKeyID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a primitive int through value_Int, as are IsActiveQM4Procurement and SelectField.
     * The ID columns use value_Long and the amounts use value_BigDecimal.
     */
    public int getAccountAssignment() throws Throwable {
        return value_Int(AccountAssignment);
    }
    
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public int getIsActiveQM4Procurement() throws Throwable {
        return value_Int(IsActiveQM4Procurement);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * NetAmount and NetPrice are read as stored. Nothing here derives one from the other or from
     * Quantity, so changing Quantity through its setter does not update them.
     */
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    /**
     * The OID column backs primaryID and the loader's OID filter, and it is the key
     * getTableEntitie searches by.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public BigDecimal getPushedBaseQuantity() throws Throwable {
        return value_BigDecimal(PushedBaseQuantity);
    }
    
    public Long getQMControlKeyID() throws Throwable {
        return value_Long(QMControlKeyID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Quantity and SelectField are the only columns with setters. Each writes through
     * valueByColumnName and returns this for chaining.
     */
    public EMM_ContractDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EMM_ContractDtl setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    /**
     * Sequence is exposed as Long, and the loader can filter on it.
     */
    public Long getSequence() throws Throwable {
        return value_Long(Sequence);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    /**
     * The source columns SrcBillKey, SrcDocumentNumber, SrcOID and SrcSOID are read-only on this
     * entity. The loader can filter on them and on SrcFormKey.
     */
    public String getSrcBillKey() throws Throwable {
        return value_String(SrcBillKey);
    }
    
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a loader for queries built from column conditions.
     */
    public static EMM_ContractDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ContractDtl_Loader(context);
    }
    
    /**
     * Direct lookup by primary key. Unlike the loader's load, the entity key is the value the
     * caller passed, not one read from the row.
     */
    public static EMM_ContractDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ContractDtl, primaryValue);
        // A null table and an empty one are both reported through throwTableEntityNotNullError,
        // together with the key that was looked up.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ContractDtl.class, primaryValue);
        }
        return new EMM_ContractDtl(context, data, primaryValue, 0);
    }

    /**
     * If the parent document holds the table, the result is an EntityArrayList bound to that
     * table, class and map. Otherwise EntityUtil.newSmallArrayList supplies a list in place of the
     * initial null.
     */
    public static List<EMM_ContractDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ContractDtl> clz, final Map<Long, EMM_ContractDtl> map) throws Throwable {
        List<EMM_ContractDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ContractDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. Null comes back if the table is absent, has zero rows, or has no
     * row with that OID.
     */
    public static EMM_ContractDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ContractDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used. For a filter result of {2, 7}, the entity
            // wraps row 2 and row 7 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ContractDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
