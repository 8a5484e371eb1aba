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
 * ECO_CycleSeqment_SendRule(ECO_CycleSeqment_SendRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CycleSeqment_SendRule extends AbstractTableEntity {
    /**
     * Table key for send-rule rows. It is the tableKey default for the four-argument constructor
     * and the name used to find this table in a bill's document.
     */
    public static final String ECO_CycleSeqment_SendRule = "ECO_CycleSeqment_SendRule";
    /**
     * Protected no-argument constructor. Callers use the public constructors or the static
     * lookups.
     */
    protected ECO_CycleSeqment_SendRule() {
        super();
    }
    
    /**
     * Binds a row that belongs to billEntity; getBillEntity later returns that bill. tableKey is
     * stored exactly as passed.
     */
    public ECO_CycleSeqment_SendRule(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without an owning bill, using the class constant as tableKey.
     */
    public ECO_CycleSeqment_SendRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CycleSeqment_SendRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is CO_CostCenterCycleSeqment, the same bill as the receive-rule and
     * receive-factor tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCenterCycleSeqment.CO_CostCenterCycleSeqment;
    }
    
    public static final String OID = "OID";
    public static final String SendCostCenterID = "SendCostCenterID";
    public static final String SendMoney = "SendMoney";
    public static final String SendPrice = "SendPrice";
    /**
     * Key-to-column lookup for getColumnNameByKey; the four keys map to themselves, and an unknown
     * key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SendCostCenterID", SendCostCenterID);
        key2ColumnNames.put("SendMoney", SendMoney);
        key2ColumnNames.put("SendPrice", SendPrice);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sending cost center reference from the bound row, as a Long.
     */
    public Long getSendCostCenterID() throws Throwable {
        return value_Long(SendCostCenterID);
    }
    
    /**
     * SendMoney and SendPrice are both read as BigDecimal from their own columns; neither getter
     * derives one from the other.
     */
    public BigDecimal getSendMoney() throws Throwable {
        return value_BigDecimal(SendMoney);
    }
    
    public BigDecimal getSendPrice() throws Throwable {
        return value_BigDecimal(SendPrice);
    }
    
    /**
     * OID is returned as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's tableKey table, built with clz and
     * map. If that table is missing, the result comes from EntityUtil.newSmallArrayList instead of
     * null.
     */
    public static List<ECO_CycleSeqment_SendRule> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CycleSeqment_SendRule> clz, final Map<Long, ECO_CycleSeqment_SendRule> map) throws Throwable {
        List<ECO_CycleSeqment_SendRule> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CycleSeqment_SendRule>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent document's tableKey table. Returns null if the table
     * is missing or empty, or if no row has that OID.
     */
    public static ECO_CycleSeqment_SendRule getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CycleSeqment_SendRule result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The first matching index is used; for bks = {2, 5} the entity is bound to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CycleSeqment_SendRule(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
