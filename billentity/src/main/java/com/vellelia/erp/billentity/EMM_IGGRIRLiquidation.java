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
 * EMM_IGGRIRLiquidation(EMM_IGGRIRLiquidation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_IGGRIRLiquidation extends AbstractTableEntity {
    /**
     * Table key constant, also used as the default table key by the four-argument constructor when
     * no explicit key is given.
     */
    public static final String EMM_IGGRIRLiquidation = "EMM_IGGRIRLiquidation";
    protected EMM_IGGRIRLiquidation() {
        super();
    }
    
    /**
     * Binds the entity to one row of the given table and to its owning bill; rowIndex is the row's
     * position inside data, and tableKey records which table of the parent document the row came
     * from.
     */
    public EMM_IGGRIRLiquidation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone variant: no parent bill is assigned here, and the table key falls back to
     * EMM_IGGRIRLiquidation.
     */
    public EMM_IGGRIRLiquidation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_IGGRIRLiquidation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from the MM_IGGRIRLiquidation class, which ties this row type to that
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_IGGRIRLiquidation.MM_IGGRIRLiquidation;
    }
    
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ConditionRecordID = "ConditionRecordID";
    public static final String DiffGRIRMoney = "DiffGRIRMoney";
    public static final String DiffQuantity = "DiffQuantity";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceQuantity = "InvoiceQuantity";
    public static final String IsSelect = "IsSelect";
    public static final String ItemNo = "ItemNo";
    public static final String MSEGQuantity = "MSEGQuantity";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderDate = "OrderDate";
    public static final String PlantID = "PlantID";
    public static final String ReferenceID = "ReferenceID";
    public static final String ShortText = "ShortText";
    /**
     * Each key maps to a column name spelled identically, so the lookup acts as an identity map
     * limited to the fifteen listed fields.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("ConditionRecordID", ConditionRecordID);
        key2ColumnNames.put("DiffGRIRMoney", DiffGRIRMoney);
        key2ColumnNames.put("DiffQuantity", DiffQuantity);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("InvoiceQuantity", InvoiceQuantity);
        key2ColumnNames.put("IsSelect", IsSelect);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MSEGQuantity", MSEGQuantity);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderDate", OrderDate);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReferenceID", ReferenceID);
        key2ColumnNames.put("ShortText", ShortText);
    }

    /**
     * Returns null for any key not registered in key2ColumnNames, including keys that differ only
     * in letter case.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the named column of the bound row through the typed value_ helper of the
     * base class; the Java type chosen here fixes how the column is read.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public Long getConditionRecordID() throws Throwable {
        return value_Long(ConditionRecordID);
    }
    
    public BigDecimal getDiffGRIRMoney() throws Throwable {
        return value_BigDecimal(DiffGRIRMoney);
    }
    
    public BigDecimal getDiffQuantity() throws Throwable {
        return value_BigDecimal(DiffQuantity);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getInvoiceQuantity() throws Throwable {
        return value_BigDecimal(InvoiceQuantity);
    }
    
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    public BigDecimal getMSEGQuantity() throws Throwable {
        return value_BigDecimal(MSEGQuantity);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderDate is read as a Long, not as a date type, so callers must convert it themselves.
     */
    public Long getOrderDate() throws Throwable {
        return value_Long(OrderDate);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getReferenceID() throws Throwable {
        return value_Long(ReferenceID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    /**
     * The row's identity is its OID column, so primaryID yields the same value as getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for one table of the parent document; clz and map are passed unchanged
     * to EntityArrayList.
     */
    public static List<EMM_IGGRIRLiquidation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_IGGRIRLiquidation> clz, final Map<Long, EMM_IGGRIRLiquidation> map) throws Throwable {
        List<EMM_IGGRIRLiquidation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the parent document has no table under tableKey, an empty small list is returned
        // instead of null, so callers can iterate without a null check.
        if (curRst != null) {
            result = new EntityArrayList<EMM_IGGRIRLiquidation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid and wraps it in a new entity bound to the
     * parent bill; returns null when the table is missing, has no rows, or holds no match.
     */
    public static EMM_IGGRIRLiquidation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_IGGRIRLiquidation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows; only the first is used, so if
            // oid matched rows 3 and 7 the entity would wrap row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array both mean no row matched, and the method returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_IGGRIRLiquidation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
