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
 * ESD_RebateSettleAccuralDtl(ESD_RebateSettleAccuralDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateSettleAccuralDtl extends AbstractTableEntity {
    /**
     * Default table key; instances built by the four-argument constructor carry it as tableKey.
     */
    public static final String ESD_RebateSettleAccuralDtl = "ESD_RebateSettleAccuralDtl";
    protected ESD_RebateSettleAccuralDtl() {
        super();
    }
    
    /**
     * Used for detail rows inside a bill: it stores the owning bill entity and the caller's
     * tableKey, which the static helpers pass in from their own argument.
     */
    public ESD_RebateSettleAccuralDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity stays unset, so getBillEntity returns whatever the inherited
     * field holds, and tableKey is the default table key.
     */
    public ESD_RebateSettleAccuralDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateSettleAccuralDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the SD_RebateSettlement bill through that class's key constant.
        return SD_RebateSettlement.SD_RebateSettlement;
    }
    
    public static final String AmtToPay = "AmtToPay";
    public static final String CondBillDtlID = "CondBillDtlID";
    public static final String Cond_ConditionTableKey = "Cond_ConditionTableKey";
    public static final String Cond_ConditionTypeID = "Cond_ConditionTypeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String MaterialID = "MaterialID";
    public static final String MaxAmount = "MaxAmount";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String YetAccuralAmount = "YetAccuralAmount";
    /**
     * The eleven entries are identity mappings, so getColumnNameByKey returns the key unchanged
     * for known columns and null for unknown ones.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AmtToPay", AmtToPay);
        key2ColumnNames.put("CondBillDtlID", CondBillDtlID);
        key2ColumnNames.put("Cond_ConditionTableKey", Cond_ConditionTableKey);
        key2ColumnNames.put("Cond_ConditionTypeID", Cond_ConditionTypeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaxAmount", MaxAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("YetAccuralAmount", YetAccuralAmount);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AmtToPay, MaxAmount and YetAccuralAmount all take BigDecimal; each setter writes through
     * valueByColumnName and returns this for chaining.
     */
    public ESD_RebateSettleAccuralDtl setAmtToPay(BigDecimal value) throws Throwable {
        valueByColumnName(AmtToPay, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setCondBillDtlID(Long value) throws Throwable {
        valueByColumnName(CondBillDtlID, value);
        return this;
    }
    
    /**
     * Cond_ConditionTableKey holds a string key, while Cond_ConditionTypeID holds a Long
     * identifier; the two are set independently.
     */
    public ESD_RebateSettleAccuralDtl setCond_ConditionTableKey(String value) throws Throwable {
        valueByColumnName(Cond_ConditionTableKey, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setCond_ConditionTypeID(Long value) throws Throwable {
        valueByColumnName(Cond_ConditionTypeID, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setMaxAmount(BigDecimal value) throws Throwable {
        valueByColumnName(MaxAmount, value);
        return this;
    }
    
    /**
     * The only getter for a column in this class; all the other columns are write-only here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is passed as a primitive int, so it can't be null, unlike the Long identifier
     * setters.
     */
    public ESD_RebateSettleAccuralDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public ESD_RebateSettleAccuralDtl setYetAccuralAmount(BigDecimal value) throws Throwable {
        valueByColumnName(YetAccuralAmount, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key comes straight from the OID column of the wrapped row.
        return getOID();
    }
    
    /**
     * parent.document is dereferenced, so parent must be non-null; an existing table named
     * tableKey yields an EntityArrayList bound to context, parent, clz and map, and a missing one
     * yields an empty list from EntityUtil.newSmallArrayList.
     */
    public static List<ESD_RebateSettleAccuralDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_RebateSettleAccuralDtl> clz, final Map<Long, ESD_RebateSettleAccuralDtl> map) throws Throwable {
        List<ESD_RebateSettleAccuralDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Presence alone decides the branch: a table with zero rows still gets an EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<ESD_RebateSettleAccuralDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one detail row by OID; null comes back when the table is missing, has no rows, or
     * has no row with that oid.
     */
    public static ESD_RebateSettleAccuralDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_RebateSettleAccuralDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0], the first matching row index, is wrapped. Example: if fastFilter
            // returns {2}, the entity wraps row 2 and its oid is the oid passed in, not one read
            // back from the data.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_RebateSettleAccuralDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
