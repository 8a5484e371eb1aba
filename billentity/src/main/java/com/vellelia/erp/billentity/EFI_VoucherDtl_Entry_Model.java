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
 * EFI_VoucherDtl_Entry_Model(EFI_VoucherDtl_Entry_Model)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl_Entry_Model extends AbstractTableEntity {
    /**
     * Table key string for this class. The four-argument constructor stores it as tableKey.
     */
    public static final String EFI_VoucherDtl_Entry_Model = "EFI_VoucherDtl_Entry_Model";
    protected EFI_VoucherDtl_Entry_Model() {
        super();
    }
    
    /**
     * Used when the row belongs to a parent bill entity. It stores that parent, which
     * getBillEntity returns, and the table key the row was read under, which may differ from this
     * class's own key.
     */
    public EFI_VoucherDtl_Entry_Model(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: it sets tableKey to this class's own key and does not assign billEntity.
     */
    public EFI_VoucherDtl_Entry_Model(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherDtl_Entry_Model;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the FI_Voucher_Model bill key as the bill that this table's rows belong to.
        return FI_Voucher_Model.FI_Voucher_Model;
    }
    
    public static final String AccountID = "AccountID";
    public static final String Direction = "Direction";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PartnerSegmentID = "PartnerSegmentID";
    public static final String PostingKeyID = "PostingKeyID";
    public static final String SegmentID = "SegmentID";
    /**
     * Maps each field key to its column name. Every key here maps to an identical string, so
     * getColumnNameByKey returns its argument for these eight keys and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerSegmentID", PartnerSegmentID);
        key2ColumnNames.put("PostingKeyID", PostingKeyID);
        key2ColumnNames.put("SegmentID", SegmentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the bound row's column through the typed inherited helpers. getDirection
     * returns a primitive int through value_Int; the others return Long or BigDecimal.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerSegmentID() throws Throwable {
        return value_Long(PartnerSegmentID);
    }
    
    public Long getPostingKeyID() throws Throwable {
        return value_Long(PostingKeyID);
    }
    
    public Long getSegmentID() throws Throwable {
        return value_Long(SegmentID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
    /**
     * When tableKey names a table in the parent document, returns an EntityArrayList over that
     * table and passes map through. Otherwise it returns a new small list from EntityUtil, so
     * callers get a list rather than null.
     */
    public static List<EFI_VoucherDtl_Entry_Model> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherDtl_Entry_Model> clz, final Map<Long, EFI_VoucherDtl_Entry_Model> map) throws Throwable {
        List<EFI_VoucherDtl_Entry_Model> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherDtl_Entry_Model>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document has no table under tableKey, when that table is empty,
     * or when no row carries the given OID.
     */
    public static EFI_VoucherDtl_Entry_Model getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherDtl_Entry_Model result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID matches. Only the first match is
            // used: if it returns {3, 7}, the entity is bound to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_VoucherDtl_Entry_Model(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
