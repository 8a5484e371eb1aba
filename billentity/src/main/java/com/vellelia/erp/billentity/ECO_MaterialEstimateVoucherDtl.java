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
 * ECO_MaterialEstimateVoucherDtl(ECO_MaterialEstimateVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialEstimateVoucherDtl extends AbstractTableEntity {
    /**
     * Default table key, used when the four-argument constructor builds a row without an explicit
     * key.
     */
    public static final String ECO_MaterialEstimateVoucherDtl = "ECO_MaterialEstimateVoucherDtl";
    protected ECO_MaterialEstimateVoucherDtl() {
        super();
    }
    
    /**
     * Builds a row that belongs to a parent bill. The bill is stored so getBillEntity can return
     * it, and tableKey comes from the caller, so the same class can wrap rows kept under another
     * key in that bill's document.
     */
    public ECO_MaterialEstimateVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is assigned and the table key falls back to
     * ECO_MaterialEstimateVoucherDtl.
     */
    public ECO_MaterialEstimateVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialEstimateVoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names CO_MaterialEstimateVoucher as the owning bill key, which ties these detail rows to
        // that bill.
        return CO_MaterialEstimateVoucher.CO_MaterialEstimateVoucher;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FixedMoney = "FixedMoney";
    public static final String FixedPrice = "FixedPrice";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjResource = "ObjResource";
    public static final String ObjectType = "ObjectType";
    public static final String ProcessNo = "ProcessNo";
    public static final String Quantity = "Quantity";
    public static final String Sequence = "Sequence";
    public static final String TotalMoney = "TotalMoney";
    public static final String TotalPrice = "TotalPrice";
    public static final String UntID = "UntID";
    /**
     * Sixteen field keys, each mapped to a column name of the same spelling; the UntID key is used
     * exactly as spelled, in both the map and its accessors.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FixedMoney", FixedMoney);
        key2ColumnNames.put("FixedPrice", FixedPrice);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjResource", ObjResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("TotalPrice", TotalPrice);
        key2ColumnNames.put("UntID", UntID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key not registered in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row's column through the inherited typed accessors value_Long,
     * value_String or value_BigDecimal, chosen to match each column's type.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so several fields can be set
     * in one chained expression.
     */
    public ECO_MaterialEstimateVoucherDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_MaterialEstimateVoucherDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_MaterialEstimateVoucherDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public BigDecimal getFixedMoney() throws Throwable {
        return value_BigDecimal(FixedMoney);
    }
    
    public ECO_MaterialEstimateVoucherDtl setFixedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FixedMoney, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherDtl setFixedPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FixedPrice, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MaterialEstimateVoucherDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjResource() throws Throwable {
        return value_String(ObjResource);
    }
    
    public ECO_MaterialEstimateVoucherDtl setObjResource(String value) throws Throwable {
        valueByColumnName(ObjResource, value);
        return this;
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_MaterialEstimateVoucherDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public ECO_MaterialEstimateVoucherDtl setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ECO_MaterialEstimateVoucherDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Sequence can only be written here; no getter is declared for it.
     */
    public ECO_MaterialEstimateVoucherDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    public ECO_MaterialEstimateVoucherDtl setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherDtl setTotalPrice(BigDecimal value) throws Throwable {
        valueByColumnName(TotalPrice, value);
        return this;
    }
    
    public Long getUntID() throws Throwable {
        return value_Long(UntID);
    }
    
    public ECO_MaterialEstimateVoucherDtl setUntID(Long value) throws Throwable {
        valueByColumnName(UntID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The identity of a detail row is its OID column.
        return getOID();
    }
    
    /**
     * Gives the detail rows stored under tableKey in the parent bill's document. When that table
     * exists, the result is an EntityArrayList bound to context, parent, tableKey, the class and
     * the caller's map; when it is absent, the list comes from EntityUtil.newSmallArrayList
     * instead.
     */
    public static List<ECO_MaterialEstimateVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialEstimateVoucherDtl> clz, final Map<Long, ECO_MaterialEstimateVoucherDtl> map) throws Throwable {
        List<ECO_MaterialEstimateVoucherDtl> result = null;

        // The table is looked up by the caller's key, not by this class's default key, so the
        // caller decides which detail table is read.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MaterialEstimateVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row by OID in the parent's table named tableKey and wraps it with the
     * parent attached. Returns null when the table is missing, has no rows, or holds no row with
     * that OID.
     */
    public static ECO_MaterialEstimateVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialEstimateVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size() > 0 check skips the filter on an empty table, which leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the rows whose system OID equals oid; a null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used: if the filter returned {4, 9}, the entity
            // wraps row 4.
            result = new ECO_MaterialEstimateVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
