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
 * EPS_ProjectConstruct(EPS_ProjectConstruct)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectConstruct extends AbstractTableEntity {
    /**
     * Table key constant; the constructor stores it as tableKey and load passes it to
     * EntityContext.findTableEntityData to pick the table.
     */
    public static final String EPS_ProjectConstruct = "EPS_ProjectConstruct";
    /**
     * Protected no-argument constructor that only calls the superclass default.
     */
    protected EPS_ProjectConstruct() {
        super();
    }
    
    /**
     * The only public constructor; it sets no billEntity and always files the row under the fixed
     * table key.
     */
    public EPS_ProjectConstruct(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectConstruct;
    }
    
    /**
     * No constructor in this class assigns billEntity, so this returns only what the superclass
     * holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, whereas the other table classes here name a PS_ bill constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants spelled the same as their names; TLeft and TRight are read as int,
     * ParentID and ProjectID as Long.
     */
    public static final String AttributeType = "AttributeType";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String ProjectID = "ProjectID";
    public static final String SOID = "SOID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String UseCode = "UseCode";
    /**
     * Every entry maps a key to the identical column name; the loader's orderBy resolves its field
     * key through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AttributeType", AttributeType);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Looks the key up in key2ColumnNames; a key that was never put in gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAttributeType() throws Throwable {
        return value_String(AttributeType);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * NodeType is the only column here with both a getter and a setter.
     */
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    /**
     * Writes through valueByColumnName and returns this so calls chain.
     */
    public EPS_ProjectConstruct setNodeType(int value) throws Throwable {
        valueByColumnName(NodeType, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    /**
     * TLeft and TRight come back as primitive int values.
     */
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * Primary identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fresh query builder; conditions are added on the loader before load or loadList
     * runs it.
     */
    public static EPS_ProjectConstruct_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectConstruct_Loader(context);
    }
    
    /**
     * Looks up rows for primaryValue via EntityContext; on null or zero rows it calls
     * AbstractTableLoader.throwTableEntityNotNullError with this class and the key.
     */
    public static EPS_ProjectConstruct load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_ProjectConstruct, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_ProjectConstruct.class, primaryValue);
        }
        // Wraps row 0 and keys the entity by the requested primaryValue, not by an OID read back
        // from data.
        return new EPS_ProjectConstruct(context, data, primaryValue, 0);
    }

}
