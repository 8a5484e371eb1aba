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
 * EBM_ReceivableBillChangeDtl(EBM_ReceivableBillChangeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_ReceivableBillChangeDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor and by the loader.
     */
    public static final String EBM_ReceivableBillChangeDtl = "EBM_ReceivableBillChangeDtl";
    protected EBM_ReceivableBillChangeDtl() {
        super();
    }
    
    /**
     * Binds the entity to a table inside a parent bill's document. It keeps the parent as
     * billEntity and uses the caller's tableKey; getTableEntitie creates entities this way.
     */
    public EBM_ReceivableBillChangeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: it uses the constant table key and assigns no parent.
     */
    public EBM_ReceivableBillChangeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_ReceivableBillChangeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through BM_ReceivableBillChangeDtl's constant, so this table
        // belongs to a bill rather than standing alone.
        return BM_ReceivableBillChangeDtl.BM_ReceivableBillChangeDtl;
    }
    
    public static final String ChangeBillID = "ChangeBillID";
    public static final String ChangeBillKey = "ChangeBillKey";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsRevert = "IsRevert";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String ReceivableBillID = "ReceivableBillID";
    public static final String RevertBillID = "RevertBillID";
    public static final String RevertBillKey = "RevertBillKey";
    public static final String TransactionDate = "TransactionDate";
    public static final String TransactionOperatorID = "TransactionOperatorID";
    public static final String TransactionType = "TransactionType";
    /**
     * Maps all fifteen field keys to identical column names, e.g. "RevertBillKey" to
     * "RevertBillKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangeBillID", ChangeBillID);
        key2ColumnNames.put("ChangeBillKey", ChangeBillKey);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsRevert", IsRevert);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ReceivableBillID", ReceivableBillID);
        key2ColumnNames.put("RevertBillID", RevertBillID);
        key2ColumnNames.put("RevertBillKey", RevertBillKey);
        key2ColumnNames.put("TransactionDate", TransactionDate);
        key2ColumnNames.put("TransactionOperatorID", TransactionOperatorID);
        key2ColumnNames.put("TransactionType", TransactionType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key outside key2ColumnNames gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its own column in the wrapped row and returns this, so a row can be
     * filled in one chain, e.g. setChangeBillID(id).setChangeBillKey(key).setTransactionType(t).
     */
    public EBM_ReceivableBillChangeDtl setChangeBillID(Long value) throws Throwable {
        valueByColumnName(ChangeBillID, value);
        return this;
    }
    
    /**
     * ChangeBillKey is stored as a String next to the Long ChangeBillID, and the loader can filter
     * on both together.
     */
    public EBM_ReceivableBillChangeDtl setChangeBillKey(String value) throws Throwable {
        valueByColumnName(ChangeBillKey, value);
        return this;
    }
    
    /**
     * ClientID takes a Long, written as given into the ClientID column.
     */
    public EBM_ReceivableBillChangeDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * CompanyCodeID takes a Long id, like ClientID.
     */
    public EBM_ReceivableBillChangeDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are both written as primitive ints, so neither can be set to
     * null through these setters.
     */
    public EBM_ReceivableBillChangeDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBM_ReceivableBillChangeDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * IsRevert is written as an int, not a boolean.
     */
    public EBM_ReceivableBillChangeDtl setIsRevert(int value) throws Throwable {
        valueByColumnName(IsRevert, value);
        return this;
    }
    
    /**
     * OID is the only field with a getter in this class, and it also backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PostingDate is written as a Long, the same type TransactionDate uses.
     */
    public EBM_ReceivableBillChangeDtl setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * Writes a Long reference into the ReceivableBillID column.
     */
    public EBM_ReceivableBillChangeDtl setReceivableBillID(Long value) throws Throwable {
        valueByColumnName(ReceivableBillID, value);
        return this;
    }
    
    /**
     * RevertBillID and RevertBillKey follow the same pattern as ChangeBillID and ChangeBillKey: a
     * Long id paired with a String key.
     */
    public EBM_ReceivableBillChangeDtl setRevertBillID(Long value) throws Throwable {
        valueByColumnName(RevertBillID, value);
        return this;
    }
    
    public EBM_ReceivableBillChangeDtl setRevertBillKey(String value) throws Throwable {
        valueByColumnName(RevertBillKey, value);
        return this;
    }
    
    /**
     * TransactionDate takes a Long, like PostingDate.
     */
    public EBM_ReceivableBillChangeDtl setTransactionDate(Long value) throws Throwable {
        valueByColumnName(TransactionDate, value);
        return this;
    }
    
    /**
     * Writes a Long id into TransactionOperatorID.
     */
    public EBM_ReceivableBillChangeDtl setTransactionOperatorID(Long value) throws Throwable {
        valueByColumnName(TransactionOperatorID, value);
        return this;
    }
    
    /**
     * TransactionType is a primitive int, and the loader can filter on the same column.
     */
    public EBM_ReceivableBillChangeDtl setTransactionType(int value) throws Throwable {
        valueByColumnName(TransactionType, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for queries by condition, e.g.
     * loader(ctx).ChangeBillID(id).TransactionType(t).loadList().
     */
    public static EBM_ReceivableBillChangeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_ReceivableBillChangeDtl_Loader(context);
    }
    /**
     * Builds the row list for tableKey in the parent's document; clz and map are passed on to
     * EntityArrayList.
     */
    public static List<EBM_ReceivableBillChangeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBM_ReceivableBillChangeDtl> clz, final Map<Long, EBM_ReceivableBillChangeDtl> map) throws Throwable {
        List<EBM_ReceivableBillChangeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A table that is present, even with zero rows, gives an EntityArrayList. A missing table
        // gives the list from EntityUtil.newSmallArrayList, so the result is never null.
        if (curRst != null) {
            result = new EntityArrayList<EBM_ReceivableBillChangeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by OID within the parent's table for tableKey.
     */
    public static EBM_ReceivableBillChangeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBM_ReceivableBillChangeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table returns null without searching.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A search with no matching row also returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows carry the oid, the first match is used, and the entity is bound to
            // the parent through the six-argument constructor.
            result = new EBM_ReceivableBillChangeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
