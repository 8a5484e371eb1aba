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
 * EFI_OpenBalanceCheck_Query(EFI_OpenBalanceCheck_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenBalanceCheck_Query extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor fixes it as this entity's table key.
     */
    public static final String EFI_OpenBalanceCheck_Query = "EFI_OpenBalanceCheck_Query";
    /**
     * Calls only super() and sets nothing else.
     */
    protected EFI_OpenBalanceCheck_Query() {
        super();
    }
    
    /**
     * Keeps the owning bill entity and the key passed in, so getBillEntity returns the parent that
     * getTableEntitie used.
     */
    public EFI_OpenBalanceCheck_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Does not assign billEntity here, and sets the table key to EFI_OpenBalanceCheck_Query.
     */
    public EFI_OpenBalanceCheck_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OpenBalanceCheck_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the one held in FI_OpenBalanceCheckDtl_Query.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OpenBalanceCheckDtl_Query.FI_OpenBalanceCheckDtl_Query;
    }
    
    /**
     * Column keys, each equal to its field name.
     */
    public static final String AccountID = "AccountID";
    public static final String AccountType = "AccountType";
    public static final String BalanceStatus = "BalanceStatus";
    public static final String CustomerID = "CustomerID";
    public static final String FirstAccountOpenBalance = "FirstAccountOpenBalance";
    public static final String FirstClearHistoryBanlance = "FirstClearHistoryBanlance";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowType = "TreeRowType";
    public static final String VendorID = "VendorID";
    /**
     * Identity map from key to column name, filled in the static block when the class loads and
     * shared across all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("BalanceStatus", BalanceStatus);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("FirstAccountOpenBalance", FirstAccountOpenBalance);
        key2ColumnNames.put("FirstClearHistoryBanlance", FirstClearHistoryBanlance);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowType", TreeRowType);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Unknown or differently cased keys give null, because HashMap.get matches the exact string.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public String getAccountType() throws Throwable {
        return value_String(AccountType);
    }
    
    /**
     * BalanceStatus is the only column here with both a getter and a setter, and both use int.
     */
    public int getBalanceStatus() throws Throwable {
        return value_Int(BalanceStatus);
    }
    
    /**
     * Writes the int under the BalanceStatus key and returns this for chaining.
     */
    public EFI_OpenBalanceCheck_Query setBalanceStatus(int value) throws Throwable {
        valueByColumnName(BalanceStatus, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Both balance columns are read as BigDecimal, so amounts keep their exact decimal digits.
     */
    public BigDecimal getFirstAccountOpenBalance() throws Throwable {
        return value_BigDecimal(FirstAccountOpenBalance);
    }
    
    public BigDecimal getFirstClearHistoryBanlance() throws Throwable {
        return value_BigDecimal(FirstClearHistoryBanlance);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The tree row index columns are written only, while TreeRowType is only read. Each setter
     * returns this so the two indexes can be set in one chain.
     */
    public EFI_OpenBalanceCheck_Query setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EFI_OpenBalanceCheck_Query setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    /**
     * Reads the tree row type as a String through the base class.
     */
    public String getTreeRowType() throws Throwable {
        return value_String(TreeRowType);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Uses the OID column value as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the table named by tableKey in an EntityArrayList when the parent document has it.
     * When it does not, it returns the list from EntityUtil.newSmallArrayList() rather than null.
     */
    public static List<EFI_OpenBalanceCheck_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OpenBalanceCheck_Query> clz, final Map<Long, EFI_OpenBalanceCheck_Query> map) throws Throwable {
        List<EFI_OpenBalanceCheck_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OpenBalanceCheck_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has size 0, or holds no row with this OID.
     */
    public static EFI_OpenBalanceCheck_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OpenBalanceCheck_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Of the matching row indexes, only the first one becomes the entity's row. For {4, 9}
            // that would be row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OpenBalanceCheck_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
