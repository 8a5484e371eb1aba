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
 * EPS_CopyProjectResultDtl(EPS_CopyProjectResultDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CopyProjectResultDtl extends AbstractTableEntity {
    /**
     * Table key string that the standalone constructor assigns as tableKey.
     */
    public static final String EPS_CopyProjectResultDtl = "EPS_CopyProjectResultDtl";
    /**
     * Protected no-argument constructor. Outside the package and subclasses, only the two
     * data-bound constructors can be used.
     */
    protected EPS_CopyProjectResultDtl() {
        super();
    }
    
    /**
     * Row view attached to a parent bill. tableKey comes from the caller, so the same class can
     * wrap a table stored under another key in the parent's document.
     */
    public EPS_CopyProjectResultDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view: tableKey is fixed to EPS_CopyProjectResultDtl, and billEntity is not
     * assigned here.
     */
    public EPS_CopyProjectResultDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CopyProjectResultDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PS_CopyProjectResult bill key, whichever constructor built the row.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_CopyProjectResult.PS_CopyProjectResult;
    }
    
    public static final String BuildStatus = "BuildStatus";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String OID = "OID";
    public static final String Object = "Object";
    /**
     * All four entries map a key to an identical string. getColumnNameByKey returns null for any
     * key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BuildStatus", BuildStatus);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Object", Object);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write into the bound row through valueByColumnName and return this for chaining,
     * e.g. setObject(1).setBuildStatus(s).
     */
    public EPS_CopyProjectResultDtl setBuildStatus(String value) throws Throwable {
        valueByColumnName(BuildStatus, value);
        return this;
    }
    
    public EPS_CopyProjectResultDtl setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Object is read as a primitive int through value_Int, not as an object reference.
     */
    public int getObject() throws Throwable {
        return value_Int(Object);
    }
    
    public EPS_CopyProjectResultDtl setObject(int value) throws Throwable {
        valueByColumnName(Object, value);
        return this;
    }
    
    /**
     * The primary ID is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a table-backed EntityArrayList over the parent document's table under tableKey,
     * passing clz and map through unchanged. If the parent has no such table, it returns a
     * separate list from EntityUtil instead.
     */
    public static List<EPS_CopyProjectResultDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_CopyProjectResultDtl> clz, final Map<Long, EPS_CopyProjectResultDtl> map) throws Throwable {
        List<EPS_CopyProjectResultDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_CopyProjectResultDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. It returns null when the table is missing, is empty, or
     * has no match.
     */
    public static EPS_CopyProjectResultDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_CopyProjectResultDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the matching row indexes. If more than one row shares the OID,
            // only the first is used; for example, [4, 9] binds the entity to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity uses the parent's table and the caller's tableKey, so it reads and writes
            // that row of the parent document.
            result = new EPS_CopyProjectResultDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
