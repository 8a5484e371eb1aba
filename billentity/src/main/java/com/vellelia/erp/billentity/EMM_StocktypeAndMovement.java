/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_StocktypeAndMovement(EMM_StocktypeAndMovement)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_StocktypeAndMovement extends AbstractTableEntity {
    public static final String EMM_StocktypeAndMovement = "EMM_StocktypeAndMovement";
    /**
     * The no-argument constructor leaves tableKey and row data unset; it is protected.
     */
    protected EMM_StocktypeAndMovement() {
        super();
    }
    
    public EMM_StocktypeAndMovement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Wraps one loaded row and sets tableKey to this table's name; billEntity is not assigned.
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_StocktypeAndMovement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity, which the row constructor leaves unset.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null as the bill key, so this table reports no owning bill.
        return null;
    }
    
    public static final String Adopt = "Adopt";
    public static final String MovementTypeH = "MovementTypeH";
    public static final String MovementTypeS = "MovementTypeS";
    public static final String OID = "OID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StockType = "StockType";
    /**
     * Maps each of the six field keys to the identical column name; an unknown key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Adopt", Adopt);
        key2ColumnNames.put("MovementTypeH", MovementTypeH);
        key2ColumnNames.put("MovementTypeS", MovementTypeS);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StockType", StockType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMovementTypeH() throws Throwable {
        // MovementTypeH and MovementTypeS are read as boxed Long values; Adopt, SpecialIdentity
        // and StockType have no getters here and are used only as loader filters.
        return value_Long(MovementTypeH);
    }
    
    public Long getMovementTypeS() throws Throwable {
        return value_Long(MovementTypeS);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID value of this row.
        return getOID();
    }
    
    public static EMM_StocktypeAndMovement_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on each call, so conditions set for one lookup do not leak into the
        // next.
        return new EMM_StocktypeAndMovement_Loader(context);
    }
}
