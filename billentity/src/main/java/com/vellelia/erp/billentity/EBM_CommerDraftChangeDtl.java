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
 * EBM_CommerDraftChangeDtl(EBM_CommerDraftChangeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_CommerDraftChangeDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader that queries this
     * table.
     */
    public static final String EBM_CommerDraftChangeDtl = "EBM_CommerDraftChangeDtl";
    /**
     * Creates an entity with no row, key or bill attached.
     */
    protected EBM_CommerDraftChangeDtl() {
        super();
    }
    
    /**
     * Used for rows inside a parent bill: stores the parent as billEntity and the caller's
     * tableKey in place of the default constant.
     */
    public EBM_CommerDraftChangeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding used by the loader: row rowIndex of data under oid with the default table
     * key, and billEntity left unset.
     */
    public EBM_CommerDraftChangeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_CommerDraftChangeDtl;
    }
    
    /**
     * Returns the bill attached by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports BM_CommercialDraft's key as the bill key, tying this detail table to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BM_CommercialDraft.BM_CommercialDraft;
    }
    
    public static final String CostMoney = "CostMoney";
    public static final String DiscountRate = "DiscountRate";
    public static final String DynProcessBankID = "DynProcessBankID";
    public static final String DynProcessBankIDItemKey = "DynProcessBankIDItemKey";
    public static final String EndorseeID = "EndorseeID";
    public static final String FIVoucherDocNumber = "FIVoucherDocNumber";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String InterestMoney = "InterestMoney";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OperatorID = "OperatorID";
    public static final String ProcessDate = "ProcessDate";
    public static final String ProcessMethod = "ProcessMethod";
    public static final String ProcessMoney = "ProcessMoney";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Maps each of the sixteen field keys to a column name with the same text; any other key makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostMoney", CostMoney);
        key2ColumnNames.put("DiscountRate", DiscountRate);
        key2ColumnNames.put("DynProcessBankID", DynProcessBankID);
        key2ColumnNames.put("DynProcessBankIDItemKey", DynProcessBankIDItemKey);
        key2ColumnNames.put("EndorseeID", EndorseeID);
        key2ColumnNames.put("FIVoucherDocNumber", FIVoucherDocNumber);
        key2ColumnNames.put("FIVoucherSOID", FIVoucherSOID);
        key2ColumnNames.put("InterestMoney", InterestMoney);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatorID", OperatorID);
        key2ColumnNames.put("ProcessDate", ProcessDate);
        key2ColumnNames.put("ProcessMethod", ProcessMethod);
        key2ColumnNames.put("ProcessMoney", ProcessMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like the other setters below, this writes into the bound row through valueByColumnName and
     * returns this entity, so a row can be filled in one chain.
     */
    public EBM_CommerDraftChangeDtl setCostMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CostMoney, value);
        return this;
    }
    
    /**
     * The rate is kept as BigDecimal, so the value given is stored without floating-point
     * rounding.
     */
    public EBM_CommerDraftChangeDtl setDiscountRate(BigDecimal value) throws Throwable {
        valueByColumnName(DiscountRate, value);
        return this;
    }
    
    /**
     * DynProcessBankID and DynProcessBankIDItemKey are separate columns, each with its own setter;
     * setting one does not set the other.
     */
    public EBM_CommerDraftChangeDtl setDynProcessBankID(Long value) throws Throwable {
        valueByColumnName(DynProcessBankID, value);
        return this;
    }
    
    public EBM_CommerDraftChangeDtl setDynProcessBankIDItemKey(String value) throws Throwable {
        valueByColumnName(DynProcessBankIDItemKey, value);
        return this;
    }
    
    /**
     * Reads EndorseeID as a Long from the bound row; the matching setter follows.
     */
    public Long getEndorseeID() throws Throwable {
        return value_Long(EndorseeID);
    }
    
    public EBM_CommerDraftChangeDtl setEndorseeID(Long value) throws Throwable {
        valueByColumnName(EndorseeID, value);
        return this;
    }
    
    /**
     * Both FIVoucherDocNumber and FIVoucherSOID are written here; they are separate columns, and
     * neither setter fills the other.
     */
    public EBM_CommerDraftChangeDtl setFIVoucherDocNumber(String value) throws Throwable {
        valueByColumnName(FIVoucherDocNumber, value);
        return this;
    }
    
    public EBM_CommerDraftChangeDtl setFIVoucherSOID(Long value) throws Throwable {
        valueByColumnName(FIVoucherSOID, value);
        return this;
    }
    
    /**
     * Reads InterestMoney from the bound row as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getInterestMoney() throws Throwable {
        return value_BigDecimal(InterestMoney);
    }
    
    public EBM_CommerDraftChangeDtl setInterestMoney(BigDecimal value) throws Throwable {
        valueByColumnName(InterestMoney, value);
        return this;
    }
    
    public EBM_CommerDraftChangeDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * Returns the OID column of the bound row, which primaryID also uses.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBM_CommerDraftChangeDtl setOperatorID(Long value) throws Throwable {
        valueByColumnName(OperatorID, value);
        return this;
    }
    
    /**
     * ProcessDate is stored as a Long here, not as a date type; the caller supplies the numeric
     * value.
     */
    public EBM_CommerDraftChangeDtl setProcessDate(Long value) throws Throwable {
        valueByColumnName(ProcessDate, value);
        return this;
    }
    
    /**
     * ProcessMethod is written as free text; no check on the value is made here.
     */
    public EBM_CommerDraftChangeDtl setProcessMethod(String value) throws Throwable {
        valueByColumnName(ProcessMethod, value);
        return this;
    }
    
    /**
     * Reads ProcessMoney as a BigDecimal from the bound row; the setter below writes the same
     * column.
     */
    public BigDecimal getProcessMoney() throws Throwable {
        return value_BigDecimal(ProcessMoney);
    }
    
    public EBM_CommerDraftChangeDtl setProcessMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessMoney, value);
        return this;
    }
    
    /**
     * Sequence is read-only here and returned as an int through value_Int; no setter is provided.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * The primary ID is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on the context with no recorded column values.
     */
    public static EBM_CommerDraftChangeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_CommerDraftChangeDtl_Loader(context);
    }
    /**
     * If the parent document has a table under tableKey, returns an EntityArrayList over it built
     * with clz and map; otherwise a new small list from EntityUtil, so the result is never null.
     */
    public static List<EBM_CommerDraftChangeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBM_CommerDraftChangeDtl> clz, final Map<Long, EBM_CommerDraftChangeDtl> map) throws Throwable {
        List<EBM_CommerDraftChangeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBM_CommerDraftChangeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is missing, has zero rows, or fastFilter finds no row with this
     * OID. When rows match, only the first index is wrapped, with the parent and tableKey
     * attached.
     */
    public static EBM_CommerDraftChangeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBM_CommerDraftChangeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose system OID column equals oid; with
            // matches at rows 2 and 5, bks[0] is 2, so row 2 is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBM_CommerDraftChangeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
