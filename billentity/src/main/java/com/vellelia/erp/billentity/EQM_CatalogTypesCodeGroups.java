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
 * EQM_CatalogTypesCodeGroups(EQM_CatalogTypesCodeGroups)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypesCodeGroups extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor and by the loader.
     */
    public static final String EQM_CatalogTypesCodeGroups = "EQM_CatalogTypesCodeGroups";
    protected EQM_CatalogTypesCodeGroups() {
        super();
    }
    
    /**
     * For a row inside a bill document: stores the owning bill entity and the caller's table key,
     * which may differ from the class constant.
     */
    public EQM_CatalogTypesCodeGroups(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: the table key is the class constant and billEntity stays
     * as the base constructor set it.
     */
    public EQM_CatalogTypesCodeGroups(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_CatalogTypesCodeGroups;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key constant declared on QM_CatalogTypes.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_CatalogTypes.QM_CatalogTypes;
    }
    
    public static final String CatalogCodeGroup = "CatalogCodeGroup";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String ShortText = "ShortText";
    public static final String StatusOfCodeGroup = "StatusOfCodeGroup";
    /**
     * Six keys mapped to identically named columns; SOID and StatusOfCodeGroup have no getters and
     * are used only as loader filters.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogCodeGroup", CatalogCodeGroup);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("StatusOfCodeGroup", StatusOfCodeGroup);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the CatalogCodeGroup column as a String.
     */
    public String getCatalogCodeGroup() throws Throwable {
        return value_String(CatalogCodeGroup);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the POID column as a Long; POID has no loader filter in this code.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * Reads the ShortText column as a String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query by conditions; add them before calling a load method.
     */
    public static EQM_CatalogTypesCodeGroups_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_CatalogTypesCodeGroups_Loader(context);
    }
    /**
     * Returns the records of the table held under tableKey in the parent's document.
     */
    public static List<EQM_CatalogTypesCodeGroups> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_CatalogTypesCodeGroups> clz, final Map<Long, EQM_CatalogTypesCodeGroups> map) throws Throwable {
        List<EQM_CatalogTypesCodeGroups> result = null;

        // The table is read from the parent's document, so the parent must already have its data.
        DataTable curRst = parent.document.get_impl(tableKey);
        // A present table gets an EntityArrayList bound to context, parent, tableKey, clz and map,
        // all passed unchanged.
        if (curRst != null) {
            result = new EntityArrayList<EQM_CatalogTypesCodeGroups>(context, parent, tableKey, clz, map);
        } else {
            // With no table under tableKey, the result comes from EntityUtil.newSmallArrayList
            // instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the one record whose OID equals oid in the parent's table; null when the table is
     * missing, has no rows, or has no match.
     */
    public static EQM_CatalogTypesCodeGroups getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_CatalogTypesCodeGroups result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Skips the filter when the table has no rows, so result stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID system column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching index means the method returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first match, bks[0], with parent as bill entity and the caller's tableKey,
            // so a second row with the same oid would be ignored.
            result = new EQM_CatalogTypesCodeGroups(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
