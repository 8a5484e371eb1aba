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
 * EPP_AssemblyBackFlushDialog(EPP_AssemblyBackFlushDialog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_AssemblyBackFlushDialog extends AbstractTableEntity {
    public static final String EPP_AssemblyBackFlushDialog = "EPP_AssemblyBackFlushDialog";
    protected EPP_AssemblyBackFlushDialog() {
        super();
    }
    
    /**
     * Used for rows that belong to a bill. It keeps the owning bill and the table key under which
     * the rows sit in that bill's document.
     */
    public EPP_AssemblyBackFlushDialog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a standalone row. The table key is fixed to the class constant, and billEntity is
     * not assigned here.
     */
    public EPP_AssemblyBackFlushDialog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_AssemblyBackFlushDialog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key comes from PP_AssemblyBackFlushDialog, whereas the other table
        // entities here return null.
        return PP_AssemblyBackFlushDialog.PP_AssemblyBackFlushDialog;
    }
    
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ItemNo = "ItemNo";
    public static final String OID = "OID";
    public static final String SelectField = "SelectField";
    /**
     * Maps each field key to its column name, and getColumnNameByKey reads through it. In this
     * table every key equals its column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        // value_BigDecimal reads the ConfirmQuantity column at this entity's row of the shared
        // table.
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public EPP_AssemblyBackFlushDialog setConfirmQuantity(BigDecimal value) throws Throwable {
        // Writes through valueByColumnName and returns this entity, so setters can be chained.
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    public EPP_AssemblyBackFlushDialog setItemNo(String value) throws Throwable {
        valueByColumnName(ItemNo, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectField is written as an int, and only a setter exists for it.
     */
    public EPP_AssemblyBackFlushDialog setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is simply the OID column value of this row.
        return getOID();
    }
    
    public static List<EPP_AssemblyBackFlushDialog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_AssemblyBackFlushDialog> clz, final Map<Long, EPP_AssemblyBackFlushDialog> map) throws Throwable {
        List<EPP_AssemblyBackFlushDialog> result = null;

        // The table is fetched from the parent bill's document by tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A table that exists, even one with no rows, yields an EntityArrayList built over the
            // context, parent, key, class and the caller's map. An absent table yields an empty
            // small list, so the result is never null.
            result = new EntityArrayList<EPP_AssemblyBackFlushDialog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_AssemblyBackFlushDialog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_AssemblyBackFlushDialog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The search runs only when the table exists and has at least one row. Otherwise the
        // method returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID equals oid. A null or empty array
            // means no match, and null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. For example, if fastFilter returns [4, 7], the entity
            // wraps row 4 of the bill's table.
            result = new EPP_AssemblyBackFlushDialog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
