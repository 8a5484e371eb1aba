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
 * EPP_REMConfirm(EPP_REMConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_REMConfirm extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it as the default tableKey.
     */
    public static final String EPP_REMConfirm = "EPP_REMConfirm";
    /**
     * Blank instance with no context or row, for code inside the class hierarchy or package only.
     */
    protected EPP_REMConfirm() {
        super();
    }
    
    /**
     * Wraps one row of a table that belongs to a parent bill. rowIndex picks the row in data, and
     * tableKey records the key under which the bill holds the table, which may differ from
     * EPP_REMConfirm.
     */
    public EPP_REMConfirm(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Variant with no parent bill: billEntity is not set here, so getBillEntity returns whatever
     * the base class holds, and tableKey falls back to the class's own key.
     */
    public EPP_REMConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_REMConfirm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_RepeatManufactureConfirm bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_RepeatManufactureConfirm.PP_RepeatManufactureConfirm;
    }
    
    public static final String OID = "OID";
    public static final String ProductionVersionCode = "ProductionVersionCode";
    /**
     * Key-to-column lookup used by getColumnNameByKey. Every key maps to an identical column name,
     * e.g. "ProductionVersionCode" to "ProductionVersionCode". A key that is not listed yields
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductionVersionCode", ProductionVersionCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProductionVersionCode() throws Throwable {
        return value_String(ProductionVersionCode);
    }
    
    /**
     * The entity's identity is the value in its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList bound to
     * that table, the entity class and the caller's map. Otherwise it returns a fresh list from
     * EntityUtil.newSmallArrayList, so an absent table gives a list object rather than null.
     */
    public static List<EPP_REMConfirm> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_REMConfirm> clz, final Map<Long, EPP_REMConfirm> map) throws Throwable {
        List<EPP_REMConfirm> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_REMConfirm>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID system column equals oid. It returns null when the table is
     * absent, has zero rows or has no match. If fastFilter reports several row indexes, the first
     * one, bks[0], is wrapped.
     */
    public static EPP_REMConfirm getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_REMConfirm result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_REMConfirm(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
