/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_AssignVchTypeToCIAct(EBC_AssignVchTypeToCIAct)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignVchTypeToCIAct extends AbstractTableEntity {
    /**
     * The table key of this entity. The constructor copies it into tableKey, and the loader passes
     * it to its base class.
     */
    public static final String EBC_AssignVchTypeToCIAct = "EBC_AssignVchTypeToCIAct";
    /**
     * This constructor takes no arguments and binds the entity to no row.
     */
    protected EBC_AssignVchTypeToCIAct() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable. The loader's list path shares that table among
     * all entities from the same query.
     */
    public EBC_AssignVchTypeToCIAct(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Setting tableKey after the super call tells the base class which table this row comes
        // from.
        this.tableKey = EBC_AssignVchTypeToCIAct;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the billEntity field inherited from the base class. Nothing in this class
        // assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String CIActivityID = "CIActivityID";
    public static final String DimensionID = "DimensionID";
    public static final String OID = "OID";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Maps each field key to its column name, and here every key maps to an identical name. The
     * static block fills the map once, and it is read by getColumnNameByKey and by the loader's
     * orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // An unknown key gives null, which is how HashMap.get treats a missing key.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        // value_Long reads the named column from the bound row.
        return value_Long(OID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
    public static EBC_AssignVchTypeToCIAct_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new loader, so conditions added to one loader do not carry over into
        // another.
        return new EBC_AssignVchTypeToCIAct_Loader(context);
    }
}
