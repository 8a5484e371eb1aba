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
 * EPS_PlanProgress(EPS_PlanProgress)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanProgress extends AbstractTableEntity {
    /**
     * Table key for this entity. It becomes the default tableKey in the four-argument constructor,
     * and the loader passes it to its base class.
     */
    public static final String EPS_PlanProgress = "EPS_PlanProgress";
    /**
     * Protected, so only subclasses and classes in this package can create an entity with no
     * context or row behind it.
     */
    protected EPS_PlanProgress() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a bill document's table. It keeps the owning bill entity
     * for getBillEntity and the caller's table key, which getTableEntitie passes through unchanged
     * and which may differ from EPS_PlanProgress.
     */
    public EPS_PlanProgress(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for standalone reads such as the loader's results. No bill entity is assigned here, and
     * the table key is fixed to EPS_PlanProgress.
     */
    public EPS_PlanProgress(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanProgress;
    }
    
    /**
     * Returns the bill entity set by the six-argument constructor; the four-argument constructor
     * does not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is taken from the PS_PlanProgress class, which links this table entity to that
     * bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PlanProgress.PS_PlanProgress;
    }
    
    public static final String BusinessStatus = "BusinessStatus";
    public static final String OID = "OID";
    public static final String ProgressDate = "ProgressDate";
    public static final String ProjectID = "ProjectID";
    /**
     * Maps each field key to its column name; here every key maps to an identical string, e.g.
     * "ProgressDate" to "ProgressDate". The static block below fills it once, when the class is
     * initialised.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProgressDate", ProgressDate);
        key2ColumnNames.put("ProjectID", ProjectID);
    }

    /**
     * A key that is not in key2ColumnNames gives null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through the inherited valueByColumnName and returns this, so setters can be chained.
     */
    public EPS_PlanProgress setBusinessStatus(int value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The date column is read as a Long through value_Long, not as a date object.
     */
    public Long getProgressDate() throws Throwable {
        return value_Long(ProgressDate);
    }
    
    /**
     * The primary identifier is the OID column, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starting point for a query: chain filter methods on the returned loader, then call load or
     * loadList.
     */
    public static EPS_PlanProgress_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_PlanProgress_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList bound to
     * it, with map handed over as is. Otherwise it falls back to EntityUtil.newSmallArrayList
     * instead of leaving result null.
     */
    public static List<EPS_PlanProgress> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PlanProgress> clz, final Map<Long, EPS_PlanProgress> map) throws Throwable {
        List<EPS_PlanProgress> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PlanProgress>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or has no rows, or when no row has the given OID.
     * Otherwise only the first matching row is wrapped: if fastFilter returns {3, 7}, the entity
     * points at row 3.
     */
    public static EPS_PlanProgress getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PlanProgress result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_PlanProgress(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
