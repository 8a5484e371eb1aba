/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_DeterminateValueString(EGS_DeterminateValueString)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DeterminateValueString extends AbstractTableEntity {
    /**
     * Table name. The only public constructor stores it as tableKey.
     */
    public static final String EGS_DeterminateValueString = "EGS_DeterminateValueString";
    /**
     * Protected and leaves context, data and row unset, so outside code builds rows through the
     * public constructor or the loader.
     */
    protected EGS_DeterminateValueString() {
        super();
    }
    
    /**
     * The only public constructor. It never assigns billEntity, so getBillEntity returns whatever
     * the inherited field holds, and tableKey is always this class's own table name.
     */
    public EGS_DeterminateValueString(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DeterminateValueString;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is linked to no bill key. The other entity classes shown
        // here each return a constant.
        return null;
    }
    
    public static final String ConsecutiveCounter = "ConsecutiveCounter";
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String GeneralModifyCode = "GeneralModifyCode";
    public static final String IsPriceUpdate = "IsPriceUpdate";
    public static final String IsQuantityUpdate = "IsQuantityUpdate";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovementIndicator = "MovementIndicator";
    public static final String OID = "OID";
    public static final String ResumeID = "ResumeID";
    public static final String SpecialStockType = "SpecialStockType";
    public static final String TransactionKeyID = "TransactionKeyID";
    public static final String ValueStringID = "ValueStringID";
    /**
     * Twelve entries, each mapping a key to the same string. getColumnNameByKey returns its
     * argument for these keys and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsecutiveCounter", ConsecutiveCounter);
        key2ColumnNames.put("ConsumeIndicator", ConsumeIndicator);
        key2ColumnNames.put("GeneralModifyCode", GeneralModifyCode);
        key2ColumnNames.put("IsPriceUpdate", IsPriceUpdate);
        key2ColumnNames.put("IsQuantityUpdate", IsQuantityUpdate);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MovementIndicator", MovementIndicator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResumeID", ResumeID);
        key2ColumnNames.put("SpecialStockType", SpecialStockType);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
        key2ColumnNames.put("ValueStringID", ValueStringID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Only GeneralModifyCode, OID and ResumeID have getters here. The other columns are used only
     * as loader conditions.
     */
    public String getGeneralModifyCode() throws Throwable {
        return value_String(GeneralModifyCode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the column as a Long through value_Long, as getOID does.
     */
    public Long getResumeID() throws Throwable {
        return value_Long(ResumeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity is its OID column.
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions recorded on one loader do not carry over to
     * the next.
     */
    public static EGS_DeterminateValueString_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DeterminateValueString_Loader(context);
    }
}
