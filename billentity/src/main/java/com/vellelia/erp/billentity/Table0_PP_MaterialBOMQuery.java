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
 * Table0_PP_MaterialBOMQuery(Table0_PP_MaterialBOMQuery)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_PP_MaterialBOMQuery extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor; it equals the class name.
     */
    public static final String Table0_PP_MaterialBOMQuery = "Table0_PP_MaterialBOMQuery";
    protected Table0_PP_MaterialBOMQuery() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill and the table key.
     * getTableEntitie calls this with the first row that matches the oid.
     */
    public Table0_PP_MaterialBOMQuery(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without a bill argument, the key falls back to the class constant and billEntity stays as
     * the superclass set it.
     */
    public Table0_PP_MaterialBOMQuery(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_PP_MaterialBOMQuery;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key constant declared on the PP_MaterialBOMQuery class, linking this table to
     * that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MaterialBOMQuery.PP_MaterialBOMQuery;
    }
    
    public static final String OID = "OID";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidToDate = "ValidToDate";
    /**
     * Identity map from the three keys to identical column names; getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidToDate", ValidToDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both dates are held as Long values rather than date objects.
     */
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    /**
     * Writes through the inherited valueByColumnName and returns this, so calls can be chained, as
     * in setValidFromDate(a).setValidToDate(b). No ordering between the two dates is enforced in
     * this class.
     */
    public Table0_PP_MaterialBOMQuery setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    public Long getValidToDate() throws Throwable {
        return value_Long(ValidToDate);
    }
    
    /**
     * Same pattern as setValidFromDate, writing the ValidToDate column and returning this.
     */
    public Table0_PP_MaterialBOMQuery setValidToDate(Long value) throws Throwable {
        valueByColumnName(ValidToDate, value);
        return this;
    }
    
    /**
     * Reads the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList when parent.document holds a table under tableKey, even an empty
     * one, and a small list from EntityUtil otherwise. The looked-up table serves only as a
     * presence test.
     */
    public static List<Table0_PP_MaterialBOMQuery> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_PP_MaterialBOMQuery> clz, final Map<Long, Table0_PP_MaterialBOMQuery> map) throws Throwable {
        List<Table0_PP_MaterialBOMQuery> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_PP_MaterialBOMQuery>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing or empty table or an unmatched oid. When several rows share the
     * oid, the first index from fastFilter wins, and each call builds a new entity.
     */
    public static Table0_PP_MaterialBOMQuery getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_PP_MaterialBOMQuery result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_PP_MaterialBOMQuery(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
