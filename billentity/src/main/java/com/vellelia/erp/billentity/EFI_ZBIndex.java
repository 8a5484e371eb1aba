/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ZBIndex(EFI_ZBIndex)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ZBIndex extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the constructor and by EFI_ZBIndex_Loader to select this
     * table.
     */
    public static final String EFI_ZBIndex = "EFI_ZBIndex";
    protected EFI_ZBIndex() {
        super();
    }
    
    /**
     * Binds to one row of a loaded table. No owning bill is assigned in this class, and tableKey
     * is fixed to EFI_ZBIndex.
     */
    public EFI_ZBIndex(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ZBIndex;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    /**
     * Field-key to column-name map, used by getColumnNameByKey, with each name mapped to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads TLeft through value_Int, so the result is a primitive int, not a nullable wrapper;
     * getTRight below reads TRight the same way.
     */
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EFI_ZBIndex_Loader. Its condition methods on NodeType, OID, TLeft and TRight
     * then shape the query.
     */
    public static EFI_ZBIndex_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ZBIndex_Loader(context);
    }
}
