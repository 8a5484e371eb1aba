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
 * EMM_PhysicalInventorySNDtl(EMM_PhysicalInventorySNDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PhysicalInventorySNDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader.
     */
    public static final String EMM_PhysicalInventorySNDtl = "EMM_PhysicalInventorySNDtl";
    protected EMM_PhysicalInventorySNDtl() {
        super();
    }
    
    /**
     * Builds an entity that sits inside a parent bill. It keeps billEntity and a caller-chosen
     * tableKey, so the same row class can serve whatever table key the parent document uses.
     */
    public EMM_PhysicalInventorySNDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. It has no parent bill entity and takes its table key
     * from the constant.
     */
    public EMM_PhysicalInventorySNDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PhysicalInventorySNDtl;
    }
    
    /**
     * Returns the parent bill set by the six-argument constructor. The four-argument constructor
     * in this class does not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PhysicalInventory as the owning bill key, tying these serial-number rows to that
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PhysicalInventory.MM_PhysicalInventory;
    }
    
    public static final String InventoryStock = "InventoryStock";
    public static final String IsEqual = "IsEqual";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String RegistStock = "RegistStock";
    public static final String SNNumber = "SNNumber";
    public static final String SrcInventoryBillDtlID = "SrcInventoryBillDtlID";
    public static final String SrcInventoryBillID = "SrcInventoryBillID";
    public static final String UniqueItemIdentifier = "UniqueItemIdentifier";
    /**
     * Identity map from field key to column name. Each listed key maps to the same string, and any
     * other key gets null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InventoryStock", InventoryStock);
        key2ColumnNames.put("IsEqual", IsEqual);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RegistStock", RegistStock);
        key2ColumnNames.put("SNNumber", SNNumber);
        key2ColumnNames.put("SrcInventoryBillDtlID", SrcInventoryBillDtlID);
        key2ColumnNames.put("SrcInventoryBillID", SrcInventoryBillID);
        key2ColumnNames.put("UniqueItemIdentifier", UniqueItemIdentifier);
    }

    /**
     * Translates a field key through key2ColumnNames. Unknown keys come back as null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The stock count is held as an int, read through value_Int and written with
     * setInventoryStock.
     */
    public int getInventoryStock() throws Throwable {
        return value_Int(InventoryStock);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so calls such as
     * setInventoryStock(1).setIsEqual(1) can be chained.
     */
    public EMM_PhysicalInventorySNDtl setInventoryStock(int value) throws Throwable {
        valueByColumnName(InventoryStock, value);
        return this;
    }
    
    /**
     * The match flag is an int column, and this class reads and writes it as a primitive int.
     */
    public int getIsEqual() throws Throwable {
        return value_Int(IsEqual);
    }
    
    public EMM_PhysicalInventorySNDtl setIsEqual(int value) throws Throwable {
        valueByColumnName(IsEqual, value);
        return this;
    }
    
    /**
     * Material and plant ids can be read here but have no setters in this class.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sets the POID column. This class has no getter for it.
     */
    public EMM_PhysicalInventorySNDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * RegistStock is an int like InventoryStock, and both can be read and written here.
     */
    public int getRegistStock() throws Throwable {
        return value_Int(RegistStock);
    }
    
    public EMM_PhysicalInventorySNDtl setRegistStock(int value) throws Throwable {
        valueByColumnName(RegistStock, value);
        return this;
    }
    
    /**
     * The serial number is a String column, and SNNumber is also a loader condition in
     * EMM_PhysicalInventorySNDtl_Loader.
     */
    public String getSNNumber() throws Throwable {
        return value_String(SNNumber);
    }
    
    public EMM_PhysicalInventorySNDtl setSNNumber(String value) throws Throwable {
        valueByColumnName(SNNumber, value);
        return this;
    }
    
    /**
     * The two source-bill ids are write-only in this class. Only setters are defined for them.
     */
    public EMM_PhysicalInventorySNDtl setSrcInventoryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcInventoryBillDtlID, value);
        return this;
    }
    
    public EMM_PhysicalInventorySNDtl setSrcInventoryBillID(Long value) throws Throwable {
        valueByColumnName(SrcInventoryBillID, value);
        return this;
    }
    
    /**
     * The item identifier is a String column with both a getter and a setter here.
     */
    public String getUniqueItemIdentifier() throws Throwable {
        return value_String(UniqueItemIdentifier);
    }
    
    public EMM_PhysicalInventorySNDtl setUniqueItemIdentifier(String value) throws Throwable {
        valueByColumnName(UniqueItemIdentifier, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_PhysicalInventorySNDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PhysicalInventorySNDtl_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, it returns an EntityArrayList bound to
     * the parent, tableKey, clz and map. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList that is not bound to any table. The parent must be non-null
     * because its document is read directly.
     */
    public static List<EMM_PhysicalInventorySNDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PhysicalInventorySNDtl> clz, final Map<Long, EMM_PhysicalInventorySNDtl> map) throws Throwable {
        List<EMM_PhysicalInventorySNDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PhysicalInventorySNDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table. It returns null when the table is
     * missing, has no rows, or has no match. If fastFilter returns rows {3, 7}, the entity wraps
     * row 3, so only the first match is used.
     */
    public static EMM_PhysicalInventorySNDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PhysicalInventorySNDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PhysicalInventorySNDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
