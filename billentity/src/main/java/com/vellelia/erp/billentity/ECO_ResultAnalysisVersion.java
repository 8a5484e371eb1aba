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
 * ECO_ResultAnalysisVersion(ECO_ResultAnalysisVersion)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisVersion extends AbstractTableEntity {
    /**
     * Table key shared by the four-argument constructor, the static load lookup and the loader, so
     * all three address the same table.
     */
    public static final String ECO_ResultAnalysisVersion = "ECO_ResultAnalysisVersion";
    /**
     * Runs only the superclass no-argument constructor; this class sets neither tableKey nor a row
     * binding here.
     */
    protected ECO_ResultAnalysisVersion() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data with oid as its identity and fixes tableKey to
     * this table; billEntity is not assigned by this constructor.
     */
    public ECO_ResultAnalysisVersion(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultAnalysisVersion;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key, whereas the sibling entity classes
     * return a CO_ bill key here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String IsAllowDelete = "IsAllowDelete";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String TecRACostElementID = "TecRACostElementID";
    public static final String UseCode = "UseCode";
    public static final String VersionID = "VersionID";
    /**
     * Every entry maps a key to the identical string, so the map acts as a whitelist:
     * getColumnNameByKey returns the name for listed keys and null for any other key, including
     * ControllingAreaID's neighbours that are not put below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("IsAllowDelete", IsAllowDelete);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TecRACostElementID", TecRACostElementID);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as an int through value_Int, not as a boolean.
     */
    public int getIsAllowDelete() throws Throwable {
        return value_Int(IsAllowDelete);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTecRACostElementID() throws Throwable {
        return value_Long(TecRACostElementID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identifier is simply the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions; filters are chained onto it before load
     * or loadList.
     */
    public static ECO_ResultAnalysisVersion_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ResultAnalysisVersion_Loader(context);
    }
    
    public static ECO_ResultAnalysisVersion load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches the rows of this table whose primary value matches primaryValue.
        DataTable data = EntityContext.findTableEntityData(context, ECO_ResultAnalysisVersion, primaryValue);
        // A null or empty result goes to throwTableEntityNotNullError with the class and the
        // requested key, so a missing record is reported by that helper instead of being returned
        // as null.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ResultAnalysisVersion.class, primaryValue);
        }
        // Only row 0 is wrapped, and the requested primaryValue, not a value read from the row,
        // becomes the entity's oid.
        return new ECO_ResultAnalysisVersion(context, data, primaryValue, 0);
    }

}
