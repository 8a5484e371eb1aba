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
 * EPS_StandardWBSElement(EPS_StandardWBSElement)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_StandardWBSElement extends AbstractTableEntity {
    /**
     * Table key; the standalone constructor assigns it as tableKey.
     */
    public static final String EPS_StandardWBSElement = "EPS_StandardWBSElement";
    /**
     * No-argument constructor; it binds no data.
     */
    protected EPS_StandardWBSElement() {
        super();
    }
    
    /**
     * Bill-bound form. billEntity backs getBillEntity, and tableKey comes from the caller, so the
     * row is read from the table the caller names.
     */
    public EPS_StandardWBSElement(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, built by EPS_StandardWBSElement_Loader for each returned row. tableKey is
     * fixed to this table.
     */
    public EPS_StandardWBSElement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_StandardWBSElement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the PS_StandardWBSElement bill key.
        return PS_StandardWBSElement.PS_StandardWBSElement;
    }
    
    public static final String Enable = "Enable";
    public static final String Hierarchy = "Hierarchy";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String StandardProjectID = "StandardProjectID";
    public static final String UseCode = "UseCode";
    /**
     * Field-key to column-name map. Each key maps to the same string.
     * EPS_StandardWBSElement_Loader.orderBy translates its argument through this map, so only
     * these seven keys resolve.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("Hierarchy", Hierarchy);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("StandardProjectID", StandardProjectID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Hierarchy is read as a primitive int through value_Int.
     */
    public int getHierarchy() throws Throwable {
        return value_Int(Hierarchy);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Raw ID of the parent row. It is not resolved into an entity here.
     */
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    /**
     * A StandardProjectID of 0 returns the shared EPS_StandardProject.getInstance() with no
     * lookup. Any other ID goes to EPS_StandardProject.load on every call, and that method reaches
     * throwTableEntityNotNullError when no row has the ID.
     */
    public EPS_StandardProject getStandardProject() throws Throwable {
        if (value_Long(StandardProjectID).equals(0L)) {
            return EPS_StandardProject.getInstance();
        } else {
            return EPS_StandardProject.load((RichDocumentContext)context, value_Long(StandardProjectID));
        }
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: for example,
     * loader(ctx).StandardProjectID(pid).orderBy("Hierarchy").loadList().
     */
    public static EPS_StandardWBSElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_StandardWBSElement_Loader(context);
    }
    /**
     * An EntityArrayList over the parent's tableKey table when get_impl finds it, or an EntityUtil
     * small list when it yields null. No row count is checked here.
     */
    public static List<EPS_StandardWBSElement> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_StandardWBSElement> clz, final Map<Long, EPS_StandardWBSElement> map) throws Throwable {
        List<EPS_StandardWBSElement> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_StandardWBSElement>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * OID lookup in the parent's table. It gives null for a missing or empty table or no match;
     * otherwise the entity sits on the first row fastFilter reports.
     */
    public static EPS_StandardWBSElement getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_StandardWBSElement result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_StandardWBSElement(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
