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
 * EPS_TaskList(EPS_TaskList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskList extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor stores it as tableKey.
     */
    public static final String EPS_TaskList = "EPS_TaskList";
    /**
     * Calls only super(); no data or row is attached.
     */
    protected EPS_TaskList() {
        super();
    }
    
    /**
     * Ties the row to a bill held in memory and to the table key the caller passes. This is the
     * constructor getTableEntitie uses.
     */
    public EPS_TaskList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Sets tableKey to EPS_TaskList and leaves billEntity unassigned here.
     */
    public EPS_TaskList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_TaskList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Metadata for this table is resolved under the PS_TaskList bill key.
        return PS_TaskList.PS_TaskList;
    }
    
    /**
     * Column key constants. Each one equals its column name.
     */
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String PlanStatus = "PlanStatus";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String UseCode = "UseCode";
    /**
     * Holds the twelve keys, each mapped to itself. Any key outside these gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("PlanStatus", PlanStatus);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters store the value through valueByColumnName and return this for chaining.
     */
    public EPS_TaskList setName(String value) throws Throwable {
        valueByColumnName(Name, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Unlike the EPS_TaskBeforeDtl entity, this one also lets the OID column be written. primaryID
     * reads that same column back.
     */
    public EPS_TaskList setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EPS_TaskList setParentID(Long value) throws Throwable {
        valueByColumnName(ParentID, value);
        return this;
    }
    
    /**
     * Plan dates are passed as Long, the same type the other date getters in this package return.
     */
    public EPS_TaskList setPlanEndDate(Long value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public EPS_TaskList setPlanStartDate(Long value) throws Throwable {
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    /**
     * Read through value_Int, so the column is handled as an int.
     */
    public int getPlanStatus() throws Throwable {
        return value_Int(PlanStatus);
    }
    
    public EPS_TaskList setPlanStatus(int value) throws Throwable {
        valueByColumnName(PlanStatus, value);
        return this;
    }
    
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public EPS_TaskList setPlanWBSID(Long value) throws Throwable {
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public EPS_TaskList setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public EPS_TaskList setProjectPlanID(Long value) throws Throwable {
        valueByColumnName(ProjectPlanID, value);
        return this;
    }
    
    public EPS_TaskList setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Only a getter is offered; no setter for this column exists in this class.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * Read as a String through value_String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public EPS_TaskList setUseCode(String value) throws Throwable {
        valueByColumnName(UseCode, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity is whatever value the OID column currently holds, including a value set through
        // setOID.
        return getOID();
    }
    
    /**
     * Dereferences parent.document, so the parent needs a document. If no table is stored under
     * tableKey, the result comes from EntityUtil.newSmallArrayList; otherwise it is an
     * EntityArrayList over that table, using clz and map.
     */
    public static List<EPS_TaskList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_TaskList> clz, final Map<Long, EPS_TaskList> map) throws Throwable {
        List<EPS_TaskList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_TaskList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_TaskList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_TaskList result = null;

        // Each of these gives null: a missing table, an empty table, or no row with the given OID
        // in the system OID column.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows; a null array is treated the
            // same as an empty one.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first matching index only; later duplicates of the same OID are not
            // reached.
            result = new EPS_TaskList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
