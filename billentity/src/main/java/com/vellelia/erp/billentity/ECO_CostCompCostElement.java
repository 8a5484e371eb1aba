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
 * ECO_CostCompCostElement(ECO_CostCompCostElement)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCompCostElement extends AbstractTableEntity {
    /**
     * Table key constant; the constructor sets it as tableKey and the loader queries by it.
     */
    public static final String ECO_CostCompCostElement = "ECO_CostCompCostElement";
    /**
     * Creates an entity with no row; protected so only subclasses and package code can call it.
     */
    protected ECO_CostCompCostElement() {
        super();
    }
    
    /**
     * Points the entity at row rowIndex of data under this table's key; billEntity is not assigned
     * here.
     */
    public ECO_CostCompCostElement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostCompCostElement;
    }
    
    /**
     * Wraps a single row the same way as the public constructor.
     */
    public static ECO_CostCompCostElement parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_CostCompCostElement(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in order; null data gives null, while a table with zero rows gives
     * an empty list.
     */
    public static List<ECO_CostCompCostElement> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_CostCompCostElement> result = new ArrayList<ECO_CostCompCostElement>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by the system key on each row, e.g. a two-row table yields entities
            // for rows 0 and 1 with their own OIDs.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_CostCompCostElement resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String FromCodeRange = "FromCodeRange";
    public static final String OID = "OID";
    public static final String OriginalGroupID = "OriginalGroupID";
    public static final String SOID = "SOID";
    public static final String ToCodeRange = "ToCodeRange";
    /**
     * Filled once at class load; each key maps to the same column name and getColumnNameByKey
     * reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FromCodeRange", FromCodeRange);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginalGroupID", OriginalGroupID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ToCodeRange", ToCodeRange);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FromCodeRange and ToCodeRange are read as Strings through value_String.
     */
    public String getFromCodeRange() throws Throwable {
        return value_String(FromCodeRange);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOriginalGroupID() throws Throwable {
        return value_Long(OriginalGroupID);
    }
    
    public String getToCodeRange() throws Throwable {
        return value_String(ToCodeRange);
    }
    
    /**
     * Identifies the entity by its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table; chain OriginalGroupID or SOID filters before load or loadList.
     */
    public static ECO_CostCompCostElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostCompCostElement_Loader(context);
    }
}
