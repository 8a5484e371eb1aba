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
 * EPP_Routing_AttributCatalog(EPP_Routing_AttributCatalog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_AttributCatalog extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its lookups.
     */
    public static final String EPP_Routing_AttributCatalog = "EPP_Routing_AttributCatalog";
    protected EPP_Routing_AttributCatalog() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a row owned by billEntity. tableKey is kept exactly as passed,
     * so the row stays tied to the table the caller read it from.
     */
    public EPP_Routing_AttributCatalog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by EPP_Routing_AttributCatalogLoader. tableKey is fixed to
     * EPP_Routing_AttributCatalog, and billEntity is not assigned here.
     */
    public EPP_Routing_AttributCatalog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_AttributCatalog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    /**
     * Each constant is both the field key and the column name. The accessors below hand them
     * directly to value_* or valueByColumnName.
     */
    public static final String CatalogTypesID = "CatalogTypesID";
    public static final String IsSelectSet = "IsSelectSet";
    public static final String OID = "OID";
    public static final String ParentProcessNo_ItemNo = "ParentProcessNo_ItemNo";
    public static final String PlantID = "PlantID";
    public static final String SelectedSetsOrCodeGroup = "SelectedSetsOrCodeGroup";
    public static final String SelectedSetsOrCodeGroupID = "SelectedSetsOrCodeGroupID";
    public static final String SelectedSetsOrCodeGroupText = "SelectedSetsOrCodeGroupText";
    public static final String Sequence = "Sequence";
    /**
     * Filled once when the class loads with nine entries. Each entry maps a key to the identical
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogTypesID", CatalogTypesID);
        key2ColumnNames.put("IsSelectSet", IsSelectSet);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentProcessNo_ItemNo", ParentProcessNo_ItemNo);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SelectedSetsOrCodeGroup", SelectedSetsOrCodeGroup);
        key2ColumnNames.put("SelectedSetsOrCodeGroupID", SelectedSetsOrCodeGroupID);
        key2ColumnNames.put("SelectedSetsOrCodeGroupText", SelectedSetsOrCodeGroupText);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCatalogTypesID() throws Throwable {
        return value_Long(CatalogTypesID);
    }
    
    public EPP_Routing_AttributCatalog setCatalogTypesID(Long value) throws Throwable {
        valueByColumnName(CatalogTypesID, value);
        return this;
    }
    
    /**
     * IsSelectSet is written as an int, not a boolean, and has no getter here.
     */
    public EPP_Routing_AttributCatalog setIsSelectSet(int value) throws Throwable {
        valueByColumnName(IsSelectSet, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_Routing_AttributCatalog setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * SelectedSetsOrCodeGroup, its ID and its Text are three separate columns. Setting one does
     * not touch the others.
     */
    public EPP_Routing_AttributCatalog setSelectedSetsOrCodeGroup(String value) throws Throwable {
        valueByColumnName(SelectedSetsOrCodeGroup, value);
        return this;
    }
    
    public Long getSelectedSetsOrCodeGroupID() throws Throwable {
        return value_Long(SelectedSetsOrCodeGroupID);
    }
    
    public EPP_Routing_AttributCatalog setSelectedSetsOrCodeGroupID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsOrCodeGroupID, value);
        return this;
    }
    
    public EPP_Routing_AttributCatalog setSelectedSetsOrCodeGroupText(String value) throws Throwable {
        valueByColumnName(SelectedSetsOrCodeGroupText, value);
        return this;
    }
    
    /**
     * Sequence is read and written as a primitive int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Like every setter here, this returns this so calls can be chained, for example
     * setPlantID(p).setSequence(10).
     */
    public EPP_Routing_AttributCatalog setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query against this table. Add column conditions on the returned loader, then call
     * load or loadList.
     */
    public static EPP_Routing_AttributCatalogLoader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_AttributCatalogLoader(context);
    }
    /**
     * If the parent bill's document holds tableKey, returns an EntityArrayList bound to that
     * table, the entity class and map. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList, so result is assigned on both paths.
     */
    public static List<EPP_Routing_AttributCatalog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_AttributCatalog> clz, final Map<Long, EPP_Routing_AttributCatalog> map) throws Throwable {
        List<EPP_Routing_AttributCatalog> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_AttributCatalog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. When
     * fastFilter reports several matches, for example rows 2 and 5, only bks[0], here row 2, is
     * wrapped.
     */
    public static EPP_Routing_AttributCatalog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_AttributCatalog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Routing_AttributCatalog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
