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
 * EBC_VoucherType_ItemType(EBC_VoucherType_ItemType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherType_ItemType extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores, because that constructor is given no
     * key by the caller.
     */
    public static final String EBC_VoucherType_ItemType = "EBC_VoucherType_ItemType";
    protected EBC_VoucherType_ItemType() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data within a parent bill, keeping the owning bill and the table
     * key the caller supplies; that key may differ from the class constant.
     */
    public EBC_VoucherType_ItemType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no owning bill is assigned here, and the table key is the class constant.
     */
    public EBC_VoucherType_ItemType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_VoucherType_ItemType;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; for the four-argument one this class
     * assigns none, so the base class value is returned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the voucher type bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_VoucherType.BC_VoucherType;
    }
    
    public static final String DimensionID = "DimensionID";
    public static final String FSItemCategoryID = "FSItemCategoryID";
    public static final String IsPost = "IsPost";
    public static final String OID = "OID";
    /**
     * Key-to-column map in which all four entries have identical key and value; it is filled once
     * in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FSItemCategoryID", FSItemCategoryID);
        key2ColumnNames.put("IsPost", IsPost);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns null for any key that was not registered in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write the column on the bound row and return this entity for chaining.
     */
    public EBC_VoucherType_ItemType setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getFSItemCategoryID() throws Throwable {
        return value_Long(FSItemCategoryID);
    }
    
    public EBC_VoucherType_ItemType setFSItemCategoryID(Long value) throws Throwable {
        valueByColumnName(FSItemCategoryID, value);
        return this;
    }
    
    /**
     * IsPost is stored and read as an int flag.
     */
    public int getIsPost() throws Throwable {
        return value_Int(IsPost);
    }
    
    public EBC_VoucherType_ItemType setIsPost(int value) throws Throwable {
        valueByColumnName(IsPost, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as the row's primary identity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document holds a tableKey table, returns an EntityArrayList over it using
     * the caller's class and map; otherwise returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EBC_VoucherType_ItemType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_VoucherType_ItemType> clz, final Map<Long, EBC_VoucherType_ItemType> map) throws Throwable {
        List<EBC_VoucherType_ItemType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_VoucherType_ItemType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null unless the parent's tableKey table exists, is non-empty, and has a row whose
     * OID equals oid. When several rows match, only the first index from fastFilter is used.
     */
    public static EBC_VoucherType_ItemType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_VoucherType_ItemType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_VoucherType_ItemType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
