/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MoveTypeControl(EMM_MoveTypeControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveTypeControl extends AbstractTableEntity {
    /**
     * Table key set by the four-argument constructor.
     */
    public static final String EMM_MoveTypeControl = "EMM_MoveTypeControl";
    protected EMM_MoveTypeControl() {
        super();
    }
    
    /**
     * Wraps one row, and the getters read from that row of the DataTable. Neither constructor sets
     * billEntity.
     */
    public EMM_MoveTypeControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MoveTypeControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConsumptionIndicator = "ConsumptionIndicator";
    public static final String DynamicATPcheck = "DynamicATPcheck";
    public static final String DynamicReservecheck = "DynamicReservecheck";
    public static final String MovementIndicator = "MovementIndicator";
    public static final String OID = "OID";
    public static final String QuantityUpdate = "QuantityUpdate";
    public static final String ReceiptIndicator = "ReceiptIndicator";
    public static final String SOID = "SOID";
    public static final String SpecialStockIndicator = "SpecialStockIndicator";
    public static final String ValueUpdate = "ValueUpdate";
    /**
     * Ten keys are mapped, each to the same string. Only DynamicATPcheck, DynamicReservecheck and
     * OID have getters here; the rest are reachable only by key through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsumptionIndicator", ConsumptionIndicator);
        key2ColumnNames.put("DynamicATPcheck", DynamicATPcheck);
        key2ColumnNames.put("DynamicReservecheck", DynamicReservecheck);
        key2ColumnNames.put("MovementIndicator", MovementIndicator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QuantityUpdate", QuantityUpdate);
        key2ColumnNames.put("ReceiptIndicator", ReceiptIndicator);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SpecialStockIndicator", SpecialStockIndicator);
        key2ColumnNames.put("ValueUpdate", ValueUpdate);
    }

    /**
     * Returns null for a key not in the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String-valued, as is DynamicReservecheck.
     */
    public String getDynamicATPcheck() throws Throwable {
        return value_String(DynamicATPcheck);
    }
    
    public String getDynamicReservecheck() throws Throwable {
        return value_String(DynamicReservecheck);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID of the bound row is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EMM_MoveTypeControl_Loader for the context on each call.
     */
    public static EMM_MoveTypeControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MoveTypeControl_Loader(context);
    }
}
