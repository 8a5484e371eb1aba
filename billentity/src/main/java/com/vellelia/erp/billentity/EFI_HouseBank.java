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
 * EFI_HouseBank(EFI_HouseBank)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_HouseBank extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the constructor and as the table name in load.
     */
    public static final String EFI_HouseBank = "EFI_HouseBank";
    protected EFI_HouseBank() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex; this class attaches no bill.
     */
    public EFI_HouseBank(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_HouseBank;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: no owning bill is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BankCodeID = "BankCodeID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Five entries, key equal to column name; any other key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankCodeID", BankCodeID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * A BankCodeID of 0 is not looked up: the object from EFI_BankCode.getInstance() comes back
     * instead. Any other ID is loaded through EFI_BankCode.load with this entity's context, e.g.
     * an ID of 5 loads bank code 5.
     */
    public EFI_BankCode getBankCode() throws Throwable {
        // equals compares with a boxed 0L, so the numeric value of the Long, not its identity,
        // decides the branch.
        if (value_Long(BankCodeID).equals(0L)) {
            return EFI_BankCode.getInstance();
        } else {
            return EFI_BankCode.load((RichDocumentContext)context, value_Long(BankCodeID));
        }
    }
    
    public Long getBankCodeID() throws Throwable {
        return value_Long(BankCodeID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context.
     */
    public static EFI_HouseBank_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_HouseBank_Loader(context);
    }
    
    /**
     * Fetches the row whose primary key is primaryValue; when nothing or zero rows come back the
     * miss goes to throwTableEntityNotNullError together with the key, otherwise the entity wraps
     * row 0.
     */
    public static EFI_HouseBank load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_HouseBank, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_HouseBank.class, primaryValue);
        }
        return new EFI_HouseBank(context, data, primaryValue, 0);
    }

}
