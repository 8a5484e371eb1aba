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
 * ECO_CycleSeqment_ReceiveRule(ECO_CycleSeqment_ReceiveRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CycleSeqment_ReceiveRule extends AbstractTableEntity {
    /**
     * Table key for receive-rule rows. It is used as tableKey when no parent bill is given, and as
     * the name callers pass to look the table up in a bill's document.
     */
    public static final String ECO_CycleSeqment_ReceiveRule = "ECO_CycleSeqment_ReceiveRule";
    /**
     * Protected no-argument constructor; bound instances come from the constructors or static
     * helpers below.
     */
    protected ECO_CycleSeqment_ReceiveRule() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for a row owned by billEntity. The supplied tableKey is kept as
     * given, so the same class can stand for a table stored under another key.
     */
    public ECO_CycleSeqment_ReceiveRule(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding: tableKey becomes the class constant, and this class does not set
     * billEntity.
     */
    public ECO_CycleSeqment_ReceiveRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CycleSeqment_ReceiveRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the CO_CostCenterCycleSeqment bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCenterCycleSeqment.CO_CostCenterCycleSeqment;
    }
    
    public static final String OID = "OID";
    public static final String RecCostCenterID = "RecCostCenterID";
    public static final String RecMoney = "RecMoney";
    public static final String RecOrderCategory = "RecOrderCategory";
    public static final String RecOrderID = "RecOrderID";
    public static final String Recportion = "Recportion";
    /**
     * Lookup from field key to column name, consulted by getColumnNameByKey. Each of the six keys
     * maps to itself; any other key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RecCostCenterID", RecCostCenterID);
        key2ColumnNames.put("RecMoney", RecMoney);
        key2ColumnNames.put("RecOrderCategory", RecOrderCategory);
        key2ColumnNames.put("RecOrderID", RecOrderID);
        key2ColumnNames.put("Recportion", Recportion);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Receiving cost center reference, read as a Long from the bound row.
     */
    public Long getRecCostCenterID() throws Throwable {
        return value_Long(RecCostCenterID);
    }
    
    /**
     * Money column of the rule, read as a BigDecimal.
     */
    public BigDecimal getRecMoney() throws Throwable {
        return value_BigDecimal(RecMoney);
    }
    
    /**
     * RecOrderCategory is read as text, unlike the Long order reference read by getRecOrderID.
     */
    public String getRecOrderCategory() throws Throwable {
        return value_String(RecOrderCategory);
    }
    
    public Long getRecOrderID() throws Throwable {
        return value_Long(RecOrderID);
    }
    
    /**
     * Recportion column, read as a BigDecimal.
     */
    public BigDecimal getRecportion() throws Throwable {
        return value_BigDecimal(Recportion);
    }
    
    /**
     * Primary identifier is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the tableKey table of the parent bill's document. A missing
     * table yields the list from EntityUtil.newSmallArrayList rather than null, so the result is
     * not null on that path.
     */
    public static List<ECO_CycleSeqment_ReceiveRule> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CycleSeqment_ReceiveRule> clz, final Map<Long, ECO_CycleSeqment_ReceiveRule> map) throws Throwable {
        List<ECO_CycleSeqment_ReceiveRule> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CycleSeqment_ReceiveRule>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row with this OID. It gives null when the parent document lacks
     * the table, the table is empty, or no row carries the OID.
     */
    public static ECO_CycleSeqment_ReceiveRule getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CycleSeqment_ReceiveRule result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on the system OID key. When several rows match, the first index in
            // bks is the one wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CycleSeqment_ReceiveRule(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
