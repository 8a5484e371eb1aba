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
 * EGS_IGResume(EGS_IGResume)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IGResume extends AbstractTableEntity {
    /**
     * Table key used as tableKey and by the static load lookup.
     */
    public static final String EGS_IGResume = "EGS_IGResume";
    /**
     * Only this package or a subclass can call it; no row is bound.
     */
    protected EGS_IGResume() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data and sets tableKey after the base constructor returns.
     */
    public EGS_IGResume(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IGResume;
    }
    
    /**
     * Returns the inherited billEntity; nothing here assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is declared for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BillKey = "BillKey";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String VCHPostField = "VCHPostField";
    /**
     * Identity map over BillKey, Name, OID and VCHPostField, filled once at class load.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VCHPostField", VCHPostField);
    }

    /**
     * A key outside the map, such as "SOID" here, returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String read of BillKey from this entity's row via value_String.
     */
    public String getBillKey() throws Throwable {
        return value_String(BillKey);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * String read of VCHPostField from the wrapped row.
     */
    public String getVCHPostField() throws Throwable {
        return value_String(VCHPostField);
    }
    
    /**
     * Identity comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * This class offers no loader, so instances come from this primary-value lookup. Null or empty
     * data goes to throwTableEntityNotNullError, and construction follows only if that call
     * returns. Row 0 is wrapped with primaryValue as the oid.
     */
    public static EGS_IGResume load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_IGResume, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_IGResume.class, primaryValue);
        }
        return new EGS_IGResume(context, data, primaryValue, 0);
    }

}
