/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_DocSplitProfitCenterConst(EFI_DocSplitProfitCenterConst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitProfitCenterConst extends AbstractTableEntity {
    /**
     * Table key for this entity. The constructor stores it in tableKey, and the loader passes it
     * to its base class, so both refer to the same table.
     */
    public static final String EFI_DocSplitProfitCenterConst = "EFI_DocSplitProfitCenterConst";
    protected EFI_DocSplitProfitCenterConst() {
        super();
    }
    
    public EFI_DocSplitProfitCenterConst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Assigned after super so the wrapped row is tagged with this table's key.
        this.tableKey = EFI_DocSplitProfitCenterConst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // The four-argument constructor never assigns billEntity, so this returns whatever the
        // base class holds for it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // A null bill key means no owning bill is declared for this table.
        return null;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String OID = "OID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String SOID = "SOID";
    /**
     * Maps each column key to its column name. Every key maps to the identical string. The map is
     * filled once by the static block and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // This is a plain HashMap lookup, so a key that the static block did not register yields
        // null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the row this entity wraps.
        return getOID();
    }
    
    /**
     * Starting point for queries: chain ControllingAreaID and SOID filters on the returned loader,
     * then call one of its load methods.
     */
    public static EFI_DocSplitProfitCenterConst_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_DocSplitProfitCenterConst_Loader(context);
    }
}
