/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_HouseBankAccount(EFI_HouseBankAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_HouseBankAccount extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by load.
     */
    public static final String EFI_HouseBankAccount = "EFI_HouseBankAccount";
    protected EFI_HouseBankAccount() {
        super();
    }
    
    /**
     * Binds a row found inside a bill's table, keeping the owning bill and the key the row was
     * found under.
     */
    public EFI_HouseBankAccount(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load; tableKey becomes the default constant.
     */
    public EFI_HouseBankAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_HouseBankAccount;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_HouseBank as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_HouseBank.FI_HouseBank;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String GLAccountID = "GLAccountID";
    public static final String HouseAccountID = "HouseAccountID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Five entries, key equal to column name; SOID is among them, so it can be addressed by key
     * even without a getter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("HouseAccountID", HouseAccountID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * GLAccountID is read as a Long, while HouseAccountID below it is read as text.
     */
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public String getHouseAccountID() throws Throwable {
        return value_String(HouseAccountID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary key is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context.
     */
    public static EFI_HouseBankAccount_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_HouseBankAccount_Loader(context);
    }
    
    /**
     * Reads the row keyed by primaryValue; a null or empty result goes to
     * throwTableEntityNotNullError with the key, otherwise the entity is built on row 0.
     */
    public static EFI_HouseBankAccount load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_HouseBankAccount, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_HouseBankAccount.class, primaryValue);
        }
        return new EFI_HouseBankAccount(context, data, primaryValue, 0);
    }

    /**
     * Never null: an EntityArrayList over the parent's table when tableKey is present in its
     * document, an empty small list when it is not; parent must be non-null.
     */
    public static List<EFI_HouseBankAccount> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_HouseBankAccount> clz, final Map<Long, EFI_HouseBankAccount> map) throws Throwable {
        List<EFI_HouseBankAccount> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_HouseBankAccount>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a row by OID in the parent's table; null when the table is missing or empty, or when
     * no row carries that OID.
     */
    public static EFI_HouseBankAccount getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_HouseBankAccount result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the matching row indexes; e.g. rows with OIDs 21 and 22 and oid 21
            // give [0].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used, so a later row with the same OID is never returned.
            result = new EFI_HouseBankAccount(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
