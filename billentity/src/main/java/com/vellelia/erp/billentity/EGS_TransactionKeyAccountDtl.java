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
 * EGS_TransactionKeyAccountDtl(EGS_TransactionKeyAccountDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKeyAccountDtl extends AbstractTableEntity {
    /**
     * Table name constant. The four-argument constructor uses it as the default tableKey, and the
     * loader passes it to EntityContext.
     */
    public static final String EGS_TransactionKeyAccountDtl = "EGS_TransactionKeyAccountDtl";
    protected EGS_TransactionKeyAccountDtl() {
        super();
    }
    
    /**
     * Used for rows held inside a bill's document. It records the owning bill entity and takes the
     * table key from the caller, so the same class can wrap rows of a table stored under another
     * key. getTableEntitie builds its entities through this constructor.
     */
    public EGS_TransactionKeyAccountDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows fetched directly, such as by the loader. tableKey is fixed to
     * EGS_TransactionKeyAccountDtl, and billEntity is not assigned here, so getBillEntity gives no
     * owning bill set by this path.
     */
    public EGS_TransactionKeyAccountDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransactionKeyAccountDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The transaction key, head and quality tables in this package return null here. This table
     * instead reports the DeterminateAccount bill key, which ties its rows to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DeterminateAccount.DeterminateAccount;
    }
    
    public static final String CreditAccountID = "CreditAccountID";
    public static final String DebitAccountID = "DebitAccountID";
    /**
     * Each dynamic recording rule is a pair of columns: an ID column and an ItemKey column. Each
     * setter writes only its own column, so changing the ID leaves the ItemKey as it was.
     */
    public static final String DynRecordingRules1ID = "DynRecordingRules1ID";
    public static final String DynRecordingRules1IDItemKey = "DynRecordingRules1IDItemKey";
    public static final String DynRecordingRules2ID = "DynRecordingRules2ID";
    public static final String DynRecordingRules2IDItemKey = "DynRecordingRules2IDItemKey";
    public static final String DynRecordingRules3ID = "DynRecordingRules3ID";
    public static final String DynRecordingRules3IDItemKey = "DynRecordingRules3IDItemKey";
    public static final String ExchRateDifferenceKey = "ExchRateDifferenceKey";
    public static final String GeneralModifyCode = "GeneralModifyCode";
    public static final String OID = "OID";
    public static final String ReasonCodeID = "ReasonCodeID";
    public static final String ReconAccountID = "ReconAccountID";
    /**
     * RecordingRules1 to 3 are Long columns, each paired with an ItemKey string column, in the
     * same way as the dynamic rule columns above.
     */
    public static final String RecordingRules1 = "RecordingRules1";
    public static final String RecordingRules1ItemKey = "RecordingRules1ItemKey";
    public static final String RecordingRules2 = "RecordingRules2";
    public static final String RecordingRules2ItemKey = "RecordingRules2ItemKey";
    public static final String RecordingRules3 = "RecordingRules3";
    public static final String RecordingRules3ItemKey = "RecordingRules3ItemKey";
    public static final String SOID = "SOID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationGroupCode = "ValuationGroupCode";
    /**
     * Holds all 23 column keys, each mapped to the identical string. getColumnNameByKey consults
     * this map, so a key missing here, or a key with the wrong case, resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditAccountID", CreditAccountID);
        key2ColumnNames.put("DebitAccountID", DebitAccountID);
        key2ColumnNames.put("DynRecordingRules1ID", DynRecordingRules1ID);
        key2ColumnNames.put("DynRecordingRules1IDItemKey", DynRecordingRules1IDItemKey);
        key2ColumnNames.put("DynRecordingRules2ID", DynRecordingRules2ID);
        key2ColumnNames.put("DynRecordingRules2IDItemKey", DynRecordingRules2IDItemKey);
        key2ColumnNames.put("DynRecordingRules3ID", DynRecordingRules3ID);
        key2ColumnNames.put("DynRecordingRules3IDItemKey", DynRecordingRules3IDItemKey);
        key2ColumnNames.put("ExchRateDifferenceKey", ExchRateDifferenceKey);
        key2ColumnNames.put("GeneralModifyCode", GeneralModifyCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReasonCodeID", ReasonCodeID);
        key2ColumnNames.put("ReconAccountID", ReconAccountID);
        key2ColumnNames.put("RecordingRules1", RecordingRules1);
        key2ColumnNames.put("RecordingRules1ItemKey", RecordingRules1ItemKey);
        key2ColumnNames.put("RecordingRules2", RecordingRules2);
        key2ColumnNames.put("RecordingRules2ItemKey", RecordingRules2ItemKey);
        key2ColumnNames.put("RecordingRules3", RecordingRules3);
        key2ColumnNames.put("RecordingRules3ItemKey", RecordingRules3ItemKey);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationGroupCode", ValuationGroupCode);
    }

    /**
     * The parameter is a key, which is looked up in key2ColumnNames to get the column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the column of the row this entity points at. Long columns go through value_Long
     * and string columns through value_String.
     */
    public Long getCreditAccountID() throws Throwable {
        return value_Long(CreditAccountID);
    }
    
    public Long getDebitAccountID() throws Throwable {
        return value_Long(DebitAccountID);
    }
    
    public Long getDynRecordingRules1ID() throws Throwable {
        return value_Long(DynRecordingRules1ID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls can be chained, for
     * example setDynRecordingRules1ID(id).setDynRecordingRules1IDItemKey(key).
     */
    public EGS_TransactionKeyAccountDtl setDynRecordingRules1ID(Long value) throws Throwable {
        valueByColumnName(DynRecordingRules1ID, value);
        return this;
    }
    
    public String getDynRecordingRules1IDItemKey() throws Throwable {
        return value_String(DynRecordingRules1IDItemKey);
    }
    
    public EGS_TransactionKeyAccountDtl setDynRecordingRules1IDItemKey(String value) throws Throwable {
        valueByColumnName(DynRecordingRules1IDItemKey, value);
        return this;
    }
    
    /**
     * Only the ID column is written. The matching ItemKey keeps its old value until
     * setDynRecordingRules2IDItemKey is called.
     */
    public EGS_TransactionKeyAccountDtl setDynRecordingRules2ID(Long value) throws Throwable {
        valueByColumnName(DynRecordingRules2ID, value);
        return this;
    }
    
    public String getDynRecordingRules2IDItemKey() throws Throwable {
        return value_String(DynRecordingRules2IDItemKey);
    }
    
    public EGS_TransactionKeyAccountDtl setDynRecordingRules2IDItemKey(String value) throws Throwable {
        valueByColumnName(DynRecordingRules2IDItemKey, value);
        return this;
    }
    
    /**
     * As with rules 1 and 2, this writes the ID column alone and leaves
     * DynRecordingRules3IDItemKey untouched.
     */
    public EGS_TransactionKeyAccountDtl setDynRecordingRules3ID(Long value) throws Throwable {
        valueByColumnName(DynRecordingRules3ID, value);
        return this;
    }
    
    public String getDynRecordingRules3IDItemKey() throws Throwable {
        return value_String(DynRecordingRules3IDItemKey);
    }
    
    public EGS_TransactionKeyAccountDtl setDynRecordingRules3IDItemKey(String value) throws Throwable {
        valueByColumnName(DynRecordingRules3IDItemKey, value);
        return this;
    }
    
    public String getExchRateDifferenceKey() throws Throwable {
        return value_String(ExchRateDifferenceKey);
    }
    
    /**
     * Writes the string key column and returns this, so the call can sit in a chain of setters.
     */
    public EGS_TransactionKeyAccountDtl setExchRateDifferenceKey(String value) throws Throwable {
        valueByColumnName(ExchRateDifferenceKey, value);
        return this;
    }
    
    public String getGeneralModifyCode() throws Throwable {
        return value_String(GeneralModifyCode);
    }
    
    public EGS_TransactionKeyAccountDtl setGeneralModifyCode(String value) throws Throwable {
        valueByColumnName(GeneralModifyCode, value);
        return this;
    }
    
    /**
     * Read as a Long through value_Long; primaryID below returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_TransactionKeyAccountDtl setReasonCodeID(Long value) throws Throwable {
        valueByColumnName(ReasonCodeID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl setReconAccountID(Long value) throws Throwable {
        valueByColumnName(ReconAccountID, value);
        return this;
    }
    
    /**
     * Writes the Long rule column only; RecordingRules1ItemKey has its own setter.
     */
    public EGS_TransactionKeyAccountDtl setRecordingRules1(Long value) throws Throwable {
        valueByColumnName(RecordingRules1, value);
        return this;
    }
    
    public String getRecordingRules1ItemKey() throws Throwable {
        return value_String(RecordingRules1ItemKey);
    }
    
    public EGS_TransactionKeyAccountDtl setRecordingRules1ItemKey(String value) throws Throwable {
        valueByColumnName(RecordingRules1ItemKey, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl setRecordingRules2(Long value) throws Throwable {
        valueByColumnName(RecordingRules2, value);
        return this;
    }
    
    public String getRecordingRules2ItemKey() throws Throwable {
        return value_String(RecordingRules2ItemKey);
    }
    
    public EGS_TransactionKeyAccountDtl setRecordingRules2ItemKey(String value) throws Throwable {
        valueByColumnName(RecordingRules2ItemKey, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl setRecordingRules3(Long value) throws Throwable {
        valueByColumnName(RecordingRules3, value);
        return this;
    }
    
    public String getRecordingRules3ItemKey() throws Throwable {
        return value_String(RecordingRules3ItemKey);
    }
    
    public EGS_TransactionKeyAccountDtl setRecordingRules3ItemKey(String value) throws Throwable {
        valueByColumnName(RecordingRules3ItemKey, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl setTaxCodeID(Long value) throws Throwable {
        valueByColumnName(TaxCodeID, value);
        return this;
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    /**
     * Writes the valuation class ID and returns this, so it can be chained with
     * setValuationGroupCode.
     */
    public EGS_TransactionKeyAccountDtl setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public String getValuationGroupCode() throws Throwable {
        return value_String(ValuationGroupCode);
    }
    
    public EGS_TransactionKeyAccountDtl setValuationGroupCode(String value) throws Throwable {
        valueByColumnName(ValuationGroupCode, value);
        return this;
    }
    
    /**
     * The OID column serves as this row's primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters built up on one loader are not shared with
     * another.
     */
    public static EGS_TransactionKeyAccountDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TransactionKeyAccountDtl_Loader(context);
    }
    /**
     * Returns a list view of this table's rows inside a parent bill's document. The map is passed
     * on unchanged to EntityArrayList, together with the context, the parent, the key and the
     * class.
     */
    public static List<EGS_TransactionKeyAccountDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_TransactionKeyAccountDtl> clz, final Map<Long, EGS_TransactionKeyAccountDtl> map) throws Throwable {
        List<EGS_TransactionKeyAccountDtl> result = null;

        // The table is looked up in the parent's document by the tableKey argument, not by this
        // class's own table name.
        DataTable curRst = parent.document.get_impl(tableKey);
        // Any table that is present, even one with zero rows, gets an EntityArrayList. Only an
        // absent table falls back to a new small list from EntityUtil, so this method itself does
        // not return null.
        if (curRst != null) {
            result = new EntityArrayList<EGS_TransactionKeyAccountDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent document's tableKey table. It
     * returns null when the table is absent, when it is empty, or when no row matches.
     */
    public static EGS_TransactionKeyAccountDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_TransactionKeyAccountDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows, and only the first is used. If
            // duplicate OIDs sat at rows 2 and 5, the entity would wrap row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the six-argument constructor, so the entity keeps parent as its bill and
            // keeps the tableKey that was passed in.
            result = new EGS_TransactionKeyAccountDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
