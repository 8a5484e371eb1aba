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
 * EQM_CatalogProfileCodeGroups(EQM_CatalogProfileCodeGroups)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogProfileCodeGroups extends AbstractTableEntity {
    public static final String EQM_CatalogProfileCodeGroups = "EQM_CatalogProfileCodeGroups";
    protected EQM_CatalogProfileCodeGroups() {
        super();
    }
    
    /**
     * For a row inside a bill document: keeps the owning bill entity and the caller's table key,
     * so the same class can wrap rows stored under a key other than the class constant.
     */
    public EQM_CatalogProfileCodeGroups(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is fixed to the class constant and billEntity is left as the
     * base constructor set it.
     */
    public EQM_CatalogProfileCodeGroups(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_CatalogProfileCodeGroups;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key constant declared on QM_CatalogProfile, unlike the
     * standalone tables that return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_CatalogProfile.QM_CatalogProfile;
    }
    
    public static final String CatalogTypesID = "CatalogTypesID";
    public static final String CodeGroup = "CodeGroup";
    public static final String OID = "OID";
    /**
     * Key-to-column map; every key maps to the same string, and unknown keys give null through
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogTypesID", CatalogTypesID);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CodeGroup as a String; CatalogTypesID is mapped but has no getter.
     */
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity is the OID column, as in the other row classes.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the record list for the table held under tableKey in the parent's document.
     */
    public static List<EQM_CatalogProfileCodeGroups> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_CatalogProfileCodeGroups> clz, final Map<Long, EQM_CatalogProfileCodeGroups> map) throws Throwable {
        List<EQM_CatalogProfileCodeGroups> result = null;

        // The lookup goes through the parent's document, so the parent must already carry its data
        // when this is called.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is bound to context, parent, tableKey, clz and map,
            // which are passed on unchanged.
            result = new EntityArrayList<EQM_CatalogProfileCodeGroups>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no table under tableKey, a list from
            // EntityUtil.newSmallArrayList is returned instead of an EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the one record whose OID equals oid; returns null when the document has no table under
     * tableKey, the table has no rows, or no row matches.
     */
    public static EQM_CatalogProfileCodeGroups getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_CatalogProfileCodeGroups result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, leaving result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match returns the still-null result rather than an entity.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match, bks[0], is wrapped; parent becomes the bill entity and the
            // caller's tableKey is kept, so the record points back to the table it was found in.
            result = new EQM_CatalogProfileCodeGroups(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
