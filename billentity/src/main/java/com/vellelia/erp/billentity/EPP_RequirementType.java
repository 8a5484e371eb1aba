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
 * EPP_RequirementType(EPP_RequirementType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RequirementType extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the public constructor and as the lookup key in load and in
     * EPP_RequirementType_Loader.
     */
    public static final String EPP_RequirementType = "EPP_RequirementType";
    protected EPP_RequirementType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; tableKey is assigned after the superclass has stored context,
     * data, oid and row.
     */
    public EPP_RequirementType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RequirementType;
    }
    
    /**
     * Returns the inherited billEntity, which this class never sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key, so this table stands on its own and has no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String PPRequirementClassID = "PPRequirementClassID";
    public static final String RequirementClassID = "RequirementClassID";
    /**
     * Holds five keys, each mapped to the identical column name; PPRequirementClassID and
     * RequirementClassID are separate entries.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PPRequirementClassID", PPRequirementClassID);
        key2ColumnNames.put("RequirementClassID", RequirementClassID);
    }

    /**
     * Returns the mapped column name, or null for a key outside the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code is read as a String; the ID columns below are read as Long through value_Long.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PPRequirementClassID and RequirementClassID are distinct columns, and each getter reads only
     * its own.
     */
    public Long getPPRequirementClassID() throws Throwable {
        return value_Long(PPRequirementClassID);
    }
    
    public Long getRequirementClassID() throws Throwable {
        return value_Long(RequirementClassID);
    }
    
    /**
     * Reads the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to this table, ready for condition setters.
     */
    public static EPP_RequirementType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_RequirementType_Loader(context);
    }
    
    /**
     * Primary-key fetch. An absent or empty table is passed with the key to
     * throwTableEntityNotNullError; otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static EPP_RequirementType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_RequirementType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_RequirementType.class, primaryValue);
        }
        return new EPP_RequirementType(context, data, primaryValue, 0);
    }

}
