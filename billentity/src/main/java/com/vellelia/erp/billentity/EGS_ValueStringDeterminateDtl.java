/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ValueStringDeterminateDtl(EGS_ValueStringDeterminateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ValueStringDeterminateDtl extends AbstractTableEntity {
    /**
     * Table key stored by the standalone constructor and used by
     * EGS_ValueStringDeterminateDtl_Loader for its queries.
     */
    public static final String EGS_ValueStringDeterminateDtl = "EGS_ValueStringDeterminateDtl";
    protected EGS_ValueStringDeterminateDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid. billEntity is not assigned, so this row is
     * not tied to any bill.
     */
    public EGS_ValueStringDeterminateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ValueStringDeterminateDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is tied to this detail table.
        return null;
    }
    
    public static final String IntegrationMoveControlID = "IntegrationMoveControlID";
    public static final String IntegrationValueStrLIDID = "IntegrationValueStrLIDID";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String TransType = "TransType";
    public static final String ValueStringID = "ValueStringID";
    /**
     * Identity map for six keys. EGS_ValueStringDeterminateDtl_Loader.orderBy reads it to turn a
     * field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IntegrationMoveControlID", IntegrationMoveControlID);
        key2ColumnNames.put("IntegrationValueStrLIDID", IntegrationValueStrLIDID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TransType", TransType);
        key2ColumnNames.put("ValueStringID", ValueStringID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The three ID getters read their columns as Long through value_Long.
     */
    public Long getIntegrationMoveControlID() throws Throwable {
        return value_Long(IntegrationMoveControlID);
    }
    
    /**
     * Same column read as for the move-control ID, applied to IntegrationValueStrLIDID.
     */
    public Long getIntegrationValueStrLIDID() throws Throwable {
        return value_Long(IntegrationValueStrLIDID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the ValueStringID column as Long.
     */
    public Long getValueStringID() throws Throwable {
        return value_Long(ValueStringID);
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on each call, so conditions from one query never leak into another.
     */
    public static EGS_ValueStringDeterminateDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ValueStringDeterminateDtl_Loader(context);
    }
}
