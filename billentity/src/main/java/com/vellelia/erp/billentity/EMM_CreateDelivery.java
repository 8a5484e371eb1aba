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
 * EMM_CreateDelivery(EMM_CreateDelivery)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CreateDelivery extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor uses it as the table name when no bill supplies
     * one.
     */
    public static final String EMM_CreateDelivery = "EMM_CreateDelivery";
    protected EMM_CreateDelivery() {
        super();
    }
    
    /**
     * Binds row rowIndex of data inside a bill, keeping the owning bill and the caller's table
     * key; getTableEntitie builds entities this way.
     */
    public EMM_CreateDelivery(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no owning bill and fixes the table key to EMM_CreateDelivery.
     */
    public EMM_CreateDelivery(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CreateDelivery;
    }
    
    /**
     * Returns the billEntity field, set in this class only by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_CreateDelivery as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_CreateDelivery.MM_CreateDelivery;
    }
    
    /**
     * Column keys, each equal to its own name, so the key doubles as the column name.
     */
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String VendorID = "VendorID";
    /**
     * Key to column-name lookup built once at class load with 10 entries, each mapping a key to
     * the same string, e.g. "Quantity" to "Quantity".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Returns null for any key outside the 10 mapped ones, since HashMap.get yields null for a
     * missing key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The posting date is held as a Long, not a date type.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * Quantity is read as BigDecimal rather than a floating type.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary key is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the entity list for tableKey in the parent bill's document; map is handed unchanged
     * to EntityArrayList.
     */
    public static List<EMM_CreateDelivery> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_CreateDelivery> clz, final Map<Long, EMM_CreateDelivery> map) throws Throwable {
        List<EMM_CreateDelivery> result = null;

        // A null table means the parent document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_CreateDelivery>(context, parent, tableKey, clz, map);
        } else {
            // With no table, the list comes from EntityUtil.newSmallArrayList and is not tied to
            // the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Locates the row whose system OID equals oid; returns null when the table is missing, empty,
     * or has no such row.
     */
    public static EMM_CreateDelivery getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_CreateDelivery result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used: a result of {2, 5} binds the entity to
            // row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor so the entity stays linked to its parent bill and
            // table key.
            result = new EMM_CreateDelivery(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
