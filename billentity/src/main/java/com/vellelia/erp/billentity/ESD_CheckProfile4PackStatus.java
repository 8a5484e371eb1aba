/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CheckProfile4PackStatus(ESD_CheckProfile4PackStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckProfile4PackStatus extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor and the loader both use it.
     */
    public static final String ESD_CheckProfile4PackStatus = "ESD_CheckProfile4PackStatus";
    /**
     * Leaves the entity unbound to any table or row.
     */
    protected ESD_CheckProfile4PackStatus() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under oid and fixes tableKey to this table.
     */
    public ESD_CheckProfile4PackStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CheckProfile4PackStatus;
    }
    
    /**
     * No constructor here sets billEntity, so this returns what the base class holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AuxilPackMatMissing = "AuxilPackMatMissing";
    public static final String MatToBePackedMissing = "MatToBePackedMissing";
    public static final String MinQtyNotReached = "MinQtyNotReached";
    public static final String OID = "OID";
    public static final String RoundingQtyViolated = "RoundingQtyViolated";
    public static final String SubHUMissing = "SubHUMissing";
    public static final String TargetQtyExceeded = "TargetQtyExceeded";
    public static final String TargetQtyNotReached = "TargetQtyNotReached";
    /**
     * Each of the eight keys maps to an identical column name. Keys not listed give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuxilPackMatMissing", AuxilPackMatMissing);
        key2ColumnNames.put("MatToBePackedMissing", MatToBePackedMissing);
        key2ColumnNames.put("MinQtyNotReached", MinQtyNotReached);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoundingQtyViolated", RoundingQtyViolated);
        key2ColumnNames.put("SubHUMissing", SubHUMissing);
        key2ColumnNames.put("TargetQtyExceeded", TargetQtyExceeded);
        key2ColumnNames.put("TargetQtyNotReached", TargetQtyNotReached);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each status column in this class is read as a primitive int through value_Int. The other
     * getters here follow the same form.
     */
    public int getAuxilPackMatMissing() throws Throwable {
        return value_Int(AuxilPackMatMissing);
    }
    
    public int getMatToBePackedMissing() throws Throwable {
        return value_Int(MatToBePackedMissing);
    }
    
    public int getMinQtyNotReached() throws Throwable {
        return value_Int(MinQtyNotReached);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRoundingQtyViolated() throws Throwable {
        return value_Int(RoundingQtyViolated);
    }
    
    public int getSubHUMissing() throws Throwable {
        return value_Int(SubHUMissing);
    }
    
    public int getTargetQtyExceeded() throws Throwable {
        return value_Int(TargetQtyExceeded);
    }
    
    public int getTargetQtyNotReached() throws Throwable {
        return value_Int(TargetQtyNotReached);
    }
    
    /**
     * The primary id is taken from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader. Lookups on this table go through it, because this class has no direct
     * load by key.
     */
    public static ESD_CheckProfile4PackStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CheckProfile4PackStatus_Loader(context);
    }
}
