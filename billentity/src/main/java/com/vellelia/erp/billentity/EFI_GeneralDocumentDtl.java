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
 * EFI_GeneralDocumentDtl(EFI_GeneralDocumentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_GeneralDocumentDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor; the bill-bound constructor takes
     * the caller's key instead.
     */
    public static final String EFI_GeneralDocumentDtl = "EFI_GeneralDocumentDtl";
    /**
     * Protected no-argument form that only calls the base constructor.
     */
    protected EFI_GeneralDocumentDtl() {
        super();
    }
    
    /**
     * Binds a row of a bill's table: the row at rowIndex with its oid, plus the owning billEntity
     * and the tableKey it was found under.
     */
    public EFI_GeneralDocumentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form; tableKey becomes the default constant and this class leaves billEntity
     * unset.
     */
    public EFI_GeneralDocumentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_GeneralDocumentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_GeneralDocument as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_GeneralDocument.FI_GeneralDocument;
    }
    
    /**
     * Fifteen column keys, each equal to its own name and each registered in key2ColumnNames.
     */
    public static final String AccountID = "AccountID";
    public static final String AccountType = "AccountType";
    public static final String AssetID = "AssetID";
    public static final String AssignmentNumber = "AssignmentNumber";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CustomerID = "CustomerID";
    public static final String Direction = "Direction";
    public static final String IsCompensation = "IsCompensation";
    public static final String ItemText = "ItemText";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String VendorID = "VendorID";
    /**
     * Built once in the static block; getColumnNameByKey returns the same string for a known key
     * and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("AssignmentNumber", AssignmentNumber);
        key2ColumnNames.put("CashFlowItemID", CashFlowItemID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("IsCompensation", IsCompensation);
        key2ColumnNames.put("ItemText", ItemText);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the current row through the base value_ helpers: IDs as Long, codes and
     * texts as String, flags and counters as int.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public String getAccountType() throws Throwable {
        return value_String(AccountType);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public String getAssignmentNumber() throws Throwable {
        return value_String(AssignmentNumber);
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Direction and IsCompensation are read as int values, not booleans.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public int getIsCompensation() throws Throwable {
        return value_Int(IsCompensation);
    }
    
    public String getItemText() throws Throwable {
        return value_String(ItemText);
    }
    
    /**
     * Money is read through value_String, so callers receive text rather than a number.
     */
    public String getMoney() throws Throwable {
        return value_String(Money);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is read as an int from the current row.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the rows when the parent's document holds a table under
     * tableKey, else an empty small list; the result is never null, and parent must be non-null.
     */
    public static List<EFI_GeneralDocumentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_GeneralDocumentDtl> clz, final Map<Long, EFI_GeneralDocumentDtl> map) throws Throwable {
        List<EFI_GeneralDocumentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_GeneralDocumentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table; null when the table is missing, empty, or has
     * no row with that OID.
     */
    public static EFI_GeneralDocumentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_GeneralDocumentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes; e.g. rows with OIDs 7 and 9 and oid 9
            // give [1].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so the first matching row wins.
            result = new EFI_GeneralDocumentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
