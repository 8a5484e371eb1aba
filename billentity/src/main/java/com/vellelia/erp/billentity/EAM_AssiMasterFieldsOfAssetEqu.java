/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssiMasterFieldsOfAssetEqu(EAM_AssiMasterFieldsOfAssetEqu)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssiMasterFieldsOfAssetEqu extends AbstractTableEntity {
    /**
     * Table key string; the row constructor stores it as tableKey, and the loader hands it to
     * EntityContext.
     */
    public static final String EAM_AssiMasterFieldsOfAssetEqu = "EAM_AssiMasterFieldsOfAssetEqu";
    /**
     * No-argument constructor, reachable only from subclasses and this package; it leaves context,
     * data and tableKey to the base class.
     */
    protected EAM_AssiMasterFieldsOfAssetEqu() {
        super();
    }
    
    /**
     * Binds this entity to one row of a DataTable that can be shared with other entities, and
     * fixes tableKey to this table's key.
     */
    public EAM_AssiMasterFieldsOfAssetEqu(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssiMasterFieldsOfAssetEqu;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field; the constructor here never sets it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means this table is not tied to any bill key, unlike the detail tables that return
        // their bill's key.
        return null;
    }
    
    public static final String AssetFieldName = "AssetFieldName";
    public static final String EquipmentFieldName = "EquipmentFieldName";
    public static final String OID = "OID";
    /**
     * Maps each column key to an identical column name; getColumnNameByKey returns null for any
     * key that is not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetFieldName", AssetFieldName);
        key2ColumnNames.put("EquipmentFieldName", EquipmentFieldName);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves names only through key2ColumnNames, so a new column needs both a constant and
        // an entry in the static block.
        return key2ColumnNames.get(columnName);
    }
    
    public String getAssetFieldName() throws Throwable {
        return value_String(AssetFieldName);
    }
    
    public String getEquipmentFieldName() throws Throwable {
        return value_String(EquipmentFieldName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value read from this entity's row.
        return getOID();
    }
    
    /**
     * Only way to get a loader from outside the package, since the loader's constructor is
     * protected.
     */
    public static EAM_AssiMasterFieldsOfAssetEqu_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssiMasterFieldsOfAssetEqu_Loader(context);
    }
}
