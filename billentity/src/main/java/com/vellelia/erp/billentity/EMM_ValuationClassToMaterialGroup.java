/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ValuationClassToMaterialGroup(EMM_ValuationClassToMaterialGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ValuationClassToMaterialGroup extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by EMM_ValuationClassToMaterialGroup_Loader.
     */
    public static final String EMM_ValuationClassToMaterialGroup = "EMM_ValuationClassToMaterialGroup";
    protected EMM_ValuationClassToMaterialGroup() {
        super();
    }
    
    /**
     * Binds one row of a possibly shared DataTable and fixes tableKey to this table's key.
     */
    public EMM_ValuationClassToMaterialGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ValuationClassToMaterialGroup;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor here assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * MaterialGroupID and PlantID serve as loader filters. ValuationClassID is what the getter
     * below reads from the matched row.
     */
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ValuationClassID = "ValuationClassID";
    /**
     * Maps each key to itself. getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the ValuationClassID column of the bound row through value_Long.
     */
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    /**
     * The entity id is the bound row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call, so conditions never carry over between lookups.
     */
    public static EMM_ValuationClassToMaterialGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ValuationClassToMaterialGroup_Loader(context);
    }
}
