/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostingSheetDtl(ECO_CostingSheetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingSheetDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. It is stored as tableKey by the four-argument constructor and
     * handed to the loader's superclass.
     */
    public static final String ECO_CostingSheetDtl = "ECO_CostingSheetDtl";
    /**
     * Passes nothing to the superclass and leaves tableKey unset.
     */
    protected ECO_CostingSheetDtl() {
        super();
    }
    
    /**
     * The only public constructor. It binds one row of the given table, and no bill is assigned
     * here.
     */
    public ECO_CostingSheetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostingSheetDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not tied to any bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CalBaseID = "CalBaseID";
    public static final String CreditID = "CreditID";
    public static final String EndRowNo = "EndRowNo";
    public static final String OID = "OID";
    public static final String OverHeadRateID = "OverHeadRateID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String StartRowNo = "StartRowNo";
    /**
     * Field key to column name map. ECO_CostingSheetDtl_Loader.orderBy reads it to turn a field
     * key into a column; a key that is not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CalBaseID", CalBaseID);
        key2ColumnNames.put("CreditID", CreditID);
        key2ColumnNames.put("EndRowNo", EndRowNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverHeadRateID", OverHeadRateID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("StartRowNo", StartRowNo);
    }

    /**
     * Returns null for an unlisted key instead of throwing.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCalBaseID() throws Throwable {
        return value_Long(CalBaseID);
    }
    
    public Long getCreditID() throws Throwable {
        return value_Long(CreditID);
    }
    
    /**
     * Returns a primitive int through value_Int, so the caller gets an int rather than a nullable
     * Long. Together with getStartRowNo it gives the two row numbers of this detail row.
     */
    public int getEndRowNo() throws Throwable {
        return value_Int(EndRowNo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOverHeadRateID() throws Throwable {
        return value_Long(OverHeadRateID);
    }
    
    /**
     * Sequence is read as an int, and ECO_CostingSheetDtl_Loader.orderBy can order by the same
     * key.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Primitive int read through value_Int. It pairs with getEndRowNo.
     */
    public int getStartRowNo() throws Throwable {
        return value_Int(StartRowNo);
    }
    
    /**
     * OID is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point to the loader, whose constructor is protected.
     */
    public static ECO_CostingSheetDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostingSheetDtl_Loader(context);
    }
}
