/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_PackingInstructions(ESD_PackingInstructions)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackingInstructions extends AbstractTableEntity {
    /**
     * The table key is stored as tableKey by the four-argument constructor and passed on by the
     * loader.
     */
    public static final String ESD_PackingInstructions = "ESD_PackingInstructions";
    protected ESD_PackingInstructions() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given OID and fixes tableKey to this table.
     */
    public ESD_PackingInstructions(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackingInstructions;
    }
    
    /**
     * Returns the inherited billEntity field, which neither constructor here assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CheckProfile = "CheckProfile";
    public static final String OID = "OID";
    /**
     * Maps both column keys to identical strings. The map is filled once at class initialisation
     * and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckProfile", CheckProfile);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Any key other than CheckProfile or OID gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CheckProfile is read as a Long through value_Long from the bound row.
     */
    public Long getCheckProfile() throws Throwable {
        return value_Long(CheckProfile);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A static factory, needed because the loader's constructor is protected.
     */
    public static ESD_PackingInstructions_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PackingInstructions_Loader(context);
    }
}
