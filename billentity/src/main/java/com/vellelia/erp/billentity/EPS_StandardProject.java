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
 * EPS_StandardProject(EPS_StandardProject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_StandardProject extends AbstractTableEntity {
    /**
     * Table key. It is the lookup key in load and the tableKey of standalone entities.
     */
    public static final String EPS_StandardProject = "EPS_StandardProject";
    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, the first time getInstance
     * touches LazyHolder. It uses the no-argument constructor, so it is bound to no row.
     */
    private static class LazyHolder {
        private static final EPS_StandardProject INSTANCE = new EPS_StandardProject();
    }

    /**
     * Shared empty entity. EPS_StandardWBSElement.getStandardProject returns it when the reference
     * ID is 0 instead of loading anything, so every such caller gets this same object.
     */
    public static EPS_StandardProject getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_StandardProject() {
        super();
    }
    
    /**
     * Bill-bound form: the entity sits on row rowIndex of data, belongs to billEntity, and uses
     * the caller's tableKey.
     */
    public EPS_StandardProject(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by load and by EPS_StandardProject_Loader. tableKey is fixed to this
     * table and billEntity is not assigned here.
     */
    public EPS_StandardProject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_StandardProject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PS_StandardProject bill key.
        return PS_StandardProject.PS_StandardProject;
    }
    
    public static final String Code = "Code";
    public static final String DurationDays = "DurationDays";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PDStatusParaFileID = "PDStatusParaFileID";
    public static final String ProjectProfileID = "ProjectProfileID";
    /**
     * Key-to-column lookup behind getColumnNameByKey. Each key maps to itself, and unknown keys
     * give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DurationDays", DurationDays);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PDStatusParaFileID", PDStatusParaFileID);
        key2ColumnNames.put("ProjectProfileID", ProjectProfileID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, for example
     * setCode(c).setDurationDays(10).setProjectProfileID(id).
     */
    public EPS_StandardProject setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    /**
     * Takes a primitive int, unlike the Long ID setters, so a null duration cannot be passed in.
     */
    public EPS_StandardProject setDurationDays(int value) throws Throwable {
        valueByColumnName(DurationDays, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_StandardProject setPDStatusParaFileID(Long value) throws Throwable {
        valueByColumnName(PDStatusParaFileID, value);
        return this;
    }
    
    /**
     * A ProjectProfileID of 0 returns the shared EPS_ProjectProfile.getInstance() without any
     * lookup. Any other value is passed to EPS_ProjectProfile.load on every call, and the column
     * is read twice. The inherited context is cast to RichDocumentContext for that load.
     */
    public EPS_ProjectProfile getProjectProfile() throws Throwable {
        if (value_Long(ProjectProfileID).equals(0L)) {
            return EPS_ProjectProfile.getInstance();
        } else {
            return EPS_ProjectProfile.load((RichDocumentContext)context, value_Long(ProjectProfileID));
        }
    }
    
    /**
     * Changes the column that getProjectProfile reads, so the next getProjectProfile call follows
     * the new ID.
     */
    public EPS_StandardProject setProjectProfileID(Long value) throws Throwable {
        valueByColumnName(ProjectProfileID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table: add conditions on the loader, then run load or
     * loadList.
     */
    public static EPS_StandardProject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_StandardProject_Loader(context);
    }
    
    /**
     * Loads by primary value. When findTableEntityData yields null or no rows,
     * AbstractTableLoader.throwTableEntityNotNullError is called with the class and the key.
     * Otherwise the entity is bound to row 0 of the returned data.
     */
    public static EPS_StandardProject load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_StandardProject, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_StandardProject.class, primaryValue);
        }
        return new EPS_StandardProject(context, data, primaryValue, 0);
    }

    /**
     * List backed by the parent's tableKey table when get_impl finds it; otherwise a small list
     * from EntityUtil.
     */
    public static List<EPS_StandardProject> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_StandardProject> clz, final Map<Long, EPS_StandardProject> map) throws Throwable {
        List<EPS_StandardProject> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_StandardProject>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * OID lookup inside the parent's table. It returns null for a missing or empty table or for no
     * match; otherwise the entity is bound to the first matching row.
     */
    public static EPS_StandardProject getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_StandardProject result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_StandardProject(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
