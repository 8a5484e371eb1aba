/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_BusinessAreaTOPlant(EGS_BusinessAreaTOPlant)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_BusinessAreaTOPlant extends AbstractTableEntity {
    /**
     * Table key, stored into tableKey by the row constructor and passed by the loader to name the
     * table it queries.
     */
    public static final String EGS_BusinessAreaTOPlant = "EGS_BusinessAreaTOPlant";
    protected EGS_BusinessAreaTOPlant() {
        super();
    }
    
    /**
     * Points this entity at one row of data. oid is its primary key as read by the loader, and
     * rowIndex selects the row.
     */
    public EGS_BusinessAreaTOPlant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_BusinessAreaTOPlant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null: no bill key is attached to this table.
        return null;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Maps each of the four keys to the same column name. DivisionID and PlantID are present for
     * the loader's conditions even though this class has no getters for them. Any unknown key
     * returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the BusinessAreaID column of this row through the inherited value_Long, using the
     * constant from the map above.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's identity is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader bound to context. Add DivisionID or PlantID conditions before
     * loading.
     */
    public static EGS_BusinessAreaTOPlant_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_BusinessAreaTOPlant_Loader(context);
    }
}
