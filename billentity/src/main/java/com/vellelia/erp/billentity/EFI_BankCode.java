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
 * EFI_BankCode(EFI_BankCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankCode extends AbstractTableEntity {
    /**
     * Maps a row of the EFI_BankCode table to an entity with read access to BankGroupID, Name and
     * OID, and each getter resolves its column through key2ColumnNames. Rows can be fetched in two
     * ways: by building conditions on loader(), or directly by primary key through the static
     * load, which reports a miss instead of returning null. A lazily created shared instance
     * without bound data is also kept for callers that only need an object.
     */
    public static final String EFI_BankCode = "EFI_BankCode";
    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches LazyHolder,
     * under class-initialisation locking. The instance comes from the no-arg constructor, so no
     * context or row is bound to it.
     */
    private static class LazyHolder {
        private static final EFI_BankCode INSTANCE = new EFI_BankCode();
    }

    public static EFI_BankCode getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EFI_BankCode() {
        super();
    }
    
    public EFI_BankCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BankGroupID = "BankGroupID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Identity map from field key to column name, used by getColumnNameByKey. Unlisted keys give
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankGroupID", BankGroupID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBankGroupID() throws Throwable {
        return value_Long(BankGroupID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_BankCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankCode_Loader(context);
    }
    
    public static EFI_BankCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Unlike the loader's load, a table with zero rows also counts as a miss here. The
        // requested id is passed to the error helper together with the class.
        DataTable data = EntityContext.findTableEntityData(context, EFI_BankCode, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_BankCode.class, primaryValue);
        }
        // Row 0 is used, and the entity's oid is the requested primaryValue rather than a value
        // read back from the table.
        return new EFI_BankCode(context, data, primaryValue, 0);
    }

}
