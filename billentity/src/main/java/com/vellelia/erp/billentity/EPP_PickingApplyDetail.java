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
 * EPP_PickingApplyDetail(EPP_PickingApplyDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PickingApplyDetail extends AbstractTableEntity {
    /**
     * Table key, the default tableKey for rows created without a parent bill.
     */
    public static final String EPP_PickingApplyDetail = "EPP_PickingApplyDetail";
    protected EPP_PickingApplyDetail() {
        super();
    }
    
    /**
     * Binds a row to a parent bill entity under the caller's tableKey. getTableEntitie uses it
     * with the row index found by OID.
     */
    public EPP_PickingApplyDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless form: tableKey becomes the table constant and billEntity is left unassigned.
     */
    public EPP_PickingApplyDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PickingApplyDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Rows of this table belong to the PP_PickingApply bill, named through its key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PickingApply.PP_PickingApply;
    }
    
    /**
     * Column keys. PushQuantity is the only decimal column and the only one this class writes.
     */
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String PushQuantity = "PushQuantity";
    public static final String SrcOID = "SrcOID";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from field key to column name; getColumnNameByKey returns null for keys not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("PushQuantity", PushQuantity);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The Order2Base numerator and denominator are read as int values via value_Int, not as
     * decimals.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public BigDecimal getPushQuantity() throws Throwable {
        return value_BigDecimal(PushQuantity);
    }
    
    /**
     * Writes PushQuantity through valueByColumnName and returns this for chaining.
     */
    public EPP_PickingApplyDetail setPushQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PushQuantity, value);
        return this;
    }
    
    /**
     * SrcOID is read as a Long ID from its own column, separate from the row's OID.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary ID is read from the OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the parent's rows under tableKey as an EntityArrayList built with the class and map.
     * If the parent's document holds no such table, it returns a list from
     * EntityUtil.newSmallArrayList instead of null. The parent must not be null.
     */
    public static List<EPP_PickingApplyDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PickingApplyDetail> clz, final Map<Long, EPP_PickingApplyDetail> map) throws Throwable {
        List<EPP_PickingApplyDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PickingApplyDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, empty, or has no row with this OID. Otherwise it
     * wraps the first matching row with the parent and tableKey.
     */
    public static EPP_PickingApplyDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PickingApplyDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0] is used: if OID 9 matched rows {0, 5}, row 0 is wrapped and row 5 is
            // ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_PickingApplyDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
