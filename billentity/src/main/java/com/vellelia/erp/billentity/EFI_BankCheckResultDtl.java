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
 * EFI_BankCheckResultDtl(EFI_BankCheckResultDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankCheckResultDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey.
     */
    public static final String EFI_BankCheckResultDtl = "EFI_BankCheckResultDtl";
    /**
     * The no-argument constructor sets no context, data or tableKey of its own.
     */
    protected EFI_BankCheckResultDtl() {
        super();
    }
    
    /**
     * Constructor for rows owned by a bill; keeps the parent bill entity and the caller's
     * tableKey.
     */
    public EFI_BankCheckResultDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor without a bill entity; tableKey is fixed to EFI_BankCheckResultDtl.
     */
    public EFI_BankCheckResultDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankCheckResultDtl;
    }
    
    /**
     * Returns the bill entity set only by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_BankCheckResult as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_BankCheckResult.FI_BankCheckResult;
    }
    
    public static final String Direction = "Direction";
    public static final String DtlDate = "DtlDate";
    public static final String DtlType = "DtlType";
    public static final String HookID = "HookID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Text = "Text";
    public static final String VoucherTypeID = "VoucherTypeID";
    public static final String VoucherTypeNo = "VoucherTypeNo";
    /**
     * Field key to column name map with identical strings; SOID is listed here although this class
     * has no accessor for it, and unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DtlDate", DtlDate);
        key2ColumnNames.put("DtlType", DtlType);
        key2ColumnNames.put("HookID", HookID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
        key2ColumnNames.put("VoucherTypeNo", VoucherTypeNo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be filled in one
     * chain.
     */
    public EFI_BankCheckResultDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EFI_BankCheckResultDtl setDtlDate(Long value) throws Throwable {
        valueByColumnName(DtlDate, value);
        return this;
    }
    
    /**
     * DtlType comes back as a primitive int through value_Int, so callers get an int and never
     * null.
     */
    public int getDtlType() throws Throwable {
        return value_Int(DtlType);
    }
    
    public EFI_BankCheckResultDtl setDtlType(int value) throws Throwable {
        valueByColumnName(DtlType, value);
        return this;
    }
    
    /**
     * HookID is a Long and has both a getter and a setter, so it can be read back after being set.
     */
    public Long getHookID() throws Throwable {
        return value_Long(HookID);
    }
    
    public EFI_BankCheckResultDtl setHookID(Long value) throws Throwable {
        valueByColumnName(HookID, value);
        return this;
    }
    
    /**
     * Money is stored as the BigDecimal passed in; no rounding is applied here.
     */
    public EFI_BankCheckResultDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * The OID is read as a Long; there is no OID setter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_BankCheckResultDtl setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    public EFI_BankCheckResultDtl setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    public EFI_BankCheckResultDtl setVoucherTypeNo(String value) throws Throwable {
        valueByColumnName(VoucherTypeNo, value);
        return this;
    }
    
    /**
     * The primary ID is the OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EFI_BankCheckResultDtl_Loader bound to the given context.
     */
    public static EFI_BankCheckResultDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankCheckResultDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over tableKey when the parent's document has that table,
     * otherwise a list from EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<EFI_BankCheckResultDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankCheckResultDtl> clz, final Map<Long, EFI_BankCheckResultDtl> map) throws Throwable {
        List<EFI_BankCheckResultDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_BankCheckResultDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID; returns null when the table is missing or empty or no row matches.
     */
    public static EFI_BankCheckResultDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankCheckResultDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0] is used, so with several rows sharing the OID the first index wins; bks
            // = {2} builds the entity on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_BankCheckResultDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
