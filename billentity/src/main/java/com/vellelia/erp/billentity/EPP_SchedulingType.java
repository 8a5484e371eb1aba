/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_SchedulingType(EPP_SchedulingType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingType extends AbstractTableEntity {
    /**
     * Table key passed to loaders, to the primary-key lookup and stored in tableKey.
     */
    public static final String EPP_SchedulingType = "EPP_SchedulingType";
    protected EPP_SchedulingType() {
        super();
    }
    
    /**
     * Wraps one row of data; tableKey is set only after the base constructor has run.
     */
    public EPP_SchedulingType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SchedulingType;
    }
    
    /**
     * Returns the inherited billEntity field, which these constructors do not set.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table supplies no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsContainTime = "IsContainTime";
    public static final String OID = "OID";
    /**
     * Maps each of the two column keys to a name with the same text; it is filled once in the
     * static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsContainTime", IsContainTime);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns null for any key other than the two put in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int, so this column comes back as an int.
     */
    public int getIsContainTime() throws Throwable {
        return value_Int(IsContainTime);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the OID column of this row as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_SchedulingType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_SchedulingType_Loader(context);
    }
    
    /**
     * Fetches the row whose primary key is primaryValue; a null or zero-row result goes to
     * throwTableEntityNotNullError with the key rather than producing null, and otherwise row 0
     * becomes the entity with primaryValue as its id.
     */
    public static EPP_SchedulingType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_SchedulingType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_SchedulingType.class, primaryValue);
        }
        return new EPP_SchedulingType(context, data, primaryValue, 0);
    }

}
