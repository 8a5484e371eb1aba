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
 * EQM_InspectionCharacterCatalog(EQM_InspectionCharacterCatalog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionCharacterCatalog extends AbstractTableEntity {
    /**
     * Table key constant; the standalone constructor stores it as tableKey and the loader passes
     * it to its superclass.
     */
    public static final String EQM_InspectionCharacterCatalog = "EQM_InspectionCharacterCatalog";
    protected EQM_InspectionCharacterCatalog() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill document; it keeps the owning bill entity and the given
     * table key, and getTableEntitie builds rows this way.
     */
    public EQM_InspectionCharacterCatalog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row loaded without a bill, as the loader uses it; tableKey becomes the
     * class constant and billEntity is left as inherited.
     */
    public EQM_InspectionCharacterCatalog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionCharacterCatalog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key reported for this table is the QM_InspectionCharacteristic key
        // constant.
        return QM_InspectionCharacteristic.QM_InspectionCharacteristic;
    }
    
    public static final String CatalogTypesID = "CatalogTypesID";
    public static final String IsSelectSet = "IsSelectSet";
    public static final String OID = "OID";
    public static final String SelectSetPlantID = "SelectSetPlantID";
    public static final String SelectedSetsOrCodeGroup = "SelectedSetsOrCodeGroup";
    public static final String SelectedSetsOrCodeGroupID = "SelectedSetsOrCodeGroupID";
    public static final String SelectedSetsOrCodeGroupText = "SelectedSetsOrCodeGroupText";
    public static final String Sequence = "Sequence";
    /**
     * Identity map from field key to column name for the eight constants above; getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogTypesID", CatalogTypesID);
        key2ColumnNames.put("IsSelectSet", IsSelectSet);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectSetPlantID", SelectSetPlantID);
        key2ColumnNames.put("SelectedSetsOrCodeGroup", SelectedSetsOrCodeGroup);
        key2ColumnNames.put("SelectedSetsOrCodeGroupID", SelectedSetsOrCodeGroupID);
        key2ColumnNames.put("SelectedSetsOrCodeGroupText", SelectedSetsOrCodeGroupText);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CatalogTypesID is read as a Long id; its setter below writes the same column.
     */
    public Long getCatalogTypesID() throws Throwable {
        return value_Long(CatalogTypesID);
    }
    
    /**
     * Each setter passes the value to valueByColumnName under its column constant and returns
     * this, so several fields can be set in one chain.
     */
    public EQM_InspectionCharacterCatalog setCatalogTypesID(Long value) throws Throwable {
        valueByColumnName(CatalogTypesID, value);
        return this;
    }
    
    /**
     * IsSelectSet is read and written as an int, and the loader also filters on it as an int.
     */
    public int getIsSelectSet() throws Throwable {
        return value_Int(IsSelectSet);
    }
    
    public EQM_InspectionCharacterCatalog setIsSelectSet(int value) throws Throwable {
        valueByColumnName(IsSelectSet, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectSetPlantID has a matching setter but no loader filter.
     */
    public Long getSelectSetPlantID() throws Throwable {
        return value_Long(SelectSetPlantID);
    }
    
    public EQM_InspectionCharacterCatalog setSelectSetPlantID(Long value) throws Throwable {
        valueByColumnName(SelectSetPlantID, value);
        return this;
    }
    
    /**
     * SelectedSetsOrCodeGroup is a String column, while SelectedSetsOrCodeGroupID below holds a
     * Long id and SelectedSetsOrCodeGroupText another String; each has its own getter and setter.
     */
    public String getSelectedSetsOrCodeGroup() throws Throwable {
        return value_String(SelectedSetsOrCodeGroup);
    }
    
    public EQM_InspectionCharacterCatalog setSelectedSetsOrCodeGroup(String value) throws Throwable {
        valueByColumnName(SelectedSetsOrCodeGroup, value);
        return this;
    }
    
    public Long getSelectedSetsOrCodeGroupID() throws Throwable {
        return value_Long(SelectedSetsOrCodeGroupID);
    }
    
    public EQM_InspectionCharacterCatalog setSelectedSetsOrCodeGroupID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsOrCodeGroupID, value);
        return this;
    }
    
    public String getSelectedSetsOrCodeGroupText() throws Throwable {
        return value_String(SelectedSetsOrCodeGroupText);
    }
    
    public EQM_InspectionCharacterCatalog setSelectedSetsOrCodeGroupText(String value) throws Throwable {
        valueByColumnName(SelectedSetsOrCodeGroupText, value);
        return this;
    }
    
    /**
     * Sequence is written as an int; this class reads it back only through the inherited value
     * methods, since no getter is declared for it.
     */
    public EQM_InspectionCharacterCatalog setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * This class's loader is named without the underscore used by the other loaders; its
     * constructor is protected, so this factory is the way to get one.
     */
    public static EQM_InspectionCharacterCatalogLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionCharacterCatalogLoader(context);
    }
    public static List<EQM_InspectionCharacterCatalog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionCharacterCatalog> clz, final Map<Long, EQM_InspectionCharacterCatalog> map) throws Throwable {
        List<EQM_InspectionCharacterCatalog> result = null;

        // With a table under tableKey in the parent's document the result is an EntityArrayList
        // bound to the parent, key, class and map; otherwise EntityUtil.newSmallArrayList supplies
        // the list, so null is never returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionCharacterCatalog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EQM_InspectionCharacterCatalog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionCharacterCatalog result = null;

        // Null results cover a missing table, an empty table and an OID with no matching row; when
        // fastFilter returns more than one index, only the first is used.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_InspectionCharacterCatalog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
