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
 * EPS_AssignSettlementToProject(EPS_AssignSettlementToProject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_AssignSettlementToProject extends AbstractTableEntity {
    /**
     * Table key of this entity. The loader and the standalone constructor both use it.
     */
    public static final String EPS_AssignSettlementToProject = "EPS_AssignSettlementToProject";
    protected EPS_AssignSettlementToProject() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data within billEntity's document, keeping the caller's tableKey.
     * This is the form getTableEntitie uses.
     */
    public EPS_AssignSettlementToProject(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader: binds to a row of a table fetched on its own, sets tableKey to the class
     * constant, and does not assign billEntity here.
     */
    public EPS_AssignSettlementToProject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_AssignSettlementToProject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_AssignSettlementToProject as the owning bill key, which is not the same as this
     * table key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_AssignSettlementToProject.PS_AssignSettlementToProject;
    }
    
    public static final String OID = "OID";
    public static final String ProjectProfileCode = "ProjectProfileCode";
    public static final String ProjectProfileID = "ProjectProfileID";
    public static final String SettlementProfileID = "SettlementProfileID";
    /**
     * Maps each of the four keys to an identical column name. A key outside this set resolves to
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectProfileCode", ProjectProfileCode);
        key2ColumnNames.put("ProjectProfileID", ProjectProfileID);
        key2ColumnNames.put("SettlementProfileID", SettlementProfileID);
    }

    /**
     * The parameter is a key despite its name, and unlisted keys return null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ProjectProfileCode has a setter but no getter here. Like the other setters, it returns this
     * for chaining.
     */
    public EPS_AssignSettlementToProject setProjectProfileCode(String value) throws Throwable {
        valueByColumnName(ProjectProfileCode, value);
        return this;
    }
    
    public Long getProjectProfileID() throws Throwable {
        return value_Long(ProjectProfileID);
    }
    
    /**
     * The loader can filter on this column through its ProjectProfileID method, for example to
     * find the settlement profile assigned to one project profile.
     */
    public EPS_AssignSettlementToProject setProjectProfileID(Long value) throws Throwable {
        valueByColumnName(ProjectProfileID, value);
        return this;
    }
    
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    /**
     * Writes the column by name and returns this entity, for example
     * setProjectProfileID(p).setSettlementProfileID(s).
     */
    public EPS_AssignSettlementToProject setSettlementProfileID(Long value) throws Throwable {
        valueByColumnName(SettlementProfileID, value);
        return this;
    }
    
    /**
     * Identity is the OID column, the same value as getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Add conditions such as ProjectProfileID before
     * calling load or loadList.
     */
    public static EPS_AssignSettlementToProject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_AssignSettlementToProject_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table tableKey when it exists, or else
     * the list from EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<EPS_AssignSettlementToProject> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_AssignSettlementToProject> clz, final Map<Long, EPS_AssignSettlementToProject> map) throws Throwable {
        List<EPS_AssignSettlementToProject> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_AssignSettlementToProject>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document has no table tableKey, the table is empty, or no row
     * has the given OID. Otherwise it wraps the matching row.
     */
    public static EPS_AssignSettlementToProject getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_AssignSettlementToProject result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0] is used, so when several rows match, the first index that fastFilter
            // lists wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_AssignSettlementToProject(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
