/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignDivisionToSaleOrg(ESD_AssignDivisionToSaleOrg)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignDivisionToSaleOrg extends AbstractTableEntity {
    /**
     * Table key; copied into tableKey by the public constructor and used by the loader to pick the
     * table.
     */
    public static final String ESD_AssignDivisionToSaleOrg = "ESD_AssignDivisionToSaleOrg";
    /**
     * Does not assign tableKey, unlike the four-argument constructor.
     */
    protected ESD_AssignDivisionToSaleOrg() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as one entity; tableKey is set after super runs.
     */
    public ESD_AssignDivisionToSaleOrg(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AssignDivisionToSaleOrg;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: no bill key is supplied for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CommonDivisionID = "CommonDivisionID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Each of the four keys maps to the same string as its column name; filled once by the static
     * block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CommonDivisionID", CommonDivisionID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    /**
     * "DivisionID" gives "DivisionID"; a key not in key2ColumnNames gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CommonDivisionID of the wrapped row as a Long; getDivisionID reads the other division
     * column of the same row.
     */
    public Long getCommonDivisionID() throws Throwable {
        return value_Long(CommonDivisionID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity comes from the OID column via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader each time, so filters are not shared.
     */
    public static ESD_AssignDivisionToSaleOrg_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AssignDivisionToSaleOrg_Loader(context);
    }
}
