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
 * ESD_Detail4SalesInvoice(ESD_Detail4SalesInvoice)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_Detail4SalesInvoice extends AbstractTableEntity {
    /**
     * Default tableKey for rows built by the four-argument constructor.
     */
    public static final String ESD_Detail4SalesInvoice = "ESD_Detail4SalesInvoice";
    protected ESD_Detail4SalesInvoice() {
        super();
    }
    
    /**
     * Row reached through a parent bill: stores the bill entity and uses the caller's table key
     * instead of the class constant, so reads and writes go to the table the parent document holds
     * under that key.
     */
    public ESD_Detail4SalesInvoice(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: leaves billEntity untouched and fixes tableKey to the class constant.
     */
    public ESD_Detail4SalesInvoice(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_Detail4SalesInvoice;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the SD_RebateSettlement bill key as the owner of this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_RebateSettlement.SD_RebateSettlement;
    }
    
    public static final String AccrualToPost4SalesInvoice = "AccrualToPost4SalesInvoice";
    public static final String AmtToPay4SalesInvoice = "AmtToPay4SalesInvoice";
    public static final String BillDtlID4SalesInvoice = "BillDtlID4SalesInvoice";
    public static final String ConditionTableKey4SalesInvoice = "ConditionTableKey4SalesInvoice";
    public static final String ConditionTypeID4SalesInvoice = "ConditionTypeID4SalesInvoice";
    public static final String OID = "OID";
    public static final String ReversalAmount4SalesInvoice = "ReversalAmount4SalesInvoice";
    /**
     * Identity map from field key to column name; seven entries, each key mapped to the same
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccrualToPost4SalesInvoice", AccrualToPost4SalesInvoice);
        key2ColumnNames.put("AmtToPay4SalesInvoice", AmtToPay4SalesInvoice);
        key2ColumnNames.put("BillDtlID4SalesInvoice", BillDtlID4SalesInvoice);
        key2ColumnNames.put("ConditionTableKey4SalesInvoice", ConditionTableKey4SalesInvoice);
        key2ColumnNames.put("ConditionTypeID4SalesInvoice", ConditionTypeID4SalesInvoice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReversalAmount4SalesInvoice", ReversalAmount4SalesInvoice);
    }

    /**
     * Returns null for keys outside the static block above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be filled in one
     * chain, e.g.
     * setAccrualToPost4SalesInvoice(a).setAmtToPay4SalesInvoice(b).setReversalAmount4SalesInvoice(c).
     */
    public ESD_Detail4SalesInvoice setAccrualToPost4SalesInvoice(BigDecimal value) throws Throwable {
        valueByColumnName(AccrualToPost4SalesInvoice, value);
        return this;
    }
    
    public ESD_Detail4SalesInvoice setAmtToPay4SalesInvoice(BigDecimal value) throws Throwable {
        valueByColumnName(AmtToPay4SalesInvoice, value);
        return this;
    }
    
    /**
     * Long-typed link column, set alongside the BigDecimal amount columns of the same row.
     */
    public ESD_Detail4SalesInvoice setBillDtlID4SalesInvoice(Long value) throws Throwable {
        valueByColumnName(BillDtlID4SalesInvoice, value);
        return this;
    }
    
    /**
     * The only String-typed column this class writes; the value is stored as given.
     */
    public ESD_Detail4SalesInvoice setConditionTableKey4SalesInvoice(String value) throws Throwable {
        valueByColumnName(ConditionTableKey4SalesInvoice, value);
        return this;
    }
    
    public ESD_Detail4SalesInvoice setConditionTypeID4SalesInvoice(Long value) throws Throwable {
        valueByColumnName(ConditionTypeID4SalesInvoice, value);
        return this;
    }
    
    /**
     * The only getter here; every other column is write-only through this class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_Detail4SalesInvoice setReversalAmount4SalesInvoice(BigDecimal value) throws Throwable {
        valueByColumnName(ReversalAmount4SalesInvoice, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document lacks a table under tableKey, the EntityUtil small list is returned
     * and clz and map are not used; otherwise an EntityArrayList receives context, parent, key,
     * class and map.
     */
    public static List<ESD_Detail4SalesInvoice> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_Detail4SalesInvoice> clz, final Map<Long, ESD_Detail4SalesInvoice> map) throws Throwable {
        List<ESD_Detail4SalesInvoice> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_Detail4SalesInvoice>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is missing, has zero rows, or holds no row with this oid; with
     * duplicates the first matching index wins, so fastFilter returning {2, 5} binds the entity to
     * row 2.
     */
    public static ESD_Detail4SalesInvoice getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_Detail4SalesInvoice result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_Detail4SalesInvoice(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
