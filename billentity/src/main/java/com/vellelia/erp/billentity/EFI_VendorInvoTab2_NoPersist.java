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
 * EFI_VendorInvoTab2_NoPersist(EFI_VendorInvoTab2_NoPersist)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VendorInvoTab2_NoPersist extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor falls back to it.
     */
    public static final String EFI_VendorInvoTab2_NoPersist = "EFI_VendorInvoTab2_NoPersist";
    protected EFI_VendorInvoTab2_NoPersist() {
        super();
    }
    
    /**
     * Binds row rowIndex of data and records both the owning bill and the table key passed in.
     * getTableEntitie relies on this form.
     */
    public EFI_VendorInvoTab2_NoPersist(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Does not assign billEntity, so getBillEntity returns the superclass's value, and tableKey is
     * set to this class's constant.
     */
    public EFI_VendorInvoTab2_NoPersist(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VendorInvoTab2_NoPersist;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the FI_VendorInvoice bill key. EFI_VendorInvoTab3_NoPersist reports the same
        // bill.
        return FI_VendorInvoice.FI_VendorInvoice;
    }
    
    /**
     * Column constants equal to their names. The map below maps each of the five to itself.
     */
    public static final String AccountID = "AccountID";
    public static final String Direction = "Direction";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
    }

    /**
     * Exact HashMap lookup over the five keys. Any other key, or a case variant, returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every accessor in this class is a getter, so rows are read here but never written.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Direction is read as a primitive int through value_Int, unlike the ID columns, which come
     * back as Long.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Money is read as a BigDecimal, so amounts keep their decimal scale rather than passing
     * through a double.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    /**
     * Identity is the OID column value from getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the document's tableKey table in an EntityArrayList that shares clz and the caller's
     * map, when such a table exists.
     */
    public static List<EFI_VendorInvoTab2_NoPersist> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VendorInvoTab2_NoPersist> clz, final Map<Long, EFI_VendorInvoTab2_NoPersist> map) throws Throwable {
        List<EFI_VendorInvoTab2_NoPersist> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VendorInvoTab2_NoPersist>(context, parent, tableKey, clz, map);
        } else {
            // If the document has no such table, a list from EntityUtil.newSmallArrayList is
            // returned instead, detached from the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, has zero rows, or has no row with this OID. Otherwise
     * returns a new entity over the first match.
     */
    public static EFI_VendorInvoTab2_NoPersist getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VendorInvoTab2_NoPersist result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Indexes of rows whose system OID field equals oid. A null or empty array ends with
            // null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // bks[0] is the row used, so extra rows sharing the OID are ignored.
            result = new EFI_VendorInvoTab2_NoPersist(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
