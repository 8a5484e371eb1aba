/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_InventoryPostings(EQM_InventoryPostings)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InventoryPostings extends AbstractTableEntity {
    /**
     * Table key, shared by instances and by the loader, which queries this table.
     */
    public static final String EQM_InventoryPostings = "EQM_InventoryPostings";
    protected EQM_InventoryPostings() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data; EQM_InventoryPostings_Loader calls this with the row of
     * each OID it reads.
     */
    public EQM_InventoryPostings(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InventoryPostings;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * QM_InspectionLotOriginID and UseCode have no getters here; they are used as filter columns
     * by EQM_InventoryPostings_Loader.
     */
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String OID = "OID";
    public static final String QM_InspectionLotOriginID = "QM_InspectionLotOriginID";
    public static final String QualityInspectionStock = "QualityInspectionStock";
    public static final String UnrestrictedUseStock = "UnrestrictedUseStock";
    public static final String UseCode = "UseCode";
    /**
     * Six keys, each mapped to the same string; getColumnNameByKey gives null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GRBlockedStock", GRBlockedStock);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QM_InspectionLotOriginID", QM_InspectionLotOriginID);
        key2ColumnNames.put("QualityInspectionStock", QualityInspectionStock);
        key2ColumnNames.put("UnrestrictedUseStock", UnrestrictedUseStock);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The three stock columns are read as Long, not as decimals or flags.
     */
    public Long getGRBlockedStock() throws Throwable {
        return value_Long(GRBlockedStock);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getQualityInspectionStock() throws Throwable {
        return value_Long(QualityInspectionStock);
    }
    
    public Long getUnrestrictedUseStock() throws Throwable {
        return value_Long(UnrestrictedUseStock);
    }
    
    /**
     * Primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside this package obtains a loader through
     * this factory; each call returns a fresh loader with no conditions set.
     */
    public static EQM_InventoryPostings_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InventoryPostings_Loader(context);
    }
}
