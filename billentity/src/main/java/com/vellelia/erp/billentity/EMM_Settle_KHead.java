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
 * EMM_Settle_KHead(EMM_Settle_KHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Settle_KHead extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and passed to the loader.
     */
    public static final String EMM_Settle_KHead = "EMM_Settle_KHead";
    protected EMM_Settle_KHead() {
        super();
    }
    
    /**
     * Binds a row owned by a bill: billEntity is stored for getBillEntity and tableKey comes from
     * the caller, so it can differ from the EMM_Settle_KHead constant.
     */
    public EMM_Settle_KHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned here and tableKey is fixed to this table.
     */
    public EMM_Settle_KHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Settle_KHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_Settle_K bill key, like the detail tables above.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Settle_K.MM_Settle_K;
    }
    
    public static final String BillDate = "BillDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    public static final String IsGenVender = "IsGenVender";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String SrcFiscalYear = "SrcFiscalYear";
    public static final String SrcSettleKID = "SrcSettleKID";
    /**
     * Identity map of the 8 field keys to column names; getColumnNameByKey returns null for any
     * key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillDate", BillDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("HeadCompanyCodeID", HeadCompanyCodeID);
        key2ColumnNames.put("IsGenVender", IsGenVender);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("SrcFiscalYear", SrcFiscalYear);
        key2ColumnNames.put("SrcSettleKID", SrcSettleKID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BillDate and PostingDate are written as Long values, not date objects; each setter returns
     * this so they chain, e.g. setBillDate(d).setPostingDate(d).
     */
    public EMM_Settle_KHead setBillDate(Long value) throws Throwable {
        valueByColumnName(BillDate, value);
        return this;
    }
    
    /**
     * DocumentNumber is read as a String through value_String and written back through
     * valueByColumnName.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_Settle_KHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * HeadCompanyCodeID is read-only here: there is no setter for it.
     */
    public Long getHeadCompanyCodeID() throws Throwable {
        return value_Long(HeadCompanyCodeID);
    }
    
    /**
     * IsGenVender is an int flag read through value_Int; it has no setter here.
     */
    public int getIsGenVender() throws Throwable {
        return value_Int(IsGenVender);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_Settle_KHead setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * SrcFiscalYear is stored as a plain int.
     */
    public EMM_Settle_KHead setSrcFiscalYear(int value) throws Throwable {
        valueByColumnName(SrcFiscalYear, value);
        return this;
    }
    
    /**
     * SrcSettleKID is a Long reference column with both a getter and a setter.
     */
    public Long getSrcSettleKID() throws Throwable {
        return value_Long(SrcSettleKID);
    }
    
    public EMM_Settle_KHead setSrcSettleKID(Long value) throws Throwable {
        valueByColumnName(SrcSettleKID, value);
        return this;
    }
    
    /**
     * Primary identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader per call, so query conditions never carry over.
     */
    public static EMM_Settle_KHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Settle_KHead_Loader(context);
    }
    /**
     * When the parent document holds a table for tableKey, even with zero rows, returns an
     * EntityArrayList bound to context, parent, tableKey, clz and map; otherwise returns a list
     * from EntityUtil.newSmallArrayList.
     */
    public static List<EMM_Settle_KHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Settle_KHead> clz, final Map<Long, EMM_Settle_KHead> map) throws Throwable {
        List<EMM_Settle_KHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Settle_KHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent or empty, or if no row has this OID; otherwise wraps the
     * first matching row index with parent as owner and the caller's tableKey.
     */
    public static EMM_Settle_KHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Settle_KHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indices whose system OID column equals oid; a null or
            // empty array means no match, and only bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Settle_KHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
