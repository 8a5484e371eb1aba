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
 * EPM_StrategiesDtl(EPM_StrategiesDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_StrategiesDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey, and
     * EPM_StrategiesDtl_Loader passes it to its superclass as the table to query.
     */
    public static final String EPM_StrategiesDtl = "EPM_StrategiesDtl";
    /**
     * The protected no-argument constructor passes nothing to the superclass, so no context, table
     * or row is bound.
     */
    protected EPM_StrategiesDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a parent bill. tableKey comes from the
     * caller, so the entity reads the table under whatever key the parent document uses;
     * getTableEntitie builds entities this way.
     */
    public EPM_StrategiesDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view used by the loader. tableKey is fixed to EPM_StrategiesDtl, and
     * billEntity is not assigned here, so getBillEntity returns the inherited field as it already
     * stands.
     */
    public EPM_StrategiesDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_StrategiesDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key declared on PM_MaintenancePackage as the bill that owns this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenancePackage.PM_MaintenancePackage;
    }
    
    /**
     * Each column key constant equals its column name.
     */
    public static final String CycleHierarchy = "CycleHierarchy";
    public static final String CycleLength = "CycleLength";
    public static final String CycleShorText = "CycleShorText";
    public static final String CycleText = "CycleText";
    public static final String IsSelect_NODB = "IsSelect_NODB";
    public static final String OID = "OID";
    public static final String OffsetPos = "OffsetPos";
    public static final String PackageUnitID = "PackageUnitID";
    public static final String SOID = "SOID";
    /**
     * Identity map from key to column name, filled once by the static block below.
     * getColumnNameByKey returns null for any key not put here, for example "PlantID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CycleHierarchy", CycleHierarchy);
        key2ColumnNames.put("CycleLength", CycleLength);
        key2ColumnNames.put("CycleShorText", CycleShorText);
        key2ColumnNames.put("CycleText", CycleText);
        key2ColumnNames.put("IsSelect_NODB", IsSelect_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OffsetPos", OffsetPos);
        key2ColumnNames.put("PackageUnitID", PackageUnitID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the typed value_ helpers of the superclass. Counter-like
     * columns come back as primitive int and ID columns as Long.
     */
    public int getCycleHierarchy() throws Throwable {
        return value_Int(CycleHierarchy);
    }
    
    public int getCycleLength() throws Throwable {
        return value_Int(CycleLength);
    }
    
    public String getCycleShorText() throws Throwable {
        return value_String(CycleShorText);
    }
    
    public String getCycleText() throws Throwable {
        return value_String(CycleText);
    }
    
    public int getIsSelect_NODB() throws Throwable {
        return value_Int(IsSelect_NODB);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOffsetPos() throws Throwable {
        return value_Int(OffsetPos);
    }
    
    public Long getPackageUnitID() throws Throwable {
        return value_Long(PackageUnitID);
    }
    
    /**
     * The OID column is the primary ID, and it is the same value getTableEntitie matches with
     * fastFilter.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is how callers outside the package
     * get one. Each call returns a new loader, and its constructor adds no column filters itself.
     */
    public static EPM_StrategiesDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_StrategiesDtl_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList over
     * it, even if the table has zero rows. Only a missing table falls back to EntityUtil's small
     * list. clz and map are passed straight to EntityArrayList.
     */
    public static List<EPM_StrategiesDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_StrategiesDtl> clz, final Map<Long, EPM_StrategiesDtl> map) throws Throwable {
        List<EPM_StrategiesDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_StrategiesDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid in the parent's tableKey table. It returns null if the
     * table is missing, has no rows, or has no matching row.
     */
    public static EPM_StrategiesDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_StrategiesDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the matching row indexes. If several rows share the OID, only the
            // first is used; for example, {4, 7} gives row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_StrategiesDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
