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
 * EMM_Freight(EMM_Freight)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Freight extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey, and
     * EMM_Freight_Loader passes it to its superclass.
     */
    public static final String EMM_Freight = "EMM_Freight";
    /**
     * Leaves context, data and row unset; being protected, it is open only to subclasses and this
     * package.
     */
    protected EMM_Freight() {
        super();
    }
    
    /**
     * Used for rows held inside a bill document: besides the row, it keeps the owning bill entity
     * and the key under which the row's table sits in that document.
     */
    public EMM_Freight(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read by EMM_Freight_Loader; billEntity is not assigned here, and tableKey is
     * fixed to the EMM_Freight constant.
     */
    public EMM_Freight(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Freight;
    }
    
    /**
     * Returns the bill entity given to the six-argument constructor; for entities built by the
     * four-argument constructor it is whatever the superclass field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_Freight bill rather than to a bill named after the table itself.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Freight.MM_Freight;
    }
    
    /**
     * Each column constant holds the same text as its name, and the accessors below read and write
     * the current row through these names.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionValue = "ConditionValue";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SrcConditionID = "SrcConditionID";
    public static final String SrcGRBillDtlID = "SrcGRBillDtlID";
    public static final String SrcMSEGBillDtlID = "SrcMSEGBillDtlID";
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPODtlID = "SrcPODtlID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each column key to its column name; since every key maps to itself, a lookup returns
     * its argument for the twelve keys listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SrcConditionID", SrcConditionID);
        key2ColumnNames.put("SrcGRBillDtlID", SrcGRBillDtlID);
        key2ColumnNames.put("SrcMSEGBillDtlID", SrcMSEGBillDtlID);
        key2ColumnNames.put("SrcMSEGBillID", SrcMSEGBillID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcPODtlID", SrcPODtlID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * A key outside the twelve entries in key2ColumnNames returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the column on this entity's row through the superclass's typed readers, here as
     * BigDecimal.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several columns can be set in
     * one chained expression.
     */
    public EMM_Freight setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public EMM_Freight setConditionTypeID(Long value) throws Throwable {
        valueByColumnName(ConditionTypeID, value);
        return this;
    }
    
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    public EMM_Freight setConditionValue(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionValue, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class, and primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_Freight setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getSrcConditionID() throws Throwable {
        return value_Long(SrcConditionID);
    }
    
    public EMM_Freight setSrcConditionID(Long value) throws Throwable {
        valueByColumnName(SrcConditionID, value);
        return this;
    }
    
    /**
     * SrcGRBillDtlID can be written here but has no matching getter.
     */
    public EMM_Freight setSrcGRBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcGRBillDtlID, value);
        return this;
    }
    
    public Long getSrcMSEGBillDtlID() throws Throwable {
        return value_Long(SrcMSEGBillDtlID);
    }
    
    public EMM_Freight setSrcMSEGBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcMSEGBillDtlID, value);
        return this;
    }
    
    public Long getSrcMSEGBillID() throws Throwable {
        return value_Long(SrcMSEGBillID);
    }
    
    public EMM_Freight setSrcMSEGBillID(Long value) throws Throwable {
        valueByColumnName(SrcMSEGBillID, value);
        return this;
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public EMM_Freight setSrcPOBillID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillID, value);
        return this;
    }
    
    public Long getSrcPODtlID() throws Throwable {
        return value_Long(SrcPODtlID);
    }
    
    public EMM_Freight setSrcPODtlID(Long value) throws Throwable {
        valueByColumnName(SrcPODtlID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_Freight setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The row's OID column serves as the entity's primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is how code outside the package
     * obtains one.
     */
    public static EMM_Freight_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Freight_Loader(context);
    }
    /**
     * Wraps the table stored under tableKey in the parent's document as an EntityArrayList,
     * passing along clz and map; when the document holds no such table, a small list from
     * EntityUtil is returned instead.
     */
    public static List<EMM_Freight> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Freight> clz, final Map<Long, EMM_Freight> map) throws Throwable {
        List<EMM_Freight> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Freight>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with the given OID.
     */
    public static EMM_Freight getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Freight result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid; only the first is used,
            // so if it returned {4, 7} the entity would wrap row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and tableKey, so it stays bound to the bill and table it was
            // found in.
            result = new EMM_Freight(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
