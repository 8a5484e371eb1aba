/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_Employee(EHR_Employee)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_Employee extends AbstractTableEntity {
    public static final String EHR_Employee = "EHR_Employee";
    /**
     * Holder-class idiom: INSTANCE is built only when getInstance first touches LazyHolder, and
     * JVM class initialization runs that construction once.
     */
    private static class LazyHolder {
        private static final EHR_Employee INSTANCE = new EHR_Employee();
    }

    /**
     * Returns the shared instance made with the no-argument constructor, which has no context or
     * row data.
     */
    public static EHR_Employee getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EHR_Employee() {
        super();
    }
    
    /**
     * For rows held inside a bill document: records the owning bill entity and the table key under
     * which the row sits in that document, instead of the fixed EHR_Employee key.
     */
    public EHR_Employee(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no bill entity is set, and tableKey is fixed to EHR_Employee.
     */
    public EHR_Employee(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_Employee;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the other entities here, this table reports the bill key taken from
     * HR_Employee.HR_Employee.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return HR_Employee.HR_Employee;
    }
    
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Keys map to identical column names, so only Name and OID resolve and any other key gives
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up a single row by primary value; a null or zero-row result goes to the not-null error
     * helper with the class and the value, and otherwise row 0 is wrapped using the passed value
     * as its OID rather than one read from the table.
     */
    public static EHR_Employee load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EHR_Employee, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EHR_Employee.class, primaryValue);
        }
        return new EHR_Employee(context, data, primaryValue, 0);
    }

    /**
     * Builds the entity list for one table of the parent's document.
     */
    public static List<EHR_Employee> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EHR_Employee> clz, final Map<Long, EHR_Employee> map) throws Throwable {
        List<EHR_Employee> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only a missing table gives the small plain list; a table that exists but has zero rows
        // still gets an EntityArrayList over the parent, tableKey, clz and map.
        if (curRst != null) {
            result = new EntityArrayList<EHR_Employee>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's document table and returns null when the
     * table is missing, empty or holds no match.
     */
    public static EHR_Employee getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EHR_Employee result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows carry the same OID, only the first match, bks[0], is wrapped.
            result = new EHR_Employee(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
