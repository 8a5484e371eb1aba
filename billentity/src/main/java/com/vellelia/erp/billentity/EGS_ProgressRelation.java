/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ProgressRelation(EGS_ProgressRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ProgressRelation extends AbstractTableEntity {
    /**
     * Table key constant, used by the constructor and by EGS_ProgressRelation_Loader.
     */
    public static final String EGS_ProgressRelation = "EGS_ProgressRelation";
    protected EGS_ProgressRelation() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as the record with the given oid, fixing tableKey to
     * EGS_ProgressRelation.
     */
    public EGS_ProgressRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ProgressRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field; no constructor in this class assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns a null bill key, so this table is not linked to any bill.
        return null;
    }
    
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String Control = "Control";
    public static final String Influence = "Influence";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ProgressID = "ProgressID";
    public static final String SOID = "SOID";
    /**
     * Seven keys are mapped, each to the column name of the same text. ProgressID and SOID have no
     * getters and serve only as loader conditions, while POID can be both read and filtered on.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("Control", Control);
        key2ColumnNames.put("Influence", Influence);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ProgressID", ProgressID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessTransactionID() throws Throwable {
        // BusinessTransactionID, OID and POID are read as Long through value_Long.
        return value_Long(BusinessTransactionID);
    }
    
    public int getControl() throws Throwable {
        // Control and Influence are read as int through value_Int.
        return value_Int(Control);
    }
    
    public int getInfluence() throws Throwable {
        return value_Int(Influence);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's identity for the framework is its OID column value.
        return getOID();
    }
    
    public static EGS_ProgressRelation_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on every call, so each query starts with no conditions.
        return new EGS_ProgressRelation_Loader(context);
    }
}
