/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_PODDifferenceReason(ESD_PODDifferenceReason)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PODDifferenceReason extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor stores it as tableKey, and the loader passes it to
     * its base constructor.
     */
    public static final String ESD_PODDifferenceReason = "ESD_PODDifferenceReason";
    protected ESD_PODDifferenceReason() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. tableKey is set after super, so it holds this constant.
     * Neither constructor in this class assigns billEntity.
     */
    public ESD_PODDifferenceReason(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PODDifferenceReason;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DefaultReason = "DefaultReason";
    public static final String OID = "OID";
    public static final String QuantityCalculation = "QuantityCalculation";
    /**
     * Maps each of the three field keys to the identical string. getColumnNameByKey looks names up
     * here, and any other key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DefaultReason", DefaultReason);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QuantityCalculation", QuantityCalculation);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column through value_Long; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Public entry to the loader, whose constructor is protected.
     */
    public static ESD_PODDifferenceReason_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PODDifferenceReason_Loader(context);
    }
}
