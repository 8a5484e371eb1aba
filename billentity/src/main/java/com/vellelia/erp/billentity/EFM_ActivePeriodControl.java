/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_ActivePeriodControl(EFM_ActivePeriodControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_ActivePeriodControl extends AbstractTableEntity {
    /**
     * Table key stored as tableKey and used by the loader to name the table.
     */
    public static final String EFM_ActivePeriodControl = "EFM_ActivePeriodControl";
    /**
     * No-argument constructor that only calls the base constructor; tableKey is not set on this
     * path.
     */
    protected EFM_ActivePeriodControl() {
        super();
    }
    
    /**
     * Wraps one row, at rowIndex, of a possibly shared DataTable and assigns this table's key.
     */
    public EFM_ActivePeriodControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_ActivePeriodControl;
    }
    
    /**
     * Returns the inherited billEntity field, which the constructors here leave untouched.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table has no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. FMAreaID is used only as a filter key by the loader and has no getter.
     */
    public static final String FMAreaID = "FMAreaID";
    public static final String OID = "OID";
    public static final String PeriodControl = "PeriodControl";
    /**
     * Key-to-column map in which every key maps to the same string; it is filled once in the
     * static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodControl", PeriodControl);
    }

    /**
     * Resolves the key via key2ColumnNames and gives null for keys outside the three entries.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns PeriodControl as a primitive int through value_Int, so how an empty value is turned
     * into an int depends on value_Int.
     */
    public int getPeriodControl() throws Throwable {
        return value_Int(PeriodControl);
    }
    
    /**
     * The primary ID comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call, with no recorded conditions.
     */
    public static EFM_ActivePeriodControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_ActivePeriodControl_Loader(context);
    }
}
