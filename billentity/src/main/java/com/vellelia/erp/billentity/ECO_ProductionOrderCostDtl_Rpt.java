/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ProductionOrderCostDtl_Rpt(ECO_ProductionOrderCostDtl_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ProductionOrderCostDtl_Rpt extends AbstractTableEntity {
    /**
     * Table key stored as tableKey by the constructor.
     */
    public static final String ECO_ProductionOrderCostDtl_Rpt = "ECO_ProductionOrderCostDtl_Rpt";
    protected ECO_ProductionOrderCostDtl_Rpt() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; the oid is taken as given and is not read from the row.
     */
    public ECO_ProductionOrderCostDtl_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ProductionOrderCostDtl_Rpt;
    }
    
    /**
     * Single-row factory used by the list form below.
     */
    public static ECO_ProductionOrderCostDtl_Rpt parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_ProductionOrderCostDtl_Rpt(context, data, oid, rowIndex);
    }
    
    /**
     * Converts every row to an entity over the same DataTable, reading each OID by the system key.
     * A null table returns null; a table with zero rows returns an empty list, since the loop body
     * never runs.
     */
    public static List<ECO_ProductionOrderCostDtl_Rpt> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_ProductionOrderCostDtl_Rpt> result = new ArrayList<ECO_ProductionOrderCostDtl_Rpt>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_ProductionOrderCostDtl_Rpt resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means no bill key is attached to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActualTotalMoney = "ActualTotalMoney";
    public static final String OID = "OID";
    /**
     * Only ActualTotalMoney and OID are mapped, so getColumnNameByKey returns null for every other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualTotalMoney", ActualTotalMoney);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_BigDecimal, so the amount keeps the scale it has in the table.
     */
    public BigDecimal getActualTotalMoney() throws Throwable {
        return value_BigDecimal(ActualTotalMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Row identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
