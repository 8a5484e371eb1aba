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
 * EPS_AssignPlanningToProject(EPS_AssignPlanningToProject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_AssignPlanningToProject extends AbstractTableEntity {
    /**
     * Table key of this entity. It is used as tableKey when no bill supplies one.
     */
    public static final String EPS_AssignPlanningToProject = "EPS_AssignPlanningToProject";
    protected EPS_AssignPlanningToProject() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data inside billEntity's document, keeping the caller's tableKey.
     * getTableEntitie creates entities this way.
     */
    public EPS_AssignPlanningToProject(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row of a table fetched on its own, with tableKey fixed to the class constant and
     * no bill assigned here.
     */
    public EPS_AssignPlanningToProject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_AssignPlanningToProject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_AssignPlanningToProject as the owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_AssignPlanningToProject.PS_AssignPlanningToProject;
    }
    
    public static final String OID = "OID";
    public static final String PlanningProfileID = "PlanningProfileID";
    public static final String ProjectProfileCode = "ProjectProfileCode";
    public static final String ProjectProfileID = "ProjectProfileID";
    /**
     * Every key maps to the same string as its column name, so only these four keys resolve and
     * any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanningProfileID", PlanningProfileID);
        key2ColumnNames.put("ProjectProfileCode", ProjectProfileCode);
        key2ColumnNames.put("ProjectProfileID", ProjectProfileID);
    }

    /**
     * Although the parameter is named columnName, it is a key, and it is resolved through
     * key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanningProfileID() throws Throwable {
        return value_Long(PlanningProfileID);
    }
    
    /**
     * Writes the column by name and returns this entity, so setters can be chained, for example
     * setPlanningProfileID(p).setProjectProfileID(q).
     */
    public EPS_AssignPlanningToProject setPlanningProfileID(Long value) throws Throwable {
        valueByColumnName(PlanningProfileID, value);
        return this;
    }
    
    /**
     * ProjectProfileCode can be written but has no getter in this class.
     */
    public EPS_AssignPlanningToProject setProjectProfileCode(String value) throws Throwable {
        valueByColumnName(ProjectProfileCode, value);
        return this;
    }
    
    public Long getProjectProfileID() throws Throwable {
        return value_Long(ProjectProfileID);
    }
    
    /**
     * Together with setPlanningProfileID, this links a project profile to a planning profile on
     * the same row.
     */
    public EPS_AssignPlanningToProject setProjectProfileID(Long value) throws Throwable {
        valueByColumnName(ProjectProfileID, value);
        return this;
    }
    
    /**
     * Identity is the OID column, the same value getOID returns.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList over the parent document's table tableKey if it exists, or else the
     * list from EntityUtil.newSmallArrayList, so callers never get null from this method.
     */
    public static List<EPS_AssignPlanningToProject> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_AssignPlanningToProject> clz, final Map<Long, EPS_AssignPlanningToProject> map) throws Throwable {
        List<EPS_AssignPlanningToProject> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_AssignPlanningToProject>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row by OID in the parent document's table tableKey and wraps it. A missing
     * table, an empty table, or no match each give null.
     */
    public static EPS_AssignPlanningToProject getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_AssignPlanningToProject result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The first index returned by fastFilter is the one used; for a result of {2, 5}, the
            // entity binds to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_AssignPlanningToProject(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
