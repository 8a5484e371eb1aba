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
 * EAM_MSettlementRuleDtl(EAM_MSettlementRuleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_MSettlementRuleDtl extends AbstractTableEntity {
    /**
     * Table key for EAM_MSettlementRuleDtl. The standalone constructor sets tableKey to this
     * value.
     */
    public static final String EAM_MSettlementRuleDtl = "EAM_MSettlementRuleDtl";
    protected EAM_MSettlementRuleDtl() {
        super();
    }
    
    /**
     * Builds a row that belongs to a parent bill and stores billEntity and the caller's tableKey,
     * so getBillEntity returns that parent. getTableEntitie creates rows this way.
     */
    public EAM_MSettlementRuleDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent bill assigned here and sets tableKey to the table-name constant.
     */
    public EAM_MSettlementRuleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_MSettlementRuleDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the AM_MaintenanceSettlementRule bill key as the owner in this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_MaintenanceSettlementRule.AM_MaintenanceSettlementRule;
    }
    
    public static final String MSRuleMoney = "MSRuleMoney";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    public static final String SelReceiverID = "SelReceiverID";
    public static final String SettleReceiverID = "SettleReceiverID";
    public static final String Weight = "Weight";
    /**
     * Backs getColumnNameByKey. Each of the six keys maps to its own column, and any other key
     * gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MSRuleMoney", MSRuleMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("SelReceiverID", SelReceiverID);
        key2ColumnNames.put("SettleReceiverID", SettleReceiverID);
        key2ColumnNames.put("Weight", Weight);
    }

    /**
     * The base entity class calls this to turn a field key into a column name through
     * key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getMSRuleMoney() throws Throwable {
        return value_BigDecimal(MSRuleMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage, Weight and MSRuleMoney are each read as BigDecimal from separate columns. None
     * is computed from the others here.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    /**
     * SelReceiverID and SettleReceiverID are separate Long columns with separate getters.
     */
    public Long getSelReceiverID() throws Throwable {
        return value_Long(SelReceiverID);
    }
    
    public Long getSettleReceiverID() throws Throwable {
        return value_Long(SettleReceiverID);
    }
    
    public BigDecimal getWeight() throws Throwable {
        return value_BigDecimal(Weight);
    }
    
    /**
     * The primary id is this row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rule lines stored under tableKey in the parent's document. When that table
     * exists, the result is an EntityArrayList over it. Otherwise it is a list from
     * EntityUtil.newSmallArrayList, so callers always get a list rather than null.
     */
    public static List<EAM_MSettlementRuleDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_MSettlementRuleDtl> clz, final Map<Long, EAM_MSettlementRuleDtl> map) throws Throwable {
        List<EAM_MSettlementRuleDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_MSettlementRuleDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the line whose OID matches in the parent's table. Returns null when the table is
     * missing, has zero rows or contains no matching OID.
     */
    public static EAM_MSettlementRuleDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_MSettlementRuleDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows. When several match, only bks[0] is
            // wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_MSettlementRuleDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
