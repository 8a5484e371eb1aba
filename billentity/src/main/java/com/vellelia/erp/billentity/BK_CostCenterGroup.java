/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_CostCenterGroup(BK_CostCenterGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_CostCenterGroup extends AbstractTableEntity {
    /**
     * Table key string, used by the constructor, the loader and the static load.
     */
    public static final String BK_CostCenterGroup = "BK_CostCenterGroup";
    /**
     * The no-argument constructor leaves context and data unset. It is protected, so only this
     * package and subclasses use it.
     */
    protected BK_CostCenterGroup() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. tableKey is assigned after the base constructor has returned.
     */
    public BK_CostCenterGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_CostCenterGroup;
    }
    
    /**
     * Returns the inherited billEntity field unchanged.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is supplied for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsStandardHierarchy = "IsStandardHierarchy";
    public static final String IsStandardHy = "IsStandardHy";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    /**
     * Maps each of the seven keys to a column name with the same text. An unknown key gives null
     * from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsStandardHierarchy", IsStandardHierarchy);
        key2ColumnNames.put("IsStandardHy", IsStandardHy);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsStandardHierarchy and IsStandardHy are separate columns, and each is read as an int
     * through value_Int.
     */
    public int getIsStandardHierarchy() throws Throwable {
        return value_Int(IsStandardHierarchy);
    }
    
    public int getIsStandardHy() throws Throwable {
        return value_Int(IsStandardHy);
    }
    
    /**
     * NodeType is returned as a primitive int read through value_Int.
     */
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * TLeft and TRight are read as primitive ints through value_Int. SOID has a key but no getter
     * here.
     */
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for the query builder, needed because the loader's constructor is protected.
     */
    public static BK_CostCenterGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_CostCenterGroup_Loader(context);
    }
    
    /**
     * Fetches by primary key. Null or zero-row data is passed with the key to
     * throwTableEntityNotNullError. The entity is built at row 0 with primaryValue as its oid, not
     * a value read from the data.
     */
    public static BK_CostCenterGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_CostCenterGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_CostCenterGroup.class, primaryValue);
        }
        return new BK_CostCenterGroup(context, data, primaryValue, 0);
    }

}
