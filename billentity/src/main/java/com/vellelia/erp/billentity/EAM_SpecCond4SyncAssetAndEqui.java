/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_SpecCond4SyncAssetAndEqui(EAM_SpecCond4SyncAssetAndEqui)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_SpecCond4SyncAssetAndEqui extends AbstractTableEntity {
    /**
     * Table key. The only public constructor sets it as tableKey, and the loader passes it to the
     * superclass as the table to query.
     */
    public static final String EAM_SpecCond4SyncAssetAndEqui = "EAM_SpecCond4SyncAssetAndEqui";
    protected EAM_SpecCond4SyncAssetAndEqui() {
        super();
    }
    
    /**
     * The only constructor that binds a row. There is no six-argument form in this class, so it
     * never assigns a parent bill.
     */
    public EAM_SpecCond4SyncAssetAndEqui(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_SpecCond4SyncAssetAndEqui;
    }
    
    /**
     * Returns the billEntity field as the superclass holds it, because no constructor in this
     * class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AssetsClassID = "AssetsClassID";
    public static final String ChangeAsset = "ChangeAsset";
    public static final String ChangeEquipment = "ChangeEquipment";
    public static final String CreateAsset = "CreateAsset";
    public static final String CreateEquipment = "CreateEquipment";
    public static final String EquipCategoryID = "EquipCategoryID";
    public static final String OID = "OID";
    public static final String TechObjectTypeID = "TechObjectTypeID";
    /**
     * Identity map for eight column keys. getColumnNameByKey yields null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsClassID", AssetsClassID);
        key2ColumnNames.put("ChangeAsset", ChangeAsset);
        key2ColumnNames.put("ChangeEquipment", ChangeEquipment);
        key2ColumnNames.put("CreateAsset", CreateAsset);
        key2ColumnNames.put("CreateEquipment", CreateEquipment);
        key2ColumnNames.put("EquipCategoryID", EquipCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TechObjectTypeID", TechObjectTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Typed getters read the bound row by column name. CreateAsset and CreateEquipment have keys
     * but no getter here, and serve as loader conditions.
     */
    public Long getAssetsClassID() throws Throwable {
        return value_Long(AssetsClassID);
    }
    
    /**
     * ChangeAsset and ChangeEquipment come back as a primitive int, so they are never null.
     */
    public int getChangeAsset() throws Throwable {
        return value_Int(ChangeAsset);
    }
    
    public int getChangeEquipment() throws Throwable {
        return value_Int(ChangeEquipment);
    }
    
    public Long getEquipCategoryID() throws Throwable {
        return value_Long(EquipCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTechObjectTypeID() throws Throwable {
        return value_Long(TechObjectTypeID);
    }
    
    /**
     * The primary identifier is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context, on which conditions are chained before load or
     * loadList.
     */
    public static EAM_SpecCond4SyncAssetAndEqui_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_SpecCond4SyncAssetAndEqui_Loader(context);
    }
}
