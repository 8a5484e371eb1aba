/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ECO_CostComponent_costElement(ECO_CostComponent_costElement)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostComponent_costElement extends AbstractTableEntity {
    public static final String ECO_CostComponent_costElement = "ECO_CostComponent_costElement";
    protected ECO_CostComponent_costElement() {
        super();
    }
    
    /**
     * Binds row rowIndex of data. tableKey is fixed to this class's table key, and no bill entity
     * is assigned.
     */
    public ECO_CostComponent_costElement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostComponent_costElement;
    }
    
    /**
     * Wraps one row exactly as the public constructor does, with no lookup or check.
     */
    public static ECO_CostComponent_costElement parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_CostComponent_costElement(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in order, one entity per row; each shares data and differs only in
     * rowIndex. A null table gives null, and a table with zero rows gives an empty list.
     */
    public static List<ECO_CostComponent_costElement> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_CostComponent_costElement> result = new ArrayList<ECO_CostComponent_costElement>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read from the OID system column by key, once per row.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_CostComponent_costElement resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context, so the resulting entities carry no
     * RichDocumentContext.
     */
    public static List<ECO_CostComponent_costElement> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: no owning bill is named.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CodeRangeFrom and CodeRangeTo are read as strings through getCodeRangeFrom and
     * getCodeRangeTo. Nothing here compares them or checks their order.
     */
    public static final String CodeRangeFrom = "CodeRangeFrom";
    public static final String CodeRangeTo = "CodeRangeTo";
    public static final String OID = "OID";
    public static final String OriginalGroupID = "OriginalGroupID";
    /**
     * Maps each of the four field keys to itself; getColumnNameByKey returns null for any other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CodeRangeFrom", CodeRangeFrom);
        key2ColumnNames.put("CodeRangeTo", CodeRangeTo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginalGroupID", OriginalGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCodeRangeFrom() throws Throwable {
        return value_String(CodeRangeFrom);
    }
    
    public String getCodeRangeTo() throws Throwable {
        return value_String(CodeRangeTo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OriginalGroupID is read as a Long through the base class's value_Long.
     */
    public Long getOriginalGroupID() throws Throwable {
        return value_Long(OriginalGroupID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
