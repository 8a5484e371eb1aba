/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_ShippingPointConfirm(ESD_ShippingPointConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShippingPointConfirm extends AbstractTableEntity {
    /**
     * Table key given to the loader's base constructor and stored as tableKey by the public
     * constructor.
     */
    public static final String ESD_ShippingPointConfirm = "ESD_ShippingPointConfirm";
    protected ESD_ShippingPointConfirm() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data; loaders pass each row's OID and index, so several
     * entities can share one DataTable.
     */
    public ESD_ShippingPointConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShippingPointConfirm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because no bill key is declared for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Field key constants; the loader passes these same constants to addMetaColumnValue, so a
     * column renamed here changes both the entity reads and the loader filters.
     */
    public static final String ConfirmType = "ConfirmType";
    public static final String IsDefault = "IsDefault";
    public static final String LoadingGroupID = "LoadingGroupID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ShippingConditionID = "ShippingConditionID";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Each key maps to the identical column name; a key not put in the static block looks up as
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("LoadingGroupID", LoadingGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ShippingConditionID", ShippingConditionID);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the ShippingPointID column of the bound row as a Long through value_Long.
     */
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters set on one chain are not seen by another.
     */
    public static ESD_ShippingPointConfirm_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_ShippingPointConfirm_Loader(context);
    }
}
