/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BankDataInit(EFI_BankDataInit)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankDataInit extends AbstractTableEntity {
    /**
     * Maps a row of the EFI_BankDataInit table, giving typed reads of its house bank, account,
     * amount, date and status columns and a chained write of BankDataStatus. An entity is bound in
     * one of two ways. It can stand alone on a DataTable from the loader, using the default table
     * key. Or it can be bound to a parent bill entity and a caller-chosen table key, which is how
     * the static getTableEntities and getTableEntitie build it from the parent's document. Column
     * access goes through key2ColumnNames, and metaTablePropItem_getBillKey ties the table to the
     * FI_BankDataInit bill key.
     */
    public static final String EFI_BankDataInit = "EFI_BankDataInit";
    protected EFI_BankDataInit() {
        super();
    }
    
    /**
     * Form used for rows inside a parent bill document. Both billEntity and tableKey come from the
     * caller, so getBillEntity returns that parent.
     */
    public EFI_BankDataInit(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by the loader. tableKey defaults to this table's name, and billEntity
     * is left as the base class sets it.
     */
    public EFI_BankDataInit(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankDataInit;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_BankDataInit.FI_BankDataInit;
    }
    
    public static final String BankAccountID = "BankAccountID";
    public static final String BankDataStatus = "BankDataStatus";
    public static final String BankJournalID = "BankJournalID";
    public static final String BankMoney_Init = "BankMoney_Init";
    public static final String HouseBankID = "HouseBankID";
    public static final String OID = "OID";
    public static final String StartDate = "StartDate";
    public static final String StatementInitMoney = "StatementInitMoney";
    /**
     * Identity map from field key to column name. getColumnNameByKey returns null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankAccountID", BankAccountID);
        key2ColumnNames.put("BankDataStatus", BankDataStatus);
        key2ColumnNames.put("BankJournalID", BankJournalID);
        key2ColumnNames.put("BankMoney_Init", BankMoney_Init);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("StatementInitMoney", StatementInitMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public int getBankDataStatus() throws Throwable {
        return value_Int(BankDataStatus);
    }
    
    /**
     * Writes through valueByColumnName on the bound row and returns this, so a status change can
     * be chained with further calls.
     */
    public EFI_BankDataInit setBankDataStatus(int value) throws Throwable {
        valueByColumnName(BankDataStatus, value);
        return this;
    }
    
    public BigDecimal getBankMoney_Init() throws Throwable {
        return value_BigDecimal(BankMoney_Init);
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * StartDate is read through value_Long, so callers receive the stored number as a Long, not a
     * date object.
     */
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    public BigDecimal getStatementInitMoney() throws Throwable {
        return value_BigDecimal(StatementInitMoney);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_BankDataInit_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankDataInit_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's tableKey table when parent.document holds that
     * table, passing clz and map through to it. When the table is absent, it returns a list from
     * EntityUtil.newSmallArrayList, so callers always get a list and never null. parent and its
     * document must be non-null.
     */
    public static List<EFI_BankDataInit> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankDataInit> clz, final Map<Long, EFI_BankDataInit> map) throws Throwable {
        List<EFI_BankDataInit> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_BankDataInit>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's tableKey table. Returns null when the table is
     * absent, has no rows, or has no row with that OID.
     */
    public static EFI_BankDataInit getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankDataInit result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches. With bks = [4, 7], the
            // entity binds to row 4, so only the first match is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_BankDataInit(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
