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
 * EPS_BaseLine(EPS_BaseLine)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BaseLine extends AbstractTableEntity {
    /**
     * Table key for baseline rows; it is also the default tableKey in the four-argument
     * constructor.
     */
    public static final String EPS_BaseLine = "EPS_BaseLine";
    /**
     * Protected so that only subclasses or same-package code can build an instance without row
     * data.
     */
    protected EPS_BaseLine() {
        super();
    }
    
    /**
     * Ties the wrapper to one row and to its parent bill entity under the caller's tableKey;
     * billEntity is assigned only here.
     */
    public EPS_BaseLine(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EPS_BaseLine_Loader for each loaded row: fixed key, billEntity not assigned.
     */
    public EPS_BaseLine(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BaseLine;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill reported for this table is PS_ShowBaseLine.
        return PS_ShowBaseLine.PS_ShowBaseLine;
    }
    
    public static final String IsCurrentBase = "IsCurrentBase";
    public static final String OID = "OID";
    public static final String PlanDevelopmentID = "PlanDevelopmentID";
    /**
     * Maps each of the three field keys to an identically named column; getColumnNameByKey returns
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsCurrentBase", IsCurrentBase);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanDevelopmentID", PlanDevelopmentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsCurrentBase() throws Throwable {
        // The flag is read and written as an int, so callers compare it against int values rather
        // than booleans.
        return value_Int(IsCurrentBase);
    }
    
    public EPS_BaseLine setIsCurrentBase(int value) throws Throwable {
        valueByColumnName(IsCurrentBase, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary identity comes from the OID column.
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions yet, which is what
     * EPS_BaseLine_Loader.load(Long) requires.
     */
    public static EPS_BaseLine_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_BaseLine_Loader(context);
    }
    public static List<EPS_BaseLine> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_BaseLine> clz, final Map<Long, EPS_BaseLine> map) throws Throwable {
        List<EPS_BaseLine> result = null;

        // Fetches the table under tableKey from the parent's document; a null result switches to
        // the fallback list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Wraps the existing table in an EntityArrayList that is built from the parent, key,
            // class and caller map.
            result = new EntityArrayList<EPS_BaseLine>(context, parent, tableKey, clz, map);
        } else {
            // Fallback list for a document that lacks the table, so callers can still iterate.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_BaseLine getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_BaseLine result = null;

        // Returns null if the table is missing or empty or if no row has the requested OID.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Row indexes whose system OID matches are collected in bks.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds only the first match, e.g. bks {3, 5} gives an entity on row 3.
            result = new EPS_BaseLine(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
