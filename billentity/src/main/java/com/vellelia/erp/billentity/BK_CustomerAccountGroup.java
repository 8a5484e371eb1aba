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
 * BK_CustomerAccountGroup(BK_CustomerAccountGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_CustomerAccountGroup extends AbstractTableEntity {
    /**
     * The table key string. The constructor, the static load and the lookup all refer to this
     * constant.
     */
    public static final String BK_CustomerAccountGroup = "BK_CustomerAccountGroup";
    protected BK_CustomerAccountGroup() {
        super();
    }
    
    /**
     * Wraps row rowIndex of the given DataTable, and tableKey is then fixed to
     * BK_CustomerAccountGroup.
     */
    public BK_CustomerAccountGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_CustomerAccountGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field. This class never assigns that field itself.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table entity is not tied to a bill, so the method returns null.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CodeRangeFrom = "CodeRangeFrom";
    public static final String CodeRangeTo = "CodeRangeTo";
    public static final String IsExtNum = "IsExtNum";
    public static final String IsInNum = "IsInNum";
    public static final String IsInterNumber = "IsInterNumber";
    public static final String IsOneTimeAccountGroup = "IsOneTimeAccountGroup";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    /**
     * A lookup from column key to column name, with each key mapping to itself. The static block
     * fills all ten entries when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeRangeFrom", CodeRangeFrom);
        key2ColumnNames.put("CodeRangeTo", CodeRangeTo);
        key2ColumnNames.put("IsExtNum", IsExtNum);
        key2ColumnNames.put("IsInNum", IsInNum);
        key2ColumnNames.put("IsInterNumber", IsInterNumber);
        key2ColumnNames.put("IsOneTimeAccountGroup", IsOneTimeAccountGroup);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerSchemaID", PartnerSchemaID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a column key through key2ColumnNames. A key outside the ten listed gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getCodeRangeFrom() throws Throwable {
        // CodeRangeFrom and CodeRangeTo are read as strings through value_String, not as numbers.
        return value_String(CodeRangeFrom);
    }
    
    public String getCodeRangeTo() throws Throwable {
        return value_String(CodeRangeTo);
    }
    
    public int getIsExtNum() throws Throwable {
        // IsExtNum, IsInNum, IsInterNumber and IsOneTimeAccountGroup are all read as int through
        // value_Int. The class exposes no setters for them, so it offers only read access to these
        // flags.
        return value_Int(IsExtNum);
    }
    
    public int getIsInNum() throws Throwable {
        return value_Int(IsInNum);
    }
    
    public int getIsInterNumber() throws Throwable {
        return value_Int(IsInterNumber);
    }
    
    public int getIsOneTimeAccountGroup() throws Throwable {
        return value_Int(IsOneTimeAccountGroup);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerSchemaID() throws Throwable {
        // PartnerSchemaID is returned as the stored Long ID. The record it points to is not loaded
        // here.
        return value_Long(PartnerSchemaID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // primaryID is taken from the row's OID column through getOID().
        return getOID();
    }
    
    public static BK_CustomerAccountGroup_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call gives a new BK_CustomerAccountGroup_Loader, with no conditions carried over
        // from earlier calls.
        return new BK_CustomerAccountGroup_Loader(context);
    }
    
    public static BK_CustomerAccountGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the group by primary value. A null or empty table is reported through
        // throwTableEntityNotNullError with the class and the value. Otherwise row 0 is wrapped,
        // with primaryValue passed as the oid.
        DataTable data = EntityContext.findTableEntityData(context, BK_CustomerAccountGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_CustomerAccountGroup.class, primaryValue);
        }
        return new BK_CustomerAccountGroup(context, data, primaryValue, 0);
    }

}
