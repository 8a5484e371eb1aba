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
 * EPP_ReportPoint_Query(EPP_ReportPoint_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ReportPoint_Query extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor. The six-argument constructor takes
     * the key from the caller.
     */
    public static final String EPP_ReportPoint_Query = "EPP_ReportPoint_Query";
    protected EPP_ReportPoint_Query() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table in billEntity's document, stored under the given
     * tableKey. getTableEntitie uses this constructor.
     */
    public EPP_ReportPoint_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: sets tableKey to EPP_ReportPoint_Query and does not assign billEntity.
     */
    public EPP_ReportPoint_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ReportPoint_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_ReportPoint_Query bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ReportPoint_Query.PP_ReportPoint_Query;
    }
    
    public static final String ConfirmedQuantity = "ConfirmedQuantity";
    public static final String ItemNo = "ItemNo";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String UnitID = "UnitID";
    /**
     * Key-to-column lookup for getColumnNameByKey. Each of the five keys maps to itself, and
     * unknown keys return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmedQuantity", ConfirmedQuantity);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the quantity into the wrapped row and returns this, for example
     * setConfirmedQuantity(q).setUnitID(u).setNotes(n).
     */
    public EPP_ReportPoint_Query setConfirmedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmedQuantity, value);
        return this;
    }
    
    /**
     * ItemNo is stored as a String.
     */
    public EPP_ReportPoint_Query setItemNo(String value) throws Throwable {
        valueByColumnName(ItemNo, value);
        return this;
    }
    
    public EPP_ReportPoint_Query setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OID column itself. Since primaryID reads that column, the entity's identity
     * changes with it.
     */
    public EPP_ReportPoint_Query setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EPP_ReportPoint_Query setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Identity is whatever the OID column currently holds.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Reads the table named tableKey from parent.document. If it exists, the method returns an
     * EntityArrayList over it with clz and map. If it is missing, it returns
     * EntityUtil.newSmallArrayList() rather than null.
     */
    public static List<EPP_ReportPoint_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ReportPoint_Query> clz, final Map<Long, EPP_ReportPoint_Query> map) throws Throwable {
        List<EPP_ReportPoint_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ReportPoint_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent or empty, or if no row has the given oid.
     */
    public static EPP_ReportPoint_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ReportPoint_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on the OID system field, and only the first match is wrapped. For
            // example, from {1, 6} the entity uses row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ReportPoint_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
