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
 * EPP_StorageLocationDtl(EPP_StorageLocationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_StorageLocationDtl extends AbstractTableEntity {
    /**
     * Table key that serves as the default tableKey for standalone entities and as the table name
     * the loader searches.
     */
    public static final String EPP_StorageLocationDtl = "EPP_StorageLocationDtl";
    protected EPP_StorageLocationDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table inside a parent bill document. tableKey is taken
     * from the caller rather than fixed to EPP_StorageLocationDtl, which lets getTableEntitie wrap
     * a row found under any key.
     */
    public EPP_StorageLocationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by EPP_StorageLocationDtl_Loader: tableKey becomes this table's own
     * name, and billEntity is left unassigned here.
     */
    public EPP_StorageLocationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_StorageLocationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key held in V_StorageLocation.V_StorageLocation, unlike tables
     * whose bill key is null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_StorageLocation.V_StorageLocation;
    }
    
    public static final String MRPIndicator = "MRPIndicator";
    public static final String MRPIndicator_Material = "MRPIndicator_Material";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    /**
     * Maps field keys to column names. Each of the five keys maps to an identical string, and SOID
     * is registered even though no getter reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MRPIndicator", MRPIndicator);
        key2ColumnNames.put("MRPIndicator_Material", MRPIndicator_Material);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * HashMap.get yields null for any key outside the five registered here.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getMRPIndicator() throws Throwable {
        return value_String(MRPIndicator);
    }
    
    public String getMRPIndicator_Material() throws Throwable {
        return value_String(MRPIndicator_Material);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a filter chain; callers add PlantID or SOID conditions to the returned loader before
     * calling one of its load methods.
     */
    public static EPP_StorageLocationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_StorageLocationDtl_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * the context, parent, tableKey, class and map. Otherwise returns a fresh EntityUtil small
     * list, so callers never receive null.
     */
    public static List<EPP_StorageLocationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_StorageLocationDtl> clz, final Map<Long, EPP_StorageLocationDtl> map) throws Throwable {
        List<EPP_StorageLocationDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_StorageLocationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up rows by OID with fastFilter on the parent document's table. Returns null when the
     * table is absent, has no rows, or no row matches. When several rows match, only bks[0] is
     * wrapped.
     */
    public static EPP_StorageLocationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_StorageLocationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_StorageLocationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
