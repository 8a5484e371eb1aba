/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDM_PickingMoveType(EDM_PickingMoveType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDM_PickingMoveType extends AbstractTableEntity {
    /**
     * Wraps one row of EDM_PickingMoveType, which ties a move type id to an IsAsSale flag. Only
     * the flag and the OID have getters. Lookups by move type go through the loader from
     * loader(context), which wraps the rows it finds in this class.
     */
    public static final String EDM_PickingMoveType = "EDM_PickingMoveType";
    protected EDM_PickingMoveType() {
        super();
    }
    
    public EDM_PickingMoveType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDM_PickingMoveType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because no bill key is tied to this table.
        return null;
    }
    
    public static final String IsAsSale = "IsAsSale";
    /**
     * MoveTypeID has no getter here; it is the loader's filter column.
     */
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAsSale", IsAsSale);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag is read as an int through value_Int.
     */
    public int getIsAsSale() throws Throwable {
        return value_Int(IsAsSale);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call yields a new loader with no conditions yet.
     */
    public static EDM_PickingMoveType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDM_PickingMoveType_Loader(context);
    }
}
