/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EFI_OpenClosePostPeriod(EFI_OpenClosePostPeriod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenClosePostPeriod extends AbstractTableEntity {
    /**
     * Table key constant. It is used by the four-argument constructor and, in the loader, to name
     * the table that EntityContext queries.
     */
    public static final String EFI_OpenClosePostPeriod = "EFI_OpenClosePostPeriod";
    /**
     * Calls only super() and assigns no state here.
     */
    protected EFI_OpenClosePostPeriod() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity and to the key getTableEntitie found it under.
     */
    public EFI_OpenClosePostPeriod(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The loader builds entities through this constructor, so loaded rows have no bill entity
     * assigned here, and their table key is EFI_OpenClosePostPeriod.
     */
    public EFI_OpenClosePostPeriod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OpenClosePostPeriod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key held in FI_OpenClosePostPeriod as the owner of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OpenClosePostPeriod.FI_OpenClosePostPeriod;
    }
    
    /**
     * Column keys. Each string equals its field name.
     */
    public static final String AccountType = "AccountType";
    public static final String EndAccountCode = "EndAccountCode";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndSpecialFiscalPeriod = "EndSpecialFiscalPeriod";
    public static final String EndSpecialFiscalYear = "EndSpecialFiscalYear";
    public static final String OID = "OID";
    public static final String PostPeriodTypeID = "PostPeriodTypeID";
    public static final String StartAccountCode = "StartAccountCode";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartSpecialFiscalPeriod = "StartSpecialFiscalPeriod";
    public static final String StartSpecialFiscalYear = "StartSpecialFiscalYear";
    /**
     * Identity map from key to column name, for example "StartFiscalYear" to "StartFiscalYear",
     * built once at class load and shared by every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("EndAccountCode", EndAccountCode);
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EndSpecialFiscalPeriod", EndSpecialFiscalPeriod);
        key2ColumnNames.put("EndSpecialFiscalYear", EndSpecialFiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostPeriodTypeID", PostPeriodTypeID);
        key2ColumnNames.put("StartAccountCode", StartAccountCode);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartSpecialFiscalPeriod", StartSpecialFiscalPeriod);
        key2ColumnNames.put("StartSpecialFiscalYear", StartSpecialFiscalYear);
    }

    /**
     * Returns null for keys not in the map. The lookup is case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Account type and both account codes are read as Strings, while the fiscal years and periods
     * below are read as ints.
     */
    public String getAccountType() throws Throwable {
        return value_String(AccountType);
    }
    
    public String getEndAccountCode() throws Throwable {
        return value_String(EndAccountCode);
    }
    
    /**
     * The end fiscal period and year, together with their special variants, mirror the four start
     * columns further down. Every one is read through value_Int.
     */
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    public int getEndSpecialFiscalPeriod() throws Throwable {
        return value_Int(EndSpecialFiscalPeriod);
    }
    
    public int getEndSpecialFiscalYear() throws Throwable {
        return value_Int(EndSpecialFiscalYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The posting period type is read as a Long id.
     */
    public Long getPostPeriodTypeID() throws Throwable {
        return value_Long(PostPeriodTypeID);
    }
    
    public String getStartAccountCode() throws Throwable {
        return value_String(StartAccountCode);
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public int getStartSpecialFiscalPeriod() throws Throwable {
        return value_Int(StartSpecialFiscalPeriod);
    }
    
    public int getStartSpecialFiscalYear() throws Throwable {
        return value_Int(StartSpecialFiscalYear);
    }
    
    /**
     * Uses the OID column value as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The only way to get a loader, since the EFI_OpenClosePostPeriod_Loader constructor is
     * protected. Callers add filters on the returned loader and then call one of its load methods.
     */
    public static EFI_OpenClosePostPeriod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_OpenClosePostPeriod_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the table when the parent document holds it under tableKey.
     * Otherwise it returns the list from EntityUtil.newSmallArrayList() instead of null.
     */
    public static List<EFI_OpenClosePostPeriod> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OpenClosePostPeriod> clz, final Map<Long, EFI_OpenClosePostPeriod> map) throws Throwable {
        List<EFI_OpenClosePostPeriod> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OpenClosePostPeriod>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing, if it is empty, or if no row matches the OID.
     */
    public static EFI_OpenClosePostPeriod getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OpenClosePostPeriod result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used. A result of {1, 6} would wrap row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OpenClosePostPeriod(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
